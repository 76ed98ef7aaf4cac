/*
 * Keeps a registry of installed plugins and makes each one usable by decrypting its stored jar
 * into a temporary file and checking that file. At construction the registry is rebuilt from
 * preferences that map plugin id to version. install then reuses, replaces, copies or downloads
 * the encrypted file before calling decryptAndVerify. Only a successful check writes the version
 * back to preferences.
 */
package com.plugin.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.plugin.PluginLoader;
import com.plugin.model.PluginInfo;
import com.plugin.utils.CipherUtils;
import com.plugin.utils.FileVerifier;
import com.plugin.utils.LogUtils;
import com.qihoo.qplayer.utils.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;

public class PluginManager {
	private static final String TAG = "PluginManager";
	private static final String PREFERENCES_NAME = "plugin_preference";
    private Context appContext;
    private Map<String, PluginInfo> plugins;
    private SharedPreferences preferences;
    private static PluginManager instance = null;
    
	static {
		// This library must be loaded before any native method below is called, since
		// getdecryptJar and getdecryptKey resolve against it.
		System.loadLibrary("qutils-armeabi");
	}
    
    private PluginManager(Context context) {
        appContext = context.getApplicationContext();
        plugins = new HashMap<String, PluginInfo>();
        
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Each stored value is a version string written by install. An entry is kept only if its
        // plugin file still exists, so deleted files drop out on the next start.
        Map<String, ?> datas = preferences.getAll();
        if (datas != null && datas.size() > 0) {
        	for (String key : datas.keySet()) {
        		String value = (String) datas.get(key);
        		PluginInfo plugin = new PluginInfo(key, value, "");
        		File file = new File(plugin.getPath());
        		if (file.exists()) {
        			plugins.put(key, plugin);
        		}
        	}
        }
    }

    /**
     * The context is used only on the first call, and only its application context is kept.
     */
    public static synchronized PluginManager getInstance(final Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }
    
    private boolean decryptAndVerify(PluginInfo plugin) {
        boolean ret = false;
        File file = new File(plugin.getPath());
        File tempFile = new File(plugin.getTempPath());
        try {
        	FileOutputStream out = new FileOutputStream(tempFile, false);
        	// Both native calls receive the plugin path. A null or empty key is thrown into the
        	// catch block, which deletes both files and unregisters the plugin.
        	byte[] pjar = getdecryptJar(appContext, plugin.getPath());
        	byte[] pbyte = getdecryptKey(appContext, plugin.getPath());
        
			if(pbyte==null||pbyte.length==0){
				out.close();
				throw new NullPointerException("---->failed!");
			}
			String password = new String(pbyte);
			
			Cipher cipher = CipherUtils.createCipher(password, Cipher.DECRYPT_MODE);
			ByteArrayInputStream in = new ByteArrayInputStream(pjar);
			
			// Decrypts in chunks of 1000 cipher blocks. With a 16-byte block, each full chunk
			// passes 16000 bytes through update, and the loop stops at the first short read.
			int blockSize = 1000*cipher.getBlockSize();
			int outputSize = cipher.getOutputSize(blockSize);
			LogUtils.d(TAG, "------>blockSize="+blockSize + " outputSize="+outputSize);
			
			byte[] inBytes = new byte[blockSize];
			byte[] outBytes = new byte[outputSize];

			int off = 0;
			boolean bokay = true;
			while (bokay) {
				off = in.read(inBytes);
				if (off == blockSize) {
					int len = cipher.update(inBytes, 0, blockSize, outBytes);
					out.write(outBytes, 0, len);
				} else {
					bokay = false;
				}
			}
			// A short last chunk is finished with doFinal over its bytes. When the data ends
			// exactly on a chunk boundary, read returns -1 and a plain doFinal flushes the cipher.
			out.write(off > 0 ? cipher.doFinal(inBytes, 0, off) : cipher.doFinal());
			out.close();
			// The result rests only on FileVerifier comparing the decrypted temp file with this
			// fixed value. A false result does not delete any files.
			ret = FileVerifier.verify(plugin.getTempPath(), "87294a99dcfed1f5a0fb21e14d443be8");
        } catch (Exception e) {
            if (file.exists()) {
                file.delete();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
            plugins.remove(plugin.id);
            e.printStackTrace();
        }
        return ret;
    }
    private native   byte[]  getdecryptJar(Context context, String path);
    private native byte[]  getdecryptKey(Context context, String path);
    
    public final synchronized boolean install(PluginInfo plugin) {
        boolean ret = false;
        if (plugin != null && !TextUtils.isEmpty(plugin.id) && !TextUtils.isEmpty(plugin.version)) {
            File file = new File(plugin.getPath());
            if (plugins.containsKey(plugin.id)) {
                PluginInfo info = plugins.get(plugin.id);
                // For the same version, the cached file is tried first and a failure falls through
                // to fetching again. For a different version, the old file is deleted and the new
                // one is fetched.
                if (info.version.equals(plugin.version)) {
                    if (decryptAndVerify(plugin)) {
                        return true;
                    }
                } else {
                	File f = new File(info.getPath());
                	f.delete();
                }
            } else if (file.exists()) {
                plugin.size = file.length();
                synchronized (plugins) {
                    plugins.put(plugin.id, plugin);
                }
                if (decryptAndVerify(plugin)) {
                	return true;
                }
            }
            // This check comes before both fetch branches, so even the debug asset copy returns
            // false when offline.
            if (NetworkUtil.isNetworkAvailable(appContext) == false) {
                return false;
            }
            /*
             * 正式环境or测试环境
             * @debug=true
             * 测试环境:直接拷贝指定本地jar文件
             */
            if( PluginLoader.isDebug()){
            		AssetManager assets = appContext.getAssets();
					Properties properties = new Properties();
            		try {
						// Debug mode copies the asset named by the filename property onto the
						// plugin path. The old file is deleted first, so append mode writes into a
						// fresh file.
						properties.load(assets.open("plugin.properties", AssetManager.ACCESS_BUFFER));
						String filePath = properties.getProperty("filename");
            			LogUtils.d(TAG,"--------filePath:"+filePath);
            			//加密插件存放的文件
            			File decryptFile = new File(plugin.getPath());
            			if (decryptFile.exists()) {
            				decryptFile.delete();
            			}
            			InputStream in = assets.open(filePath);;
            			FileOutputStream out = new FileOutputStream(plugin.getPath(), true);
            			byte[] buffer = new byte[1024];
            			int len = 0;
            			while((len = in.read(buffer)) != -1){
            				out.write(buffer, 0, len);
            			}
            			out.close();
            			in.close();
            			LogUtils.d(TAG,"-------->写入完毕！");
            			
            		} catch (IOException e) {
            			e.printStackTrace();
            			return false;
            		}
            }else{
        	    PluginDownloader downloader = new PluginDownloader();
                
        	    downloader.download(plugin);
                // A size of 0 after download counts as failure.
                if (plugin.size == 0) {
                    return false;
                }
                synchronized (plugins) {
                    plugins.put(plugin.id, plugin);
                }
            }
            // Only a verified plugin has its version persisted, which lets the constructor restore
            // it next time.
            ret = decryptAndVerify(plugin);
            if (ret) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(plugin.id, plugin.version);
                editor.commit();
            }
        }
        return ret;
    }
}
