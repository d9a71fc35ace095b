/*
 * Reads a stream to the end into a byte array, always closes it, and rethrows any IOException
 * unchecked.
 */
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class FileUtil {

	/**
	 * 读取流的全部字节，读完关闭流
	 * 
	 * @param in
	 * @return
	 */
	public static byte[] readByte(InputStream in) {
		try (in) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
