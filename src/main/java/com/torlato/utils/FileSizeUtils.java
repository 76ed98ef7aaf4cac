package com.torlato.utils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Sizes and clears the cache folders.
 */
public class FileSizeUtils {

	private static FileSizeUtils instance = null;

	public static synchronized FileSizeUtils getInstance() {
		if (instance == null) {
			instance = new FileSizeUtils();
		}
		return instance;
	}

	/** The size in bytes of a file, or of all the files under a folder; 0 for a missing path. */
	public long getFileSize(String path) {
		return path == null ? 0 : sizeOf(new File(path));
	}

	private long sizeOf(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** A size in bytes in megabytes with one decimal, e.g. 1572864 as "1.5M". */
	public String formatSize(long size) {
		return String.format(Locale.US, "%.1fM", size / 1024f / 1024f);
	}

	/** Deletes everything under a folder, and the folder itself when deleteSelf is true. */
	public void deleteDirectory(String path, boolean deleteSelf) throws IOException {
		if (path != null) {
			delete(new File(path), deleteSelf);
		}
	}

	private void delete(File file, boolean deleteSelf) throws IOException {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child, true);
			}
		}
		if (deleteSelf && !file.delete() && file.exists()) {
			throw new IOException("cannot delete " + file);
		}
	}
}
