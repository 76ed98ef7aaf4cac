/*
 * Requests the new film list without adding parameters of its own, logs the array and binds it
 * into NewFilmFastModel objects. Null means no array came back or binding failed.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;
import com.torlato.model.NewFilmFastModel;

import java.util.List;

import org.json.JSONArray;

/**
 * 新片速递列表
 */
public class NewfilmRequest extends BaseTorlatoRequest {

    public NewfilmRequest() {
        super("Appapi/Film/filmfast");
    }


    @Override
    protected Object doInBackground(Object... params) {
        List<NewFilmFastModel> newFilmFastModels = null;
        // Despite its name, this variable holds the data array, not an object.
        JSONArray jsonObject = requestGetDataJsonArray2();

        if (jsonObject != null)
        {
            KLog.json(jsonObject.toString());
            try {
                newFilmFastModels = com.alibaba.fastjson.JSONArray.parseArray(jsonObject.toString(), NewFilmFastModel.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return newFilmFastModels;
    }
}
