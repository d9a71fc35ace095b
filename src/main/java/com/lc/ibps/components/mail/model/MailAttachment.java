/*
 * Pairs an attachment's file name with the stream that holds its bytes. Both are fixed at
 * construction.
 */
package com.lc.ibps.components.mail.model;

import java.io.InputStream;

public class MailAttachment {
	private String fileName;
	private InputStream inputStream;

	public MailAttachment(String fileName, InputStream inputStream) {
		this.fileName = fileName;
		this.inputStream = inputStream;
	}

	public String getFileName() {
		return fileName;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
