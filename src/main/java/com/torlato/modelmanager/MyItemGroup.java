/*
 * Wraps a list of MyItem rows that share one groupId; MyModelManager fills a group until
 * isSameGroup rejects an item and then starts a new one.
 */
package com.torlato.modelmanager;

import java.util.ArrayList;

public class MyItemGroup
{

	/**
	 * 个人中心成员
	 */
	ArrayList<MyItem> myItems = null;

	/**
	 * 构造函数
	 *
	 */
	public MyItemGroup()
	{
		myItems = new ArrayList<MyItem>();
	}

	public int getCount()
	{
		return myItems != null ? myItems.size() : 0;
	}

	public boolean contains(MyItem item)
	{
		return myItems != null ? myItems.contains(item) : false;
	}
	
	public void remove(MyItem myItem){
		if (null != myItems)
		{
			myItems.remove(myItem);
		}
	}

	public void addMyItem(MyItem item)
	{
		if (myItems != null)
		{
			myItems.add(item);
		}
	}

	/**
	 * 判断是否同一组成员
	 */
	public boolean isSameGroup(MyItem aAbsListViewItem)
	{
		// A null item is rejected, an empty group accepts any item, and otherwise only the first
		// item's groupId is compared.
		return aAbsListViewItem != null ? (getCount() > 0 ? myItems.get(0).groupId == aAbsListViewItem.groupId : true) : false;
	}

	public MyItem getMyItem(int i)
	{
		// Returns null for an index at or past the count.
		return getCount() > i ? myItems.get(i) : null;
	}

}
