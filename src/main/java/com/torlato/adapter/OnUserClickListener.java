/*
 * Callback that receives the online user whose relation icon was tapped.
 */
package com.torlato.adapter;

import com.torlato.model.OnlineUserList.OnlineUser;

/**
 * 点击关注按钮时回调此接口
 */
public interface OnUserClickListener {
	void onUserClick(OnlineUser onlineUser) ;
}
