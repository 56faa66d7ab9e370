/*
 * Keeps a single TCP connection to the tips server, frames outgoing JSON messages and feeds
 * incoming frames to the dispatcher through the pipeline handler. send stores its message as the
 * only pending one and either writes it at once or, with no channel, starts a connect whose
 * success writes it; a failed connect retries every five seconds. The connection, connecting and
 * disconnected fields are updated both by callers and by Netty listener callbacks. There is one
 * instance per process, created on the first getInstance.
 */
package com.veltarel.tcpservice.appTips;

import android.content.Context;
import android.text.TextUtils;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldPrepender;

import java.util.concurrent.TimeUnit;

import com.veltarel.tcpservice.TcpStatus;

import org.ellalix.log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 保持连接 发送数据 接收数据
 */

public class AppTipsManager {


    /**
     * volatile so the double-checked lookup in getInstance does not see a half-built instance.
     */
    private static volatile AppTipsManager instance;
    private Context context;
    private TipsDispatcher dispatcher;
    private io.netty.bootstrap.Bootstrap bootstrap;
    private io.netty.channel.socket.SocketChannel connection;

    //连接状态
    public boolean connecting;
    public boolean disconnected;
    private EventLoopGroup eventLoop;
    /**
     * Only the newest message is kept; a send made while a connect is pending replaces the earlier
     * one, so only the last is written once connected.
     */
    private String lastMessage = "";
    private String heartbeatMessage = "";
    /**
     * Content of the last login or logout send, read by sendHeartbeat for the access token; a
     * logout sent with null content leaves it null.
     */
    public String loginInfo = "";

    private static String host = "203.0.113.10";
    private static int port = 9000;

    private AppTipsManager(Context context) {
        this.context = context;
        dispatcher = TipsDispatcher.getInstance(context);
        bootstrap = new io.netty.bootstrap.Bootstrap();
        eventLoop = new io.netty.channel.nio.NioEventLoopGroup();
        initBootstrap();
        com.AppCore.prepare();
    }

