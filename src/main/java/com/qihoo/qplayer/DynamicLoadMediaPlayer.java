/*
 * Fetches and loads the native playback library on demand before preparing, on top of the Qihoo
 * player. prepareAsync asks the shared download cache whether the library needs an update. If it
 * does, a download is started, and its success callback loads the library and prepares. If it does
 * not, loading and preparing happen at once. Native setup runs once per instance, guarded by
 * needSetUp. release, reset and stop reach the superclass only when the library is loaded, and
 * otherwise just log.
 */
package com.qihoo.qplayer;

import android.content.Context;

import com.qihoo.download.DownloadTask;
import com.qihoo.videolib.cache.CacheListener;
import com.qihoo.videolib.cache.VideoLibCache;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.qplayer.utils.LibraryLoader;
import com.qihoo.qplayer.utils.QihooLog;

import java.lang.ref.WeakReference;

public class DynamicLoadMediaPlayer extends QihooMediaPlayer {

    /**
     * True until the first successful load runs setUp, so later prepares on the same instance skip
     * native setup.
     */
    private boolean needSetUp = true;

    /**
     * Passes a null browser context to the superclass.
     */
    public DynamicLoadMediaPlayer(Context context) {
        super(context, null);
    }

    /**
     * The outcome arrives later through the listener, so prepareAsync returns before any library
     * load or preparation has begun on this path.
     */
    private void downloadLibrary(Context context) {
        CacheListener cacheListener = new CacheListener() {
            @Override
            public void onFinish(DownloadTask downloadTask) {
            }

            @Override
            public void onSuccess(DownloadTask downloadTask) {
                QihooLog.a("DynamicLoadMediaPlayer", "onDownloadSucess", " ..........");
                try {
                    // Any exception from loading or preparing moves the player to Error and
                    // reports error code 4 with extra 0.
                    loadLibraryAndPrepare();
                } catch (Exception e) {
                    mStates = States.Error;
                    if(mOnErrorListener != null){
                        mOnErrorListener.onError(DynamicLoadMediaPlayer.this, 4, 0);
                    }
                }
            }

            @Override
            public void onError(DownloadTask downloadTask) {
                // A failed download reports the same code 4 as a failed load, but leaves mStates
                // as it was.
                QihooLog.a("DynamicLoadMediaPlayer", "onDownloadFailed", " ..........");
                if(mOnErrorListener != null){
                    mOnErrorListener.onError(DynamicLoadMediaPlayer.this, 4, 0);
                }
            }

        };
        VideoLibCache.countDownloadingTasks().setListener(cacheListener);
        VideoLibCache.countDownloadingTasks().startLoad(context);
    }
    
    /**
     * Loading is attempted first and then checked. If the library is still not loaded, error 4 is
     * reported, no prepare happens and the state is left unchanged.
     */
    final void loadLibraryAndPrepare() {
        LibraryLoader.ensureLoaded();
        if (LibUtils.isLibLoaded()) {
            // native setup is done only once per player
            if (needSetUp) {
                // The flag is cleared before setUp runs, so a setUp that throws is not retried by
                // a later prepare.
                needSetUp = false;
                setUp();
            }
            super.prepareAsync();
        } else {
            if(mOnErrorListener != null){
                mOnErrorListener.onError(this, 4, 0);
            }
        }
    }

    /**
     * OpenGL is enabled before the native _setup call. The native side only gets a weak reference,
     * so it does not keep the player reachable by itself.
     */
    protected void setUp() {
        QihooLog.a("DynamicLoadMediaPlayer", "setUp", "being..........");
        enableOpenGL(true);
        QihooLog.a("DynamicLoadMediaPlayer", "setUp", "will call c _setUp ..........");
        _setup(new WeakReference<DynamicLoadMediaPlayer>(this));
        QihooLog.a("DynamicLoadMediaPlayer", "setUp", "end..........");
    }

    @Override
    public void prepareAsync() {
        QihooLog.a("DynamicLoadMediaPlayer", "prepareAsync", "begin ..........");
        // The cache decides between the download path and the immediate load-and-prepare path.
        if (VideoLibCache.countDownloadingTasks().needsUpdate(mContext)) {
            QihooLog.a("DynamicLoadMediaPlayer", "prepareAsync", "needDownloadSo : true");
            downloadLibrary(mContext);
        } else {
            QihooLog.a("DynamicLoadMediaPlayer", "prepareAsync", "needDownloadSo: false");
            loadLibraryAndPrepare();
        }
        QihooLog.a("DynamicLoadMediaPlayer", "prepareAsync", "end ..........");
    }

    @Override
    public void release() {
        QihooLog.a("DynamicLoadMediaPlayer", "release", " ..........");
        // Without the loaded library these calls are skipped and only logged, so a player whose
        // download never finished can still be released, reset or stopped.
        if (LibUtils.isLibLoaded()) {
            super.release();
        } else {
            QihooLog.b("DynamicLoadMediaPlayer", "release", "library for player not loaded");
        }
    }

    @Override
    public void reset() {
        QihooLog.a("DynamicLoadMediaPlayer", "reset", " ..........");
        if (LibUtils.isLibLoaded()) {
            super.reset();
        } else {
            QihooLog.b("DynamicLoadMediaPlayer", "reset", "library for player not loaded");
        }
    }

    @Override
    public void stop() {
        QihooLog.a("DynamicLoadMediaPlayer", "stop", " ..........");
        if (LibUtils.isLibLoaded()) {
            super.stop();
        } else {
            QihooLog.b("DynamicLoadMediaPlayer", "stop", "library for player not loaded");
        }
    }
}
