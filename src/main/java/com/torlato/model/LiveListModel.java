package com.torlato.model;

import com.torlato.widget.recycleviewLoadMore.Typed;

import java.util.List;

/**
 * 直播列表项 (Appapi/live/lists)
 */
public class LiveListModel implements Typed {
	public String id;
	public String title;
	public String cover;
	public String comment;
	public boolean liveing;
	public List<HeadList> act;

	public String getId() {
		return id;
	}

	/** A card row; 0 and 1 are the list's header and footer. */
	@Override
	public int getType() {
		return 2;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getComment() {
		return comment;
	}

	public boolean getLiveing() {
		return liveing;
	}

	public List<HeadList> getAct() {
		return act;
	}

	/** 参与的明星 */
	public static class HeadList {
		public String name;
		public String avator;

		public String getName() {
			return name;
		}

		public String getAvator() {
			return avator;
		}
	}
}
