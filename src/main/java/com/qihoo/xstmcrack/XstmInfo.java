package com.qihoo.xstmcrack;

/**
 * What an xstm request gives back: the stream description (JSON text) and, when the site hands
 * over to another video, that video's id.
 */
public class XstmInfo {
	public String xstm;
	public String vid;

	@Override
	public String toString() {
		return "XstmInfo{vid=" + vid + ", xstm=" + xstm + "}";
	}
}
