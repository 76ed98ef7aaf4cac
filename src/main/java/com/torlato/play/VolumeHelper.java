/*
 * Tracks the music stream volume as a fraction from 0 to 1 and reports changes through
 * VolumeListener. The constructor requests audio focus and registers a receiver for volume-change
 * and headset-plug broadcasts, and release() undoes both. setVolume handles changes made in-app,
 * and the receiver picks up changes from hardware keys or headsets.
 */
package com.torlato.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class VolumeHelper {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private AudioManager mAudioManager = null;
    /**
     * Read once at construction and used to convert between the fraction and stream steps.
     */
    public final int VOLUME_MAX;
    private float mPercent = 0;
    private Context mContext;

    public Boolean isMute = false;

    private VolumeListener mListener;

    public VolumeHelper(Context context, VolumeListener listener) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        VOLUME_MAX = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mPercent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) VOLUME_MAX;
        mListener = listener;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(mVolumeReceiver, intentFilter);
    }

    public float getVolume() {
        return mPercent;
    }

    /**
     * Clamps the fraction to 0..1 and truncates it to steps: with VOLUME_MAX 15, 0.5 gives 7 and
     * 1.3 gives 15. The listener is notified even when the stream volume does not change.
     */
    public float setVolume(float percent) {
        mPercent = Math.max(0, Math.min(1.0f, percent));
        int volume = (int) (mPercent * VOLUME_MAX);
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        if (mListener != null) {
            mListener.onVolumeChanged(mPercent);
        }
        return mPercent;
    }

    public void setMute(boolean mute) {
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
    }

    public void release() {
        // The null check makes a second release() do nothing instead of unregistering the receiver
        // twice.
        if (mAudioManager != null) {
            mContext.unregisterReceiver(mVolumeReceiver);
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
    }

    private void refreshVolume() {
        int voice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Keeps the stored fraction while it still maps to the current step, so a 0.5 set on 15
        // steps is not replaced by 7/15.
        if (voice != (int) (mPercent * VOLUME_MAX)) {
            mPercent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) VOLUME_MAX;
        }
        if (mListener != null) {
            mListener.onVolumeChanged(mPercent);
        }
    }

    private BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (VOLUME_CHANGED_ACTION.equals(action)) {
                refreshVolume();
            } else if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
                // Only plug states 0 and 1 refresh; a missing extra defaults to -1 and is ignored.
                int state = intent.getIntExtra("state", -1);
                if (state == 0 || state == 1) {
                    refreshVolume();
                }
            }
        }
    };

    public interface VolumeListener {
        void onVolumeChanged(float percent);
    }
}
