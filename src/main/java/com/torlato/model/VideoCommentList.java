/*
 * Builds a flat list of comments from the list array, each comment linked to the video entry it
 * came with.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频评论列表
 * 使用方式 new VideoCommentList(json)  解析到 mCommentList 里
 */
public class VideoCommentList extends BaseModelList {
    public  ArrayList<CommentsInfo> mCommentList;
    public VideoCommentList(JSONObject json) {
        super(json);
        JSONArray jsonArray = json.optJSONArray("list");
        // With no list or an empty one, mCommentList stays null rather than empty.
        if(jsonArray == null || jsonArray.length() <= 0){
            return;
        }
        mCommentList = new ArrayList<>();
        for (int i=0;i<jsonArray.length();i++){
            CommentVideoInfo info = new CommentVideoInfo(jsonArray.optJSONObject(i));
            for(CommentsInfo cInfo : info.comments){
                // Entries without videoinfo contribute no comments.
                if(info.videoinfo == null){
                    continue;
                }
                // Comments from one entry share the same videoinfo object, which also receives
                // that entry's videoid and commentcount.
                cInfo.videoInfo = info.videoinfo;
                cInfo.videoInfo.videoid = info.videoid;
                cInfo.videoInfo.commentcount = info.commentcount;
                mCommentList.add(cInfo);
            }

        }
    }
}
