/*
 * Abstract connection that runs as its own thread and reports socket events to a registered
 * Protocol. registerProtocol must come before open, because it supplies the host list and
 * keep-alive interval that open checks and that the subclass's run loop uses. open then starts the
 * thread. A subclass reports data, connect, loss and idle timeouts through the notify methods,
 * which forward them to the protocol, and it supplies send and disconnect.
 */
package com.qihoo.connection;

import com.qihoo.miop.utils.LogUtils;
import com.qihoo.protocol.Protocol;

import java.io.EOFException;
import java.io.IOException;
import java.nio.channels.Selector;
import java.util.List;

/**
 * 
 * 连接
 * 
 */
public abstract class Connection extends Thread {

    // keep-alive 间隔,单位毫秒
    protected long mTimeout = 5 * 60 * 1000;

    protected List<Host> mHostlist;
    protected Selector mSelector = null;

    private Protocol mProtocol = null;

    /**
     * register the protocol to be interacted
     * 
     * @param protocol
     */
    public void registerProtocol(Protocol protocol) {
        if (protocol != null) {
            mProtocol = protocol;
            mHostlist = mProtocol.getHostList();
            // Replaces the five-minute default; the subclass passes it to Selector.select, where
            // zero means waiting with no timeout.
            mTimeout = mProtocol.getKeepAliveTimeInterval();
        }
    }

    /**
     * open this connection
     * 
     * @throws Exception
     */
    public void open() throws Exception {
        if (mHostlist == null || mHostlist.size() == 0) {
            throw new IllegalArgumentException("no host !!");
        }

        if (mProtocol == null) {
            throw new IllegalArgumentException("no protocol registed!");
        }

        // A thread that is still alive is left running; calling open after the thread has ended
        // makes Thread.start throw IllegalThreadStateException, because a thread may start only
        // once.
        if (!this.isAlive()) {
            super.start();
        }
    }

    /**
     * close this connection
     * 
     * @return always true
     */
    public boolean close() {
        // Returns true on both branches; the selector is closed only when disconnect reports
        // success.
        if (disconnect()) {
            if (mSelector != null) {
                try {
                    mSelector.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else {
            return true;
        }
    }

    public void notifyReceived(byte[] mssage) throws Exception {
        if (mProtocol != null) {
            // Both branches deliver the same message; the debug branch also logs an EOFException
            // before rethrowing it.
            if (LogUtils.DEBUG) {
                try {
                    mProtocol.recvMessage(this, mssage);
                } catch (EOFException ex) {
                    LogUtils.d("EOPException:" + ex.getLocalizedMessage());
                    throw ex;
                }
            } else {
                mProtocol.recvMessage(this, mssage);
            }
        }
    }

    /**
     * 通知协议,该连接已建立.
     * 
     */
    public void notifyConnected() {
        if (mProtocol != null) {
            mProtocol.connected(this);
        }
    }

    /**
     * 通知协议，该连接已经断开.
     * 
     * @param e
     */
    public void notifyConnectLost(Exception e) {

        // The selector is closed before the protocol is told, so the protocol hears of the loss
        // only after selection has been shut down.
        if (mSelector != null) {
            try {
                mSelector.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        if (mProtocol != null) {
            mProtocol.connectionLost(e);
        }
    }

    /**
     * notify the protocol that the time out comes, maybe protocol should send
     * keep alive message
     */
    public void notifyTimeOut() {
        if (mProtocol != null) {
            mProtocol.sendKeepAlive(this);
        }
    }

    /**
     * send the specified message
     * 
     * @param message
     *            the message to be sent
     * @return true if success, otherwise false
     */
    public abstract boolean send(byte[] message);

    protected abstract boolean disconnect();
}
