package com.torlato.database.table;

import com.qihoo.persistence.BaseDao;
import com.torlato.database.entity.PlayRecordInfo;

/**
 * 播放记录表
 */
public class PlayRecordTable extends BaseDao<PlayRecordInfo> {
	
}
