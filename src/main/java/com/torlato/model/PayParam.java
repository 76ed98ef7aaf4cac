package com.torlato.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付页的参数；type 1 单片 / 2 包场 / 3 购票 / 4 会员
 */
public class PayParam implements Parcelable {
	public int type;
	public String vid;
	public String title;
	public String uid;
	public String num;
	public String cover;
	public String price;
	public String expiry;
	public String state;

	public PayParam() {
	}

	protected PayParam(Parcel in) {
		type = in.readInt();
		vid = in.readString();
		title = in.readString();
		uid = in.readString();
		num = in.readString();
		cover = in.readString();
		price = in.readString();
		expiry = in.readString();
		state = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(vid);
		dest.writeString(title);
		dest.writeString(uid);
		dest.writeString(num);
		dest.writeString(cover);
		dest.writeString(price);
		dest.writeString(expiry);
		dest.writeString(state);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PayParam> CREATOR = new Creator<PayParam>() {
		@Override
		public PayParam createFromParcel(Parcel in) {
			return new PayParam(in);
		}

		@Override
		public PayParam[] newArray(int size) {
			return new PayParam[size];
		}
	};
}
