/*
 * Holds one play request in one of three forms: a VideoSource, a single path with headers, or a
 * path array with an index and headers. Each constructor fills one form and leaves the others
 * null, with index 0. This lets applyPlaySource pick the form by checking source, then path, then
 * paths.
 */
package com.qihoo.qplayer.source;

import java.util.Map;

public class DefaultPlaySource implements PlaySource {

    private VideoSource source;

    private String path;

    private String[] paths;

    private int index;

    private Map<String, String> headers;

    public DefaultPlaySource(VideoSource source) {
        this.source = source;
    }

    public DefaultPlaySource(String path, Map<String, String> headers) {
        this.path = path;
        this.headers = headers;
    }

    public DefaultPlaySource(String[] paths, int index, Map<String, String> headers) {
        this.paths = paths;
        this.index = index;
        this.headers = headers;
    }

    @Override
    public VideoSource getSource() {
        return source;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String[] getPaths() {
        return paths;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

}
