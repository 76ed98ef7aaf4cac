/*
 * Mutable bean holding two stream addresses, HD and SD, that are set and read independently.
 */
package com.qihoo.qplayer.bean;

/**
 * 视频清晰度实体类
 */
public class VideoQuality {
	private String hd; //HD地址
	private String xd; //SD地址

	public String getXd() {
		return xd;
	}
	public void setXd(String xd) {
		this.xd = xd;
	}
	public String getHd() {
		return hd;
	}
	public void setHd(String hd) {
		this.hd = hd;
	}

}
