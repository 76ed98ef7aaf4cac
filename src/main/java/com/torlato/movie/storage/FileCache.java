/*
 * Stores string content as files in a jcache folder under the app's private files directory,
 * naming each file by the MD5 hash of its key so any key maps to a usable file name. readCache,
 * writeCache and deleteCache work on that folder, while readFile and writeFile take the folder as
 * a parameter.
 */
package com.torlato.movie.storage;

import com.torlato.application.XKApplication;
import com.torlato.utils.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileCache {
	/**
	 * Created eagerly when the class loads, so the application instance must already exist by the
	 * first use.
	 */
	private static FileCache instance = new FileCache();
	private final String cacheDir;
	
	private FileCache() {
		cacheDir = XKApplication.getInstance().getFilesDir()
				.getAbsolutePath()
				+ File.separator + "jcache";
		
		File dir = new File(cacheDir);
		if (!dir.exists())
			dir.mkdirs();
	}
	
	public static FileCache getInstance() {
		return instance;
	}
	
	public String readCache(String key){
		return readFile(cacheDir, key);
	}
	
	public String readFile(String cacheDir, String fileName){	
		File file = new File(cacheDir + File.separator + Md5Util.md5(fileName));
		// Returns null for a missing file and also when reading fails, so callers cannot tell the
		// two apart.
		if (file.exists()) {
			try {
				StringBuilder sb = new StringBuilder();
				FileReader fileReader = new FileReader(file);
				char[] buffer = new char[1024];
				while (true) {
					int length = fileReader.read(buffer);
					if (length == -1)
						break;
					sb.append(new String(buffer, 0, length));
				}
				fileReader.close();
				return sb.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void writeFile(String cacheDir, String key, String content) {
		try {
			// FileWriter replaces any existing file for the key, and I/O errors are only printed.
			FileWriter fileWriter = new FileWriter(cacheDir+ File.separator + Md5Util.md5(key));
			fileWriter.write(content);
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteCache(String key) {	
		File cache = new File(cacheDir + File.separator + Md5Util.md5(key));
		if(cache != null && cache.exists()){
			cache.delete();
		}
	}
	
	public void writeCache(final String key, final String value) {
		writeFile(cacheDir, key, value);
		
	}
	
	
}
