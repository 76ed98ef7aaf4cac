/*
 * Declares the calls a playback control view accepts: state notices, duration, progress and
 * buffering updates, show and hide with optional timeout, enabling, release, and attaching a
 * receiver.
 */
package com.qihoo.qplayer.view;

import com.qihoo.qplayer.receiver.IUserCommandReceiver;

public interface IVideoControlView
{
    void showPreparing();

    void showPrepared();

    void showError(Object extra);

    void showComplete();
    
    void showReplayed();
    
    void showSuspend();
    
    void showResume();
    
    void setDuration(int duration);
    
    void updatePlayProgress(int progress,int secondProgress);
    
    void updateBuffering(int percent);
    
    void show();
    
    void show(int timeout);
    
    void hide();
    
    void release();
    
    void setViewEnabled(boolean isEnabled);
    
    /**
     * The receiver is supplied by the caller, and the interface holds no state of its own.
     */
    void setUserCommandReceiver(IUserCommandReceiver receiver);
}
