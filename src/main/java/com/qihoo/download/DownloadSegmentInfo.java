/*
 * Tracks the byte range still to fetch for each segment of a download, keyed by segment index, and
 * saves or restores that state as a JSON array. Segments are created by addSegmentInfo or
 * deserialize, moved forward by updateSegmentInfo as bytes arrive, and tested with
 * checkFinishByIndex. Once setStop(true) is called, serialization returns null instead of a
 * snapshot.
 */
package com.qihoo.download;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSegmentInfo {
	
	private static final String TAG = "DownloadSegmentInfo";
	
	private SparseArray<SegmentInfo> mSegmentArray;
	/**
	 * Volatile so that a stop set on one thread is seen by the thread calling serialization.
	 */
	private volatile boolean isStop;
	
	public DownloadSegmentInfo(int count) {
		mSegmentArray = new SparseArray<SegmentInfo>(count);
	}
	
	public void addSegmentInfo(int index, long startPos, long endPos) {
		SegmentInfo info = new SegmentInfo();
		info.mIndex = index;
		info.mEndPosition = endPos;
		info.mStartPosition = startPos;
		
		// put replaces any segment already stored under the same index.
		mSegmentArray.put(index, info);
		Log.d(TAG, "addSegmentInfo index: " + index + ", oldStartPos: " + info.mStartPosition + ", newStartPos: " + startPos + ", endPosition: " + endPos);
	}
	
	public void updateSegmentInfo(int index, long size) {
		SegmentInfo info = mSegmentArray.get(index);
		if(info != null) {
			// Start moves forward by the bytes written, so it points at the next byte to fetch.
			// For example, with start 0 and end 999, start becomes 1000 after 1000 bytes.
			info.mStartPosition = info.mStartPosition + size;
		} else {
			Log.e(TAG, "updateSegmentInfo info is null, index: " + index);
		}
	}
	
	public SegmentInfo getSegmentInfo(int index) {
		return mSegmentArray.get(index);
	}

	public void setStop(boolean stop) {
		isStop = stop;
	}
	
	public boolean checkFinishByIndex(int index) {
		// Negative indexes and an empty table count as unfinished.
		if(mSegmentArray != null && mSegmentArray.size() > 0 && index >= 0) {
			SegmentInfo info = mSegmentArray.get(index);
			if(info != null) {
				return info.isFinished();
			}
		}
		
		return false;
	}
	
	public String serialization() {
		Log.e(TAG, "serialization() start: isStop: " + isStop);
		
		String result = null;
		
		if(!isStop) {
			try {
				if(mSegmentArray != null && mSegmentArray.size() > 0) {
					JSONObject obj = null;
					JSONArray array = new JSONArray();
					
					SegmentInfo info = null;
					for(int i=0; i<mSegmentArray.size(); i++) {
						// get takes a key, not a position, so only segments whose indexes run from
						// 0 to size-1 are written. A gap is logged and skipped.
						info = mSegmentArray.get(i);
						if(info != null) {
							obj = createJson(info);
							array.put(obj);
						} else {
							Log.e(TAG, "serialization() i: " + i + ", info: " + info);
						}
					}
					
					result = array.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		Log.e(TAG, "serialization() end: " + result);
		return result;
	}
	
	public boolean deserialize(String value) {
		Log.d(TAG, "deserialize(): " + value);
		
		if(!TextUtils.isEmpty(value)) {
			try {
				JSONArray array = new JSONArray(value);
				if(array != null && array.length() > 0) {
					JSONObject object = null;
					
					SegmentInfo info = null;
					for(int i=0; i<array.length(); i++) {
						object = array.getJSONObject(i);
						info = new SegmentInfo();
						// optInt and optLong give 0 for a missing field, so an entry without
						// startPos restarts that segment at 0.
						info.mIndex = object.optInt("index");
						info.mStartPosition = object.optLong("startPos");
						info.mEndPosition = object.optLong("endPos");
						
						// Entries are added to whatever the table already holds, replacing any
						// with the same index.
						mSegmentArray.put(info.mIndex, info);
					}
					
					// True means at least one entry was read. A later element that is not an
					// object throws, which returns false and leaves the entries read so far in
					// place.
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	private JSONObject createJson(SegmentInfo info) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("index", info.mIndex);
		obj.put("startPos", info.mStartPosition);
		obj.put("endPos", info.mEndPosition);
		return obj;
	}

	class SegmentInfo {
		public int mIndex;
		public long mStartPosition;
		public long mEndPosition;

		public boolean isFinished() {
			// End is inclusive: a segment is done only once start passes it, as with start 1000
			// and end 999.
			return mStartPosition > mEndPosition;
		}
		
		public String toString() {
			return "mIndex: " + mIndex + ", mStartPosition: " + mStartPosition + ", mEndPosition: " + mEndPosition;
		}

	}
}
