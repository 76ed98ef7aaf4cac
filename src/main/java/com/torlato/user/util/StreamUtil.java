/*
 * Reads an HTTP response body into a string, decompressing it only when its first two bytes match
 * the gzip check. readResponseString takes the entity stream and passes it to readGzipString. That
 * method peeks at the header, rewinds, and decodes everything as UTF-8.
 */
package com.torlato.user.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;

public class StreamUtil {

	/**
	 * Joins two bytes big-endian. bytes[1] is masked to 0..255, but bytes[0] keeps its sign; for
	 * example, {0x01, 0xFF} gives 256 | 255 = 511.
	 */
	private static int readShort(byte[] bytes) {
		return bytes[0] << 8
				| bytes[1] & 0xFF;
	}

	public static String readGzipString(InputStream inputStream) {
		InputStream stream = null;
		String jsonStr = null;

		try {
			BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
			stream = bufferedStream;
			// mark(2) and reset rewind past the peeked bytes, so the gzip stream or the reader
			// still starts at the first byte. An empty stream gives hasData false, is read as
			// plain text, and yields "".
			bufferedStream.mark(2);
			byte[] header = new byte[2];
			boolean hasData = bufferedStream.read(header) != -1;
			bufferedStream.reset();

			/* 判断输出流是否为GZIP格式 */
			if ((hasData) && (readShort(header) == 8075)) {
				stream = new GZIPInputStream(stream);
			}

			/* 读输入流形成最终结果 */
			InputStreamReader reader = new InputStreamReader(
					stream, "utf-8");
			// Reads up to 100 chars per call and appends only the count actually read, stopping
			// when read returns -1.
			char[] chars = new char[100];
			StringBuffer localStringBuffer = new StringBuffer();
			int i;
			while ((i = reader.read(chars)) > 0) {
				localStringBuffer.append(chars, 0, i);
			}
			jsonStr = localStringBuffer.toString();

			/* 关闭流 */
			bufferedStream.close();
			reader.close();
			stream.close();
		} catch (Exception e) {
			// On any failure the trace is printed and the method returns null, or returns the text
			// if the failure came only while closing.
			e.printStackTrace();
		}

		// Check the result from the site
		Log.d("HttpTask", "getJsonStringFromGZIP net output length : " + (jsonStr != null ? jsonStr.length() : 0));
		return jsonStr;
	}
	

	public static String readResponseString(HttpResponse response) {
		String jsonStr = null;
		try {
			// If getEntity or getContent throws, the result is null; otherwise it is whatever
			// readGzipString returned, which may itself be null.
			InputStream inputStream = response.getEntity()
					.getContent();
			jsonStr = StreamUtil.readGzipString(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

}
