package com.torlato.model;

/**
 * 今日页顶部的日期标签
 */
public class TodayDateListModel {
	private int wid;
	private String date;
	private String week;

	public int getWid() {
		return wid;
	}

	public void setWid(int wid) {
		this.wid = wid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
