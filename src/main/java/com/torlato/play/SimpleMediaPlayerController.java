/*
 * Lets subclasses act right after playback is started by any play entry point. Each override first
 * delegates to the base controller and then calls onPlay(), so onPlay is skipped whenever the base
 * call throws. The three extra playDataSource overloads pass only the path array to playPaths, and
 * their header map and engineId are ignored.
 */
package com.torlato.play;

import com.qihoo.qplayer.source.VideoSource;
import com.qihoo.qplayer.controller.BaseMediaPlayerController;
import com.qihoo.qplayer.view.VideoViewControl;
import com.qihoo.qplayer.view.QihooSurfaceView;

import java.util.List;
import java.util.Map;

/**
 * 设置数据源后主动调用onPlay()
 */
public class SimpleMediaPlayerController extends BaseMediaPlayerController {

    public SimpleMediaPlayerController(VideoViewControl controlView, QihooSurfaceView videoSurface) {
        super(controlView, videoSurface);
    }

    public SimpleMediaPlayerController(
            List<? extends VideoViewControl> controlViewList,
            QihooSurfaceView videoSurface) {
        super(controlViewList, videoSurface);
    }

    @Override
    public void playDataSource(VideoSource drmInfo) throws IllegalArgumentException {
        super.playDataSource(drmInfo);
        onPlay();
    }

    @Override
    public void playPath(String path) throws IllegalArgumentException {
        super.playPath(path);
        onPlay();
    }

    @Override
    public void playPaths(String[] path) throws IllegalArgumentException {
        super.playPaths(path);
        onPlay();
    }

    public void playDataSource(String[] path, Map<String, String> reqestHeaders) throws IllegalArgumentException {
        super.playPaths(path);
        onPlay();
    }

    public void playDataSource(String[] path, Map<String, String> reqestHeaders, int engineId) throws IllegalArgumentException {
        super.playPaths(path);
        onPlay();
    }

    public void playDataSource(String[] path, int engineId) throws IllegalArgumentException {
        super.playPaths(path);
        onPlay();
    }

    /**
     * Hook that does nothing here; subclasses override it.
     */
    protected void onPlay() {
        //默认不做任何事情
    }
}
