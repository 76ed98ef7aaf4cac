package com.torlato.model;

import org.json.JSONObject;

/**
 * 影讯内容
 */
public class YingXunInfo extends BaseModel {
    // 类型描述
    public String category_desc;

    // 资源描述
    public String source_desc;
    // id
    public String id;

    // 摘要信息
    public String summary;
    // 视频的url
    public String url;
    // 封面图片
    public String cover;

    // 资源
    public int source;

    // 类型
    public int category;
    // 标题
    public String title;
    /**
     * Kept as a string, unlike the integer vote in YingxunArticleInfo.
     */
    public String vote;
    // 评论数
    public int commentnum;

    // 是否官方
    public boolean official;

    /**
     * Fields are filled from JSON by BaseModel, matching field names to keys.
     */
    public YingXunInfo(JSONObject jobject) {
        super(jobject);
    }

}
