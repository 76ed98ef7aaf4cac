/*
 * Gson target for one live-event detail response: most fields map snake_case JSON keys through
 * @SerializedName onto camel-case String fields, the block from isPay onward is matched by field
 * name alone, and share holds a nested ShareBean object. The class declares no constructor, so
 * Gson builds it through the implicit no-argument one and then assigns fields directly. The
 * getters and setters only read and write those fields, with no parsing, defaults or checks, so
 * any key absent from the JSON stays null.
 */
package com.torlato.movie.model.gson;

import com.google.gson.annotations.SerializedName;

public class LiveDetailModel {
	@SerializedName("live_id")
	private String liveId;
	@SerializedName("live_qid")
	private String liveQid;
	@SerializedName("live_order")
	private String liveOrder;
	@SerializedName("live_cube_advertising")
	private String liveCubeAdvertising;
	@SerializedName("live_page_list_des")
	private String livePageListDes;
	@SerializedName("live_page_list_post")
	private String livePageListPost;
	@SerializedName("live_page_list_actinfo")
	private String livePageListActinfo;
	@SerializedName("live_page_play_img")
	private String livePagePlayImg;
	@SerializedName("live_title")
	private String liveTitle;
	@SerializedName("live_url")
	private String liveUrl;
	@SerializedName("live_demand")
	private String liveDemand;
	@SerializedName("live_abstract")
	private String liveAbstract;
	@SerializedName("live_content_bg")
	private String liveContentBg;
	@SerializedName("live_top_img")
	private String liveTopImg;
	@SerializedName("live_page_bg_img")
	private String livePageBgImg;
	@SerializedName("live_share_content")
	private String liveShareContent;
	@SerializedName("live_share_img")
	private String liveShareImg;
	@SerializedName("live_share_bg")
	private String liveShareBg;
	@SerializedName("live_weibo_topic")
	private String liveWeiboTopic;
	@SerializedName("live_share_qrcode")
	private String liveShareQrcode;
	@SerializedName("live_content_img")
	private String liveContentImg;
	@SerializedName("live_right_img")
	private String liveRightImg;
	@SerializedName("live_right_url")
	private String liveRightUrl;
	@SerializedName("live_right_btn_content")
	private String liveRightBtnContent;
	@SerializedName("live_right_des_content")
	private String liveRightDesContent;
	/**
	 * Prices are kept as text; Gson's String adapter also accepts a JSON number, so
	 * "live_buy_price": 12.5 becomes "12.5" here and callers parse it themselves.
	 */
	@SerializedName("live_buy_price")
	private String liveBuyPrice;
	@SerializedName("live_ios_price")
	private String liveIosPrice;
	/**
	 * The key is spelled live_startime with a single t, matching the field; a response using
	 * live_starttime would not match and this field would stay null.
	 */
	@SerializedName("live_startime")
	private String liveStartime;
	@SerializedName("live_h5_share_title")
	private String liveH5ShareTitle;
	@SerializedName("live_h5_share_img")
	private String liveH5ShareImg;
	@SerializedName("live_h5_pagetop_img")
	private String liveH5PagetopImg;
	@SerializedName("live_h5_pagetop_log")
	private String liveH5PagetopLog;
	@SerializedName("live_live_page_bg")
	private String liveLivePageBg;
	@SerializedName("live_h5_page_bg")
	private String liveH5PageBg;
	@SerializedName("live_h5_demand_id")
	private String liveH5DemandId;
	@SerializedName("live_h5_live_post")
	private String liveH5LivePost;
	@SerializedName("live_h5_live_url")
	private String liveH5LiveUrl;
	/**
	 * live_pay_type is one of two pay-type fields; paytype further down is read from its own
	 * unannotated key, and nothing in the class copies one into the other.
	 */
	@SerializedName("live_pay_type")
	private String livePayType;
	@SerializedName("live_cat")
	private String liveCat;
	@SerializedName("live_over")
	private String liveOver;
	@SerializedName("seo_title")
    private String seoTitle;
	@SerializedName("seo_keywords")
    private String seoKeywords;
	@SerializedName("seo_des")
    private String seoDes;
	/**
	 * These two keys use the prefix lives_ rather than live_, so they must be matched exactly as
	 * written when the server format changes.
	 */
	@SerializedName("lives_cut")
    private String livesCut;
	@SerializedName("lives_online")
    private String livesOnline;
	@SerializedName("live_app_post")
    private String liveAppPost;
	@SerializedName("live_app_story")
    private String liveAppStory;
	@SerializedName("live_app_role")
    private String liveAppRole;
	@SerializedName("live_app_vipjiwei")
    private String liveAppVipjiwei;
	/**
	 * One of three online-count fields, alongside lives_online above and onlinepeople below; each
	 * getter returns only its own field, with no fallback when it is null.
	 */
	@SerializedName("live_app_online_people")
    private String liveAppOnlinePeople;
	@SerializedName("live_app_subscribe")
	private String liveAppSubscribe;
	private String isPay;
	private String starttime;
	private String starttimestamp;
	private String paytype;
	/**
	 * The key is the all-lowercase livestatus even though the accessors are named getLiveStatus
	 * and setLiveStatus; Gson binds fields, not accessors, so only this field name decides the
	 * key.
	 */
	private String livestatus;// 直播状态
	private String onlinepeople;// 在线人数
	/**
	 * Unlike the other fields, share holds a nested object: Gson builds a ShareBean from the JSON
	 * object under the key share and leaves it null when that key is missing or null.
	 */
	private ShareBean share;
	/**
	 * Flags such as isPay and isCollect are Strings, not booleans, so a JSON true arrives as the
	 * text "true" and a JSON 1 as "1"; callers must compare text rather than test a boolean.
	 */
	private String isCollect;
	private String sources;
    private String platform;
    private String highlights;
    private String propicon;
    private String opicon;
    private String project;
    private String price;
    /**
     * Getters hand back the stored String as is; a key missing from the parsed JSON, or sent as
     * null, leaves the field null, so callers check before use.
     */
    public String getLiveId() {
        return liveId;
    }

