/*
 * One article with its comments: BaseModel fills comments as a list of CommentsInfo and
 * articleinfo as an ArticleInfo built from its nested object.
 */
package com.torlato.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class CommentArticleInfo extends BaseModel implements Serializable{

    private static final long serialVersionUID = 2288875087382287029L;
    
    public String articleid;
    public String commentcount;
    public ArrayList<CommentsInfo> comments;
    public ArticleInfo articleinfo;
    
    public static class ArticleInfo extends BaseModel implements Serializable {
        private static final long serialVersionUID = -3602480968806974293L;
        public String articleid;
        public String title;
        public String category;
        public String category_desc;
        public String source;
        public String source_desc;
        public String url;
        public String cover;
        public boolean ishot;
        public String vote;
        public String commentcount;
        public boolean istop;
        public boolean official;
        
        /**
         * 判断此Article是不是有效的
         */
        public boolean isDeleted;

        public ArticleInfo(JSONObject obj) {
            super(obj);
        }

        /**
         * Used for the placeholder made when a comment list entry has no article; every field
         * keeps its default until set.
         */
        public ArticleInfo() {
            super();
        }
        
    }

	public CommentArticleInfo(JSONObject obj) {
		super(obj);
	}
}
