/*
 * Size-bounded disk cache that stores each entry as a file named by the MD5 of its key plus a
 * suffix: ".0" for entries eviction prefers, ".1" for protected ones. put evicts until the new
 * value fits, writes it, adds its length to a shared counter and stamps its modification time; get
 * decodes the file at the display config's size and restamps it, so modification time acts as
 * last-use time. The counter starts at 0 and is filled by a background directory scan, so puts
 * made before that scan finishes compare against a smaller total.
 */
package net.tsz.afinal.bitmap.core.diskcache;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.bitmap.display.DisplayConfig;
import net.tsz.afinal.utils.BitmapDecoder;
import net.tsz.afinal.utils.Utils;

public class BaseDiskCache extends AbsDiscCache {
	/**
	 * Byte limit that put compares against cacheSize plus the incoming value.
	 */
	private final int maxDiskCacheSize;
	private final AtomicInteger cacheSize;
	
	private static final String SUFFIX_ALLOW_CLEAR = ".0";
	private static final String SUFFIX_NO_ALLOW_CLEAR = ".1";
	
	
	public BaseDiskCache(String diskCacheDir, int maxCacheSize) {
		super(diskCacheDir);
		this.maxDiskCacheSize = maxCacheSize;
		this.diskCacheDir = diskCacheDir;
		cacheSize = new AtomicInteger();
		calculateCacheSizeAndFillUsageMap();
	}
	
	private void calculateCacheSizeAndFillUsageMap() {
        new Thread(new Runnable() {
            @Override public void run() {
            	int size = 0;
                File dir = new File(diskCacheDir);
                File[] cachedFiles = dir.listFiles();
                if (cachedFiles != null) {
                    for (File cachedFile : cachedFiles) {
                        size += getSize(cachedFile);
                    }
                    cacheSize.set(size);
                }
                Log.i("zsn", "cachedFiles"+cacheSize.get());
            }
        }).start();
    }
	
	@Override
	public void put(String key, byte[] value,boolean isAllowClear) {
		int valueSize = value.length;
		int curCacheSize = cacheSize.get();
		// E.g. with 900 bytes cached, a 1000 limit and a 300-byte value, files are evicted until
		// at least 200 bytes are freed; if removeNext returns 0 the loop stops and the value is
		// written anyway.
		while (curCacheSize + valueSize > maxDiskCacheSize) {
			int freedSize = removeNext();
			if (freedSize == 0) break;
			// removeNext deletes without touching the counter, so the freed bytes are subtracted
			// here.
			curCacheSize = cacheSize.addAndGet(-freedSize);
		}
		
		outFileToDiskCache(key, value, isAllowClear);
		
		cacheSize.addAndGet(valueSize);
		//注意，这里一定要在写入文件之后再调用updateFileLastModified，不然无效
		updateFileLastModified(key, isAllowClear);
	}

