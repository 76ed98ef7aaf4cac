package com.torlato.widget;

/**
 * 不同状态转换监听器
 * 
 */
public interface PageStateListener {

	/**请求中*/
	public void onRequesting();

	/**加载中*/
	public void onLoading();

	/**加载成功*/
	public void onSucceed();

	/**加载失败*/
	public void onError();

	/**加载结果为空*/
	public void onEmpty();
}
