package com.torlato.model;

import java.util.List;

/**
 * 直播详情 (appapi/live/livemsg) 及其中的机位、演员、花絮、分享信息
 */
public class LiveDetailPlayerModel {

	/** 直播详情；liveState 0 未开始 / 1 直播中 */
	public static class LiveDetailList {
		public String id;
		public String vid;
		public String title;
		public String cover;
		public int liveState;
		public String livedate;
		public String platform;
		public String sources;
		public String playCount;
		public String comment;
		public boolean booking;
		public List<Characters> actcom;
		public Blooper blooper;
		public List<Camera> camera;
		public Share share;

		public String getId() {
			return id;
		}

		public String getVid() {
			return vid;
		}

		public String getTitle() {
			return title;
		}

		public String getCover() {
			return cover;
		}

		public int getLiveState() {
			return liveState;
		}

		public String getLivedate() {
			return livedate;
		}

		public String getPlatform() {
			return platform;
		}

		public String getSources() {
			return sources;
		}

		public String getPlayCount() {
			return playCount;
		}

		public String getComment() {
			return comment;
		}

		public boolean isBooking() {
			return booking;
		}

		public List<Characters> getActcom() {
			return actcom;
		}

		public Blooper getBlooper() {
			return blooper;
		}

		public List<Camera> getCamera() {
			return camera;
		}

		public Share getShare() {
			return share;
		}
	}

	/** 演员 */
	public static class Characters {
		public String name;
		public String avatar;
		public String desc;
		public String rolename;

		public String getName() {
			return name;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getDesc() {
			return desc;
		}

		public String getRolename() {
			return rolename;
		}
	}

	/** 花絮列表 */
	public static class Blooper {
		public int total;
		public List<Trailer> list;

		public int getTotal() {
			return total;
		}

		public List<Trailer> getList() {
			return list;
		}
	}

	/** 花絮；onlinetime 为秒 */
	public static class Trailer implements com.torlato.widget.recycleviewLoadMore.Typed {
		public String id;
		public String title;
		public String h_m_cover;
		public String onlinetime;
		public String playcount;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getH_m_cover() {
			return h_m_cover;
		}

		public String getOnlinetime() {
			return onlinetime;
		}

		public String getPlaycount() {
			return playcount;
		}

		/** A trailer row; 0 and 1 are the list's header and footer. */
		@Override
		public int getType() {
			return 2;
		}
	}

	/** 机位；onviews 为在线人数 */
	public static class Camera {
		public String vid;
		public String avatar;
		public String onviews;
		public String role;

		public String getRole() {
			return role;
		}

		public String getVid() {
			return vid;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getOnviews() {
			return onviews;
		}

		public void setOnviews(String onviews) {
			this.onviews = onviews;
		}
	}

	public static class Share {
		public String title;
		public String image;
		public String url;
		public String content;

		public String getTitle() {
			return title;
		}

		public String getImage() {
			return image;
		}

		public String getUrl() {
			return url;
		}

		public String getContent() {
			return content;
		}
	}
}
