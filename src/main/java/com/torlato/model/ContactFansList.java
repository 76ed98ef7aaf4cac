/*
 * Holds a fans list of ContactInfo entries, its field tagged with the JSON key "list", filled
 * through the BaseModelList constructor.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContactFansList extends BaseModelList
{
	/**
	 * 粉丝列表
	 */
	@SerializedName("list")
	public ArrayList<ContactInfo> mContactInfoList;
	
	public ContactFansList(JSONObject jsonObject)
	{
		super(jsonObject);
	}
}
