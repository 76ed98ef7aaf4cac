/*
 * Base for the comment requests: the setters store query values, and doInBackground appends them
 * with the login cookie as GET parameters before handing off to the subclass's parseMethods, which
 * fetches and parses the response. The setters must run before the request executes, because the
 * values are read only there.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;

public abstract class CommentBaseRequest extends BaseTorlatoRequest {

	public static final String COMMENT_OTYPE_VIDEO = "video";
	public static final String COMMENT_OTYPE_ARTICLE = "article";
	/**
	 * These are ready-made values for setOtype and setCtype, though both setters accept any
	 * string.
	 */
	public static final String COMMENT_CTYPE_LIST = "1";
	public static final String COMMENT_CTYPE_DETAIL = "2";

	private String ctype;
	private String otype;
	private String id;
	private int page;
	/**
	 * This page size is sent when setCount is never called; page has no such default and goes out
	 * as 0.
	 */
	private int count = 20;

	public CommentBaseRequest() {
		super("appapi/comment/list");
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	protected Object doInBackground(Object... params) {
		appendGetParameter("page", "" + page);
		appendGetParameter("count", "" + count);
		// An unset ctype, otype or id is sent as the text "null", because string concatenation
		// turns a null reference into that word.
		appendGetParameter("ctype", "" + ctype);
		appendGetParameter("otype", "" + otype);
		appendGetParameter("id", "" + id);
		appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
		// This runs last so the subclass sees every parameter already appended, and its return
		// value becomes the task's result.
		return parseMethods();
	}

	public abstract Object parseMethods();

}
