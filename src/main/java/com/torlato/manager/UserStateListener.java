package com.torlato.manager;

/**
 * Callbacks arrive later through LoginEventHandler, never inside the triggering call.
 */
public interface UserStateListener {

    /**
     * 数据刷新
     */
    public void onRefresh();

    /**
     * 事件
     *
     * @param type
     */
    public void onEvent(int type);

    /**
     * 登出
     */
    public void onLogout();

}
