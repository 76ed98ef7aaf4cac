/*
 * Holds a follow list of ContactInfo entries, its field tagged with the JSON key "list", filled
 * through the BaseModelList constructor.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContactFollowList extends BaseModelList
{
	/**
	 * 关注列表
	 */
	@SerializedName("list")
	public ArrayList<ContactInfo> mContactInfoList;
	
	public ContactFollowList(JSONObject jsonObject)
	{
		super(jsonObject);
	}
	
}
