/*
 * List wrapper whose play-record entries sit under the JSON "list" key, tagged through
 * SerializedName, with parsing left to BaseModelList.
 */
package com.torlato.model;

import com.torlato.database.entity.PlayRecordInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlayRecordList extends BaseModelList{

	@SerializedName("list")
	public ArrayList<PlayRecordInfo> mPlayRecordInfoList;
	
	public PlayRecordList(JSONObject json) {
		super(json);
	}
	

}
