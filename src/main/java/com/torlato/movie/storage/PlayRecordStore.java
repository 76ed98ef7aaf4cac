/*
 * Keeps the play history in a local greenDAO table keyed by numeric video id, converting between
 * PlayrecordTable rows and PlayRecordInfo objects. addRecord uploads the entry when the user is
 * logged in and always saves it locally with a fresh update time, so the newest-first query puts
 * the last played video on top. Removal and reads depend on login state. Logged in, removal only
 * sends a server request and getRecords returns the list held in records. Logged out, rows are
 * deleted locally and getRecords reloads from the database.
 */
package com.torlato.movie.storage;

import android.content.Context;
import android.text.TextUtils;

import com.torlato.application.XKApplication;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.greendao.ben.PlayrecordTable;
import com.torlato.greendao.dao.PlayrecordTableDao;
import com.torlato.httprequest.PlayHistoryUploadRequest;
import com.torlato.httprequest.DelLogViewRequest;
import com.torlato.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordStore {
	/**
	 * Last list loaded or set. It is null until loadRecords or setRecords runs, and that null is
	 * what getRecords returns while logged in.
	 */
	private ArrayList<PlayRecordInfo> records;
	private Context context;

	private PlayrecordTableDao dao;
	private PlayRecordStore(Context c) {
		this.context = c;
		try {
			dao = XKApplication.getDaoSession().getSession().getPlayrecordTableDao();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ******************单例实现get*****************************//
	private volatile static PlayRecordStore instance = null;

	public static synchronized PlayRecordStore getInstance() {
		if (instance == null) {
			instance = new PlayRecordStore(XKApplication.getAppContext());
		}
		return instance;
	}

	// ******************数据库存取**************//
	private void fillTable(PlayRecordInfo info, PlayrecordTable table) {
		// Video id must be a decimal long string because it becomes the primary key; acts and the
		// VIP flag are not kept for play records.
		table.setId(Long.parseLong(info.getmVideoId()));
		table.setUid(info.getUid());
		table.setTitle(info.getmVideoName());
		table.setPicUrl(info.getmRecimgUrl());
		table.setStatus(info.getStatus());
		table.setActs(null);
		table.setIsChecked(info.isChecked);
		table.setIsVip(null);
		table.setPlatform(info.getPlatform());
		table.setWatchTime(info.getmWatchTime());
		table.setTotalTime(info.getmTotalTime());
		table.setUpdateTime(info.getmUpdateTime());
	}

	private void fillInfo(PlayrecordTable table, PlayRecordInfo info) {
		info.setmVideoId(String.valueOf(table.getId()));
		info.setUid(table.getUid());
		info.setmVideoName(table.getTitle());
		info.setmRecimgUrl(table.getPicUrl());
		info.setStatus(table.getStatus());
		info.isChecked = table.getIsChecked();
		info.setPlatform(table.getPlatform());
		info.setmWatchTime(table.getWatchTime());
		info.setmTotalTime(table.getTotalTime());
		info.setmUpdateTime(table.getUpdateTime());
	}

	public PlayRecordInfo getRecord(String id) {
		PlayRecordInfo info = null;
		if (!TextUtils.isEmpty(id)) {
			PlayrecordTable table = findTable(id);
			if (table != null) {
				info = new PlayRecordInfo();
				fillInfo(table,info);
			}
		}
		return info;
	}

	public void addRecord(PlayRecordInfo info) {
		if (info != null) {
			// 存入本地
			// 上传播放记录
			if (UserManager.getInstance().isLogin2()) {
				// The upload entry is id:name:watchTime/1000. ASCII commas in the name become
				// full-width ones so the name cannot add a separator. For example, id 42, name
				// "A,B" and watch time 90000 give "42:A，B:90".
				String temp = info.mVideoId
						+ ":"
						+ info.mVideoName.replace(",", "，") + ":"
						+ String.valueOf(info.mWatchTime / 1000);
				new PlayHistoryUploadRequest().executeSafely(temp.toString());
			}
			PlayrecordTable table = new PlayrecordTable();
			// Set before fillTable so the saved row carries the new time; insertOrReplace then
			// overwrites any earlier row for the same video.
			info.setmUpdateTime(System.currentTimeMillis());
			fillTable(info, table);
			save(table);
		}
	}

	public <T> void save(T t) {
		if (dao != null) {
			if (t != null) {
				PlayrecordTable table = (PlayrecordTable) t;
				dao.insertOrReplace(table);
			}
		}
	}

	public void setRecords(ArrayList<PlayRecordInfo> records) {
		this.records = records;
	}

	public void deleteTables(List<PlayrecordTable> tList) {
		if (dao != null) {
			if (tList != null) {
				dao.deleteInTx(tList);
			}
		}
	}

	public PlayrecordTable findTable(String id) {
		if (dao != null) {
			if (!TextUtils.isEmpty(id)) {
				return dao.load(Long.parseLong(id));
			}
		}
		return null;
	}
	
	public ArrayList<PlayRecordInfo> loadRecords() {
		records = new ArrayList<PlayRecordInfo>();
		List<PlayrecordTable> tList = queryTables();
		if (tList != null && tList.size() > 0) {
			for (int i = 0; i < tList.size(); i++) {
				PlayRecordInfo info = new PlayRecordInfo();
				fillInfo(tList.get(i), info);
				records.add(info);
			}
		}
		return records;
	}

	// ******************逻辑************//

	public void removeRecords(ArrayList<PlayRecordInfo> infos) {
		if (infos != null && infos.size() > 0) {
			// 判断是否登录
			if (UserManager.getInstance().isLogin2()) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < infos.size(); i++) {
					if (i != 0) {
						sb.append(",");
					}
					// Ids are comma-joined into a single delete request, e.g. "7,8,9".
					sb.append(infos.get(i).getmVideoId());
				}
				new DelLogViewRequest().executeSafely(sb.toString());
			} else {
				// Rows are rebuilt from the infos only to carry their keys for the transactional
				// delete.
				List<PlayrecordTable> tList = new ArrayList<PlayrecordTable>();
				for (int i = 0; i < infos.size(); i++) {
					PlayrecordTable table = new PlayrecordTable();
					fillTable(infos.get(i), table);
					tList.add(table);
				}
				deleteTables(tList);
			}

		}
	}

	public ArrayList<PlayRecordInfo> getRecords() {
		// 判断登陆状态
		if (UserManager.getInstance().isLogin2()) {
			return records;
		} else {

			return loadRecords();
		}
	}

	public List queryTables() {
		// Most recently updated rows come first.
		return dao != null ? dao.queryBuilder().orderDesc(PlayrecordTableDao.Properties.UpdateTime).list() : null;
	}

}
