/*
 * Describes what to open: a VideoSource, one path, or a path array with an index, plus headers.
 */
package com.qihoo.qplayer.source;

import java.util.Map;

public interface PlaySource {

    VideoSource getSource();

    String getPath();

    String[] getPaths();

    int getIndex();

    Map<String, String> getHeaders();

}
