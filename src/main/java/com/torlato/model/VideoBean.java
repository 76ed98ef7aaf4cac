/*
 * Serializable video detail: id, title, chat link, per-site play information and share data, plus
 * a derived quality table. proceed() turns the play info into display labels of the form
 * site-quality and a reverse map from each label to its xstm and quality key; getXstm(label) then
 * splits that pair and asks Maker for a play URL. proceed() must run before getXstm, since only
 * proceed creates reverseMap.
 */
package com.torlato.model;

import com.torlato.play.Maker;
import com.torlato.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详细信息
 */
public class VideoBean implements Serializable {

    private static final long serialVersionUID = 8549339446372919451L;
    /**
     * Joins an xstm with a quality key in reverseMap values; getXstm splits on it again, so an
     * xstm containing this text gives a part count other than two and a null result.
     */
    private static final String SPLITER = "_spliter_";
    public String id;
    public String title;
    public String chatUrl;
    public PlayInfo[] playInfo;
    public ShareBean share;

    /**
     * Label-to-value map filled by proceed; null until proceed runs.
     */
    public Map<String, String> reverseMap;
    public List<String> qualityList;
    /**
     * First label after proceed, or null.
     */
    public String currentQuality;

    /**
     * 质量映射
     */
    private String mapQuality(String quality) {
        return reverseMap.get(quality);
    }

    public String getXstm(String quality) {
        if (playInfo == null || playInfo.length <= 0) {
            return null;
        }
        // An unknown label, or the null quality of a bean without qualities, gives null.
        String qualityStr = mapQuality(quality);
        if (qualityStr == null) {
            return null;
        }
        String xstm = null;
        String[] qualityInfo = qualityStr.split(SPLITER);
        LogUtils.logInfo(quality);
        LogUtils.logInfo(qualityInfo);
        if (qualityInfo == null || qualityInfo.length != 2) {
            return null;
        }
        LogUtils.logInfo("xstm",qualityInfo[1],qualityInfo[0]);
        // Example: label "sohu-HD" mapped to "abc_spliter_hd2" yields buildXstmUrl("abc", "hd2",
        // "play").
        xstm = Maker.buildXstmUrl(qualityInfo[0], qualityInfo[1], "play");
        LogUtils.logInfo("xstm",xstm);
        return xstm;
    }

    public void proceed() {
        // Created up front so reverseMap is non-null, though empty, even when the early return
        // below fires; qualityList then stays null.
        reverseMap = new HashMap<String, String>();

        if (playInfo == null || playInfo.length == 0 || playInfo[0] == null) {
            return;
        }
        qualityList = new ArrayList<String>();
        reverseMap = new HashMap<String, String>();
        // Labels follow site order, then quality order, so qualityList.get(0) is the first quality
        // of the first site; a repeated label overwrites its earlier map value but is listed
        // twice.
        for (PlayInfo p : playInfo) {
            String site = p.name;
            String xstm = p.xstm;

            for (Quality q : p.quality) {
                String qua = site + "-" + q.name;
                qualityList.add(qua);
                reverseMap.put(qua, xstm + SPLITER + q.key);
            }
        }
        // Stays null if no site has any qualities.
        currentQuality = qualityList.isEmpty() ? null : qualityList.get(0);
    }

    @Override
    public String toString() {
        String strVideoBean = "VideoBean{" + "id='" + id + '\'' + ", title='" + title + '\''
                + ", chatUrl='" + chatUrl + '\'' + ", playInfo="
                + Arrays.toString(playInfo) + ", share=" + share + ", reverseMap=" + reverseMap
                + ", qualityList=" + qualityList + ", currentQuality='" + currentQuality + '\'' + '}';

        // Puts each field on its own line for logging; any ", " inside a value is broken onto a
        // new line as well.
        return strVideoBean.replace(", ", ",\n").replace("}", "}\n");
    }

    /**
     * 播放信息
     */
    public static class PlayInfo implements Serializable {

        private static final long serialVersionUID = 3128676832756915279L;
        public String name;
        public String site;
        public int upinfo;
        public String defaultPlaylink;
        public String xstm;
        public String pubdate;
        public List<Quality> quality;

        @Override
        public String toString() {
            return "PlayInfo{" + "name='" + name + '\'' + ", site='" + site + '\'' + ", upinfo="
                    + upinfo + ", defaultPlaylink='" + defaultPlaylink + '\'' + ", xstm='" + xstm
                    + '\'' + ", pubdate='" + pubdate + '\'' + ", quality=" + quality + '}';
        }
    }

    /**
     * 质量信息
     */
    public static class Quality implements Serializable {

        private static final long serialVersionUID = -8547880130739324412L;
        public String key;
        public String name;

        @Override
        public String toString() {
            return "Quality{" + "key='" + key + '\'' + ", name='" + name + '\'' + '}';
        }
    }

    /**
     * 分享信息
     */
    public static class ShareBean implements Serializable {

        private static final long serialVersionUID = 8780058912105985567L;
        public String title;
        public String image;
        public String url;
        public String content;

        @Override
        public String toString() {
            return "ShareBean{" + "title='" + title + '\'' + ", image='" + image + '\'' + ", url='"
                    + url + '\'' + ", content='" + content + '\'' + '}';
        }
    }
}
