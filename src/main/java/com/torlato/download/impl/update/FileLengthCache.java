/*
 * Keeps a concurrent in-memory map from file name or path to length and persists it as a JSON
 * array in a hidden .file_log file under the APK cache directory. The constructor queues an
 * asynchronous load of that log on the default handler, so lookups before it runs see only values
 * put since startup. Loaded entries never overwrite values already in the map, and keys removed
 * before the load are held in removedKeys so the log cannot restore them. saveFileLengths queues a
 * write of the whole map on the same handler.
 */
package com.torlato.download.impl.update;

import android.text.TextUtils;
import android.util.Log;

import com.torlato.manager.HandlerManager;
import com.torlato.utils.CacheDirManager;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 缓存文件缓存文件长度信息，比如apk长度等
 *
 */
public class FileLengthCache {
	private static volatile FileLengthCache instance;
	private ConcurrentHashMap<String, Long> fileLengths;
	/**
	 * Keys removed while the initial load may still be pending; emptied once that load runs.
	 */
	private final Set<String> removedKeys = Collections
			.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	String logPath = CacheDirManager.getInstance().getApkCachePath()
			+ File.separator + ".file_log";

	private FileLengthCache() {
		fileLengths = new ConcurrentHashMap<String, Long>();
		loadLog(logPath);
	}

	public static FileLengthCache getInstance() {
		if (instance == null) {
			synchronized (FileLengthCache.class) {
				if (instance == null) {
					instance = new FileLengthCache();
				}
			}
		}
		return instance;
	}

	/**
	 * Reads the whole file in 1024-char chunks; returns null if opening or reading fails.
	 */
	private String readFile(File file) {
		String content = null;
		FileReader fileReader = null;
		try {
			StringBuilder result = new StringBuilder();
			fileReader = new FileReader(file);
			int len;
			char[] chars = new char[1024];
			while ((len = fileReader.read(chars)) != -1) {
				result.append(new String(chars, 0, len));
			}
			content = result.toString();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	private void writeFile(String path, String content) {
		// An empty or null payload deletes the log instead, so an empty map leaves no old file
		// behind.
		if (TextUtils.isEmpty(content)) {
			new File(path).delete();
			return;
		}

		FileWriter writer = null;
		try {
			writer = new FileWriter(path);
			writer.write(content);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将{@link #fileLengths}转为json存储在{@link #logPath}.<br/>
	 * 注意：需要在{@link #fileLengths}可用时候调用
	 *
	 * @return 返回一个json格式的字符串，没有数据返回null
	 */
	final String toJson() {
		String json = null;
		String key;
		// Produces e.g. [{"file":"a.apk","length":1024}]; returns null for an empty map, which
		// makes writeFile delete the log.
		if (fileLengths != null && fileLengths.size() > 0) {
			try {
				Iterator<String> iterator = fileLengths.keySet().iterator();
				JSONArray root = new JSONArray();
				while (iterator.hasNext()) {
					JSONObject jsonItem = new JSONObject();
					key = iterator.next();
					jsonItem.put("file", key);
					jsonItem.put("length", fileLengths.get(key));
					root.put(jsonItem);
				}
				json = root.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	private void loadLog(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		final File file = new File(path);
		if (file.exists()) {
			// Parsing happens later on the default handler, not on the thread that first calls
			// getInstance; without a log file nothing is queued.
			HandlerManager.getInstance().getDefaultHandler().post(new Runnable() {
				@Override
				public void run() {
					String json = readFile(file);
					if (!TextUtils.isEmpty(json)) {
						fromJson(json);
					}
					// Once the log is merged, earlier removals no longer need guarding.
					removedKeys.clear();
				}
			});
		}
	}

	/**
	 * 解析json格式的log加载到{@link #fileLengths}
	 *
	 * @param json json格式的log数据
	 */
	final void fromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}

		try {
			JSONArray jsonItems = new JSONArray(json);
			int itemCount;
			if (jsonItems != null && (itemCount = jsonItems.length()) > 0) {
				int i;
				for (i = 0; i < itemCount; i++) {
					JSONObject jsonItem = jsonItems.getJSONObject(i);
					if (jsonItem != null) {
						// Missing fields default to an empty name and length 0.
						String file = jsonItem.optString("file");
						long length = jsonItem.optLong("length");
						// Removed keys are skipped and putIfAbsent keeps any length stored since
						// startup, so in-memory state wins over the log.
						if (!removedKeys.contains(file)) {
							fileLengths.putIfAbsent(file, length);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取缓存的文件长度
	 *
	 * @param key
	 *            文件名或者文件路径
	 * @return 文件长度
	 */
	public long getFileLength(String key) {
		// A missing key yields 0, the same as a recorded length of zero.
		long length = 0;
		if (fileLengths != null) {
			Long value = fileLengths.get(key);
			length = value == null ? 0 : value.longValue();
		}
		return length;
	}

	/**
	 * 保存文件长度到缓存
	 *
	 * @param key
	 *            文件名或者文件路径
	 * @param length
	 *            文件长度
	 */
	public void putFileLength(String key, long length) {
		if (fileLengths != null) {
			fileLengths.put(key, length);
		}
	}

	/**
	 * 将记录的文件长度保存到日志文件
	 */
	public void saveFileLengths() {
		// Queued on the same handler as the initial load, so it runs after it; the map is
		// serialized when the task runs, not when this is called.
		HandlerManager.getInstance().getDefaultHandler().post(new Runnable() {

			@Override
			public void run() {
				writeFile(logPath, toJson());
			}
		});
	}

	/**
	 * 删除某一个文件的缓存记录
	 *
	 * @param key
	 *            文件名或者文件路径
	 */
	public void removeFileLength(String key) {
		Log.d("zj","removeFileLength key: "+key);
		if (fileLengths != null) {
			// Recorded before removal so a still-pending load cannot bring the entry back.
			removedKeys.add(key);
			fileLengths.remove(key);
		}
	}
}
