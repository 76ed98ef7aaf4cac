/*
 * Keeps the user's favorite videos in a local greenDAO table keyed by the numeric video id, and
 * mirrors adds and deletes to the server while the user is logged in. infoTotable and tableToinfo
 * convert between FavoriteInfo and FavorTable rows. getFavoriteInfoList rebuilds the static
 * mAllFavoriteInfoList from all rows, newest first, and getFavoriteCount and getFavoriteInfoAt
 * read that list, so it must be loaded first. The singleton is built on the first getInstance with
 * the application context. If the DAO cannot be created, the data methods do nothing or return
 * null, 0 or false.
 */
package com.torlato.movie.cache;

import android.content.Context;
import android.text.TextUtils;

import com.torlato.application.XKApplication;
import com.torlato.database.GreenDaoHelperInterface;
import com.torlato.database.entity.FavoriteInfo;
import com.torlato.greendao.ben.FavorTable;
import com.torlato.greendao.dao.FavorTableDao;
import com.torlato.httprequest.AddFavorityRequest;
import com.torlato.httprequest.DeleteFavorityRequest;
import com.torlato.manager.LoginManagerNew;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteManager implements GreenDaoHelperInterface {
    private static volatile FavoriteManager sInstance = null;
    /**
     * This list is shared statically and stays null until getFavoriteInfoList or the setter
     * assigns it. getFavoriteCount throws before then.
     */
    public static ArrayList<FavoriteInfo> mAllFavoriteInfoList;// 收藏的所有信息
    private FavorTableDao favorTableDao;
    private Context context;

    private FavoriteManager(Context context) {
        this.context = context;
        try {
            // A failure here leaves favorTableDao null, and every DAO-backed method checks for
            // that.
            favorTableDao = XKApplication.getDaoSession().newSession().getFavorTableDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static FavoriteManager getInstance() {
        if (sInstance == null) {
            sInstance = new FavoriteManager(XKApplication.getAppContext());
        }
        return sInstance;
    }

    public static ArrayList<FavoriteInfo> getmAllFavoriteInfoList() {
        return mAllFavoriteInfoList;
    }

    public static void setmAllFavoriteInfoList(ArrayList<FavoriteInfo> AllFavoriteInfoList) {
        mAllFavoriteInfoList = AllFavoriteInfoList;
    }

    /**
     * 获取收藏数据
     */
    public ArrayList<FavoriteInfo> getFavoriteInfoList() {
        // A new list replaces the old one on each call, so references taken earlier keep the old
        // contents.
        mAllFavoriteInfoList = new ArrayList<FavoriteInfo>();
        List<FavorTable> tList = this.getAllData();
        if (tList != null && tList.size() > 0) {
            for (int i = 0; i < tList.size(); i++) {
                FavoriteInfo tFavoriteInfo = new FavoriteInfo();
                tableToinfo(tList.get(i), tFavoriteInfo);
                mAllFavoriteInfoList.add(tFavoriteInfo);
            }
        }
        return mAllFavoriteInfoList;
    }

    public int getFavoriteCount() {
        return mAllFavoriteInfoList.size();
    }

    public FavoriteInfo getFavoriteInfoAt(int index) {
        FavoriteInfo tFavoriteInfo = null;
        // An out-of-range index, such as -1 or size(), returns null instead of throwing.
        if (-1 < index && index < mAllFavoriteInfoList.size()) {
            tFavoriteInfo = mAllFavoriteInfoList.get(index);
        }
        return tFavoriteInfo;
    }

    /**
     * 添加新的收藏，已存在时覆盖
     *
     * @param isSync 表示为服务器同步的数据，发送给服务器的请求添加
     */
    public void addFavoriteInfo(FavoriteInfo info, boolean isSync) {
        if (info != null) {
            FavorTable tableBean = new FavorTable();
            // The create time is always reset to now, so re-adding an existing favorite moves it
            // to the top of the newest-first order.
            Long now = System.currentTimeMillis();
            info.mCreateTime = now;
            infoTotable(info, tableBean);
            addData(tableBean);
            // isSync marks data that came from the server, so no add request is sent back for it.
            if (LoginManagerNew.getInstance().isLogin() && !isSync) {
                AddFavorityRequest request = new AddFavorityRequest();
                request.executeOnPoolExecutor(info.mVideoId);
            }
        }
    }

    /**
     * 服务器添加一条收藏的条目
     */
    private void addFavoriteToServer(FavoriteInfo info) {
        if (LoginManagerNew.getInstance().isLogin()) {
            AddFavorityRequest request = new AddFavorityRequest();
            request.executeOnPoolExecutor(info.mVideoId);
        }
    }

    public void deleteFavoriteInfo(String videoId) {
        // The server delete is sent only for an id that exists locally. An unknown id has no
        // effect anywhere.
        if (!TextUtils.isEmpty(videoId) && isExistFavorite(videoId)) {
            deleteData(videoId);
            if (LoginManagerNew.getInstance().isLogin()) {
                DeleteFavorityRequest request = new DeleteFavorityRequest();
                request.executeOnPoolExecutor(videoId);
            }
        }
    }

    public void deleteFavoriteInfos(ArrayList<FavoriteInfo> lsFavoriteInfos) {
        if (lsFavoriteInfos != null && lsFavoriteInfos.size() > 0) {
            List<FavorTable> tableList = new ArrayList<>();
            for (int i = 0; i < lsFavoriteInfos.size(); i++) {
                FavorTable table = new FavorTable();
                infoTotable(lsFavoriteInfos.get(i), table);
                tableList.add(table);
            }
            // The rows are built only to carry their ids, because deleteInTx removes entities by
            // key.
            deleteListData(tableList);
            if (LoginManagerNew.getInstance().isLogin()) {
                StringBuffer stringBuffer = new StringBuffer();
                FavoriteInfo info = null;
                // The ids are joined with commas into one request, so ids 12 and 34 are sent as
                // "12,34".
                for (int i = 0; i < lsFavoriteInfos.size(); i++) {
                    info = lsFavoriteInfos.get(i);
                    if (i != 0) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(info.getmVideoId());
                }
                DeleteFavorityRequest request = new DeleteFavorityRequest();
                request.executeOnPoolExecutor(stringBuffer.toString());
            }
        }
    }

    /**
     * 删除收藏的内容到服务器
     */
    private void deleteFavoriteToServer(ArrayList<FavoriteInfo> list) {
        if (LoginManagerNew.getInstance().isLogin()) {
            StringBuffer stringBuffer = new StringBuffer();
            FavoriteInfo info = null;
            for (int i = 0; i < list.size(); i++) {
                info = list.get(i);
                if (i != 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(info.mVideoId);
            }
            DeleteFavorityRequest request = new DeleteFavorityRequest();
            request.executeOnPoolExecutor(stringBuffer.toString());
        }
    }

    /**
     * 根据videoid判断此收藏是否存在
     */
    public boolean isExistFavorite(String videoId) {
        // An empty id or a missing row gives false.
        return (TextUtils.isEmpty(videoId) || findFavoriteById(videoId) == null) ? false : true;
    }

    /**
     * Returns null when no row exists. For an empty id it returns a blank FavoriteInfo, which
     * isExistFavorite avoids by checking for an empty id first.
     */
    private FavoriteInfo findFavoriteById(String videoId) {
        FavoriteInfo info = new FavoriteInfo();
        if (!TextUtils.isEmpty(videoId)) {
            this.getAllData();
            FavorTable favorTable = this.getDataById(videoId);
            if (favorTable != null) {
                tableToinfo(favorTable, info);
            } else {
                info = null;
            }
        }
        return info;
    }

    private void infoTotable(FavoriteInfo info, FavorTable tableBean) {
        // The video id must parse as a long, or Long.parseLong throws NumberFormatException.
        // movieType is always stored as null.
        tableBean.setId(Long.parseLong(info.getmVideoId()));
        tableBean.setUid(info.getmCid());
        tableBean.setTitle(info.getmTitle());
        tableBean.setPicUrl(info.getmCoverUrl());
        tableBean.setStatus(info.getStatus());
        tableBean.setActs(info.getmInfo2());
        tableBean.setIsChecked(info.isChecked);
        tableBean.setIsVip(info.isVip);
        tableBean.setMovieType(null);
        // The time is stored as a decimal string. The descending CreateTime order in getAllData
        // therefore matches numeric order while the strings have the same number of digits.
        tableBean.setCreateTime(String.valueOf(info.getmCreateTime()));
    }

    private void tableToinfo(FavorTable tableBean, FavoriteInfo infoBean) {
        infoBean.setmVideoId(String.valueOf(tableBean.getId()));
        infoBean.setmCid(tableBean.getUid());
        infoBean.setmTitle(tableBean.getTitle());
        infoBean.setmCoverUrl(tableBean.getPicUrl());
        infoBean.setStatus(tableBean.getStatus());
        infoBean.setStatus(tableBean.getStatus());
        infoBean.setmInfo2(tableBean.getActs());
        infoBean.isChecked = tableBean.getIsChecked();
        infoBean.isVip = tableBean.getIsVip();
        // Rows written by infoTotable always hold a number here, so Long.valueOf can parse them
        // back.
        infoBean.setmCreateTime(Long.valueOf(tableBean.getCreateTime()));
    }

    @Override
    public <T> void addData(T bean) {
        if (favorTableDao != null && bean != null) {
            FavorTable favorTable = (FavorTable) bean;
            // Insert-or-replace on the id key means adding an existing video overwrites its row.
            favorTableDao.insertOrReplace(favorTable);
        }
    }

    @Override
    public void deleteData(String videoId) {
        if (favorTableDao != null && !TextUtils.isEmpty(videoId)) {
            favorTableDao.deleteByKey(Long.parseLong(videoId));
        }
    }

    public void deleteListData(List<FavorTable> tableList) {
        if (favorTableDao != null && tableList != null) {
            favorTableDao.deleteInTx(tableList);
        }
    }

    @Override
    public FavorTable getDataById(String mVieoId) {
        if (favorTableDao != null && !TextUtils.isEmpty(mVieoId)) {
            return favorTableDao.load(Long.parseLong(mVieoId));
        } else {
            return null;
        }
    }

    @Override
    public List getAllData() {
        if (favorTableDao != null) {
            QueryBuilder<FavorTable> qb = favorTableDao.queryBuilder();
            // Rows come back newest first because they are sorted on CreateTime in descending
            // order.
            List<FavorTable> list = qb.orderDesc(FavorTableDao.Properties.CreateTime).list();
            return list;
        }

        return null;
    }

    @Override
    public boolean hasKey(String videoId) {
        boolean ishasKey = false;
        if (favorTableDao != null && !TextUtils.isEmpty(videoId)) {
            QueryBuilder<FavorTable> qb = favorTableDao.queryBuilder();
            qb.where(FavorTableDao.Properties.Id.eq(videoId));
            if (qb.buildCount().count() > 0) {
                ishasKey = true;
            }
        }
        return ishasKey;
    }

    @Override
    public long getTotalCount() {
        if (favorTableDao == null) {
            return 0;
        } else {
            QueryBuilder<FavorTable> qb = favorTableDao.queryBuilder();
            return qb.buildCount().count();
        }
    }

    @Override
    public void deleteAll() {
        if (favorTableDao != null) {
            favorTableDao.deleteAll();
        }
    }
}
