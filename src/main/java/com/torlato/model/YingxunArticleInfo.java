/*
 * Article entry whose JSON object goes to BaseModel's constructor, with covers and date adjusted
 * afterwards.
 */
package com.torlato.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class YingxunArticleInfo extends BaseModel implements Serializable {

    private static final long serialVersionUID = -8775841888065986719L;

    // 影讯id
    public String pid;
    // 类型
    public String ptype;
    // 文章标题
    public String title;
    // 摘要信息
    public String summary;
    // 视频的url
    public String url;
    // 封面图片
    public String[] covers;
    // 发表时间
    public long date;
    // 投票数
    public int vote;
    // 来源
    public String source;
    // 是否运营人员发表
    public boolean official;
    // 是否热点
    public boolean ishot;
    // 是否置顶
    public boolean istop;

    public YingxunArticleInfo(JSONObject json) {
        super(json);
        JSONArray cover = json.optJSONArray("cover");
        // covers stays null when the cover array is missing or empty, never a zero-length array.
        if (cover != null && cover.length() > 0) {
            covers = new String[cover.length()];
            for (int i = 0; i < cover.length(); i++) {
                covers[i] = (String)cover.opt(i);
            }
        }
        // Scales the date held after the superclass constructor by 1000, e.g. 1600 becomes
        // 1600000.
        date *= 1000;
    }

}
