/*
 * Keeps the user's favourite videos in a local greenDAO table keyed by numeric video id,
 * converting between FavorTable rows and FavoriteInfo objects with fillTable and fillInfo. Adds
 * and removes go to the database first. When the user is logged in, each add or remove is then
 * followed by a matching server request. loadFavorites reads every row newest first and also
 * stores the result in the static favorites list. Database methods check dao, which stays null if
 * the lookup in the constructor throws, and then do nothing or return null.
 */
package com.torlato.movie.storage;

import android.content.Context;
import android.text.TextUtils;

import com.torlato.application.XKApplication;
import com.torlato.database.entity.FavoriteInfo;
import com.torlato.greendao.ben.FavorTable;
import com.torlato.greendao.dao.FavorTableDao;
import com.torlato.httprequest.DelFavsRequest;
import com.torlato.httprequest.FavoriteAddRequest;
import com.torlato.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStore {

	private Context context;
	/**
	 * Shared list of the last loaded favourites. loadFavorites swaps in a fresh list on each call,
	 * so references taken earlier keep the old contents.
	 */
	public static ArrayList<FavoriteInfo> favorites;
	private FavorTableDao dao;
	private FavoriteStore(Context c) {
		this.context = c;
		try {
			dao = XKApplication.getDaoSession().getSession().getFavorTableDao();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ******************单例实现get*****************************//
	private volatile static FavoriteStore instance = null;

	/**
	 * Lazily builds the single instance with the application context under the class lock, so
	 * concurrent first calls create only one store.
	 */
	public static synchronized FavoriteStore getInstance() {
		if (instance == null) {
			instance = new FavoriteStore(XKApplication.getAppContext());
		}
		return instance;
	}

	// ******************数据库存取**************//
	private void fillTable(FavoriteInfo info, FavorTable table) {
		// The video id becomes the primary key, so it must parse as a decimal long, e.g. "1024";
		// any other text throws NumberFormatException.
		table.setId(Long.parseLong(info.getmVideoId()));
		table.setUid(info.getmCid());
		table.setTitle(info.getmTitle());
		table.setPicUrl(info.getmCoverUrl());
		table.setStatus(info.getStatus());
		table.setActs(info.getmInfo2());
		table.setIsChecked(info.isChecked);
		table.setIsVip(info.isVip);
		table.setMovieType(null);
		table.setCreateTime(String.valueOf(info.getmCreateTime()));

	}

	private void fillInfo(FavorTable table, FavoriteInfo info) {
		info.setmVideoId(String.valueOf(table.getId()));
		info.setmCid(table.getUid());
		info.setmTitle(table.getTitle());
		info.setmCoverUrl(table.getPicUrl());
		info.setStatus(table.getStatus());
		info.setStatus(table.getStatus());
		info.setmInfo2(table.getActs());
		info.isChecked = table.getIsChecked();
		info.isVip = table.getIsVip();
		try {
			// Creation time is stored as text; a null or non-numeric value falls back to 0 instead
			// of aborting the conversion.
			info.setmCreateTime(Long.valueOf(table.getCreateTime()));
		} catch (Exception e) {
			info.setmCreateTime(0l);
			e.printStackTrace();
		}
	}

	public static void setFavorites(ArrayList<FavoriteInfo> favorites) {
		FavoriteStore.favorites = favorites;
	}

	/**
	 * Returns null when the id has no row, but an empty FavoriteInfo when the id itself is empty;
	 * isFavorite rules out the empty case before calling.
	 */
	private FavoriteInfo getInfo(String id) {
		FavoriteInfo info = new FavoriteInfo();
		if (!TextUtils.isEmpty(id)) {
			queryTables();
			FavorTable table = findTable(id);
			if (table != null) {
				fillInfo(table, info);
			} else {
				info = null;
			}
		}
		return info;
	}

	public void addFavorite(FavoriteInfo info, boolean isSyncInServer) {
		if (info != null) {
			FavorTable table = new FavorTable();
			// Stamping the time before filling the row puts a newly added or re-added video at the
			// top of the newest-first list, and insertOrReplace keeps one row per video id.
			info.mCreateTime = System.currentTimeMillis();
			fillTable(info, table);
			save(table);

			// Passing true for isSyncInServer suppresses the server add request even when logged
			// in.
			if (UserManager.getInstance().isLogin2() && !isSyncInServer) {
				new FavoriteAddRequest().executeSafely(info.mVideoId);
			}
		}
	}

	public <T> void save(T t) {
		if (dao != null) {
			if (t != null) {
				FavorTable table = (FavorTable) t;
				dao.insertOrReplace(table);
			}
		}
	}

	public void removeFavorite(String id) {
		if (!TextUtils.isEmpty(id)) {
			// Only an id that already has a local row is deleted and reported to the server;
			// unknown ids are ignored.
			if (isFavorite(id)) {
				deleteById(id);
				// 已登录时同步删除服务器收藏
				if (UserManager.getInstance().isLogin2()) {
					new DelFavsRequest().executeSafely(id);
				}
			}

		}
	}

	public void deleteTables(List<FavorTable> tList) {

		if (dao != null) {
			if (tList != null) {
				// greenDAO deletes these by their primary keys in one transaction, so rows rebuilt
				// from FavoriteInfo ids are enough.
				dao.deleteInTx(tList);
			}
		}
	}

	public ArrayList<FavoriteInfo> loadFavorites() {
		favorites = new ArrayList<FavoriteInfo>();
		List<FavorTable> tList = queryTables();
		if (tList != null && tList.size() > 0) {
			for (int i = 0; i < tList.size(); i++) {
				FavoriteInfo info = new FavoriteInfo();
				fillInfo(tList.get(i), info);
				favorites.add(info);
			}
		}
		return favorites;
	}

	public void removeFavorites(ArrayList<FavoriteInfo> infos) {
		if (infos != null && infos.size() > 0) {

			List<FavorTable> tList = new ArrayList<FavorTable>();
			for (int i = 0; i < infos.size(); i++) {
				FavorTable table = new FavorTable();
				fillTable(infos.get(i), table);
				tList.add(table);
			}
			deleteTables(tList);
			if (UserManager.getInstance().isLogin2()) {
				// Ids are joined with commas into one request, e.g. ids 12 and 34 give "12,34".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < infos.size(); i++) {
					if (i != 0) {
						sb.append(",");
					}
					sb.append(infos.get(i).getmVideoId());
				}
				new DelFavsRequest().executeSafely(sb.toString());
			}
		}
	}

	// ******************逻辑************//
	// 是否存在于本地
	public boolean isFavorite(String id) {
		boolean result = false;
		if (!TextUtils.isEmpty(id)) {
			result = getInfo(id) != null ? true : false;
		}
		return result;
	}

	public List queryTables() {
		return dao != null ? dao.queryBuilder().orderDesc(FavorTableDao.Properties.CreateTime).list() : null;
	}

	public void deleteById(String id) {
		if (dao != null) {
			if (!TextUtils.isEmpty(id)) {
				dao.deleteByKey(Long.parseLong(id));
			}
		}
	}
	public FavorTable findTable(String id) {
		if (dao != null) {
			if (!TextUtils.isEmpty(id)) {
				return dao.load(Long.parseLong(id));
			}
		}
		return null;
	}

	public void clearAll() {
		if (dao != null) {
			dao.deleteAll();
		}
	}

}
