/*
 * Receives push messages through a MIOP6 protocol client and hands each message body to
 * PushMessageManager. When a push key is stored, it either connects straight to the hosts it
 * already holds or first fetches a host list with GetPushHostRequest and parses it into IPHost
 * entries. It listens to NetworkObservable: on 3G or Wi-Fi it connects again the same way, and on
 * disconnect it empties the host list and closes the client, so the next connection loads hosts
 * again. Each connect() closes the previous client first, so the service holds a single client in
 * miop6ProtocolClient.
 */
package com.torlato.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.connection.Host;
import com.qihoo.connection.IPHost;
import com.qihoo.miop.MIOP6Message;
import com.qihoo.miop.MIOP6MessageData;
import com.qihoo.miop.MIOP6ProtocolClient;
import com.qihoo.miop.MIOPMessagePool;
import com.qihoo.miop.utils.LogUtils;
import com.qihoo.protocol.Callback;
import com.qihoo.protocol.Message;
import com.torlato.httprequest.GetPushHostRequest;
import com.torlato.manager.NetworkObservable;
import com.torlato.manager.PushMessageManager;
import com.torlato.user.net.AbsHttpRequest;
import com.torlato.utils.AppInfo;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class PushService extends Service implements Observer {

    private MIOP6ProtocolClient miop6ProtocolClient;
    private String pushKey;
    private ArrayList<Host> ipHosts = new ArrayList<Host>();
    /**
     * Set in onDestroy and checked in the host-request callback, so a result that arrives after
     * destruction neither registers the observer nor connects; volatile makes the write visible to
     * whichever thread runs that callback.
     */
    private volatile boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("zsn", "push onCreate");
        super.onCreate();
        // Read once at creation; onStartCommand and update do nothing while it is empty.
        pushKey = String.valueOf(AppInfo.getPreference(this, "PUSH_KEY"));
    }

    private void loadHost() {
        GetPushHostRequest request = new GetPushHostRequest();
        request.setOnResultListener(new AbsHttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(AbsHttpRequest absHttpRequest, Object result) {
                if (result != null && !destroyed) {
                    String host = (String) result;
                    // The response holds one host per line as "host:port"; e.g. "h1:80\nh2:443"
                    // adds two IPHost entries, with ports 80 and 443.
                    String[] pushHosts = host.split("\n");
                    for (String h : pushHosts) {
                        Log.i("zsn", "push onCreate host" + h);
                        String[] ipHost = h.split(":");
                        // Entries are appended; the list is emptied only by a DISCONNECTED event.
                        ipHosts.add(new IPHost(ipHost[0], Integer.parseInt(ipHost[1])));
                    }
                    // Registration waits until hosts exist; java.util.Observable ignores adding an
                    // observer that is already registered, so repeat calls don't duplicate
                    // updates.
                    NetworkObservable.getInstance().addObserver(PushService.this);
                    connect();
                }
            }
        });
        request.execute();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("zsn", "push onStartCommand");
        if (!TextUtils.isEmpty(pushKey)) {
            // Hosts from an earlier load are reused, so a repeated start command connects without
            // a new host request.
            if (ipHosts != null && ipHosts.size() > 0) {
                NetworkObservable.getInstance().addObserver(this);
                connect();
            } else {
                loadHost();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void connect() {
        // Closing and detaching the old client first keeps callbacks from a previous connection
        // from reaching this service.
        disConnect();
        miop6ProtocolClient = new MIOP6ProtocolClient(ipHosts, 30000L, MIOP6Message.MIOP_VERSION_5);
        LogUtils.setDebugMode(true);
        Log.i("zsn", "push registid---" + AppInfo.getMachineId());
        // The user id is the machine id and the push key joined as "machineId@pushKey".
        miop6ProtocolClient.setUser(AppInfo.getMachineId() + "@" + pushKey);
        miop6ProtocolClient.setMessagePool(new MIOPMessagePool());
        miop6ProtocolClient.setCallback(new Callback() {
            @Override
            public void onMessage(Message message) {
                Log.i("zsn", "push onMessage");
                if (message != null && message instanceof MIOP6Message) {
                    MIOP6Message msg = (MIOP6Message) message;
                    ArrayList<MIOP6MessageData> msgList = msg.getMessages();
                    // Every data entry in a received batch is forwarded, in order.
                    for(MIOP6MessageData m : msgList){
                        Log.i("zsn", "push onMessage body--" + m.body);
                        PushMessageManager.getInstance().pushMessage(m.body);
                    }
                }
            }

            @Override
            public void onKick(Message message) {
                Log.i("zsn", "push onKick" + this);
                // Kick and error both drop the client; a new one is made only on the next start
                // command or connected network event.
                if (miop6ProtocolClient != null) {
                    miop6ProtocolClient.disconnect();
                    miop6ProtocolClient = null;
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i("zsn", "push onError");
                if (miop6ProtocolClient != null) {
                    miop6ProtocolClient.disconnect();
                    miop6ProtocolClient = null;
                }
            }

            @Override
            public void onConnected() {
                Log.i("zsn", "push onConnected");
            }
        });
        miop6ProtocolClient.connect();
    }

    /**
     * Does nothing when there is no client; any exception during teardown is printed and
     * swallowed.
     */
    public void disConnect() {
        try {
            if (miop6ProtocolClient != null) {
                miop6ProtocolClient.disconnect();
                miop6ProtocolClient.setCallback(null);
                miop6ProtocolClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.i("zsn", "push onDestroy");
        // Set before unsubscribing, so a host response that arrives later is ignored.
        destroyed = true;
        NetworkObservable.getInstance().deleteObserver(this);
        disConnect();
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        Log.i("zsn", "push NetworkObservable--" + data);
        if (data != null && data instanceof NetworkObservable.NetConnectStatus) {
            NetworkObservable.NetConnectStatus status = (NetworkObservable.NetConnectStatus) data;
            // 3G and Wi-Fi run the same logic as onStartCommand; any other status is ignored.
            switch (status) {
                case CONNECTED_3G:
                    if (!TextUtils.isEmpty(pushKey)) {
                        if (ipHosts != null && ipHosts.size() > 0) {
                            NetworkObservable.getInstance().addObserver(this);
                            connect();
                        } else {
                            loadHost();
                        }
                    }
                    break;
                case CONNECTED_WIFI:
                    if (!TextUtils.isEmpty(pushKey)) {
                        if (ipHosts != null && ipHosts.size() > 0) {
                            NetworkObservable.getInstance().addObserver(this);
                            connect();
                        } else {
                            loadHost();
                        }
                    }
                    break;
                case DISCONNECTED:
                    // Emptying the hosts makes the next connected event call loadHost for a fresh
                    // list instead of reusing the old one.
                    ipHosts.clear();
                    disConnect();
                    break;
            }
        }

    }
}
