package com.torlato.database.table;

import com.qihoo.persistence.BaseDao;
import com.torlato.database.entity.FavoriteInfo;

/**
 * 收藏列表表
 */
public class FavoriteTable extends BaseDao<FavoriteInfo> {
	
}
