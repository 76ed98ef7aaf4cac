package com.torlato.play;

import com.qihoo.qplayer.view.QihooSurfaceView;

import java.util.List;

/**
 * Calls prepare() after every source is set, whatever its form.
 */
public class BasePlayer extends com.qihoo.qplayer.b.b_2 {

	public BasePlayer(List<? extends com.qihoo.qplayer.view.a_2> controlViewList,
			QihooSurfaceView surfaceView) {
		super(controlViewList, surfaceView);
	}

	@Override
	public void a(com.qihoo.qplayer.a.a_2 source) {
		super.a(source);
		prepare();
	}

	@Override
	public void a(String path){
		super.a(path);
		prepare();
	}
	
	@Override
	public void a(String[] paths){
		super.a(paths);
		prepare();
	}

	// 设置数据源之后调用
	protected void prepare() {
	}

}
