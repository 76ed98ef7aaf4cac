/*
 * Keeps a chat server connection alive while a user is logged in, as a background service that
 * nothing binds to. onCreate stops the service at once when there is no login; otherwise it builds
 * the ChatServerConnect and subscribes to NetworkObservable. onStartCommand asks for connect info
 * on a forced start, or when logged in and not yet connected. Network changes other than
 * DISCONNECTED schedule a reconnect 3 seconds later. onDestroy unsubscribes, cancels any pending
 * reconnect and tears the connection down, and a static status lets other code ask whether the
 * service has finished.
 */
package com.torlato.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.torlato.chat.ChatServerConnect;
import com.torlato.manager.LoginManagerNew;
import com.torlato.manager.NetworkObservable;

import java.util.Observable;
import java.util.Observer;

public class ChatService extends Service implements Observer {

    /**
     * Static so getPsStatus can be read without an instance; it moves START, RUNNING, FINISHED as
     * the service is created, started and destroyed.
     */
    private static ChatServiceStatus psStatus = ChatServiceStatus.FINISHED;
    private ChatServerConnect chatServerConnect;

    private Handler mHandler = new Handler();
    /**
     * One shared instance, so update can cancel a pending reconnect with removeCallbacks before
     * posting a new one.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            chatServerConnect.requestConnectInfo();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        psStatus = ChatServiceStatus.START;
        // After stopSelf, chatServerConnect stays null, which is why onStartCommand and onDestroy
        // check it before use.
        if (!LoginManagerNew.getInstance().isLogin()) {
            this.stopSelf();
            return;
        } else {
            chatServerConnect = new ChatServerConnect();
            registerNetWorkReceiver();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        psStatus = ChatServiceStatus.RUNNING;
        // intent can be null when the system restarts the service, and chatServerConnect is null
        // when onCreate found no login; either case skips the request.
        if (intent != null && chatServerConnect != null) {
            boolean isForce = intent.getBooleanExtra("force", false);
            // A "force" extra of true requests connect info even when already connected, and
            // without checking login again.
            if (isForce) {
                chatServerConnect.requestConnectInfo();
            } else if (LoginManagerNew.getInstance().isLogin()) {
                if (!chatServerConnect.isConnect) {
                    chatServerConnect.requestConnectInfo();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        psStatus = ChatServiceStatus.FINISHED;
        NetworkObservable.getInstance().deleteObserver(this);
        mHandler.removeCallbacks(connectRunnable);
        if (chatServerConnect != null) {
            chatServerConnect.setCallback(null);
            chatServerConnect.disConnect();
        }
    }

    private void registerNetWorkReceiver() {
        NetworkObservable.getInstance().addObserver(this);
    }

    /**
     * True only while the status is FINISHED, that is before any onCreate in this process or after
     * onDestroy.
     */
    public static boolean getPsStatus() {
        return psStatus == ChatServiceStatus.FINISHED;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof NetworkObservable.NetConnectStatus) {
            // Example: two connected events 1 second apart remove the first pending runnable, so
            // only one request fires, 3000 ms after the second event.
            if (data != NetworkObservable.NetConnectStatus.DISCONNECTED) {
                mHandler.removeCallbacks(connectRunnable);
                mHandler.postDelayed(connectRunnable, 3000);
            }
        }
    }

    public static enum ChatServiceStatus {
        START, RUNNING, FINISHED
    }
}
