package com.torlato.play;

import com.qihoo.qplayer.bean.IDrmInfo;
import com.qihoo.qplayer.controller.BaseMediaPlayerController;
import com.qihoo.qplayer.view.IVideoControlView;
import com.qihoo.qplayer.view.QihooSurfaceView;

import java.util.List;
import java.util.Map;

/**
 * 设置数据源后主动调用onPlay()
 */
public class SimpleMediaPlayerController extends BaseMediaPlayerController {

    public SimpleMediaPlayerController(IVideoControlView controlView, QihooSurfaceView videoSurface) {
        super(controlView, videoSurface);
    }

    public SimpleMediaPlayerController(
            List<? extends IVideoControlView> controlViewList,
            QihooSurfaceView videoSurface) {
        super(controlViewList, videoSurface);
    }

    @Override
    public void playDataSource(IDrmInfo drmInfo) throws IllegalArgumentException {
        super.playDataSource(drmInfo);
        onPlay();
    }

    @Override
    public void playDataSource(String path) throws IllegalArgumentException {
        super.playDataSource(path);
        onPlay();
    }

    @Override
    public void playDataSource(String[] path) throws IllegalArgumentException {
        super.playDataSource(path);
        onPlay();
    }

    @Override
    public void playDataSource(String[] path, Map<String, String> reqestHeaders) throws IllegalArgumentException {
        super.playDataSource(path, reqestHeaders);
        onPlay();
    }

    @Override
    public void playDataSource(String[] path, Map<String, String> reqestHeaders, int engineId) throws IllegalArgumentException {
        super.playDataSource(path, reqestHeaders, engineId);
        onPlay();
    }

    @Override
    public void playDataSource(String[] path, int engineId) throws IllegalArgumentException {
        super.playDataSource(path, engineId);
        onPlay();
    }

    /**
     * Hook for subclasses to start playback; the default leaves the player as the base class set
     * it.
     */
    protected void onPlay() {
        //默认不做任何事情
    }
}
