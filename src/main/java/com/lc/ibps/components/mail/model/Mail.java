/*
 * Plain data holder for one email that the mail utilities read and, for the address fields,
 * rewrite in place. It does no checks, so any field may be null.
 */
package com.lc.ibps.components.mail.model;

import java.util.List;

/**
 * 邮件：地址列表以;分隔，内容为HTML
 */
public class Mail {
	private String subject;
	private String senderAddress;
	private String receiverAddresses;
	private String ccAddresses;
	private String bccAddresses;
	private String content;
	private List<MailAttachment> mailAttachments;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getReceiverAddresses() {
		return receiverAddresses;
	}

	public void setReceiverAddresses(String receiverAddresses) {
		this.receiverAddresses = receiverAddresses;
	}

	public String getCcAddresses() {
		return ccAddresses;
	}

	public void setCcAddresses(String ccAddresses) {
		this.ccAddresses = ccAddresses;
	}

	public String getBccAddresses() {
		return bccAddresses;
	}

	public void setBccAddresses(String bccAddresses) {
		this.bccAddresses = bccAddresses;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<MailAttachment> getMailAttachments() {
		return mailAttachments;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setMailAttachments(List<MailAttachment> mailAttachments) {
		this.mailAttachments = mailAttachments;
	}
}
