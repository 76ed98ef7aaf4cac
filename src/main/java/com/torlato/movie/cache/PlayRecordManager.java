/*
 * Manages the user's video play history. Changes go to the server while a user is logged in;
 * otherwise they are kept in a local greenDAO table keyed by the numeric video id. infoTotable and
 * tableToinfo convert between the PlayRecordInfo model and the PlayrecordTable row, and the table
 * is read newest-updated first. mAllPlayRecordInfoList is a shared cache: getPlayRecordInfoList
 * rebuilds it from the table, setmAllPlayRecordInfoList installs a list supplied by the caller,
 * and getCount and getPlayRecordInfoAt read whichever list is current. If the DAO cannot be
 * obtained at construction, the table methods do nothing or return null, zero or false.
 */
package com.torlato.movie.cache;

import android.content.Context;
import android.text.TextUtils;

import com.torlato.application.XKApplication;
import com.torlato.database.GreenDaoHelperInterface;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.greendao.ben.PlayrecordTable;
import com.torlato.greendao.dao.PlayrecordTableDao;
import com.torlato.httprequest.DeletePlayRecoreRequest;
import com.torlato.httprequest.PlayRecordRequest;
import com.torlato.manager.LoginManagerNew;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordManager implements GreenDaoHelperInterface {

    private static volatile PlayRecordManager sInstance = null;
    private Context context;
    private ArrayList<PlayRecordInfo> mAllPlayRecordInfoList;
    private PlayrecordTableDao playrecordDao;


    /**
     * A failure to open the session is only printed, leaving playrecordDao null for the life of
     * the singleton.
     */
    private PlayRecordManager(Context context) {
        this.context = context;
        try {
            this.playrecordDao = XKApplication.getDaoSession().newSession().getPlayrecordTableDao();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized PlayRecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayRecordManager(XKApplication.getAppContext());
        }
        return sInstance;
    }


    /**
     * Replaces the cache with a fresh copy of every stored row, newest update first; an empty
     * table yields an empty list, not null.
     */
    public ArrayList<PlayRecordInfo> getPlayRecordInfoList() {
        mAllPlayRecordInfoList = new ArrayList<PlayRecordInfo>();
        List<PlayrecordTable> tList = this.getAllData();
        if (tList != null && tList.size() > 0) {
            for (int i = 0; i < tList.size(); i++) {
                PlayRecordInfo info = new PlayRecordInfo();
                tableToinfo(tList.get(i), info);
                mAllPlayRecordInfoList.add(info);
            }
        }
        return mAllPlayRecordInfoList;
    }

    public void setmAllPlayRecordInfoList(ArrayList<PlayRecordInfo> mAllPlayRecordInfoList) {
        this.mAllPlayRecordInfoList = mAllPlayRecordInfoList;
    }

    /**
     * When logged in, returns the list last given to the setter, which may be null; when logged
     * out, reloads it from the table.
     */
    public ArrayList<PlayRecordInfo> getmAllPlayRecordInfoList() {
        boolean islogin = LoginManagerNew.getInstance().isLogin();
        return islogin ? this.mAllPlayRecordInfoList : this.getPlayRecordInfoList();
    }


    /**
     * Requires the cache to have been filled by getPlayRecordInfoList or the setter first.
     */
    public int getCount() {
        return this.mAllPlayRecordInfoList.size();
    }

    public PlayRecordInfo getPlayRecordInfoAt(int index) {
        return (index >= 0 && index < this.mAllPlayRecordInfoList.size()) ? this.mAllPlayRecordInfoList.get(index) : null;
    }


    /**
     * When logged in, the record is sent as "videoId:name:watchTime/1000", with ASCII commas in
     * the name replaced by full-width ones. Example: id 123 and name "A,B" give "123:A，B:" and
     * then the watch time divided by 1000. When logged out, the row is stamped with the current
     * time and insertOrReplace overwrites any earlier row for the same video, moving it to the top
     * of the newest-first order.
     */
    public void addPlayRecordInfo(PlayRecordInfo info) {
        if (info != null) {
            boolean islogin = LoginManagerNew.getInstance().isLogin();
            if (islogin) {
                PlayRecordRequest request = new PlayRecordRequest();
                request.executeOnPoolExecutor(info.mVideoId + ":" + info.mVideoName.replace(",", "，") + ":" + String.valueOf(info.mWatchTime / 1000));
            } else {
                PlayrecordTable tableBean = new PlayrecordTable();
                Long ll = System.currentTimeMillis();
                info.setmUpdateTime(ll);
                infoTotable(info, tableBean);
                this.addData(tableBean);
            }
        }
    }

    public void deletePlayRecordInfo(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            boolean islogin = LoginManagerNew.getInstance().isLogin();
            if (islogin) {
                DeletePlayRecoreRequest request = new DeletePlayRecoreRequest();
                request.executeOnPoolExecutor(videoId);
            } else {
                this.deleteData(videoId);
            }

        }
    }

    /**
     * When logged in, the ids are joined with commas, for example "12,34,56", and sent in one
     * request. When logged out, rows are rebuilt from the infos and deleted in one transaction;
     * greenDAO deletes by key, so the video id is what selects each row.
     */
    public void deletePlayRecordInfos(ArrayList<PlayRecordInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            boolean islogin = LoginManagerNew.getInstance().isLogin();
            if (islogin) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < infoList.size(); i++) {
                    if (i != 0) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(infoList.get(i).getmVideoId());
                }
                DeletePlayRecoreRequest request = new DeletePlayRecoreRequest();
                request.executeOnPoolExecutor(stringBuffer.toString());
            } else {
                List<PlayrecordTable> tableList = new ArrayList<PlayrecordTable>();
                for (int i = 0; i < infoList.size(); i++) {
                    PlayrecordTable table = new PlayrecordTable();
                    infoTotable(infoList.get(i), table);
                    tableList.add(table);
                }
                this.deleteListData(tableList);
            }
        }
    }


    private void deletePlayRecordToServer(ArrayList<PlayRecordInfo> infoList) {
        boolean islogin = LoginManagerNew.getInstance().isLogin();
        if (islogin) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < infoList.size(); i++) {
                PlayRecordInfo info = infoList.get(i);
                if (i != 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(info.mVideoId);
            }
            DeletePlayRecoreRequest request = new DeletePlayRecoreRequest();
            request.executeOnPoolExecutor(stringBuffer.toString());
        }
    }

    public boolean isExistPlayRecord(String videoId) {
        PlayRecordInfo info = this.findPlayRecordById(videoId);
        return (info != null) ? true : false;
    }

    public PlayRecordInfo findPlayRecordById(String videoId) {
        PlayRecordInfo info = null;
        if (!TextUtils.isEmpty(videoId)) {
            PlayrecordTable table = this.getDataById(videoId);
            if (table != null) {
                info = new PlayRecordInfo();
                tableToinfo(table, info);
            }
        }
        return info;
    }


    /**
     * Long.parseLong requires a numeric video id; anything else throws NumberFormatException. Acts
     * and isVip are always stored as null.
     */
    private void infoTotable(PlayRecordInfo info, PlayrecordTable tableBean) {
        tableBean.setId(Long.parseLong(info.getmVideoId()));
        tableBean.setUid(info.getUid());
        tableBean.setTitle(info.getmVideoName());
        tableBean.setPicUrl(info.getmRecimgUrl());
        tableBean.setStatus(info.getStatus());
        tableBean.setActs(null);
        tableBean.setIsChecked(info.isChecked);
        tableBean.setIsVip(null);
        tableBean.setPlatform(info.getPlatform());
        tableBean.setWatchTime(info.getmWatchTime());
        tableBean.setTotalTime(info.getmTotalTime());
        tableBean.setUpdateTime(info.getmUpdateTime());
    }

    /**
     * The numeric key goes back to a string id, so a stored id such as 0042 comes back as "42".
     */
    private void tableToinfo(PlayrecordTable tableBean, PlayRecordInfo infoBean) {
        infoBean.setmVideoId(String.valueOf(tableBean.getId()));
        infoBean.setUid(tableBean.getUid());
        infoBean.setmVideoName(tableBean.getTitle());
        infoBean.setmRecimgUrl(tableBean.getPicUrl());
        infoBean.setStatus(tableBean.getStatus());
        infoBean.isChecked = tableBean.getIsChecked();
        infoBean.setPlatform(tableBean.getPlatform());
        infoBean.setmWatchTime(tableBean.getWatchTime());
        infoBean.setmTotalTime(tableBean.getTotalTime());
        infoBean.setmUpdateTime(tableBean.getUpdateTime());
    }

    /**
     * Unchecked cast: the bean must be a PlayrecordTable, or a ClassCastException is thrown.
     */
    @Override
    public <T> void addData(T bean) {
        if (this.playrecordDao != null && bean != null) {
            PlayrecordTable playrecord = (PlayrecordTable) bean;
            playrecordDao.insertOrReplace(playrecord);
        }
    }

    public void addListData( List<PlayrecordTable> bean ) {
        if (this.playrecordDao != null && bean != null) {
            playrecordDao.insertOrReplaceInTx(bean);
        }
    }

    /**
     * The id must be numeric, since it is parsed as the row key.
     */
    @Override
    public void deleteData(String id) {
        if (this.playrecordDao != null && !TextUtils.isEmpty(id)) {
            playrecordDao.deleteByKey(Long.parseLong(id));
        }

    }

    public void deleteListData(List<PlayrecordTable> tableList) {
        if (this.playrecordDao != null && tableList != null) {
            playrecordDao.deleteInTx(tableList);
        }
    }



    /**
     * Loads by the numeric key; returns null when the DAO is missing, the id is empty, or no row
     * matches.
     */
    @Override
    public PlayrecordTable getDataById(String id) {
        if (this.playrecordDao != null && !TextUtils.isEmpty(id)) {
            return playrecordDao.load(Long.parseLong(id));
        }
        return null;
    }

    /**
     * Ordered by UpdateTime descending, so the most recently played video comes first; returns
     * null when the DAO is missing.
     */
    @Override
    public List getAllData() {
        List<PlayrecordTable> list = null;
        if (this.playrecordDao != null) {
            QueryBuilder<PlayrecordTable> qb = playrecordDao.queryBuilder();
            list = qb.orderDesc(PlayrecordTableDao.Properties.UpdateTime).list();
        }
        return list;
    }

    /**
     * Counts rows whose Id equals the key, so a true result means a record for that video exists.
     */
    @Override
    public boolean hasKey(String key) {
        boolean flag = false;
        if (this.playrecordDao != null && !TextUtils.isEmpty(key)) {
            QueryBuilder<PlayrecordTable> qb = playrecordDao.queryBuilder();
            qb.where(PlayrecordTableDao.Properties.Id.eq(key));
            if (qb.buildCount().count() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public long getTotalCount() {
        long count = 0;
        if (this.playrecordDao != null) {
            QueryBuilder<PlayrecordTable> qb = playrecordDao.queryBuilder();
            count = qb.buildCount().count();
        }
        return count;
    }

    @Override
    public void deleteAll() {
        if (this.playrecordDao != null) {
            playrecordDao.deleteAll();
        }
    }
}
