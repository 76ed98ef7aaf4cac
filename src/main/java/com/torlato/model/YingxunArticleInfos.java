/*
 * A page of articles with current and total page numbers; the list field is tagged with the list
 * key.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class YingxunArticleInfos extends BaseModel {

    @SerializedName("list")
    public ArrayList<YingxunArticleInfo> mArticleInfoList;

    // current page number
    public int curPage;

    // total page
    public int maxPage;

    public YingxunArticleInfos(JSONObject json) {
        super(json);
    }
}
