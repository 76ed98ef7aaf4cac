/*
 * Extracts every regular file entry of a zip archive under an output directory. It returns the
 * written files in entry order, or null if any exception occurs.
 */
package com.qihoo.qplayer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 
 * @ClassName: ZipAntUtils
 * 
 */
public class ZipAntUtils {
	/**
	 * A new buffer of this size is allocated for each extracted entry.
	 */
	private static final int BUFF_SIZE = 1024 * 1024; // 1M Byte  

	public static ArrayList<File> unZipFile(String zipFileString,
			String outPathString) {

		ArrayList<File> nFiles = new ArrayList<File>();

		ZipFile zipFile = null;
		FileOutputStream out = null;
		InputStream in = null;
		java.io.File outFile = null;

		try {
			zipFile = new ZipFile(zipFileString);
			Enumeration<?> entryEnum = zipFile.entries();
			ZipEntry zipEntry = null;
			while (entryEnum.hasMoreElements()) {
				zipEntry = (ZipEntry) entryEnum.nextElement();
				// Directory entries are skipped because parents are created with each file; names
				// containing "../" are skipped as well.
				if (!zipEntry.isDirectory()
						&& !zipEntry.getName().contains("../")) {

					outFile = new File(outPathString + File.separator
							+ zipEntry.getName());
					// Entries whose canonical path falls outside the output directory are skipped
					// instead of written.
					if (!isInsideDirectory(outPathString, outFile)) {
						continue;
					}
					in = zipFile.getInputStream(zipEntry);

					// Missing parent directories are created first; an existing file is
					// overwritten by the stream below.
					if (!outFile.exists()) {
						java.io.File file = outFile.getParentFile();
						if (!file.exists()) {
							file.mkdirs();
						}
						outFile.createNewFile();
					}

					out = new FileOutputStream(outFile);
					byte[] buffer = new byte[BUFF_SIZE];
					int length = 0;
					while ((length = in.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
					// Each entry's streams are closed here, so the finally block only matters when
					// an exception interrupts a copy.
					out.close();
					in.close();
					nFiles.add(outFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Null signals failure, while an empty list means the archive held no extractable
			// files; files already written stay on disk.
			return null;
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 

		return nFiles;
	}

	private static boolean isInsideDirectory(String outPathString, File file)
			throws IOException {
		// The trailing separator stops prefix matches on sibling directories: a base "/data/out"
		// becomes "/data/out/", so "/data/output/a" fails the check.
		String base = new File(outPathString + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
