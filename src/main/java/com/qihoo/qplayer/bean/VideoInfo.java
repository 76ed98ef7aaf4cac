/*
 * Value object for a video's duration and file format, validated once in the constructor.
 */
package com.qihoo.qplayer.bean;

/**
 * 视频文件信息
 */
public class VideoInfo {
   private int mDuration;
   private String mFileFormat;
   public VideoInfo(int duration,String fileFormat) throws IllegalArgumentException{
      // A negative duration is rejected with IllegalArgumentException, while zero is accepted.
      if(duration <0){
         throw new IllegalArgumentException();
      }
      mDuration = duration;
      // A null format becomes the empty string, so getFileFormat never returns null.
      if( fileFormat == null ){
         mFileFormat = "";
      }else{
         mFileFormat = fileFormat;
      }
   }
   public int getDuration(){
      return mDuration;
   }
   public String getFileFormat(){
      return mFileFormat;
   }
   @Override
   public String toString() {
      return "VideoInfo [mDuration=" + mDuration + ", mFileFormat="
            + mFileFormat + "]";
   }
   
   
}
