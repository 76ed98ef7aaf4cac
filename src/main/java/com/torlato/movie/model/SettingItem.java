/*
 * Mutable holder for one settings row: an int kept as drawableIds, a title string and a boolean
 * isShowCutLine flag, all set by the single constructor and changeable later through setters.
 */
package com.torlato.movie.model;

public class SettingItem {
    private int drawableIds;
    private String titles;
    /**
     * The false initializer never survives construction, because the only constructor always
     * assigns the passed flag.
     */
    private boolean isShowCutLine = false;

    public SettingItem(int drawableIds, String titles, boolean isShowCutLine) {
        super();
        this.drawableIds = drawableIds;
        this.titles = titles;
        this.isShowCutLine = isShowCutLine;
    }

    public int getDrawableIds() {
        return drawableIds;
    }

    public void setDrawableIds(int drawableIds) {
        this.drawableIds = drawableIds;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public boolean isShowCutLine() {
        return isShowCutLine;
    }

    public void setShowCutLine(boolean isShowCutLine) {
        this.isShowCutLine = isShowCutLine;
    }

}
