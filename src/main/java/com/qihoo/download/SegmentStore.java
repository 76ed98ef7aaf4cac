/*
 * Keeps download segments keyed by index in a SparseArray and saves or restores them as a JSON
 * array of index, startPos and endPos objects. addSegment or deserialize2 fill the store,
 * advanceStartPos moves a segment forward as bytes are written, and isSegmentCompleted reads the
 * result. After setStopped(true), serialize returns null, so a stopped store produces no snapshot.
 */
package com.qihoo.download;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentStore {

    private SparseArray<Segment> segments;
    private volatile boolean stopped = false;

    public SegmentStore(int size) {

        segments = new SparseArray<Segment>(size);
    }

    private JSONObject segmentToJson(Segment segment) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("index", segment.index);
        object.put("startPos", segment.startPos);
        object.put("endPos", segment.endPos);
        return object;
    }

    public Segment getSegment(int index) {
        Segment segment = segments.get(index);
        return segment;
    }

    /**
     * Returns null when stopped, when empty or on a JSON error. Each i from 0 to size-1 is looked
     * up as a key, so only segments keyed 0 to size-1 are written; absent keys are logged and left
     * out.
     */
    public String serialize() {
        Log.e("DownloadSegmentInfo", "serialization() start: isStop: " + stopped);
        String json = null;
        if (!stopped) {
            try {
                if (segments != null && segments.size() > 0) {
                    JSONArray array = new JSONArray();
                    int size = segments.size();
                    for (int i = 0; i < size; i++) {
                        Segment info = segments.get(i);
                        if (info != null) {
                            array.put(segmentToJson(info));
                        } else {
                            Log.e("DownloadSegmentInfo", "serialization() i: " + i + ", info: " + info);
                        }
                    }
                    json = array.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("DownloadSegmentInfo", "serialization() end: " + json);
        return json;
    }

    /**
     * Adds offset to startPos, so offset is the count of bytes just written, not a new position.
     * An unknown index is only logged.
     */
    public void advanceStartPos(int index, long offset) {
        Segment info = segments.get(index);
        if (info != null) {
            info.startPos += offset;
        } else {
            Log.e("DownloadSegmentInfo", "updateSegmentInfo info is null, index: " + index);
        }
    }

    /**
     * Replaces any segment already stored under the same index.
     */
    public void addSegment(int index, long startPosition, long endPosition) {
        Segment info = new Segment(this);
        info.index = index;
        info.endPos = endPosition;
        info.startPos = startPosition;
        segments.put(index, info);
        Log.d("DownloadSegmentInfo", "addSegmentInfo index: " + index + ", oldStartPos: " + info.startPos
                + ", newStartPos: " + startPosition + ", endPosition: " + endPosition);
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Returns true for any non-empty array. Missing fields default to 0, and when an index repeats
     * the last entry wins. On a JSON error it returns false, but entries parsed before the error
     * stay in the store.
     */
    public boolean deserialize2(String result) {
        Log.d("DownloadSegmentInfo", "deserialize(): " + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray array = new JSONArray(result);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Segment info = new Segment(this);
                        info.index = object.optInt("index");
                        info.startPos = object.optLong("startPos");
                        info.endPos = object.optLong("endPos");
                        segments.put(info.index, info);
                    }
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns false for a negative index, an unknown index or an empty store, so a missing segment
     * reads the same as an unfinished one.
     */
    public boolean isSegmentCompleted(int index) {
        if (segments != null && segments.size() > 0) {
            if (index >= 0) {
                Segment info = segments.get(index);
                if (info != null) {
                    return info.isComplete();
                }
            }

        }
        return false;
    }
}
