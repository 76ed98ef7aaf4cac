/*
 * Describes a DRM-protected source: whether DRM is needed, its type, user info, vid and data.
 */
package com.qihoo.qplayer.bean;

import com.qihoo.qplayer.source.VideoSource;

import java.util.HashMap;

/**
 * 数字版权信息
 */
public interface IDrmInfo extends VideoSource {
   public boolean needDrm();
   public String getDrmType();
   public HashMap<Integer, String> getUserInfo();
   public String getVid();
   public String getData();
}