    /**
     * Setters assign without checks or copying; setting null clears the field, and Gson with
     * default settings then leaves that key out when serializing.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveCat() {
        return liveCat;
    }

    public void setLiveCat(String liveCat) {
        this.liveCat = liveCat;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveAbstract() {
        return liveAbstract;
    }

    public void setLiveAbstract(String liveAbstract) {
        this.liveAbstract = liveAbstract;
    }

    /**
     * Returns the live_startime text, which is separate from getStarttime and getStarttimestamp;
     * those read the unannotated starttime and starttimestamp keys, and none of the three is
     * derived from another.
     */
    public String getLiveStartime() {
        return liveStartime;
    }

    public void setLiveStartime(String liveStartime) {
        this.liveStartime = liveStartime;
    }

    public String getLiveQid() {
        return liveQid;
    }

    public void setLiveQid(String liveQid) {
        this.liveQid = liveQid;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveDemand() {
        return liveDemand;
    }

    public void setLiveDemand(String liveDemand) {
        this.liveDemand = liveDemand;
    }

    public String getLiveCubeAdvertising() {
        return liveCubeAdvertising;
    }

    public void setLiveCubeAdvertising(String liveCubeAdvertising) {
        this.liveCubeAdvertising = liveCubeAdvertising;
    }

    public String getLivePageListActinfo() {
        return livePageListActinfo;
    }

    public void setLivePageListActinfo(String livePageListActinfo) {
        this.livePageListActinfo = livePageListActinfo;
    }

    public String getLivePayType() {
        return livePayType;
    }

    public void setLivePayType(String livePayType) {
        this.livePayType = livePayType;
    }

    public String getLiveBuyPrice() {
        return liveBuyPrice;
    }

    public void setLiveBuyPrice(String liveBuyPrice) {
        this.liveBuyPrice = liveBuyPrice;
    }

    /**
     * live_ios_price is kept apart from live_buy_price and the unannotated price field; none of
     * these getters falls back to another when its own field is null.
     */
    public String getLiveIosPrice() {
        return liveIosPrice;
    }

    public void setLiveIosPrice(String liveIosPrice) {
        this.liveIosPrice = liveIosPrice;
    }

    /**
     * The doubled prefix matches the key live_live_page_bg exactly; it is a different value from
     * live_h5_page_bg and live_page_bg_img.
     */
    public String getLiveLivePageBg() {
        return liveLivePageBg;
    }

    public void setLiveLivePageBg(String liveLivePageBg) {
        this.liveLivePageBg = liveLivePageBg;
    }

    public String getLivePageListPost() {
        return livePageListPost;
    }

    public void setLivePageListPost(String livePageListPost) {
        this.livePageListPost = livePageListPost;
    }

    public String getLivePagePlayImg() {
        return livePagePlayImg;
    }

    public void setLivePagePlayImg(String livePagePlayImg) {
        this.livePagePlayImg = livePagePlayImg;
    }

    public String getLivePageListDes() {
        return livePageListDes;
    }

    public void setLivePageListDes(String livePageListDes) {
        this.livePageListDes = livePageListDes;
    }

    public String getLiveContentBg() {
        return liveContentBg;
    }

    public void setLiveContentBg(String liveContentBg) {
        this.liveContentBg = liveContentBg;
    }

    public String getLiveTopImg() {
        return liveTopImg;
    }

    public void setLiveTopImg(String liveTopImg) {
        this.liveTopImg = liveTopImg;
    }

    public String getLivePageBgImg() {
        return livePageBgImg;
    }

    public void setLivePageBgImg(String livePageBgImg) {
        this.livePageBgImg = livePageBgImg;
    }

    public String getLiveShareContent() {
        return liveShareContent;
    }

    public void setLiveShareContent(String liveShareContent) {
        this.liveShareContent = liveShareContent;
    }

    public String getLiveShareImg() {
        return liveShareImg;
    }

    public void setLiveShareImg(String liveShareImg) {
        this.liveShareImg = liveShareImg;
    }

    public String getLiveShareBg() {
        return liveShareBg;
    }

    public void setLiveShareBg(String liveShareBg) {
        this.liveShareBg = liveShareBg;
    }

    public String getLiveShareQrcode() {
        return liveShareQrcode;
    }

    public void setLiveShareQrcode(String liveShareQrcode) {
        this.liveShareQrcode = liveShareQrcode;
    }

    public String getLiveWeiboTopic() {
        return liveWeiboTopic;
    }

    public void setLiveWeiboTopic(String liveWeiboTopic) {
        this.liveWeiboTopic = liveWeiboTopic;
    }

    public String getLiveContentImg() {
        return liveContentImg;
    }

    public void setLiveContentImg(String liveContentImg) {
        this.liveContentImg = liveContentImg;
    }

    public String getLiveRightImg() {
        return liveRightImg;
    }

    public void setLiveRightImg(String liveRightImg) {
        this.liveRightImg = liveRightImg;
    }

    public String getLiveRightBtnContent() {
        return liveRightBtnContent;
    }

    public void setLiveRightBtnContent(String liveRightBtnContent) {
        this.liveRightBtnContent = liveRightBtnContent;
    }

    public String getLiveRightDesContent() {
        return liveRightDesContent;
    }

    public void setLiveRightDesContent(String liveRightDesContent) {
        this.liveRightDesContent = liveRightDesContent;
    }

    public String getLiveRightUrl() {
        return liveRightUrl;
    }

    public void setLiveRightUrl(String liveRightUrl) {
        this.liveRightUrl = liveRightUrl;
    }

    public String getLiveH5ShareTitle() {
        return liveH5ShareTitle;
    }

    public void setLiveH5ShareTitle(String liveH5ShareTitle) {
        this.liveH5ShareTitle = liveH5ShareTitle;
    }

    public String getLiveH5ShareImg() {
        return liveH5ShareImg;
    }

    public void setLiveH5ShareImg(String liveH5ShareImg) {
        this.liveH5ShareImg = liveH5ShareImg;
    }

    /**
     * Reads live_h5_pagetop_log, a different key from live_h5_pagetop_img returned by the next
     * getter; the two names differ only in their last word, so they are easy to swap by mistake.
     */
    public String getLiveH5PagetopLog() {
        return liveH5PagetopLog;
    }

    public void setLiveH5PagetopLog(String liveH5PagetopLog) {
        this.liveH5PagetopLog = liveH5PagetopLog;
    }

    public String getLiveH5PagetopImg() {
        return liveH5PagetopImg;
    }

    public void setLiveH5PagetopImg(String liveH5PagetopImg) {
        this.liveH5PagetopImg = liveH5PagetopImg;
    }

    public String getLiveH5PageBg() {
        return liveH5PageBg;
    }

    public void setLiveH5PageBg(String liveH5PageBg) {
        this.liveH5PageBg = liveH5PageBg;
    }

    public String getLiveH5DemandId() {
        return liveH5DemandId;
    }

    public void setLiveH5DemandId(String liveH5DemandId) {
        this.liveH5DemandId = liveH5DemandId;
    }

    public String getLiveH5LivePost() {
        return liveH5LivePost;
    }

    public void setLiveH5LivePost(String liveH5LivePost) {
        this.liveH5LivePost = liveH5LivePost;
    }

    public String getLiveH5LiveUrl() {
        return liveH5LiveUrl;
    }

    public void setLiveH5LiveUrl(String liveH5LiveUrl) {
        this.liveH5LiveUrl = liveH5LiveUrl;
    }

    public String getLiveOrder() {
        return liveOrder;
    }

    public void setLiveOrder(String liveOrder) {
        this.liveOrder = liveOrder;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public String getSeoKeywords() {
        return seoKeywords;
    }

    public void setSeoKeywords(String seoKeywords) {
        this.seoKeywords = seoKeywords;
    }

    public String getSeoDes() {
        return seoDes;
    }

    public void setSeoDes(String seoDes) {
        this.seoDes = seoDes;
    }

    public String getLivesCut() {
        return livesCut;
    }

    public void setLivesCut(String livesCut) {
        this.livesCut = livesCut;
    }

    public String getLivesOnline() {
        return livesOnline;
    }

    public void setLivesOnline(String livesOnline) {
        this.livesOnline = livesOnline;
    }

    public String getLiveAppPost() {
        return liveAppPost;
    }

    public void setLiveAppPost(String liveAppPost) {
        this.liveAppPost = liveAppPost;
    }

    public String getLiveAppStory() {
        return liveAppStory;
    }

    public void setLiveAppStory(String liveAppStory) {
        this.liveAppStory = liveAppStory;
    }

    public String getLiveAppRole() {
        return liveAppRole;
    }

    public void setLiveAppRole(String liveAppRole) {
        this.liveAppRole = liveAppRole;
    }

    public String getLiveAppVipjiwei() {
        return liveAppVipjiwei;
    }

    public void setLiveAppVipjiwei(String liveAppVipjiwei) {
        this.liveAppVipjiwei = liveAppVipjiwei;
    }

    public String getLiveAppOnlinePeople() {
        return liveAppOnlinePeople;
    }

    public void setLiveAppOnlinePeople(String liveAppOnlinePeople) {
        this.liveAppOnlinePeople = liveAppOnlinePeople;
    }

    public String getLiveAppSubscribe() {
        return liveAppSubscribe;
    }

    public void setLiveAppSubscribe(String liveAppSubscribe) {
        this.liveAppSubscribe = liveAppSubscribe;
    }

    /**
     * liveOver is returned as raw text; the class does not reconcile it with livestatus, so the
     * two values can disagree.
     */
    public String getLiveOver() {
        return liveOver;
    }

    public void setLiveOver(String liveOver) {
        this.liveOver = liveOver;
    }

    public String getSources() {
        return sources;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getHighlights() {
        return highlights;
    }

    public void setHighlights(String highlights) {
        this.highlights = highlights;
    }

    public String getPropicon() {
        return propicon;
    }

    public void setPropicon(String propicon) {
        this.propicon = propicon;
    }

    public String getOpicon() {
        return opicon;
    }

    public void setOpicon(String opicon) {
        this.opicon = opicon;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The getter is named getIsPay because the value is a String; Gson ignores accessor names, so
     * this naming does not affect which key fills the field.
     */
    public String getIsPay() {
        return isPay;
    }

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	/**
	 * The timestamp is a String; Gson copies a JSON number such as 123 as its text "123", and
	 * converting it to a number is left to callers.
	 */
	public String getStarttimestamp() {
		return starttimestamp;
	}

	public void setStarttimestamp(String starttimestamp) {
		this.starttimestamp = starttimestamp;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getLiveStatus() {
		return livestatus;
	}

	/**
	 * The parameter is named liveStatus but it writes the field livestatus, so a value set here is
	 * what Gson would emit under the key livestatus when serializing.
	 */
	public void setLiveStatus(String liveStatus) {
		this.livestatus = liveStatus;
	}

	public String getOnlinepeople() {
		return onlinepeople;
	}

	public void setOnlinepeople(String onlinepeople) {
		this.onlinepeople = onlinepeople;
	}

	public ShareBean getShare() {
		return share;
	}

	/**
	 * Stores the given ShareBean reference itself, so later changes to that object are visible
	 * through getShare.
	 */
	public void setShare(ShareBean share) {
		this.share = share;
	}

	public String getIsCollect() {
		return isCollect;
	}

	/**
	 * Accepts any text; nothing here restricts it to a fixed set of values, so callers must agree
	 * on the encoding the server sends.
	 */
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

}
