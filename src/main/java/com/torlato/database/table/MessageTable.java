/*
 * Lazily builds one shared DAO for private messages: the first getInstance call sets up the
 * persistence layer for this table, and then fetches the DAO from it.
 */
package com.torlato.database.table;

import android.content.Context;

import com.qihoo.persistence.BaseDao;
import com.qihoo.persistence.PersistenceManager;
import com.torlato.model.PrivateMessage;

public class MessageTable extends BaseDao<PrivateMessage> {
	private static MessageTable messageTable = null;
	
	public static MessageTable getInstance (Context context) {
		if (messageTable == null) {
			synchronized (MessageTable.class) {
				// The second null check inside the lock stops a thread that passed the first check
				// from initialising a second time.
				if (messageTable == null){
					// Only the first caller's context is used; the contexts of later calls are
					// ignored.
					PersistenceManager.init(context, MessageTable.class);
					messageTable = PersistenceManager.getDao(MessageTable.class);
				}
			}
		}
		return messageTable;
	}
}
