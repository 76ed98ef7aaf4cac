/*
 * Keeps one MIOP6 protocol connection to a chat room and relays its events to a single
 * IMessgeLisener. connect replaces any earlier client, binds the new one as qid@roomId and starts
 * it; incoming bodies are split into user messages, delivered as one batch on the client's
 * callback thread, and commands, each posted to the main thread. The current client is swapped
 * under the instance lock in connect, onError and disConnect, so a client that has been replaced
 * cannot tear down the newer one on error.
 */
package com.torlato.chat;

import android.util.Log;

import com.qihoo.miop.MIOP6Message;
import com.qihoo.miop.MIOP6MessageData;
import com.qihoo.miop.MIOP6ProtocolClient;
import com.qihoo.miop.MIOPMessagePool;
import com.qihoo.miop.utils.LogUtils;
import com.qihoo.protocol.Callback;
import com.qihoo.protocol.Message;
import com.torlato.manager.MainThreadHandler;
import com.torlato.model.ChatConnectConfig;
import com.torlato.model.MessageContent;

import java.util.ArrayList;

public class ChatRoomConnectManager {

    public static ChatRoomConnectManager getInstance() {
        if (mInstance == null) {
            synchronized (ChatRoomConnectManager.class) {
                if (mInstance == null) {
                    mInstance = new ChatRoomConnectManager();
                }
            }
        }
        return mInstance;
    }

    private static ChatRoomConnectManager mInstance;
    private MIOP6ProtocolClient miop6ProtocolClient;
    /**
     * Only one listener at a time; setCallback overwrites it and removeCallBack clears it.
     */
    public IMessgeLisener listenser;

    public void setCallback(IMessgeLisener callback) {
        listenser = callback;

    }

    public void removeCallBack() {
        listenser = null;
    }


    public void connect(final ChatConnectConfig config) {
        Log.i("Danmu", "start connect");
        if (config != null) {
            try {
                MIOP6ProtocolClient old;
                // The old client is taken and the field cleared under the lock, then shut down
                // outside it; its callback is removed so it can no longer fire into this manager.
                synchronized (this) {
                    old = miop6ProtocolClient;
                    miop6ProtocolClient = null;
                }
                if (old != null) {
                    old.disconnect();
                    old.setCallback(null);
                }
                // The captured client lets onError tell whether it is still the current
                // connection.
                final MIOP6ProtocolClient client = new MIOP6ProtocolClient(config.ipHosts, 30 * 1000L);
                synchronized (this) {
                    miop6ProtocolClient = client;
                }
                LogUtils.setDebugMode(true);
                // For example qid "u1" and roomId "r9" bind as "u1@r9".
                miop6ProtocolClient.setUser(config.qid + "@" + config.roomId);
                miop6ProtocolClient.setMessagePool(new MIOPMessagePool());
                miop6ProtocolClient.setCallback(new Callback() {

                    @Override
                    public void onMessage(Message arg0) {
                        Log.i("Danmu", "recive message :");
                        if (arg0 != null && arg0 instanceof MIOP6Message) {
                            MIOP6Message message = (MIOP6Message) arg0;
                            ArrayList<MIOP6MessageData> msgList = message.getMessages();
                            MessageContent msgContent;
                            ArrayList<MessageContent> usrMsgList = new ArrayList<MessageContent>();
                            for (MIOP6MessageData m : msgList) {
                                msgContent = new MessageContent(m.body);
                                Log.i("Danmu", "receive msg ："+m.body.toString());
                                // Type 0 bodies are gathered into one list, type 1 is a command,
                                // and any other type is dropped.
                                if (msgContent.mType == 0) {
                                    usrMsgList.add(msgContent);
                                } else if (msgContent.mType == 1) {
                                    if (listenser != null) {
                                        final MessageContent msg = msgContent;
                                        MainThreadHandler.getMainHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The listener is read again on the main thread, so
                                                // a removeCallBack before the post runs drops the
                                                // command.
                                                IMessgeLisener l = listenser;
                                                if (l != null) {
                                                    l.onCommand(msg);
                                                }
                                            }
                                        });

                                    }
                                }
                            }

                            // User messages go out on the client's callback thread, not the main
                            // thread, and only when the batch is non-empty.
                            if (!usrMsgList.isEmpty() && listenser != null) {
                                listenser.onReciveMessage(usrMsgList);
                            }

                        }

                    }

                    @Override
                    public void onKick(Message arg0) {
                        try {
                            Log.i("Danmu", "kick message" + arg0.toString());
                            if (listenser != null) {
                                listenser.onKick();
                            }
                            // A kick shuts down whatever client is current; a failure while doing
                            // so still clears the field.
                            if (miop6ProtocolClient != null) {
                                miop6ProtocolClient.disconnect();
                                miop6ProtocolClient = null;
                            }
                        } catch (Exception e) {
                            miop6ProtocolClient = null;
                        }

                    }


                    @Override
                    public void onError(Exception arg0) {
                        Log.i("Danmu", "chatroom:" + arg0.toString());
                        if (listenser != null) {
                            listenser.onError();
                        }
                        boolean owned;
                        synchronized (ChatRoomConnectManager.this) {
                            // Tears down only if this client is still current, so an error from a
                            // client already replaced by connect leaves the new one alone.
                            owned = miop6ProtocolClient == client;
                            if (owned) {
                                miop6ProtocolClient = null;
                            }
                        }
                        if (owned) {
                            client.disconnect();
                        }

                    }

                    @Override
                    public void onConnected() {
                        Log.i("Danmu", "chat room connect sucess!");
                        if (listenser != null) {
                            listenser.onConnected();
                        }
                    }
                });

                miop6ProtocolClient.connect();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    /**
     * Same take-and-clear under the lock as connect, so two concurrent callers cannot both take
     * the same client.
     */
    public void disConnect() {
        try {
            MIOP6ProtocolClient client;
            synchronized (this) {
                client = miop6ProtocolClient;
                miop6ProtocolClient = null;
            }
            if (client != null) {
                client.disconnect();
                client.setCallback(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * onCommand is delivered on the main thread; the other callbacks run wherever the protocol
     * client invokes its own callback.
     */
    public interface IMessgeLisener {
        public void onReciveMessage(ArrayList<MessageContent> msgList);

        public void onCommand(MessageContent msg);

        public void onError();

        public void onKick();

        public void onConnected();
    }

}
