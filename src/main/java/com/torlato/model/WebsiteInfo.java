/*
 * Describes one playable website choice: its key and name, a quality key with a derived numeric
 * level, an xstm string, a default play link, a group id and a selection status that picks the
 * tick or error drawable. It is a plain settable holder; VideoWebSites changes the status of these
 * objects in place to mark the selected entry.
 */
package com.torlato.model;

import com.torlato.R;

import java.io.Serializable;

public class WebsiteInfo implements Serializable {

    public static final String QUALITY_NORMAL = "normal";
    /**
     * Quality key compared in setQualityKey; maps to level 1.
     */
    public static final String QUALITY_HIGHT = "high";
    private static final long serialVersionUID = 8666213577797958191L;
    private String websiteKey; // 网址
    private String websiteName; // 网址名称
    private String websiteNameAndQuality; // 网址名称和质量
    private int groupId;
    private WebsiteStatus status; // 状态
    /**
     * Stays -1 until setIcon is called.
     */
    private int icon = -1;
    private String xstm = null;
    private String mQualityKey = null;
    private String mQualityName = null;
    private int mQualityLevel = 0;
    private String defaultPlaylink;

    public String getDefaultPlaylink() {
        return defaultPlaylink;
    }

    /**
     * Maps the status to a drawable: green tick when selected, grey tick while loading, error icon
     * when failed, and 0, meaning no resource is chosen, for normal or a null status.
     */
    public int getDrawableWithWebsiteStatus() {

        int resourceId = 0;

        if (status == WebsiteStatus.STATUS_SELECTED) {
            resourceId = R.drawable.select_tick_green;
        } else if (status == WebsiteStatus.STATUS_LOADING) {
            resourceId = R.drawable.select_tick_gray;
        } else if (status == WebsiteStatus.STATUS_FAILED) {
            resourceId = R.drawable.select_error;
        }

        return resourceId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getIcon() {
        return icon;
    }

    public String getQualityKey() {
        return mQualityKey;
    }

    public int getQualityLevel() {
        return mQualityLevel;
    }

    public String getQualityName() {
        return mQualityName;
    }

    public WebsiteStatus getStatus() {
        return status;
    }

    public String getWebsiteKey() {
        return websiteKey;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public String getWebsiteNameAndQuality() {
        return websiteNameAndQuality;
    }


    public String getXstm() {
        return xstm;
    }

    public void setDefaultPlaylink(String defaultPlaylink) {
        this.defaultPlaylink = defaultPlaylink;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Levels rank the known keys from 0 (normal) to 4 (real); e.g. "super2" gives 3. An unknown
     * key is stored but leaves the previous level, which starts at 0.
     */
    public void setQualityKey(String key) {
        mQualityKey = key;
        if (QUALITY_NORMAL.equals(key)) {
            mQualityLevel = 0;
        } else if (QUALITY_HIGHT.equals(key)) {
            mQualityLevel = 1;
        } else if ("super".equals(key)) {
            mQualityLevel = 2;
        } else if ("super2".equals(key)) {
            mQualityLevel = 3;
        } else if ("real".equals(key)) {
            mQualityLevel = 4;
        }
    }

    public void setQualityName(String qualityName) {
        this.mQualityName = qualityName;
    }

    public void setStatus(WebsiteStatus status) {
        // Passes the current name-and-quality value back to its own setter, so only status
        // actually changes.
        setWebsiteNameAndQuality(websiteNameAndQuality);
        this.status = status;
    }

    public void setWebsiteKey(String websiteKey) {
        this.websiteKey = websiteKey;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public void setWebsiteNameAndQuality(String websiteNameAndQuality) {
        this.websiteNameAndQuality = websiteNameAndQuality;
    }

    public void setXstm(String xstm) {
        this.xstm = xstm;
    }

    @Override
    public String toString() {
        // Leaves out keys, status and links; only the name and quality fields are shown.
        return "WebsiteInfo [websiteName=" + websiteName + ", mQualityKey=" + mQualityKey
                + ", mQualityName=" + mQualityName + ", mQualityLevel=" + mQualityLevel + "]";
    }


}
