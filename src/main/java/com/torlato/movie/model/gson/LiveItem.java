/*
 * Holds one live entry as decoded from JSON by Gson, with every value kept as a String. Fields
 * marked @SerializedName are filled from the snake_case key in the annotation, while the ten
 * unannotated fields at the end are matched by their own names under Gson's default naming policy.
 * The class has only plain getters and setters, so no value is checked, parsed or defaulted here.
 * A key missing from the JSON leaves its field null, and any conversion to numbers, times or URLs
 * is up to whoever reads the object.
 */
package com.torlato.movie.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields directly by reflection, not through the setters, so logic added to a
 * setter will not run when an object is parsed.
 */
public class LiveItem {
    /**
     * Gson matches the annotation string against the JSON key, not the field name. The field can
     * be renamed freely, but changing "live_id" stops the value from being read.
     */
    @SerializedName("live_id")
    private String liveId;

    @SerializedName("live_cat")
    private String liveCat;
    /**
     * The title is stored exactly as received, without trimming, so blank or whitespace-only
     * titles pass through unchanged.
     */
    @SerializedName("live_title")
    private String liveTitle;


    @SerializedName("live_abstract")
    private String liveAbstract;

    /**
     * Read from "live_startime". The unannotated starttime field below is a separate value read
     * from the key "starttime", and nothing here copies one into the other.
     */
    @SerializedName("live_startime")
    private String liveStartime;

    @SerializedName("live_qid")
    private String liveQid;

    /**
     * Stored as plain text with no URL parsing, so a malformed or relative address is only
     * detected where the value is used.
     */
    @SerializedName("live_url")
    private String liveUrl;

    @SerializedName("live_demand")
    private String liveDemand;

    @SerializedName("live_cube_advertising")
    private String liveCubeAdvertising;

    /**
     * Independent of paytype further down: each is filled only from its own key, so a response
     * carrying only one of them leaves the other null.
     */
    @SerializedName("live_pay_type")
    private String livePayType;

    /**
     * Kept as text even when the JSON sends a number, because Gson's String handling accepts
     * numeric and boolean values as strings. A caller doing arithmetic must parse it and handle
     * null or non-numeric text.
     */
    @SerializedName("live_buy_price")
    private String liveBuyPrice;

    /**
     * Read from a separate key from "live_buy_price"; nothing here falls back from one to the
     * other when one is absent.
     */
    @SerializedName("live_ios_price")
    private String liveIosPrice;

    @SerializedName("live_live_page_bg")
    private String liveLivePageBg;

    @SerializedName("live_page_list_post")
    private String livePageListPost;

    @SerializedName("live_page_play_img")
    private String livePagePlayImg;

    @SerializedName("live_page_list_des")
    private String livePageListDes;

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

    @SerializedName("live_share_qrcode")
    private String liveShareQrcode;

    @SerializedName("live_weibo_topic")
    private String liveWeiboTopic;

    @SerializedName("live_content_img")
    private String liveContentImg;

    @SerializedName("live_right_img")
    private String liveRightImg;

    @SerializedName("live_right_btn_content")
    private String liveRightBtnContent;

    @SerializedName("live_right_des_content")
    private String liveRightDesContent;

    @SerializedName("live_right_url")
    private String liveRightUrl;

    @SerializedName("live_h5_share_title")
    private String liveH5ShareTitle;

    @SerializedName("live_h5_share_img")
    private String liveH5ShareImg;

    /**
     * The key is spelled "pagetop_log" while the field uses PageTopLog; only the annotation string
     * has to match the JSON.
     */
    @SerializedName("live_h5_pagetop_log")
    private String liveH5PageTopLog;

    @SerializedName("live_h5_pagetop_img")
    private String liveH5PageTopImg;

    @SerializedName("live_h5_page_bg")
    private String liveH5PageBg;

    @SerializedName("live_h5_demand_id")
    private String liveH5DemandId;

    @SerializedName("live_h5_live_post")
    private String liveH5LivePost;

    @SerializedName("live_h5_live_url")
    private String liveH5LiveUrl;

