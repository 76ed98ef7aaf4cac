/*
 * A search keyword with its search time, sorted newest first.
 */
package com.torlato.database.entity;

import com.torlato.model.BaseModel;

public class SearchInfo extends BaseModel implements Comparable<SearchInfo>{
	
	public long mSearchTime; // 搜索时间
	public String mSearchKey; //关键字
	
	@Override
	public int compareTo(SearchInfo s) {
		// Only the sign of the difference matters: 200 against 100 returns -1.
		long diff = mSearchTime-s.mSearchTime;
		if(diff>0){
			return -1;
		}else if(diff<0){
			return 1;
		}else{
			return 0;
		}
	}


}
