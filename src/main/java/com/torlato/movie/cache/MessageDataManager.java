/*
 * Keeps an in-memory index of private chat messages grouped by conversation, persisted through
 * MessageTable, and passes new messages to registered listeners. initData or resetData load every
 * stored row asynchronously, and arrangeData files the rows that involve the logged-in user under
 * their chatuid; addRomate files incoming messages under the sender id. addSortItem keeps each
 * list in ascending msgTime order, so the newest message is last. An incoming message raises a
 * system notification with the unread count unless a registered listener is a ChatActivity.
 * chatHashMap is the lock for the map and its lists, and query returns the map's own list rather
 * than a copy.
 */
package com.torlato.movie.cache;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.persistence.PersistenceManager;
import com.qihoo.persistence.callback.ResultCallback;
import com.torlato.application.XKApplication;
import com.torlato.chat.ChatActivity;
import com.torlato.database.table.MessageTable;
import com.torlato.manager.LoginManagerNew;
import com.torlato.manager.NotificationManagers;
import com.torlato.model.ContactInfo;
import com.torlato.model.PrivateMessage;
import com.torlato.movie.MainActivity;
import com.torlato.movie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MessageDataManager {
    public static final String MESSAGE_ACTION = "message_action";
    /**
     * Notification id used when the sender id cannot be turned into one in notifyMessage.
     */
    public static final int    NOTIFICATION_ID = 34;
    private static MessageDataManager instance;
    /**
     * Conversation key to that conversation's messages, oldest first; every method that reads or
     * changes it synchronizes on the map itself.
     */
    public HashMap<String, List<PrivateMessage>> chatHashMap;
    /**
     * Receivers of onAddMessage; registerChatListener keeps duplicates out, so each listener is
     * called at most once per message.
     */
    private List<ReceiveMessageListenser> listensers;

    /**
     * Registers MessageTable before fetching it; getDao runs after init so the table exists.
     */
    public MessageDataManager() {
        Log.i("Chat", "start data ");
        listensers = new ArrayList<>();
        chatHashMap = new HashMap<>();
        PersistenceManager.init(XKApplication.getAppContext(), new Class[] { MessageTable.class });
        mTable = PersistenceManager.getDao(MessageTable.class);
    }

    /**
     * Double-checked creation, so the constructor, which initialises persistence and fetches the
     * DAO, runs once unless two threads race past the outer check.
     */
    public static MessageDataManager getInstance() {
        if ( instance == null ) {
            synchronized ( MessageDataManager.class) {
                if ( instance == null ) {
                    Log.i("Chat", "Singleton");
                    instance = new MessageDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike initData, this re-queries even when the map is filled, and empties the existing lists
     * before arrangeData refills them.
     */
    public void resetData( ) {
        mTable.queryAll(new ResultCallback<List<PrivateMessage>>() {
            @Override
            public void onResult(List<PrivateMessage> chatDataList) {
                synchronized (chatHashMap) {
                    for (List<PrivateMessage> mList : chatHashMap.values()) {
                        mList.clear();
                    }
                    arrangeData(chatDataList);
                }
            }
        });
    }

    /**
     * Loads from the table only while the map is empty, so a second call after data has arrived
     * adds nothing. The query result arrives through a callback, so the map may still be empty
     * when this method returns.
     */
    public void initData( ) {
        if ( chatHashMap == null || chatHashMap .size() <= 0) {
            mTable.queryAll(new ResultCallback<List<PrivateMessage>>() {
                @Override
                public void onResult(List<PrivateMessage> chatDataList) {
                    arrangeData(chatDataList);
                }
            });
        }
    }

    /**
     * Does nothing when no user id is available, so rows loaded before login are dropped. For each
     * row, it keeps only messages the user sent or received, then sorts it into the list for its
     * chatuid, creating the list on first use. Example: with uid "7", a row from "7" to "9" is
     * kept and a row from "8" to "9" is skipped.
     */
    public void arrangeData( List<PrivateMessage> chatDataList) {
        Log.i("Chat", "initData" + chatDataList.size());
        String uid = LoginManagerNew.getInstance().getUserId();
        if (!TextUtils.isEmpty(uid)) {
            synchronized (chatHashMap) {
            for (PrivateMessage chat : chatDataList) {
                String key =
                        chat.chatuid;
                if (uid .equals(chat.fromId) || uid .equals(chat.toId)) {
                    if (chatHashMap .containsKey(key)) {
                        List<PrivateMessage> mList = chatHashMap .get(key);
                        addSortItem(mList, chat);
                    } else {
                        List<PrivateMessage> mList = new ArrayList();
                        addSortItem(mList, chat);
                        chatHashMap .put(key, mList);
                    }
                }
            }
            }
            Log.i("Chat", "finishData" + chatHashMap.size());
        }
    }


    /**
     * Writes a message the user produced to the table and tells every listener except ChatActivity
     * instances, which are left out of this notification. The in-memory map is not changed here.
     */
    public void addLocal( PrivateMessage chat ){
        mTable.insert(chat);
        if (listensers != null && !listensers.isEmpty()) {
            Iterator iterator = listensers.iterator();
            while (iterator.hasNext()) {
                ReceiveMessageListenser chatingListenser = (ReceiveMessageListenser) iterator
                        .next();
                if (!(chatingListenser instanceof ChatActivity)) {
                    chatingListenser.onAddMessage(chat);
                }
            }
        }
    }


    /**
     * Handles a message received from another user: it is sorted into the list keyed by fromId,
     * all listeners are told, and the system notification is shown only when none of them is a
     * ChatActivity, so an open chat screen suppresses it. The table insert happens after the lock
     * is released.
     */
    public void addRomate( PrivateMessage chat ) {
        String key = chat.fromId;
        boolean isChating = false;
        synchronized (chatHashMap) {
            if (chatHashMap.containsKey(key)) {
                List<PrivateMessage> mList = chatHashMap.get(key);
                addSortItem(mList, chat);
            } else {
                List<PrivateMessage> mList = new ArrayList<PrivateMessage>();
                addSortItem(mList, chat);
                chatHashMap.put(key, mList);
            }
            if (listensers != null && !listensers.isEmpty()) {
                Iterator iterator = listensers.iterator();
                while (iterator.hasNext()) {
                    ReceiveMessageListenser chatingListenser = (ReceiveMessageListenser) iterator
                            .next();
                    chatingListenser.onAddMessage(chat);
                    if (chatingListenser instanceof ChatActivity) {
                        isChating = true;
                    }
                }
            }
            Log.i("Chat", "isChating" + isChating);
            if (!isChating) {
                notifyMessage(chat);
            }
        }
        mTable.insert(chat);

    }

    /**
     * Removes one message from the list keyed by its fromId, matched by equals, and deletes its
     * row. The row delete runs even when the map has no such entry.
     */
    public void delete( PrivateMessage member) {
        String key = member.fromId;
        synchronized (chatHashMap) {
            if (chatHashMap.containsKey(key)) {
                List<PrivateMessage> mList = chatHashMap.get(key);
                if (mList.contains(member)) {
                    mList.remove(member);
                }
            }
            mTable.delete(member);
        }

    }


    /**
     * Drops a whole conversation from the map and deletes its rows. Only rows that are in the
     * map's list are deleted, so nothing is removed from the table when the conversation was never
     * loaded.
     */
    public void delete( String  username) {
        List<PrivateMessage> list;
        synchronized (chatHashMap) {
            list = chatHashMap.remove(username);
        }
        if (list!=null && !list.isEmpty())
        mTable.delete(list);
    }


    private MessageTable mTable;

    public void update( PrivateMessage member) {
        mTable.update(member);
    }

    /**
     * Walks from the newest message backwards over incoming messages (direct 1), marking each
     * unread one read and writing it back, and stops at the first incoming message already read.
     * Outgoing messages are skipped without stopping. Example: directions [1,1,0,1] with read
     * flags [T,F,-,F] mark the last two incoming messages and stop at the first.
     */
    public void updateUnReadData( List<PrivateMessage> dataList ) {
        if ( dataList != null && dataList.size() > 0) {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if ( dataList.get(i).direct == 1 ) {
                    if (dataList.get(i).isread ) {
                        break;
                    }
                    dataList.get(i).isread = true;
                    update( dataList.get(i));
                }
            }
        }
    }


    /**
     * Returns the stored list itself, so changes the caller makes are visible to the map. An
     * unknown id gets a new empty list that is put into the map, and later messages for that key
     * are added to the same object.
     */
    public List<PrivateMessage> query( String userid) {
        synchronized (chatHashMap) {
            if (chatHashMap.containsKey(userid)) {
                return chatHashMap.get(userid);
            }
            ArrayList<PrivateMessage> list = new ArrayList<PrivateMessage>();
            chatHashMap.put(userid, list);
            return list;
        }
    }


    /**
     * Because lists are kept in ascending msgTime, the last element is the newest message; null is
     * returned when the conversation has none.
     */
    public   PrivateMessage queryLastMessage( String userid) {
        List<PrivateMessage> data = query(userid);
        if (data !=null && data.size()>0)
        return data.get(data.size()-1);
        return null;
    }





    /**
     * Inserts after the last item with a msgTime not greater, so equal times keep arrival order.
     * Example: times [1,3,5] plus 3 gives [1,3,3,5], the new 3 after the old.
     */
    private void addSortItem( List<PrivateMessage> mList, PrivateMessage chat) {
        if (mList == null) {
            List<PrivateMessage> newList = new ArrayList<PrivateMessage>();
            newList.add(chat);
            return;
        }
        if (mList.size()>0){
            int i = mList.size() - 1;
            for (;i>=0;i--) {
                PrivateMessage info = mList.get(i);;
                if (chat.msgTime>=info.msgTime) {
                    mList.add(i+1, chat);
                    break;
                }
            }
            // The loop ran out without finding a time not greater, so chat is the oldest and goes to
            // the front.
            if (i<0) {
                mList.add(0, chat);
            }
        }else {
            mList.add(chat);
        }

    }

    /**
     * Counts incoming messages from the end back to the first incoming one already read, the same
     * rule updateUnReadData uses. Example: read flags of incoming messages [T,F,F] give 2; a
     * missing or empty list gives 0.
     */
    private int getUnReadCount(String id) {
        synchronized (chatHashMap) {
            int count = 0;
            List<PrivateMessage> dataList = chatHashMap.get(id);
            if (dataList != null && dataList.size() > 0) {
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    if (dataList.get(i).direct == 1) {
                        if (dataList.get(i).isread) {
                            break;
                        }
                        count++;
                    }

                }
            }
            return count;
        }
    }

    /**
     * Builds an intent to MainActivity that carries the sender as a ContactInfo under "push", with
     * CLEAR_TOP so an existing MainActivity is reused.
     */
    public void notifyMessage( PrivateMessage chat) {
        Log.i("Chat", "notify :" + chat.content);
        Intent intent = new Intent(XKApplication.getAppContext(), MainActivity.class);
        ContactInfo contactInfo = new ContactInfo(chat);
        Bundle bundle = new Bundle();
        bundle.putSerializable("push",contactInfo);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = NOTIFICATION_ID;
        try {
            // Uses the last five characters of fromId as a per-sender id, so each sender replaces
            // its own notification. Example: "1000123456" gives 23456. A shorter or non-numeric id
            // throws, and the id stays NOTIFICATION_ID.
            id = Integer.valueOf(chat.fromId.substring(chat.fromId.length() - 5, chat.fromId.length()));
        } catch (Exception e) {
        }
        // Nothing is shown when the conversation has no unread incoming messages; the text reports
        // the count through the private_message_tip string.
        int count = getUnReadCount(chat.chatuid);
        if ( count > 0) {
            NotificationManagers.getInstance()
                    .showNotifications(intent, id, chat.name, XKApplication.getAppContext().getString(R.string.private_message_tip, count), chat.msgTime, 0);
        }

        Log.i("Chat", " finish notify :" + chat.content);
    }

    public void registerChatListener( ReceiveMessageListenser listenser) {
        if (!this.listensers.contains(listenser))
        {
            this.listensers.add(listenser);
        }
    }

    public void unregisterChatListener( ReceiveMessageListenser listenser) {
        if (this.listensers.contains(listenser)) {
            this.listensers.remove(listenser);
        }
    }

    /**
     * Implemented by screens that want each message added through addLocal or addRomate.
     */
    public static abstract interface ReceiveMessageListenser {
        public abstract void onAddMessage(PrivateMessage paramChatInfo);
    }
}
