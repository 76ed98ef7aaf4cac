/*
 * Holds the playable websites for a video and tracks which one is selected, both as mSelectedIndex
 * and as the STATUS_SELECTED status on the WebsiteInfo entries themselves. The index getters
 * return null for a missing list or an index past the end. setSelectedIndex clears any previous
 * mark before setting the new one, and the key-based setters find entries by case-insensitive
 * website and quality keys. The list passed in is kept as is, so status changes are visible to
 * anyone else holding it.
 */
package com.torlato.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoWebSites implements Serializable{

    private static final long serialVersionUID = 1L;
    private int mSelectedIndex = 0;
    /**
     * Null stands for no websites: an empty list passed to the constructor is stored as null too.
     */
    private ArrayList<WebsiteInfo> websites = null;

    public VideoWebSites(ArrayList<WebsiteInfo> websites) {
        if (websites != null && websites.size() > 0) {
            this.websites = websites;
        }
    }

    public int getCount() {
        return websites == null ? 0 : websites.size();
    }

    public String getDefaultLink(int index) {
        if (websites == null || index >= websites.size()) {
            return null;
        }
        return websites.get(index).getDefaultPlaylink();
    }

    public String getDefaultXstm(int index) {
        if (websites == null || index >= websites.size()) {
            return null;
        }
        return websites.get(index).getXstm();
    }

    /**
     * 根据分组过滤网址列表
     */
    public ArrayList<WebsiteInfo> getGroupWebsite(int groupId) {
        // Returns null when there are no websites and an empty list when none is in the group.
        ArrayList<WebsiteInfo> group = null;
        if (websites != null) {
            group = new ArrayList<WebsiteInfo>();

            for (WebsiteInfo website : websites) {
                if (website.getGroupId() == groupId) {
                    group.add(website);
                }
            }
        }
        return group;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public WebsiteInfo getSelectedWebsiteInfo() {
        // Returns null if mSelectedIndex is past the end, e.g. index 0 with no websites.
        if (websites == null || websites.size() <= mSelectedIndex) {
            return null;
        } else {
            return websites.get(mSelectedIndex);
        }
    }

    public String getVideoSource(int index) {
        if (websites == null || index >= websites.size()) {
            return null;
        }
        return websites.get(index).getWebsiteName();
    }

    public String getWebSiteFromIndex(int index) {
        if (websites == null || index >= websites.size()) {
            return null;
        }
        return websites.get(index).getWebsiteKey();
    }

    /**
     * 按索引获取网站信息
     */
    public WebsiteInfo getWebSiteInfoByIndex(int index) {
        if (websites == null || index >= websites.size() || index < 0) {
            return null;
        }
        return websites.get(index);
    }

    public ArrayList<WebsiteInfo> getWebsites() {
        return (websites == null || websites.size() <= 0) ? null : websites;
    }

    /**
     * 设置选中使用的网站
     */
    public void setSelectedIndex(int index) {
        // An index past the end leaves both the index and all statuses unchanged.
        if (websites == null || index >= websites.size()) {
            return;
        }

        // 1. 将现将选中的网站状态改为一般
        mSelectedIndex = index;
        for (WebsiteInfo website : websites) {
            if (website.getStatus() == WebsiteStatus.STATUS_SELECTED) {
                website.setStatus(WebsiteStatus.STATUS_NOMAL);
            }
        }

        // 2. 将传入的网站状态改为选中状态
        websites.get(index).setStatus(WebsiteStatus.STATUS_SELECTED);
    }

    /**
     * 网站选择
     */
    public void setSelectedWebsite(WebsiteInfo selectedWebsite) {
        if (websites == null || selectedWebsite == null) {
            return;
        }

        int position = 0;
        // Every selected entry is reset first, so if nothing matches no entry stays selected while
        // mSelectedIndex keeps its old value; if several match, each is marked and the index
        // points to the last one.
        for (WebsiteInfo website : websites) {
            if (website.getStatus() == WebsiteStatus.STATUS_SELECTED) {
                // An entry that is already selected and also matches is reset here and then
                // selected again below.
                website.setStatus(WebsiteStatus.STATUS_NOMAL);
            }
            // Keys compare ignoring case, e.g. "HIGH" matches "high".
            if (website.getQualityKey().equalsIgnoreCase(selectedWebsite.getQualityKey())
                    && website.getWebsiteKey().equalsIgnoreCase(selectedWebsite.getWebsiteKey())) {
                website.setStatus(WebsiteStatus.STATUS_SELECTED);
                mSelectedIndex = position;
            }
            position++;
        }

    }

    public void setSelectedWebsite(String websiteKey, String qualityKey) {
        if (websites == null) {
            return;
        }

        int position = 0;
        // Stops at the first match and lets setSelectedIndex move the mark; with no match nothing
        // changes.
        for (WebsiteInfo info : websites) {
            if (info.getQualityKey().equalsIgnoreCase(qualityKey)
                    && info.getWebsiteKey().equalsIgnoreCase(websiteKey)) {
                setSelectedIndex(position);
                break;
            }
            position++;
        }
    }

}
