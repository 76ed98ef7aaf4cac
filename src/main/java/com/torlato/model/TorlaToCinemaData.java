/*
 * Parses a cinema page response into a cover image, a title, a cover link and a list of film
 * groups, each group holding its own list of TorlaToFilmInfo built from the sublist entries. The
 * outer constructor reads the top-level fields and hands each element of list to CinemaFilmGroup,
 * which in turn hands each sublist element to TorlaToFilmInfo. Parse failures are printed and
 * swallowed, so callers get a partly filled object rather than an exception.
 */
package com.torlato.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 影院页面数据 服务器返回数据格式 error int 错误码 data{cover String 影院封面图 title String 影片集合标题
 * coverUri String 跳转uri list[{subtitle String 独家新片首映 suburi String 跳转uri
 * sublist[{id String cid String title String 绝命毒师 score String 9.4 cover
 * String 图地址 }] }] }
 */
public class TorlaToCinemaData {
    public List<CinemaFilmGroup> mFilmGroup;
    public int mErrorCode = 0;
    public String title;
    public String mCoverJumpUri;
    /**
     * Keeps the text "null" when the response has no data object or parsing stops before the cover
     * is read.
     */
    public String mCoverUrl = "null";

    public TorlaToCinemaData(JSONObject jobject) {
        mFilmGroup = new ArrayList<CinemaFilmGroup>();
        if (jobject != null) {
            try {
                // The error code is read first, so it survives even if the data object is missing
                // and the rest of parsing stops.
                mErrorCode = jobject.getInt("error");
                JSONObject Data = jobject.getJSONObject("data");
                // getString throws on a missing cover, title or coverUri; the outer catch then
                // ends parsing with mFilmGroup still empty.
                mCoverUrl = Data.getString("cover");
                title = Data.getString("title");
                mCoverJumpUri = Data.getString("coverUri");
                JSONArray jsonArray = null;
                // A missing list is caught here on its own so the cover fields already read are
                // kept; jsonArray then stays null and no groups are added.
                try {
                    jsonArray = Data.getJSONArray("list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element throws into the outer catch, keeping only the
                        // groups added before it.
                        CinemaFilmGroup filmGroup = new CinemaFilmGroup(jsonArray.getJSONObject(i));
                        mFilmGroup.add(filmGroup);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static class CinemaFilmGroup {
        public ArrayList<TorlaToFilmInfo> filmList;
        public String groupTitle;
        public String groupUri;

        public CinemaFilmGroup(JSONObject jsonObject) {
            filmList = new ArrayList<>();
            if (jsonObject != null) {
                try {
                    groupTitle = jsonObject.optString("subtitle");
                    groupUri = jsonObject.optString("suburi");
                    // A missing sublist makes the loop below throw, which the catch absorbs,
                    // leaving filmList empty.
                    JSONArray jsonArray = jsonObject.optJSONArray("sublist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TorlaToFilmInfo filmInfo = new TorlaToFilmInfo(jsonArray.getJSONObject(i));
                        filmList.add(filmInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
