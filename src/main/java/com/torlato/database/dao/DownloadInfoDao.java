/*
 * Data access object for DownloadInfo; all its behavior comes from BaseDao.
 */
package com.torlato.database.dao;

import com.qihoo.persistence.BaseDao;
import com.torlato.database.entity.DownloadInfo;

public class DownloadInfoDao extends BaseDao<DownloadInfo> {

}
