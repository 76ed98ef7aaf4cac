/*
 * Playback settings; the controller reads them to decide on hardware decoding.
 */
package com.qihoo.qplayer.bean;

/**
 * 播放配置信息
 */
public interface IMediaPlayerConfig {
   public boolean enableHardDecode();
}
