package com.torlato.database;

import java.util.List;

public interface GreenDaoHelperInterface {
	
	/**
	 * 存入数据
	 * @param value 整个数组对象
	 */
	public <T> void addData(T value);
	
	
	/**
	 * 根据key获取某个值
	 * @param keyName 唯一key
	 */
	public <T> T getDataById(String keyName);

	/**
	 * 判断数据表中是否包含某个存储的key
	 * @param id
	 * @return true存在，false不存在
	 */
	public boolean hasKey(String id);

	/**
	 * 获取全部数据,如果为空也会返回null，而不是一个空的List
	 */
	public List getAllData();

	/**
	 * 根据key删除数据
	 * @param id
	 */
	public void deleteData(String id);

	/**
	 * 删除整个表的数据
	 */
	public void deleteAll();
	
	/**
	 * 获取数据表中存有多少数据
	 */
	public long getTotalCount();
	
}
