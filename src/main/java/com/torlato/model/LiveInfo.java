/*
 * Plain holder for one live programme row: its name, start time, play state and a selected flag,
 * with getters and setters.
 */
package com.torlato.model;

public class LiveInfo {
	/**
	 * The fields are also public, so the setters are not the only way they change.
	 */
	public String livename;// 节目名称
	public String livetime;// 节目开始时间
	public String livestate;// 节目播放状态
	public boolean ischecked;// 是否选中

	public LiveInfo(String livename, String livetime, String livestate,
			boolean ischecked) {
		super();
		this.livename = livename;
		this.livetime = livetime;
		this.livestate = livestate;
		this.ischecked = ischecked;
	}

	public boolean getIschecked() {
		return ischecked;
	}

	public String getLivename() {
		return livename;
	}

	public String getLivestate() {
		return livestate;
	}

	public String getLivetime() {
		return livetime;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public void setLivename(String livename) {
		this.livename = livename;
	}

	public void setLivestate(String livestate) {
		this.livestate = livestate;
	}

	public void setLivetime(String livetime) {
		this.livetime = livetime;
	}
}
