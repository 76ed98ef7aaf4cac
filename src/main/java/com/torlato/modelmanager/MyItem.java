/*
 * Plain data for one row of the personal page or settings list: icon, title and subtitle
 * resources, target activity, event key, group id and flags for the arrow and check box.
 * MyModelManager fills these fields from parallel arrays.
 */
package com.torlato.modelmanager;

public class MyItem
{
	public void setCheck()
	{

	}
	/**
	 * 标题显示颜色
	 */
	public int titleColor= 0;
	/**
	 * 图标资源ID
	 */
	public int resid = 0;
	/**
	 * 标题显示资源ID
	 */
	public int titleId = 0;
	/**
	 * 子标题显示String
	 */
	public String subTitleStr;
	/**
	 * 子标题显示资源ID
	 */
	public int subTitle = 0;
	/**
	 * 列表点击弹出菜单
	 */
	public int tipcontext = 0;
	
	/**
	 * 跳转的activity
	 */
	public Class<?> activityClass;
	/**
     * 当前分组ID
     */
    public int groupId;
    
    /**
     * 列表点击事件模块ID
     */
    public String eventKey;
    
	/**
	 * 是否展示箭头
	 */
	public boolean showNext = false;
	
	/**
	 * 是否展示可选框
	 * 
	 */
	public boolean showCheck = false;
	
	/**
	 * 是否选中
	 * 
	 */
	public boolean checkedstatus;
}
