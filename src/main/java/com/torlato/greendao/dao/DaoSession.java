/*
 * Builds one DAO per table for a session. It copies each registered config from DaoMaster, gives
 * the copy its own identity scope of the requested type, creates the DAO on that copy and
 * registers it under its entity class. Callers then take the typed DAOs from the getters, and all
 * DAOs of a session share its database and its caches.
 */
package com.torlato.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

import com.torlato.greendao.ben.FavorTable;
import com.torlato.greendao.ben.PlayrecordTable;
import com.torlato.greendao.ben.SearchTable;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.greendao.ben.VideoDownload;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig subscribeConfig;
    private final DaoConfig favorTableConfig;
    private final DaoConfig playrecordTableConfig;
    private final DaoConfig searchTableConfig;
    private final DaoConfig videoDownloadConfig;

    private final SubscribeDao subscribeDao;
    private final FavorTableDao favorTableDao;
    private final PlayrecordTableDao playrecordTableDao;
    private final SearchTableDao searchTableDao;
    private final VideoDownloadDao videoDownloadDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's entity cache apart from other sessions built from the
        // same map; a DAO class not registered in DaoMaster gives null here, and the clone call
        // then throws NullPointerException.
        subscribeConfig = daoConfigMap.get(SubscribeDao.class).clone();
        subscribeConfig.initIdentityScope(type);

        favorTableConfig = daoConfigMap.get(FavorTableDao.class).clone();
        favorTableConfig.initIdentityScope(type);

        playrecordTableConfig = daoConfigMap.get(PlayrecordTableDao.class).clone();
        playrecordTableConfig.initIdentityScope(type);

        searchTableConfig = daoConfigMap.get(SearchTableDao.class).clone();
        searchTableConfig.initIdentityScope(type);

        videoDownloadConfig = daoConfigMap.get(VideoDownloadDao.class).clone();
        videoDownloadConfig.initIdentityScope(type);

        // Each DAO is made only after its config has its identity scope, since the DAO takes that
        // scope from the config.
        subscribeDao = new SubscribeDao(subscribeConfig, this);
        favorTableDao = new FavorTableDao(favorTableConfig, this);
        playrecordTableDao = new PlayrecordTableDao(playrecordTableConfig, this);
        searchTableDao = new SearchTableDao(searchTableConfig, this);
        videoDownloadDao = new VideoDownloadDao(videoDownloadConfig, this);

        // Registering by entity class lets the session's generic insert, update, delete and load
        // calls find the right DAO from an object's class.
        registerDao(Subscribe.class, subscribeDao);
        registerDao(FavorTable.class, favorTableDao);
        registerDao(PlayrecordTable.class, playrecordTableDao);
        registerDao(SearchTable.class, searchTableDao);
        registerDao(VideoDownload.class, videoDownloadDao);
    }

    public SubscribeDao getSubscribeDao() {
        return subscribeDao;
    }

    public FavorTableDao getFavorTableDao() {
        return favorTableDao;
    }

    public PlayrecordTableDao getPlayrecordTableDao() {
        return playrecordTableDao;
    }

    public SearchTableDao getSearchTableDao() {
        return searchTableDao;
    }

    public VideoDownloadDao getVideoDownloadDao() {
        return videoDownloadDao;
    }

}
