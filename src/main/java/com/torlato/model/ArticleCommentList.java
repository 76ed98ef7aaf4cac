/*
 * Turns a paged response whose "list" holds one entry per article, each with its comments, into
 * one flat list of comments that each point at their article's info; mCommentList stays null when
 * "list" is missing or empty.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleCommentList extends BaseModelList {

    public ArrayList<CommentsInfo> mCommentList;

    public ArticleCommentList(JSONObject obj) {
        super(obj);
        JSONArray array = obj.optJSONArray("list");
        if (array != null && array.length() > 0) {
            mCommentList = new ArrayList<CommentsInfo>();
            for (int i = 0; i < array.length(); i++) {
                CommentArticleInfo comment = new CommentArticleInfo(array.optJSONObject(i));
                for (CommentsInfo commentsInfo : comment.comments) {
                    // A missing articleinfo gets one placeholder marked deleted. All comments of
                    // an article then share the same ArticleInfo object, whose articleid and
                    // commentcount are overwritten from the outer entry.
                    if (comment.articleinfo == null) {
                        comment.articleinfo = new CommentArticleInfo.ArticleInfo();
                        comment.articleinfo.isDeleted = true;
                        comment.articleinfo.title = "(帖子标题)";
                    }
                    comment.articleinfo.articleid = comment.articleid;
                    commentsInfo.articleInfo = comment.articleinfo;
                    commentsInfo.articleInfo.commentcount = comment.commentcount;
                    mCommentList.add(commentsInfo);
                }
            }
        }
    }
}
