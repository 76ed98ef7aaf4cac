/*
 * Callback for the stages of loading an image into a view: started, failed, completed with the
 * bitmap, or cancelled.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
	void onLoadingStarted(String targetUri, View view);
	void onLoadingFailed(String targetUri, View view);
	void onLoadingComplete(String targetUri, View view,Bitmap loadedImage);
	void onLoadingCancelled(String targetUri,View view);
}