    /**
     * The status arrives as a string, so checks against it need equals rather than ==, with a null
     * guard first.
     */
    @SerializedName("live_status")
    private String liveStatus;

    /**
     * Because the order value is a String, sorting by it directly is lexicographic: "10" sorts
     * before "9", so numeric ordering needs parsing first.
     */
    @SerializedName("live_order")
    private String liveOrder;

    @SerializedName("live_page_list_actinfo")
    private String livePageListActinfo;

    @SerializedName("seo_title")
    private String seoTitle;

    @SerializedName("seo_keywords")
    private String seoKeywords;

    @SerializedName("seo_des")
    private String seoDes;


    @SerializedName("live_app_post")
    private String liveAppPost;

    @SerializedName("live_app_story")
    private String liveAppStory;

    @SerializedName("live_app_role")
    private String liveAppRole;

    @SerializedName("live_app_vipjiwei")
    private String liveAppVipjiwei;

    /**
     * Three fields carry "online" in their keys: this one from "live_app_online_people",
     * livesOnline from "lives_online" and onlinepeople from "onlinepeople". Each is populated only
     * from its own key.
     */
    @SerializedName("live_app_online_people")
    private String liveAppOnlinePeople;

    @SerializedName("live_app_subscribe")
    private String liveAppSubscribe;

    @SerializedName("live_over")
    private String liveOver;

    /**
     * This key starts with "lives_" rather than "live_", and Gson needs the exact spelling, so
     * normalising the prefix would leave the field null.
     */
    @SerializedName("lives_cut")
    private String livesCut;

    @SerializedName("lives_online")
    private String livesOnline;

    private String sources;

    private String platform;

    private String highlights;

    private String propicon;

    private String opicon;

    private String project;

    private String starttime;

    private String paytype;

    private String onlinepeople;

    /**
     * Like the other numeric-looking values, playcount stays a String and must be parsed before
     * comparing or summing.
     */
    private String playcount;


    /**
     * Returns the stored reference unchanged. It is null when the parsed JSON had no "live_id" key
     * or held JSON null there.
     */
    public String getLiveId() {
        return liveId;
    }

    /**
     * Stores the argument as given, including null or an empty string; nothing checks that the id
     * is unique across items.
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

    /**
     * Returns only the "live_pay_type" value; getPaytype reads the separate "paytype" field, and
     * neither getter consults the other.
     */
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

    public String getLiveIosPrice() {
        return liveIosPrice;
    }

    public void setLiveIosPrice(String liveIosPrice) {
        this.liveIosPrice = liveIosPrice;
    }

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

    public String getLiveH5PageTopLog() {
        return liveH5PageTopLog;
    }

    public void setLiveH5PageTopLog(String liveH5PageTopLog) {
        this.liveH5PageTopLog = liveH5PageTopLog;
    }

    public String getLiveH5PageTopImg() {
        return liveH5PageTopImg;
    }

    public void setLiveH5PageTopImg(String liveH5PageTopImg) {
        this.liveH5PageTopImg = liveH5PageTopImg;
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

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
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
     * Returns the raw "live_over" text with no boolean conversion, so a caller must decide which
     * strings count as true.
     */
    public String getLiveOver() {
        return liveOver;
    }

    public void setLiveOver(String liveOver) {
        this.liveOver = liveOver;
    }

    /**
     * Returns whatever the "sources" key held, as raw text; any structure inside the string is
     * left for the caller to interpret.
     */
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

    /**
     * Returns only the "starttime" value; use getLiveStartime for the "live_startime" key, since
     * neither getter falls back to the other field.
     */
    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getOnlinepeople() {
        return onlinepeople;
    }

    public void setOnlinepeople(String onlinepeople) {
        this.onlinepeople = onlinepeople;
    }

    public String getPlaycount() {
        return playcount;
    }

    /**
     * With Gson's default settings, serialising this object back to JSON omits null fields.
     * Clearing a value here therefore removes its key from the output rather than writing null.
     */
    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }
}
