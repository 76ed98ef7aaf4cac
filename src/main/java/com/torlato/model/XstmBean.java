/*
 * Parses an xstm JSON string into total duration, title, ref, range, byte count, request headers
 * and an array of video segments, each with a main url and backup urls. The raw string is kept in
 * xstm. checkEqual compares two parsed results by total bytes, segment count and per-segment
 * duration or bytes.
 */
package com.torlato.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XstmBean{
	public double duration;
	public String title;
    public String ref;
    public String range;
    public long bytes;
	public VideoBean[] videos;
    public HashMap<String,String> header;
	public String xstm;
    /**
     * Not set by parsing, so it stays 0 after construction.
     */
    public int downloadedSize;

	public XstmBean(String jsonStr) throws JSONException{
		// Null or empty input throws IllegalArgumentException before any parsing; malformed text
		// throws JSONException from the JSONObject constructor.
		if(jsonStr== null || jsonStr.length()== 0){
            throw new IllegalArgumentException("jsonStr is empty");
        }
        xstm = jsonStr;
		JSONObject jo = new JSONObject(jsonStr);
		duration = jo.optDouble("duration");
		title = jo.optString("title");
        ref = jo.optString("ref");
        range = jo.optString("range");
        bytes = jo.optLong("bytes");
        optHeader(jo);
		JSONArray ja = jo.optJSONArray("videos");

		int len = ja.length();
		videos = new VideoBean[len];
		for(int i=0;i<len;i++){
			jo = ja.getJSONObject(i);
			VideoBean video  = new VideoBean();
			video.duration = jo.optDouble("duration");
            video.bytes = jo.optLong("bytes");
			video.url = jo.optString("url");
			video.site = jo.optString("site");
			video.drag = jo.optString("drag");

			JSONArray bak = jo.optJSONArray("bak");
			// A missing bak array gives an empty array, never null, so getUriList can read its
			// length.
			int blen = bak==null?0:bak.length();
			video.bak = new String[blen];
			for(int j=0;j<blen;j++){
				video.bak[j] = bak.getString(j);
			}
			videos[i] = video;

		}
	}

    private void optHeader(JSONObject jo){
        // Always a new map, empty when the response has no header object; every value is stored as
        // text via optString.
        header = new HashMap<>();
        JSONObject headerJson = jo.optJSONObject("header");
        if(headerJson!=null){
            Iterator<String> keys = headerJson.keys();
            while (keys.hasNext()){
                String key = keys.next();
                String valueStr = headerJson.optString(key);
                header.put(key,valueStr);
            }
        }
        Log.i("jy","XstmBean header = "+header);
    }
	
    public boolean checkEqual(XstmBean that) {
        if (that == null) {
            return false;
        }

        // 先比较总字节数和分段数
        // 再逐段比较时长或字节数
        if (this.bytes != that.bytes
                || this.videos.length != that.videos.length) {
            return false;
        }
        // A segment matches when both have the same positive duration or the same positive bytes;
        // e.g. durations 0 and 0 but bytes 500 and 500 match, while all zeros fail.
        for (int i = 0; i < videos.length; i++) {
            if (!(videos[i].duration > 0 && videos[i].duration == that.videos[i].duration)
                    && !(videos[i].bytes>0 && videos[i].bytes == that.videos[i].bytes)) {
                return false;
            }
        }
        return true;
    }

	@Override
	public String toString() {
		return "XstmBean [duration=" + duration + ", title=" + title + ", ref="+ref+", range="+ range + ", bytes=" + bytes
				 + ", videos=" + Arrays.toString(videos) + ", userAgent="+header+"]";
	}

    public static class VideoBean{
		public double duration;
        public long   bytes;
		public String url;
		public String site;
		public String drag;
		public String[] bak;

        /**
         * The main url comes first, followed by backups in array order; e.g. a url plus two bak
         * entries gives three.
         */
        public List<String> getUriList(){
            List<String> uriList = new ArrayList<>();
            uriList.add(url);
            int bakSize = bak.length;
            for(int i=0;i<bakSize;i++){
                uriList.add(bak[i]);
            }
            return uriList;
        }

		@Override
		public String toString() {
			return "VideoBean [duration=" + duration + ", bytes=" + bytes + ", url=" + url
				+ ", site=" + site + ", drag=" + drag + ", bak="
				+ Arrays.toString(bak) + "]";
		}
    }

}
