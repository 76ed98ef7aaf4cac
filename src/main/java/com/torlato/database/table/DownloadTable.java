package com.torlato.database.table;

import com.qihoo.persistence.BaseDao;
import com.torlato.database.entity.DownloadInfo;

/**
 * 下载列表表
 *
 */
public class DownloadTable extends BaseDao<DownloadInfo> {
	
}
