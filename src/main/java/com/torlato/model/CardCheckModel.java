package com.torlato.model;

/**
 * 兑换码校验结果 (appapi/coupon/verifycouponpwd)；keywords 为 "card" 时是会员卡
 */
public class CardCheckModel {
	public String pid;
	public String des;
	public String keywords;

	public String getPid() {
		return pid;
	}

	public String getDes() {
		return des;
	}

	public String getKeywords() {
		return keywords;
	}
}
