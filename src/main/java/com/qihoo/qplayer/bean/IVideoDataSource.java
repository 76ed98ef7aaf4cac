/*
 * A playable source: DRM info, a single path, or segments with an offset, plus headers.
 */
package com.qihoo.qplayer.bean;

import java.util.Map;

/**
 * 视频源
 */
public interface IVideoDataSource {
   public IDrmInfo getDrmInfo();
   public String getPath();
   public String[] getSegments();
   public int getSegmentsOffset();
   public Map<String, String> getHeader();
}
