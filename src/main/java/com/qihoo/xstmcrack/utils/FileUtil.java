/*
 * Writes a string to a file, creating the parent directories first, and closes both writers even
 * when the write throws.
 */
package com.qihoo.xstmcrack.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {
	
	public static void witeToFile(String path, String content) throws IOException{
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			// The path must contain the platform separator; with none, lastIndexOf gives -1 and
			// substring throws.
			int index = path.lastIndexOf(File.separator);
			String dirPath = path.substring(0, index);
			File dir = new File(dirPath);
			if(!dir.exists()){
				dir.mkdirs();
			}
			fw = new FileWriter(path);
			bw = new BufferedWriter(fw);
			bw.write(content);
		}finally{
			if(bw != null){
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fw != null){
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
