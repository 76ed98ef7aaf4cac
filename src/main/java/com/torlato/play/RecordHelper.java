/*
 * Keeps the play-history record for one video id, loading it lazily from PlayRecordManager or
 * creating a new one, and saves the watch position back through the manager. Every public method
 * calls load first, so all of them share one cached record. write saves only once both the video
 * name and the image url are non-empty, so setVideoName must come before any write is persisted.
 * The one-argument write takes position and duration from the controller given at construction.
 */
package com.torlato.play;

import android.text.TextUtils;

import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.movie.cache.PlayRecordManager;
import com.torlato.utils.LogUtils;

public class RecordHelper {

    private PlayRecordManager manager;
    private PlayRecordInfo recordInfo;
    private String videoId;
    private IMediaPlayerController iMediaPlayerController;

    public RecordHelper(String videoId,IMediaPlayerController iMediaPlayerController) {
        // A null or empty id falls back to the key "default", so all such videos share one record.
        this.videoId = TextUtils.isEmpty(videoId) ? "default" : videoId;
        manager = PlayRecordManager.getInstance();
        this.iMediaPlayerController = iMediaPlayerController;
    }

    private void load() {
        // Loaded once; later calls reuse the same object, so fields set by setVideoName are still
        // there when write saves.
        if (recordInfo == null) {
            recordInfo = manager.findPlayRecordById(videoId);
            if (recordInfo == null) {
                recordInfo = new PlayRecordInfo();
                recordInfo.mVideoId = videoId;
            }
        }
    }

    public void setVideoName(String videoName, String url) {
        load();
        recordInfo.mVideoName = videoName;
        recordInfo.mRecimgUrl = url;
    }

    public void write(int record , int totalTime) {
        load();
        recordInfo.mWatchTime = record;
        recordInfo.mTotalTime = totalTime;
        // Without both a name and an image url the new times stay only in memory and are not
        // stored.
        if (!TextUtils.isEmpty(recordInfo.mVideoName) && !TextUtils.isEmpty(recordInfo.mRecimgUrl)) {
            manager.addPlayRecordInfo(recordInfo);
            LogUtils.logInfo("Helper.write()", recordInfo.mWatchTime);
        }

    }
    public void write(int totalTime){
        int mCurrentTime = iMediaPlayerController.getCurrentPosition();
        int mDuration = iMediaPlayerController.getDuration();
        LogUtils.logInfo("Helper.write()", mCurrentTime,mDuration);
        // At or past the end, e.g. position 5400000 with duration 5400000, the saved position
        // becomes 0 so the next playback starts from the beginning.
        if (mCurrentTime >= mDuration){
            mCurrentTime = 0;
        }
        write(mCurrentTime,totalTime);
    }

    /**
     * Returns the stored position, or the last value written here even if write skipped saving it.
     */
    public int getLastTime() {
        load();
        LogUtils.logInfo("Helper.read()", recordInfo.mWatchTime);
        return recordInfo.mWatchTime;
    }

}
