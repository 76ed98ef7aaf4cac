/*
 * Remembers where the user stopped in a local video and resumes from there. initMediaPlayer loads
 * the saved play record for the activity's video id, or creates a new one at position 0.
 * onPrepared then seeks to the saved position. Position callbacks track how far playback has gone,
 * and applyConfig writes that position and the duration back to the store. initMediaPlayer must
 * run before applyConfig, or the store is never set and nothing is saved.
 */
package com.torlato.play;

import com.qihoo.qplayer.controller.BaseMediaPlayerController;
import com.qihoo.qplayer.view.QihooSurfaceView;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.movie.storage.PlayRecordStore;

class LocalPlayerController extends BaseMediaPlayerController {

    final LocalPlayerActivity activity;

    private int watchedTime = 0;
    private int totalTime = 0;
    private PlayRecordStore playRecordStore;
    private PlayRecordInfo playRecord;

    public LocalPlayerController(LocalPlayerActivity activity, PlayerViewControl viewControl,
                                 QihooSurfaceView qihooSurfaceView) {
        super(viewControl, qihooSurfaceView);
        this.activity = activity;
    }

    @Override
    protected void onPositionChanged(int position, int duration) {
        super.onPositionChanged(position, duration);
        watchedTime = position;
    }

    @Override
    protected void onPrepared() {
        super.onPrepared();
        // No record exists when the activity had no video id, so playback starts from the
        // beginning.
        if(playRecord != null) {
            onProgress(playRecord.mWatchTime);
        }
        // Captured after the resume seek and stored as the record's total time on save.
        totalTime = getDuration();
    }

    public void initMediaPlayer() {
        playRecordStore = PlayRecordStore.getInstance();
        // With a null video id nothing is loaded or created, and applyConfig saves nothing.
        if (activity.videoId != null) {
            // 读取播放记录
            PlayRecordInfo tmpPlayRecord = playRecordStore.getRecord(activity.videoId);
            if (tmpPlayRecord != null) {
                this.playRecord = tmpPlayRecord;
            } else {
                // 初始化创建播放记录, 之后便可以需要时调用 addRecord() 保存修改
                playRecord = new PlayRecordInfo();
                playRecord.mVideoId = activity.videoId;
                playRecord.mVideoName = activity.videoName;
                playRecord.mWatchTime = 0;
            }
        }
    }

    public void applyConfig() {
        // Saves the last reported position, not necessarily the exact stop point.
        if (playRecord != null) {
            // 保存播放记录
            playRecord.mWatchTime = watchedTime;
            playRecord.mTotalTime = totalTime;
            playRecordStore.addRecord(playRecord);
        }
    }
}