	@Override
	public Bitmap get(String key, DisplayConfig displayConfig, boolean isAllowClear) {
		Bitmap bitmap = null;
		try {
			// A missing file leaves bitmap null, which is what the caller gets on a miss.
			File file = new File(diskCacheDir, Utils.MD5Encode(key) + getFileSuffix(isAllowClear));
			if(file.exists()){
				bitmap = BitmapDecoder.decodeSampledBitmapFromFile(file, displayConfig.getBitmapWidth(), displayConfig.getBitmapHeight());
			}
			// Refreshing the timestamp marks the entry as recently used for removeNext.
			updateFileLastModified(key, isAllowClear);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	private void updateFileLastModified(String key, boolean isAllowClear) {
		File f = new File(diskCacheDir, Utils.MD5Encode(key) + getFileSuffix(isAllowClear));
		Long updateTime = System.currentTimeMillis();
		f.setLastModified(updateTime);
	}

	@Override
	public void remove(String key) {
		// Tries the bare hash name and both suffixed names; deleteFile lowers the counter only
		// when a delete succeeds, so absent names cost nothing.
		File file = new File(diskCacheDir, Utils.MD5Encode(key));
		deleteFile(file);
		file = new File(diskCacheDir, Utils.MD5Encode(key) + SUFFIX_ALLOW_CLEAR);
		deleteFile(file);
		file = new File(diskCacheDir, Utils.MD5Encode(key) + SUFFIX_NO_ALLOW_CLEAR);
		deleteFile(file);
	}
	
	private void deleteFile(File file) {
		// Size is read before deleting, because a deleted file reports length 0.
		int fileSize = getSize(file);
		boolean result = file.delete();
		if (result) {
			cacheSize.addAndGet(-fileSize);
		}
	}

	/**
	 * One pass over the directory tracks the oldest file not ending in ".1" and the oldest ".1"
	 * file; the first is deleted if found, otherwise the second, so protected entries go only when
	 * nothing else is left. Returns the bytes freed, or 0 when no file exists or the delete fails.
	 */
	private int removeNext() {
		Long oldestUsage1 = null;
		Long oldestUsage2 = null;
		File mostLongUsedFile1 = null;
		File mostLongUsedFile2 = null;
		int fileSize = 0;
		
		File dir = new File(diskCacheDir);
		File[] cachedFiles = dir.listFiles();
		if(cachedFiles != null){
			for (File file : cachedFiles) {
				if (mostLongUsedFile1 == null) {
					if(!file.getName().endsWith(SUFFIX_NO_ALLOW_CLEAR)){
						mostLongUsedFile1 = file;
						oldestUsage1 = file.lastModified();
					}
				} else {
					Long lastValueUsage = file.lastModified(); // lastModified 1970-01-01.算起到文件最近修改的时间。
					if (lastValueUsage < oldestUsage1) {
						if(!file.getName().endsWith(SUFFIX_NO_ALLOW_CLEAR)){
							oldestUsage1 = lastValueUsage;
							mostLongUsedFile1 = file;
						}
					}
				}
				
				if (mostLongUsedFile2 == null) {
					if(file.getName().endsWith(SUFFIX_NO_ALLOW_CLEAR)){
						mostLongUsedFile2 = file;
						oldestUsage2 = file.lastModified();
					}
				} else {
					Long lastValueUsage = file.lastModified(); // lastModified 1970-01-01.算起到文件最近修改的时间。
					if (lastValueUsage < oldestUsage2) {
						if(file.getName().endsWith(SUFFIX_NO_ALLOW_CLEAR)){
							oldestUsage2 = lastValueUsage;
							mostLongUsedFile2 = file;
						}
					}
				}
			}
			
			if(mostLongUsedFile1 == null && mostLongUsedFile2 == null){
				return 0;
			}else{
				if(mostLongUsedFile1 != null){
					fileSize = getSize(mostLongUsedFile1);
					if (mostLongUsedFile1.delete()) {
						return fileSize;
					}
				}else{
					fileSize = getSize(mostLongUsedFile2);
					if (mostLongUsedFile2.delete()) {
						return fileSize;
					}
				}
			}
		}else{
			return 0;
		}
		return 0;
	}
	
	private void outFileToDiskCache(String url, byte[] value, boolean isAllowClear) {
		OutputStream stream = null;
		File file = new File(diskCacheDir, Utils.MD5Encode(url) + getFileSuffix(isAllowClear));
    	try {
    		stream = new BufferedOutputStream(new FileOutputStream(file));
    		stream.write(value);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拷贝一张图片到指定目录并更改扩展名为jpg
	 */
	@Override
	public File copyDiskCacheFile(String url,String targetDir){
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		
		// Prefers the protected ".1" copy and falls back to ".0"; the copy is written to targetDir
		// as the hash plus ".jpg" through a 5 KB buffer.
		File file = new File(diskCacheDir, Utils.MD5Encode(url) + SUFFIX_NO_ALLOW_CLEAR);
		if(!file.exists()){
			file = new File(diskCacheDir, Utils.MD5Encode(url) + SUFFIX_ALLOW_CLEAR);
		}
		if(!file.exists()){
			return null;
		}
		File newFiley = new File(targetDir, Utils.MD5Encode(url) + ".jpg");
		byte[] b = new byte[1024 * 5];
		int len;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			bos = new BufferedOutputStream(new FileOutputStream(newFiley));
			while ((len = bis.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			bos.flush();
		} catch (Exception e) {
			// A failed copy deletes the partial output and returns null; a failure while closing
			// also returns null.
			if(newFiley != null && newFiley.exists()){
				newFiley.delete();
			}
			e.printStackTrace();
			newFiley = null;
		} finally {
			try {
				if (bis != null) bis.close();
				if (bos != null) bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return newFiley;
	}
	
	@Override
	public void setAllowClearCache(String key, boolean isAllowClear) {
		// Renames the entry from the opposite suffix to the requested one, e.g. true turns hash.1
		// into hash.0; nothing happens if no file has the opposite suffix.
		File file = new File(diskCacheDir, Utils.MD5Encode(key) + getFileSuffix(!isAllowClear));
		if(file.exists()){
			file.renameTo(new File(diskCacheDir, Utils.MD5Encode(key) + getFileSuffix(isAllowClear)));
		}
	}
	
	private String getFileSuffix(boolean isAllowClear){
		return isAllowClear ? SUFFIX_ALLOW_CLEAR : SUFFIX_NO_ALLOW_CLEAR;
	}
	
	@Override
	public void cannelClearCacheDir(boolean mcannelCacheDir) {
		// Sets the flag that AbsDiscCache.clear checks before each delete.
		cannelCacheDir = mcannelCacheDir;
	}
	
	protected int getSize(File file) {
		return (int) file.length();
	}
	
	@Override
	public void clear() {
		cacheSize.set(0);
		super.clear();
	}
	
	public String createFilePath(String url, boolean isAllowClear){
		// Builds the same path that put and get use for this key and flag.
		return diskCacheDir + File.separator + Utils.MD5Encode(url) + getFileSuffix(isAllowClear);
	}
}
