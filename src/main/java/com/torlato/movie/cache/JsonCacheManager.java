/*
 * Caches strings as files in a jcache folder under the app's files directory. Each file is named
 * by the MD5 of the caller's key, so any key maps to a fixed file name. The single instance is
 * created when the class loads, which requires the application instance to exist by then. Read and
 * write failures are printed, and read returns null in those cases.
 */
package com.torlato.movie.cache;

import com.torlato.application.XKApplication;
import com.torlato.utils.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class JsonCacheManager {
	private final String FOLDER_PATH = XKApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator
			+ FOLDER_NAME;

	/**
	 * The instance is created eagerly, and the constructor creates the folder if it is missing.
	 */
	private static JsonCacheManager INSTANCE = new JsonCacheManager();

	public static JsonCacheManager getInstance() {
		return INSTANCE;
	}

	private static final String	FOLDER_NAME	= "jcache";

	private JsonCacheManager() {
		File folder = new File(FOLDER_PATH);
		if (!folder.exists())
			folder.mkdirs();
	}

	public String read(String fileName) {
		return read(FOLDER_PATH, fileName);
	}

	/**
	 * Returns null if the file is absent or reading fails. Otherwise it reads 1024-character
	 * chunks with the default charset.
	 */
	public String read(String folder, String fileName) {
		File f = new File(folder + File.separator + Md5Util.md5(fileName));
		String res = null;
		if (f.exists()) {
			FileReader fis;
			try {

				StringBuilder sb = new StringBuilder();
				fis = new FileReader(f);
				int b;
				char[] buffer = new char[1024];
				while ((b = fis.read(buffer)) != -1) {
					sb.append(new String(buffer, 0, b));
				}
				fis.close();
				res = sb.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	public void write(String fileName, String content) {
		write(FOLDER_PATH, fileName, content);
	}

	/**
	 * Overwrites any existing file for the key. An IOException is only printed.
	 */
	public void write(String folder, String fileName, String content) {
		FileWriter writer;
		try {
			writer = new FileWriter(folder + File.separator + Md5Util.md5(fileName));
			writer.write(content);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void delete(String fileName) {
		File file = new File(FOLDER_PATH + File.separator + Md5Util.md5(fileName));
		if (file != null && file.exists()) {
			file.delete();
		}
	}

}
