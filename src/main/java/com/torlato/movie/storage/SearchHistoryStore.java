/*
 * Keeps recent search keywords in a local greenDAO table, one row per keyword, and returns them
 * newest first by search time as SearchInfo objects. addKeyword refreshes or inserts a keyword and
 * then trims the table to a fixed size.
 */
package com.torlato.movie.storage;

import android.content.Context;

import com.torlato.application.XKApplication;
import com.torlato.database.entity.SearchInfo;
import com.torlato.greendao.ben.SearchTable;
import com.torlato.greendao.dao.SearchTableDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {
	private Context context;
	private ArrayList<SearchInfo> searchInfos = null;

	private SearchTableDao dao;
	private SearchHistoryStore(Context c) {
		this.context = c;
		try {
			dao = XKApplication.getDaoSession().getSession().getSearchTableDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ******************单例实现get*****************************//
	private volatile static SearchHistoryStore instance = null;

	public static synchronized SearchHistoryStore getInstance() {
		if (instance == null) {
			instance = new SearchHistoryStore(XKApplication.getAppContext());
		}
		return instance;
	}
	/**
	 * Only the keyword and its time are copied; the row id is not carried into SearchInfo.
	 */
	private void fillInfo(SearchTable table, SearchInfo info) {
		info.mSearchKey = table.getSearchKey();
		info.mSearchTime = table.getSearchTime();
	}

	public void addKeyword(String keyword) {
		List<SearchTable> tList = findTables(keyword);
		SearchTable table = new SearchTable();
		// A keyword already present keeps its row id and only gets a new time, so repeating a
		// search moves it to the top instead of adding a duplicate.
		if (tList.size() > 0) {
			table.setId(tList.get(0).getId());
			table.setSearchKey(keyword);
			table.setSearchTime(System.currentTimeMillis());
			dao.update(table);
		} else {
			table.setId(null);
			table.setSearchKey(keyword);
			table.setSearchTime(System.currentTimeMillis());
			dao.insert(table);
		}
		
		// 搜索历史数量
		if (countRecords() > 5) {
			List<SearchTable> l = queryTables();
			// The list is sorted newest first, so its last element is the oldest search.
			table = l.get(l.size() - 1);
			dao.delete(table);
		}
	}

	public List<SearchInfo> loadSearchInfos() {
		searchInfos = new ArrayList<SearchInfo>();
		List<SearchTable> tList = queryTables();
		if (tList != null && tList.size() > 0) {
			for (int i = 0; i < tList.size(); i++) {
				SearchInfo info = new SearchInfo();
				fillInfo(tList.get(i), info);
				searchInfos.add(info);
			}
		}
		return searchInfos;
	}

	// ******************逻辑************//

	public List<SearchTable> findTables(String keyword) {
		if (dao != null) {
			QueryBuilder queryBuilder = dao.queryBuilder();
			WhereCondition whereCondition = SearchTableDao.Properties.SearchKey.eq(keyword);
			queryBuilder.where(whereCondition);
			return queryBuilder.list();
		}
		return null;
	}

	public long getCount() {
		return countRecords();
	}

	public List queryTables() {
		return dao != null ? dao.queryBuilder().orderDesc(SearchTableDao.Properties.SearchTime).list() : null;
	}

	public long countRecords() {
		// Counts rows with a count query instead of loading them; returns 0 when dao is missing.
		return dao == null ? 0 : dao.queryBuilder().buildCount().count();
	}
	public void clearHistory() {
		if (dao != null) {
			dao.deleteAll();
		}
	}

}
