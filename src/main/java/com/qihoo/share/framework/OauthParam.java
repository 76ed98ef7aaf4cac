package com.qihoo.share.framework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 授权参数；为空时各平台用自己的默认值
 */
public class OauthParam implements Parcelable {
	private String redirectUri;
	private String scope;

	public OauthParam() {
	}

	protected OauthParam(Parcel in) {
		redirectUri = in.readString();
		scope = in.readString();
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(redirectUri);
		dest.writeString(scope);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<OauthParam> CREATOR = new Creator<OauthParam>() {
		@Override
		public OauthParam createFromParcel(Parcel in) {
			return new OauthParam(in);
		}

		@Override
		public OauthParam[] newArray(int size) {
			return new OauthParam[size];
		}
	};
}
