/*
 * Fetches favorites by requesting page 1 with a pagecount of 30, then converts the returned data
 * array into FavorResultModel objects with fastjson. The array is turned back into text so
 * fastjson can bind each object through the model's setters. A missing array or a binding failure
 * yields null.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class FavorSyncRequest extends BaseTorlatoRequest {
    public FavorSyncRequest() {
        super("appapi/ucenter/favs");
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Paging is fixed: every call asks for page 1 with a pagecount of 30, and no login cookie
        // is appended.
        appendGetParameter("page", "1");
        appendGetParameter("pagecount", "30");
        JSONArray jsonArray = requestGetDataJsonArray2();
        if (jsonArray != null) {
            KLog.json(jsonArray.toString());
            try {
                // Any exception from fastjson, such as text that doesn't fit the model, is caught
                // below so the task returns null instead of throwing.
                List<FavorResultModel> favorList = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), FavorResultModel.class);
                return favorList;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * This bean is filled by fastjson for each favorite object, with every field held as a String.
     * It implements Serializable so instances can be written with Java serialization.
     */
    public static class FavorResultModel implements Serializable {
        private String id;
        private String mid;
        private String title;
        private String type;
        private String CoverUrl;
        private String act;
        private String onlinetime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCoverUrl() {
            return CoverUrl;
        }

        public void setCoverUrl(String CoverUrl) {
            this.CoverUrl = CoverUrl;
        }

        public String getAct() {
            return act;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public String getOnlinetime() {
            return onlinetime;
        }

        public void setOnlinetime(String onlinetime) {
            this.onlinetime = onlinetime;
        }
    }

}
