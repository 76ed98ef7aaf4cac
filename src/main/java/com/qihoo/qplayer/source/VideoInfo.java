/*
 * Pairs a duration with a file format. The constructor rejects a negative duration with
 * IllegalArgumentException, accepts 0, and turns a null format into an empty string, so
 * getFileFormat never returns null.
 */
package com.qihoo.qplayer.source;

/**
 * 视频时长和文件格式
 */
public class VideoInfo {
    // 长度
    private int duration;

    // extension
    private String fileFormat;

    public VideoInfo(int duration, String fileFormat) {
        if (duration < 0) {
            throw new IllegalArgumentException();
        }

        this.duration = duration;
        if (fileFormat == null) {
            this.fileFormat = "";
        } else {
            this.fileFormat = fileFormat;
        }

    }

    public String getFileFormat() {
        return fileFormat;
    }

    @Override
    public String toString() {
        return "VideoInfo [mDuration=" + duration + ", mFileFormat=" + fileFormat + "]";
    }

}
