/*
 * Models a contact as public fields, filled by BaseModel from JSON or copied from a private
 * message or an online user, with nested types for watched shows, membership and location. The
 * JSON constructor also builds the watched-show list by hand from the "list" array inside the
 * "seenmovies" object.
 */
package com.torlato.model;

import com.qihoo.persistence.Column;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactInfo extends BaseModel implements Serializable
{
    private static final long serialVersionUID = -1287855165215673084L;

	public ContactInfo()
	{}
	
	/**
	 * Tagged as a persisted column; no constructor here sets it, so it starts false.
	 */
	@Column
	public boolean isChecked;
	/**
	 * 联系人id
	 */
	public String uid;
	
	/**
	 * 联系人头像url
	 */
	public String headurl;
	
	/**
	 * 联系人昵称
	 */
	public String username;
	
	/**
	 * 联系人关系
	 */
	public int relation;
	
	/**
	 * 联系人性别
	 */
	public String sex;
	/**
	 * 性别
	 */
	public String gender;

	/**
	 * 联系人年龄
	 */
	public String age;
	
	/**
	 * 联系人地区
	 */
	public String area;
	
	/**
	 * 联系人等级
	 */
	public String level;
	
	/**
	 * 联系人生日
	 */
	public String birthday;
	/**
	 * 星座
	 */
	public String astro;
	/**
	 * 生肖
	 */
	public String animal;
	/**
	 * 自我评价，个性签名
	 */
	public String word;
	
	/**
	 * 会员信息
	 */
	public Vip vip;
	/**
	 * 地址信息
	 */
	public Position position;
	
	/**
	 * Copies only sender id, avatar and name, so uid is the message's fromId rather than its
	 * chatuid.
	 */
	public ContactInfo(PrivateMessage aPrivateMessage)
	{
		this.uid = aPrivateMessage.fromId;
		this.headurl = aPrivateMessage.headUrl;
		this.username = aPrivateMessage.name;
	}
	
	/**
	 * No constructor here sets it, so it stays null until a caller assigns it.
	 */
	public PrivateMessage lastMessage;

	public ContactInfo(OnlineUserList.OnlineUser aOnlineUser)
	{
		this.uid = aOnlineUser.uid;
		this.headurl = aOnlineUser.headurl;
		this.username = aOnlineUser.username;
	}
	
	@SerializedName("seenmovies")
	public ArrayList<SeenMovieInfo> seenmoviesList;
	
	/**
	 * BaseModel fills the plain fields first; the watched-show list is then read from
	 * seenmovies.list.
	 */
	public ContactInfo(JSONObject jsonObject)
	{
		super(jsonObject);
		
		try
        {
            // When "seenmovies" is absent, optJSONObject returns null and the next call throws;
            // the catch then leaves seenmoviesList null.
            JSONObject tmpJSONObject = jsonObject.optJSONObject("seenmovies");
            JSONArray tmpJSONArray = tmpJSONObject.optJSONArray("list");
            
            // An empty or missing array also leaves the list null, not empty, so readers must
            // null-check it.
            if (null != tmpJSONArray && 0 < tmpJSONArray.length())
            {
                seenmoviesList = new ArrayList<SeenMovieInfo>();
                
                for (int i = 0; i < tmpJSONArray.length(); i++)
                {
                   // optJSONObject yields null for an entry that is not an object, and that null
                   // is passed on to SeenMovieInfo.
                   JSONObject tmpJSONObjectSub = tmpJSONArray.optJSONObject(i);
                   seenmoviesList.add(new SeenMovieInfo(tmpJSONObjectSub));
                }
            }
            
        }
        catch (Exception e)
        {
        }
		
	}
	
	/**
	 * 看过的节目
	 * 
	 */
	public static class SeenMovieInfo extends BaseModel implements Serializable
	{
		
        private static final long serialVersionUID = -2772169816180595599L;

        public SeenMovieInfo(JSONObject jsonObject)
		{
			super(jsonObject);
		}
		/**
		 * 看过的节目id
		 */
		public String id;
		/**
		 * 看过的节目封面
		 */
		public String cover;
		/**
		 * 看过的节目标题
		 */
		public String title;
		/**
		 * 看过的节目哪一集
		 */
		public String cat;
		/**
		 * 回调uri
		 */
		public String uri;
		/**
		 * 看的了多久
		 */
		public String playtime;
		/**
		 * 是否年费影院
		 */
		public String prop;

	}
	
	public static class Vip extends BaseModel implements Serializable
	{
        private static final long serialVersionUID = 3791067247082854511L;

        public Vip(JSONObject jsonObject)
		{
			super(jsonObject);
		}
		/**
		 * 会员等级
		 */
		public int viptype;
		/**
		 * 会员到期日期
		 */
		public long deadline;
		
		
	}
	
	public static class Position extends BaseModel implements Serializable
	{
        private static final long serialVersionUID = -9110561279853417374L;

		/**
		 * lat and lon are boxed Double, so unlike primitive fields they can be null.
		 */
		public Position(JSONObject jsonObject)
		{
			super(jsonObject);
		}
		/**
		 * 地址纬度
		 */
		public Double lat;
		/**
		 * 地址经度
		 */
		public Double lon;

	}
	

}
