/*
 * Holds one of three source shapes: DRM info, a path with headers, or segments with an offset and
 * headers. Each constructor sets only its own fields and leaves the rest null or 0.
 */
package com.qihoo.qplayer.bean;

import java.util.Map;

/**
 * 视频源
 */
public class VideoDataSource implements IVideoDataSource {
   private IDrmInfo mDrmInfo;
   private String mPath;
   private String[] mSegments;
   private int mSegmentsOffset;
   private Map<String, String> mHeader;
   
   public VideoDataSource(IDrmInfo drmInfo){
      mDrmInfo = drmInfo;
   }
   public VideoDataSource(String path,Map<String, String> header){
      mPath = path;
      mHeader =header;
   }
   /**
    * Segments and offset are stored as given, and the offset is not checked against
    * segments.length.
    */
   public VideoDataSource(String[] segments,int segmentOffset,Map<String, String> header){
      mSegments = segments;
      mSegmentsOffset = segmentOffset;
      mHeader = header;
   }

   @Override
   public IDrmInfo getDrmInfo() {
      return mDrmInfo;
   }

   @Override
   public String getPath() {
      return mPath;
   }

   @Override
   public String[] getSegments() {
      return mSegments;
   }

   @Override
   public int getSegmentsOffset() {
      return mSegmentsOffset;
   }

   @Override
   public Map<String, String> getHeader() {
      return mHeader;
   }

}
