/*
 * Holds payment arguments for PayGateRequest, which reads movie id, type and pay type through the
 * getters.
 */
package com.torlato.httprequest;

/**
 * 在线支付参数
 */
public class PayParams {
	private int type;
	public String vid;
	private int source;
	public String movieId;
	private String payType;
	public String bankCode;//银行代码
	public String title;
	public String uid;
	
	public PayParams() {}
	
	/**
	 * This constructor defaults payType to MOBILE_ZFB; the empty one leaves it null and type at 0.
	 */
	public PayParams(String vid, int source, String r_movieid, int type) {
		this.vid = vid;
		this.source = source;
		this.movieId = r_movieid;
		this.type = type;
		this.payType = "MOBILE_ZFB";
	}
	
	public String getMovieId() {
		return movieId;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public int getType() {
		return type;
	}
	
	public String getPayType() {
		return payType;
	}
}
