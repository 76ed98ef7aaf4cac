/*
 * Keeps the saved playback position for one video. The record is fetched from the shared store on
 * first use, or created empty when the store has none, and is then held for later reads and
 * writes. Progress comes from the player source. The record is written back only once a title and
 * image URL are present, so setVideoInfo must run before a save can persist anything.
 */
package com.torlato.play;

import android.text.TextUtils;

import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.movie.storage.PlayRecordStore;
import com.torlato.utils.LogUtils;

public class PlayRecordHelper {
    private String videoId;
    private PlayRecordStore recordManager;
    private PlayRecordInfo recordInfo;
    private PlayerProgress progressSource;

    public PlayRecordHelper(String videoId, PlayerProgress progressSource) {
        // An empty or null id falls back to one fixed key, so all such videos share a record.
        if (TextUtils.isEmpty(videoId))
            videoId = "default";
        this.videoId = videoId;
        recordManager = PlayRecordStore.getInstance();
        this.progressSource = progressSource;
    }

    private void loadRecord() {
        if (recordInfo == null) {
            recordInfo = recordManager.getRecord(videoId);
            if (recordInfo == null) {
                recordInfo = new PlayRecordInfo();
                recordInfo.mVideoId = videoId;
            }
        }
    }

    public int readWatchTime() {
        loadRecord();
        LogUtils.d("Helper.read()", recordInfo.mWatchTime);
        return recordInfo.mWatchTime;
    }

    public void writeProgress(int watchTime) {
        int current = progressSource.getCurrentPosition();
        int duration = progressSource.getDuration();
        LogUtils.d("Helper.write()", current, duration);
        // At or past the end, the position is stored as 0 so replay starts over: current 5000 and
        // duration 5000 save 0.
        if (current >= duration) {
            current = 0;
        }
        this.saveProgress(current, duration);
    }

    public void saveProgress(int watchTime, int totalTime) {
        loadRecord();
        recordInfo.mWatchTime = watchTime;
        recordInfo.mTotalTime = totalTime;
        if(TextUtils.isEmpty(recordInfo.mVideoName)
                || TextUtils.isEmpty(recordInfo.mRecimgUrl))
            return ;
        recordManager.addRecord(recordInfo);
        LogUtils.d("Helper.write()", recordInfo.mWatchTime);
    }

    public void setVideoInfo(String title, String imgUrl){
        loadRecord();
        recordInfo.mVideoName = title;
        recordInfo.mRecimgUrl = imgUrl;
    }
}
