/*
 * Builds the comment-list query from values set through the setters before the request runs, then
 * hands the fetch and parsing to the subclass's getScreenBucket.
 */
package com.torlato.httprequest;

import com.torlato.manager.UserManager;

public abstract class CommentListRequest extends BaseApiRequest {
    private String id;
    private String ctype;
    private String otype;
    private int page;
    /**
     * Page size used unless setCount is called; page itself starts at 0.
     */
    private int count = 20;

    public CommentListRequest() {
        super("appapi/comment/list");
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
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

    @Override
    protected Object doInBackground(Object... params) {
        addQueryParam("page", ""+page);
        addQueryParam("count", "" + count);
        // String fields that were never set are sent as the text "null", because null is
        // concatenated into a string.
        addQueryParam("ctype", "" + ctype);
        addQueryParam("otype", "" + otype);
        addQueryParam("id", "" + id);
        addQueryParam("xkuc", UserManager.getInstance().getToken());
        // getScreenBucket is called last because it performs the fetch, which must see every
        // parameter added above.
        return getScreenBucket();
    }

    public abstract Object getScreenBucket();
}
