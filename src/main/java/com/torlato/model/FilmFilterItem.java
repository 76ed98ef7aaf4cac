/*
 * Holds one film filter option with a type, a display name and a value, read from JSON through
 * BaseModel.
 */
package com.torlato.model;

import org.json.JSONObject;

@SuppressWarnings("all")
public class FilmFilterItem extends BaseModel {
    public String type;
    public String name;
    public String value;

    public FilmFilterItem(JSONObject json) {
        super(json);
    }
}
