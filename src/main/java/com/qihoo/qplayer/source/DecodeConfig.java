/*
 * Tells the controller whether to request hard decoding before preparing.
 */
package com.qihoo.qplayer.source;

/**
 * 播放的配置信息
 */
public interface DecodeConfig {

    boolean isHardDecode();

}
