package com.qihoo.share.framework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容；messageType 1 文本 / 2 网页
 */
public class ShareParam implements Parcelable {
	private int messageType;
	private String title;
	private String text;
	private String description;
	private String webUrl;
	private String imageUrl;
	private byte[] thumbData;

	public ShareParam() {
	}

	protected ShareParam(Parcel in) {
		messageType = in.readInt();
		title = in.readString();
		text = in.readString();
		description = in.readString();
		webUrl = in.readString();
		imageUrl = in.readString();
		thumbData = in.createByteArray();
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public byte[] getThumbData() {
		return thumbData;
	}

	public void setThumbData(byte[] thumbData) {
		this.thumbData = thumbData;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(messageType);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(description);
		dest.writeString(webUrl);
		dest.writeString(imageUrl);
		dest.writeByteArray(thumbData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ShareParam> CREATOR = new Creator<ShareParam>() {
		@Override
		public ShareParam createFromParcel(Parcel in) {
			return new ShareParam(in);
		}

		@Override
		public ShareParam[] newArray(int size) {
			return new ShareParam[size];
		}
	};
}
