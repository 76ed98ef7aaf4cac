package com.calladex.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calladex.DrmCallback;
import com.calladex.IDRMManager;
import com.calladex.qihoo.DRMQihooImpl;
import com.plugin.utils.LogUtils;

/**
 * Asks the key host for a video's DRM key on a background thread and reports to the callback on
 * the main thread.
 */
public class DrmTask {
	private final String vid;
	private final String drmType;

	public DrmTask(String vid, String drmType) {
		this.vid = vid;
		this.drmType = drmType;
	}

	public void start(final Context context, final DrmCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] key = null;
				try {
					IDRMManager manager = new DRMQihooImpl(vid, drmType);
					key = manager.getDRMCertificateKey(context);
				} catch (Throwable e) {
					// the native key helpers may be missing
					LogUtils.e("DrmTask", "getDRMCertificateKey: " + e);
				}
				final byte[] result = key;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (result != null && result.length > 0) {
							callback.onKeyReceived(result);
						} else {
							callback.onKeyFailed();
						}
					}
				});
			}
		}).start();
	}
}
