/*
 * Holds the paging, category and extra filter values that FilmListRequest turns into query
 * parameters.
 */
package com.torlato.httprequest;

import java.util.HashMap;

public class FilmListParams {
    public String page = "1";
    public int count = 30;
    public String cat = "1";
    public HashMap<String, String> params = new HashMap<String, String>();
}
