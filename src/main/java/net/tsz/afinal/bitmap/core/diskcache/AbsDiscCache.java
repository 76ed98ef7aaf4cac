/*
 * Base disk cache that creates its directory on construction and clears it by deleting each file
 * inside. A failure to create the directory is only printed, so the object is still built.
 */
package net.tsz.afinal.bitmap.core.diskcache;

import java.io.File;
import java.io.IOException;

public abstract class AbsDiscCache implements IDiskCache {
	protected String diskCacheDir;
	protected boolean cannelCacheDir;
	
	
	public AbsDiscCache(String diskCacheDir) {
		this.diskCacheDir = diskCacheDir;
		try {
			creatCacheDir();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void creatCacheDir() throws IOException {
        File dir = new File(diskCacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("unable to make dirs");
        }
	}
	
	@Override
	public void clear() {
		File dir = new File(diskCacheDir);
        File[] files = dir.listFiles();
        if (files != null) {
        	for (File f : files) {
        		// The flag is checked before each delete, so setting it from another thread stops
        		// the loop after the current file; it is reset so the next clear runs fully.
        		if(cannelCacheDir){
        			cannelCacheDir = false;
        			break;
        		}
				f.delete();
			}
        }
	}
	
	abstract public File copyDiskCacheFile(String url,String filePath);
	abstract public void setAllowClearCache(String url, boolean b);
}
