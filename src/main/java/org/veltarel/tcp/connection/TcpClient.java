/*
 * Owns a Netty bootstrap connection to one host and port and tracks its state as an int. The state
 * starts at 0, becomes 1 while connecting and 2 once connected, and becomes 3 after failure,
 * disconnect or a handler-reported error. connect closes a connected channel, reports connecting
 * and runs doConnect on a background executor. A failed attempt retries one second later on the
 * channel's event loop until the fifth failure in a row, which reports failure. Each state change
 * notifies the single listener set through setListener.
 */
package org.veltarel.tcp.connection;

import android.os.Handler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import org.ellalix.log.Logger;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.tcp.callback.ConnectionListener;

import java.util.concurrent.TimeUnit;

public class TcpClient {

    private String host;
    private int port;
    private Bootstrap bootstrap;
    private Handler handler;
    private ConnectionListener listener;
    private SocketChannel channel;

    private int state = 0;

    public TcpClient(Bootstrap bootstrap, Handler handler, String host, int port) {
        this.bootstrap = bootstrap;
        this.handler = handler;
        this.host = host;
        this.port = port;
    }

    public void notifyConnecting() {
        this.state = 1;
        if (listener != null) {
            listener.onConnecting();
        }
        Logger.logWarning("nettyTcp", "正在连接");
    }

    public void notifyConnected() {
        // Resets the counter so the next drop starts a fresh run of five attempts.
        this.retryCount = 0;
        this.state = 2;
        if (listener != null) {
            listener.onConnected();
        }
        Logger.logWarning("nettyTcp", "连接成功");
    }

    public void notifyFailed() {
        this.retryCount = 0;
        this.state = 3;
        if (listener != null) {
            listener.onFailed();
        }
        Logger.logWarning("nettyTcp", "连接失败");
    }

    private int retryCount;

    public void retryConnect(int retryCount) {
        doConnect();
    }


    public void connect() {
        // A connect already in progress is not restarted.
        if (getState() == 1) {
            return;
        }
        // Closes a connected channel first, so a reconnect does not leave two connections open.
        disconnect();
        notifyConnecting();

        // doConnect runs on the task executor, so connect returns before the attempt finishes.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                doConnect();
            }
        });
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    private void doConnect() {
        // The outcome arrives asynchronously in the future's listener on Netty's event loop.
        bootstrap.connect(host, port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture channelFuture) throws Exception {
                if (channelFuture.isSuccess()) {//如果连接成功
                    channel = (SocketChannel) channelFuture.channel();
                    notifyConnected();
                } else {//如果连接失败，则开始重连操作
                    retryCount++;
                    // The count carries across attempts: the first failure plus four retries, one
                    // second apart, make five failures; failure is then reported and notifyFailed
                    // resets the counter.
                    if (retryCount == 5) {//重连5次没连接上则认为Socket已断开
                        notifyFailed();
                    } else {
                        // The retry is scheduled one second later on the failed channel's event
                        // loop.
                        channelFuture.channel().eventLoop().schedule(new Runnable() {
                            @Override
                            public void run() {
                                retryConnect(retryCount);
                                Logger.logWarning("nettyTcp", "重连" + retryCount);
                            }
                        }, 1L, TimeUnit.SECONDS);
                    }
                }
            }
        });
    }

    public void disconnect() {
        // Only a channel in state 2 is closed; in any other state this does nothing.
        if (channel != null && state == 2) {
            channel.close();
            Logger.logWarning("nettyTcp", "连接已断开");
            setState(3);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public SocketChannel getChannel() {
        return channel;
    }
}
