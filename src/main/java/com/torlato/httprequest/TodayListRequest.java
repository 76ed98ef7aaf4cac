/*
 * Fetches the film list for one day given as year, month and day params, maps its list array to
 * TodayMovieListModel objects with fastjson, and returns what processData makes of them.
 */
package com.torlato.httprequest;

import com.torlato.model.TodayMovieListModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayListRequest extends BaseTorlatoRequest {
    public TodayListRequest(){
        super("Appapi/Film/today");
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Common parameters are added even when the params are wrong, but then no request is sent
        // and null is returned.
        appendCommonParameter();
        List<TodayMovieListModel.Info> list=null;
        if(params!=null&&params.length==3){
            // Each part is turned into text with +"", so an Integer 7 is sent as 7.
            String year=params[0]+"";
            String month=params[1]+"";
            String day=params[2]+"";
            appendGetParameter("year", year);
            appendGetParameter("month",month);
            appendGetParameter("day", day);

            JSONObject json2=requestGetDataJsonObject2();
            if(json2!=null){
                try{
                    JSONArray array=json2.optJSONArray("list");
                    if(array!=null){
                        List<TodayMovieListModel> models = com.alibaba.fastjson.JSONArray.parseArray(
                                array.toString(), TodayMovieListModel.class);
                        list=TodayMovieListModel.processData(models);
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}
