/*
 * Holds one page of the film library: page numbers, an error code and the film list read from the
 * list key.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings("all")
public class FilmLibraryInfos extends BaseModel
{
    public int errno;
    public int curPage;
    public int maxPage;
    @SerializedName("list")
    public ArrayList<TorlaToFilmInfo> mFilmInfoList;

    public FilmLibraryInfos(JSONObject json) {
        super(json);
    }

    /**
     * Only errno 0 counts as success. An errno that is never assigned keeps Java's default of 0.
     */
    public boolean isRequestSuccess() {
        return errno == 0;
    }
}
