/*
 * Receives the outcome of a play-info request, each with a live state code; onPlayResult comes
 * before onStatusChanged or onFailure.
 */
package com.torlato.play;

public interface PlayStatusListener {

    /**
     * 播放状态变化时
     */
    void onStatusChanged(int liveState);

    /**
     * 播放请求返回时
     */
    void onPlayResult(int liveState, String source, String platform);

    /**
     * 视频获取数据失败
     */
    void onFailure(int liveState);
}
