/*
 * TCP client for Connection that uses a non-blocking SocketChannel and a Selector on the
 * connection's own thread. run walks the host list, opens a fresh selector and channel for each
 * attempt and hands off to startConnecting2Reading. That method loops on select to finish the
 * connect, read each readable event into one message, or ask for a keep-alive on timeout. Any
 * exception returns to run, which closes both channels and retries or moves on. mStopedByUSer is
 * set by disconnect and cleared by open, and it tells run to stop instead of reconnecting.
 */
package com.qihoo.connection;

import com.qihoo.miop.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class TCPConnection extends Connection {
    private SocketChannel mTcpClientChannel = null;
    private boolean mStopedByUSer = false;

    /**
     * 重连尝试次数
     */
    private int retry = 0;

    @Override
    public boolean send(byte[] message) {
        boolean isSendSuccess = false;

        LogUtils.d("检查socket状态,是否打开？:" + (mTcpClientChannel != null && mTcpClientChannel.isOpen()));
        // Nothing is written, and false is returned, when the channel is missing or closed or the
        // message is null or empty.
        if (mTcpClientChannel != null && message != null && message.length > 0 && mTcpClientChannel.isOpen()) {

            ByteBuffer bb = ByteBuffer.wrap(message);

            /**
             * 检查SocketChannel.write(byteBuffer)的返回值，
             * 该返回值是成功写入SocketChannel的字节数，如果遇到异常、socket关闭或者buffer中的内容处理完成，函数都会返回
             * ，有可能buffer中的内容一部分被成功写入了，一部分仍然留在buffer中没被处理。
             */
            try {
                int sendbytes = mTcpClientChannel.write(bb);
                LogUtils.d("发送消息的字节数sendbytes:" + sendbytes);
                // Only one write call is made; success means at least one byte was taken, not the
                // whole message.
                if (sendbytes > 0) {
                    isSendSuccess = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isSendSuccess;
    }

    @Override
    public void open() throws Exception {
        LogUtils.d("--------->连接的ThreadName open：" + this.getName() + "-" + this.getId());
        // Cleared before super.open so that run's loop does not exit at once.
        mStopedByUSer = false;
        super.open();
    }

    @Override
    protected boolean disconnect() {
        boolean isDisconnectSuccess = true;
        if (mTcpClientChannel != null) {
            try {
                LogUtils.d("--------->连接的ThreadName disconnect2：" + this.getName() + "-" + this.getId());
                // Set before closing, so the exception or loop exit the close causes counts as a
                // user stop, not a reason to reconnect; the method returns true even when close
                // fails.
                mStopedByUSer = true;
                if (mTcpClientChannel.isOpen()) {
                    mTcpClientChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isDisconnectSuccess;
    }

    private void closeChannels() {
        try {
            if (mTcpClientChannel != null) {
                mTcpClientChannel.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (mSelector != null) {
                mSelector.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        int maxRetryCount = 3;
        int IPIndex = 0;
        IPHost host = null;
        // IPIndex is local and is not reset after a successful connect, so a later failure retries
        // the host last used, not the first.
        while (!mStopedByUSer) {
            try {
                host = (IPHost) mHostlist.get(IPIndex);
                LogUtils.d("--------->连接的Host：" + host.HOST + " port:" + host.PORT);
                mSelector = Selector.open();
                mTcpClientChannel = SocketChannel.open();
                mTcpClientChannel.configureBlocking(false);
                mTcpClientChannel.connect(new InetSocketAddress(host.HOST, host.PORT));
                mTcpClientChannel.register(mSelector, SelectionKey.OP_CONNECT);
                // Returns normally only when the channel is closed or a user stop is seen at a
                // timeout; the loop then reconnects at once, with no pause, unless mStopedByUSer
                // is set.
                startConnecting2Reading();
            } catch (Exception e) {
                e.printStackTrace();
                closeChannels();
                if (!mStopedByUSer) {
                    if (host != null) {
                        LogUtils.d("[IP:" + host.HOST + "]异常！第" + (retry + 1) + "次重试:" + e.getMessage());
                    }
                    retry++;
                    // Example with two hosts: three failures on host 0 move on to host 1 with
                    // retry reset, and three more end the thread through notifyConnectLost, after
                    // five 10-second sleeps in all.
                    if (retry >= maxRetryCount) {
                        //最后一个IP，通知连接断开
                        if (IPIndex >= mHostlist.size() - 1) {
                            notifyConnectLost(e);
                            return;
                        } else {
                            IPIndex = IPIndex + 1;
                            retry = 0;
                        }
                    }

                    //未重连成功，停10秒再重连
                    try {
                        this.sleep(10000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    break;
                }

            }
        }

        LogUtils.d("--------->连接已经主动stop：" + mStopedByUSer);

    }

    private void startConnecting2Reading() throws Exception {
        LogUtils.d("--------->连接的ThreadName startConnecting2Reading：" + this.getName() + "-" + this.getId());
        final int BUFFER_SIZE = 20;
        while (mTcpClientChannel != null && mTcpClientChannel.isOpen()) {
            mTcpClientChannel.isConnected();
            int nKeys = 0;
            // With a zero interval select blocks until a key is ready; otherwise it returns 0 once
            // mTimeout milliseconds pass with nothing ready.
            if (mTimeout == 0) {
                nKeys = mSelector.select();
            } else {
                nKeys = mSelector.select(mTimeout);
            }

            if (nKeys > 0) {
                Set<SelectionKey> selectKeys = mSelector.selectedKeys();

                Iterator<SelectionKey> iter = selectKeys.iterator();
                while (iter.hasNext()) {
                    SelectionKey key = iter.next();
                    if (key.isConnectable()) {
                        SocketChannel socketChannel = (SocketChannel) key.channel();
                        socketChannel.configureBlocking(false);
                        // Switches the key's interest from connect to read before finishConnect; a
                        // refused connect makes finishConnect throw, and run retries.
                        socketChannel.register(mSelector, SelectionKey.OP_READ);
                        //需要调用finishConnect方法来完成连接的建立
                        socketChannel.finishConnect();
                        LogUtils.d("--------->重连次数(成功)：" + retry);
                        retry = 0;
                        // 通知协议连接已建立
                        notifyConnected();
                    } else if (key.isReadable()) {
                        SocketChannel socketChannel = (SocketChannel) key.channel();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        ByteBuffer blockToReceive = ByteBuffer.allocate(BUFFER_SIZE);
                        // numLongs starts at -1 and adds each chunk, so it stays negative only
                        // when the first read returns 0 or -1; for example, 45 bytes read as 20,
                        // 20 and 5 give 44.
                        int numLongs = -1;
                        int retOfReading;
                        while ((retOfReading = socketChannel.read(blockToReceive)) > 0) {
                            numLongs += retOfReading;
                            blockToReceive.flip();
                            bos.write(blockToReceive.array(), 0, retOfReading);
                            blockToReceive.clear();
                        }

                        if (bos != null && bos.size() > 0) {
                            notifyReceived(bos.toByteArray());// 通知协议
                            bos.close();
                        }

                        // A readable event with no data is taken as a closed peer and thrown to
                        // force a reconnect; data followed by end of stream is delivered first,
                        // and the next event then reads -1 and throws.
                        if (numLongs < 0) {
                            // 重连
                            throw new IllegalStateException("reading message failed!!!:" + numLongs);
                        }
                    }
                }

                if (mSelector != null && mSelector.isOpen()) {
                    // Keys are not removed while iterating, so the set is cleared here or the same
                    // events would be handled again; isOpen covers a selector closed by another
                    // thread.
                    mSelector.selectedKeys().clear();
                }
            } else {
                // Zero keys means the interval passed; a user stop ends the loop, and otherwise
                // the protocol is asked to send a keep-alive.
                if (mStopedByUSer) {
                    break;
                }

                notifyTimeOut();
            }

        }
    }

}
