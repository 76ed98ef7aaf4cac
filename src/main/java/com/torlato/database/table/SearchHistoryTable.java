package com.torlato.database.table;

import com.qihoo.persistence.BaseDao;
import com.torlato.database.entity.SearchInfo;

/**
 * 搜素记录表
 *
 */
public class SearchHistoryTable extends BaseDao<SearchInfo> {
	
}
