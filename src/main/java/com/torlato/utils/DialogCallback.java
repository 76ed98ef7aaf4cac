package com.torlato.utils;

/**
 *
 * 弹出框回调
 *
 */
public interface DialogCallback {


    /**
     * 弹出框响应
     */
    public void onResult(boolean proceed);

    /**
     * 弹出框关闭
     */
    public void onDismiss(boolean dismiss);
}