    public static AppTipsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppTipsManager.class) {
                if (instance == null) {
                    instance = new AppTipsManager(context);
                }
            }
        }
        return instance;
    }

    public TipsDispatcher getDispatcher() {
        return dispatcher;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void send(String type, String content) {
        // Example: send("login", "u1") sets loginInfo to u1 and lastMessage to
        // {"type":"login","content":"u1"}; a null content is still stored in loginInfo but becomes
        // an empty string in the JSON.
        if (TextUtils.equals(type, "login") || TextUtils.equals(type, "logout")) {
            loginInfo = content;
        }
        if (content == null) {
            content = "";
        }
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("content", content);
            lastMessage = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendOrConnect(type);
    }

    public String getHeartbeatMessage() {
        return heartbeatMessage;
    }

    /**
     * Only builds heartbeatMessage and writes nothing to the channel. With loginInfo
     * {"accessToken":"t"} the result is {"type":"heartbeat","content":"{\"accessToken\":\"t\"}"};
     * if loginInfo is not a JSON object or lacks accessToken, the exception is caught and the
     * previous heartbeat text stays.
     */
    public void sendHeartbeat() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", AppTipsTcpBean.HEART_BEAT);
            if (!TextUtils.isEmpty(loginInfo)) {
                JSONObject info = new JSONObject(loginInfo);
                JSONObject accessToken = new JSONObject();
                accessToken.put("accessToken", info.getString("accessToken"));
                object.put("content", accessToken.toString());
            }
            heartbeatMessage = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initBootstrap() {
        final AppTipsManager manager = this;
        bootstrap.channel(io.netty.channel.socket.nio.NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.group(eventLoop);
        bootstrap.handler(new ChannelInitializer<io.netty.channel.socket.SocketChannel>() {
            @Override
            protected void initChannel(io.netty.channel.socket.SocketChannel ch) throws Exception {
                ChannelPipeline p = ch.pipeline();
                // Fires an all-idle event to later handlers once the channel has seen neither a
                // read nor a write for 30 seconds.
                p.addLast(new ChannelHandler[]{new io.netty.handler.timeout.IdleStateHandler(0, 0, 30)});
                // Inbound frames carry a 4-byte big-endian length before the body, and this
                // decoder strips it: bytes 00 00 00 02 followed by two body bytes yield just those
                // two bytes. The largest accepted frame is 1024*1024*1024 bytes.
                p.addLast(new ChannelHandler[]{new io.netty.handler.codec.LengthFieldBasedFrameDecoder(1024 * 1024 * 1024, 0, 4, 0, 4)});
                // Writes travel toward the head of the pipeline, so StringEncoder runs before this
                // prepender and each UTF-8 message gets its 4-byte length prefix.
                p.addLast(new ChannelHandler[]{new LengthFieldPrepender(4)});
                p.addLast(new ChannelHandler[]{new io.netty.handler.codec.string.StringDecoder(io.netty.util.CharsetUtil.UTF_8)});
                p.addLast(new ChannelHandler[]{new io.netty.handler.codec.string.StringEncoder(io.netty.util.CharsetUtil.UTF_8)});
                p.addLast(new ChannelHandler[]{new AppTipsTcpHandler(manager, dispatcher)});
            }
        });
    }

    public void changeServer(String host, int port) {
        Logger.logWarning("changeIp");
        AppTipsManager.host = host;
        AppTipsManager.port = port;
        // With no live connection restartConnection does nothing, so the new host and port take
        // effect at the next connect.
        restartConnection();
    }

    public void connect() {
        connectAndLogin(null);
    }

    public void connectAndLogin(final String method) {
        connecting = true;
        // A group that was shut down cannot run new connections, so a fresh group and bootstrap
        // are built first.
        if ((eventLoop == null) || (eventLoop.isShutdown()) || (eventLoop.isShuttingDown())) {
            eventLoop = new io.netty.channel.nio.NioEventLoopGroup();
            bootstrap = new io.netty.bootstrap.Bootstrap();
            initBootstrap();
        }
        // connecting stays true through failed attempts, which keeps sendOrConnect from opening a
        // second attempt; it is reset only after a success.
        bootstrap.connect(host, port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(io.netty.channel.ChannelFuture future) throws Exception {
                if (future.isSuccess()) {
                    TcpStatus.connected = true;
                    connection = (io.netty.channel.socket.SocketChannel) future.channel();
                    connecting = false;
                    disconnected = false;
                    // method only decides whether the heartbeat is rebuilt; what gets written is
                    // whatever lastMessage holds at this moment.
                    sendOrConnect(method);
                } else {
                    TcpStatus.connected = false;
                    // The retry is scheduled on the failed channel's event loop, five seconds out,
                    // and keeps the same method.
                    future.channel().eventLoop()
                            .schedule(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.logDebug("AppTips TCP 重连");
                                    connectAndLogin(method);
                                }
                            }, 5, TimeUnit.SECONDS);
                }
            }
        });
    }

    private void resendLogin() {
        sendOrConnect(null);
    }

    /**
     * 已连接时发送最后一条消息，logout发送完成后生成心跳消息；未连接时先建立连接
     * @param method
     */
    private void sendOrConnect(final String method) {
        if (connection == null) {
            if (!connecting) {
                connectAndLogin(method);
            }
        } else {
            connection.writeAndFlush(getLastMessage())
                    .addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(io.netty.channel.ChannelFuture future) throws Exception {
                            // The listener runs whether the write succeeded or failed.
                            if (TextUtils.equals(method, AppTipsTcpBean.LOGOUT)) {
                                sendHeartbeat();
                            }

                        }
                    });
        }
    }

    public void disconnect() {
        if (connection != null) {
            disconnected = true;
            // connection is cleared only after a successful close, so until then sendOrConnect
            // still writes to the closing channel.
            connection.close().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(io.netty.channel.ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        connection = null;
                    }
                }
            });
        }
    }

    public void restartConnection() {
        if (connection != null) {
            connection.close()
                    .addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(io.netty.channel.ChannelFuture future) throws Exception {
                            if (future.isSuccess()) {
                                disconnected = true;
                                connection = null;
                                // After the old channel closes, resendLogin reconnects with the
                                // current host and port and replays lastMessage.
                                resendLogin();
                            }
                        }
                    });
        }

    }

}
