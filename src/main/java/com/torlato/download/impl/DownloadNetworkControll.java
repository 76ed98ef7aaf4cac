/*
 * Answers the download library's network questions using the application context taken at
 * construction. canDownload needs a connection, and either the mobile-data flag set to true or a
 * link that is not 3G.
 */
package com.torlato.download.impl;

import android.content.Context;

import com.qihoo.download.INetworkControll;
import com.torlato.application.XKApplication;
import com.torlato.utils.NetWorkState;

/**
 * 简单网络状态控制
 *
 */
public class DownloadNetworkControll implements INetworkControll {

    private Context mContext;
    /**
     * Starts as false, so until setAllow3GDownload(true) is called, downloads are refused on 3G.
     */
    private boolean mAllow3GDownload;

    public DownloadNetworkControll() {
        mContext = XKApplication.getAppContext();
    }

    public void setAllow3GDownload(boolean allow) {
        mAllow3GDownload = allow;
    }

    /**
     * 网络是否连接状态
     */
    @Override
    public boolean isNetworkAvailable() {
        // Returns false when no application context was available at construction.
        return mContext != null ? NetWorkState.isNetworkAvailable(mContext) : false;
    }

    /**
     * 是否允许下载
     */
    @Override
    public boolean canDownload() {

        /*
         * 对于默认状态设置为：
         * 1、连接了网络，2、允许2、3G设置为true
         */
        return NetWorkState.isNetworkAvailable(mContext) && (mAllow3GDownload || !NetWorkState.is3G(mContext));
    }

}
