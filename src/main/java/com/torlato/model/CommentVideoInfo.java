/*
 * One video with its comments. BaseModel fills comments as CommentsInfo objects and videoinfo as a
 * VideoInfo built from its nested object, without linking the two.
 */
package com.torlato.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class CommentVideoInfo extends BaseModel implements Serializable {
    private static final long serialVersionUID = 4828067610252498335L;
    
	public String videoid;
	public String commentcount;
	public ArrayList<CommentsInfo> comments;
	public VideoInfo videoinfo;

	/**
	 * Static, so BaseModel can build it through its public JSONObject constructor without an
	 * enclosing instance.
	 */
	static public class VideoInfo extends BaseModel implements Serializable {
        private static final long serialVersionUID = 696853981078407941L;
        public String videoid;
        public String title;
        public String cover;
        public String score;
        public String time;
        public String commentcount;

        public VideoInfo(JSONObject obj) {
            super(obj);
        }
	}
	public CommentVideoInfo(JSONObject obj) {
		super(obj);
	}
}
