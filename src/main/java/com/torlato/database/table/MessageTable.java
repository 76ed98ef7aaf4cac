package com.torlato.database.table;

import android.content.Context;

import com.qihoo.persistence.AbsTable;
import com.qihoo.persistence.DBTableManager;
import com.torlato.model.PrivateMessage;

public class MessageTable extends AbsTable<PrivateMessage> {
	private static MessageTable messageTable = null;
	
	public static MessageTable getInstance (Context context) {
		if (messageTable == null) {
			synchronized (MessageTable.class) {
				if (messageTable == null){
					DBTableManager.register(context, MessageTable.class);
					messageTable = DBTableManager.getTable(MessageTable.class);
				}
			}
		}
		return messageTable;
	}
}
