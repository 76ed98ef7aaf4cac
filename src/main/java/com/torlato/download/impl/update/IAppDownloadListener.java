package com.torlato.download.impl.update;

import com.qihoo.download.IDownloadTaskListener;
import com.qihoo.download.ResponseInfo;

/**
 * 类描述:应用下载监听器
 * 
 */
public interface IAppDownloadListener extends IDownloadTaskListener
{
	/**
	 * 回调下载任务的响应信息
	 */
	void onResponseReturned(AppDownloadTask dTask, ResponseInfo response);
}
