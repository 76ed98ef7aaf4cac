/*
 * Turns UserManager's refresh, event and logout notices into messages, and when each is handled,
 * calls the matching method on every listener in the owner's list. It is a Handler built without a
 * Looper argument, so it runs on the Looper of the thread that constructs UserManager, which must
 * have one.
 */
package com.torlato.manager;

import android.os.Handler;
import android.os.Message;

class LoginEventHandler extends Handler {

    //External class refrence
    final UserManager owner;

    private final int MSG_REFRESH;
    private final int MSG_EVENT;
    private final int MSG_LOGOUT;

    LoginEventHandler(UserManager loginManager) {
        owner = loginManager;
        MSG_REFRESH = 1;
        MSG_EVENT = 2;
        MSG_LOGOUT = 3;
    }

    final void postRefresh() {
        // Removing queued refresh messages first means several calls before the queue runs produce
        // one onRefresh per listener.
        removeMessages(MSG_REFRESH);
        Message msg = Message.obtain(this, MSG_REFRESH);
        sendMessage(msg);
    }

    final void postEvent(int event) {
        Message msg = Message.obtain(this, MSG_EVENT);
        // Unlike refreshes, events are not merged: each call delivers its own onEvent.
        msg.arg1 = event;
        sendMessage(msg);
    }

    final void postLogout() {
        Message msg = Message.obtain(this, MSG_LOGOUT);
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        // The cases use the literal values the constructor assigns to MSG_REFRESH, MSG_EVENT and
        // MSG_LOGOUT, so changing those fields alone breaks dispatch.
        switch (msg.what) {
            case 1: {
                if (owner.listeners != null) {
                    for (int i = 0; i < owner.listeners.size(); i++) {
                        owner.listeners.get(i).onRefresh();
                    }
                }
                break;
            }
            case 2: {
                int event = msg.arg1;
                if (owner.listeners != null) {
                    for (int i = 0; i < owner.listeners.size(); i++) {
                        owner.listeners.get(i).onEvent(event);
                    }
                }
                break;
            }
            case 3: {
                if (owner.listeners != null) {
                    for (int i = 0; i < owner.listeners.size(); i++) {
                        owner.listeners.get(i).onLogout();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
