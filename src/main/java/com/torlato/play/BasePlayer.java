/*
 * Extends the qplayer media controller so that every way of setting a data source (a VideoSource,
 * one path or several paths) is followed by a call to the prepare hook. The hook does nothing here
 * and subclasses can override it.
 */
package com.torlato.play;

import com.qihoo.qplayer.controller.BaseMediaPlayerController;
import com.qihoo.qplayer.source.VideoSource;
import com.qihoo.qplayer.view.QihooSurfaceView;
import com.qihoo.qplayer.view.VideoViewControl;

import java.util.List;

public class BasePlayer extends BaseMediaPlayerController {

	public BasePlayer(List<? extends VideoViewControl> controlViewList,
			QihooSurfaceView surfaceView) {
		super(controlViewList, surfaceView);
	}

	@Override
	public void playDataSource(VideoSource source) {
		super.playDataSource(source);
		prepare();
	}

	@Override
	public void playPath(String path){
		super.playPath(path);
		prepare();
	}
	
	@Override
	public void playPaths(String[] paths){
		super.playPaths(paths);
		prepare();
	}

	// 设置数据源之后调用
	protected void prepare() {
	}

}
