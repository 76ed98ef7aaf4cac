package com.torlato.widget;

/**
 * 页面的完整状态
 * 
 */
public enum PageState {
	/** 正在加载界面 */
	LOADING,
	/** 页面为空界面状态 */
	EMPTY,
	/** 页面加载错误界面状态 */
	ERROR,
	/** 页面正常显示状态 */
	SUCCEED,
	/** 请求数据 */
	REQEUSTING;
}
