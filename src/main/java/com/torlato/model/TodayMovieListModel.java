package com.torlato.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日列表的一组 (Appapi/Film/today)：组标题 + 影片
 */
public class TodayMovieListModel {
	public String title;
	public List<Info> info;

	/** 按组展开成列表：每组先放一个标题项 (type 0)，再放该组的影片 (type 1 普通 / 2 大图) */
	public static List<Info> processData(List<TodayMovieListModel> models) {
		List<Info> list = new ArrayList<Info>();
		if (models != null) {
			for (TodayMovieListModel model : models) {
				Info title = new Info();
				title.title = model.title;
				list.add(title);
				if (model.info != null) {
					list.addAll(model.info);
				}
			}
		}
		return list;
	}

	public static class Info {
		public String title;
		public String picUrl;
		public String tag;
		public String tagcolor;
		public int type;

		public String getTitle() {
			return title;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getTag() {
			return tag;
		}

		public String getTagcolor() {
			return tagcolor;
		}

		public int getType() {
			return type;
		}
	}
}
