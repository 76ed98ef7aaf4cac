/*
 * Stores recent search keywords in a greenDAO table, keeping at most MAX rows, newest search
 * first. addItem refreshes the timestamp of a keyword already stored or inserts a new one, then
 * removes the oldest row once the count passes the cap. getSearchHistorys copies the rows, in that
 * order, into SearchInfo objects. The DAO comes from a fresh session on the application's
 * DaoSession; if that fails it stays null and the query helpers return null, zero or false.
 */
package com.torlato.movie.cache;

import android.content.Context;
import android.text.TextUtils;

import com.torlato.application.XKApplication;
import com.torlato.database.GreenDaoHelperInterface;
import com.torlato.database.entity.SearchInfo;
import com.torlato.greendao.ben.SearchTable;
import com.torlato.greendao.dao.SearchTableDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager implements GreenDaoHelperInterface{
    private static volatile SearchHistoryManager sInstance = null;
    private Context context;
    private ArrayList<SearchInfo> items = null;
    /**
     * Maximum number of stored keywords; addItem trims back to it.
     */
    public static final int MAX = 10;
    private SearchTableDao searchTableDao;

    private SearchHistoryManager(Context context) {
        this.context = context;
        try {
            this.searchTableDao = XKApplication.getDaoSession().newSession().getSearchTableDao();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized SearchHistoryManager getInstance() {
        if (sInstance == null)
            sInstance = new SearchHistoryManager(XKApplication.getAppContext());
        return sInstance;
    }

    /**
     * Rebuilds the items list on every call, newest search first; an empty table gives an empty
     * list.
     */
    public List<SearchInfo> getSearchHistorys() {
        items = new ArrayList<>();
        List<SearchTable> tList = this.getAllData();
        if(tList != null && tList.size() > 0) {
            for(int i = 0;i < tList.size();i++) {
                SearchInfo info = new SearchInfo();
                tableToinfo(tList.get(i),info);
                items.add(info);
            }
        }
        return items;
    }

    public long getCount() {
        return this.getTotalCount();
    }

    /**
     * A repeated keyword keeps the id of its first matching row and only gets a new time, so it
     * moves to the front without adding a row. A new keyword is inserted with a null id, leaving
     * key assignment to the database.
     */
    public void addItem(String key) {
        List<SearchTable> tList = this.getDataById(key);
        SearchTable table = new SearchTable();
        if(tList.size() > 0) {
            table.setId(tList.get(0).getId());
            table.setSearchKey(key);
            table.setSearchTime(System.currentTimeMillis());
            searchTableDao.update(table);
        } else {
            table.setId(null);
            table.setSearchKey(key);
            table.setSearchTime(System.currentTimeMillis());
            searchTableDao.insert(table);
        }

        // The size checked is the whole history, newest first, so the last row is the oldest.
        List<SearchTable> allList = this.getAllData();
        // Each call adds at most one row, so removing one oldest row keeps the total at MAX.
        // Example: the 11th distinct keyword makes 11 rows, and the oldest is deleted, leaving 10.
        if(allList != null && allList.size() > MAX) {
            table = allList.get(allList.size() - 1);
            searchTableDao.delete(table);
        }
    }

    private void infoTotable(SearchInfo info, SearchTable table) {
        table.setSearchKey(info.mSearchKey);
        table.setSearchTime(info.mSearchTime);
    }

    private void tableToinfo(SearchTable table, SearchInfo info) {
        info.mSearchKey = table.getSearchKey();
        info.mSearchTime = table.getSearchTime();
    }

    @Override
    public <T> void addData(T t) {
        if (this.searchTableDao != null && t != null) {
            SearchTable searchTable = (SearchTable) t;
            searchTableDao.insertOrReplace(searchTable);
        }
    }

    @Override
    public void deleteData(String key) {

    }

    /**
     * Returns every row whose SearchKey equals the key, or null when the DAO is missing.
     */
    @Override
    public List<SearchTable> getDataById(String key) {
        List<SearchTable> list = null;
        if (this.searchTableDao != null) {
            QueryBuilder<SearchTable> qb = searchTableDao.queryBuilder();
            qb.where(SearchTableDao.Properties.SearchKey.eq(key));
            list = qb.list();
        }
        return list;
    }

    /**
     * Ordered by SearchTime descending, so index 0 is the latest search and the last row is the
     * oldest.
     */
    @Override
    public List getAllData() {
        List<SearchTable> list = null;
        if (this.searchTableDao != null) {
            QueryBuilder<SearchTable> qb = searchTableDao.queryBuilder();
            list = qb.orderDesc(SearchTableDao.Properties.SearchTime).list();
        }
        return list;
    }

    @Override
    public boolean hasKey(String key) {
        boolean flag = false;
        if (this.searchTableDao != null && !TextUtils.isEmpty(key)) {
            QueryBuilder<SearchTable> qb = searchTableDao.queryBuilder();
            qb.where(SearchTableDao.Properties.SearchKey.eq(key));
            if (qb.buildCount().count() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public long getTotalCount() {
        long count = 0;
        if (this.searchTableDao != null) {
            QueryBuilder<SearchTable> qb = searchTableDao.queryBuilder();
            count = qb.buildCount().count();
        }
        return count;
    }

    @Override
    public void deleteAll() {
        if (this.searchTableDao != null) {
            searchTableDao.deleteAll();
        }
    }
}
