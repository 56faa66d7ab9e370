package com.veltarel.tcpservice.quotes;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;

import org.ellalix.log.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.veltarel.finance.common.ServerUrls;

/**
 * The one connection to the quote push server (ServerUrls.serverIpPort, "host:port"). Frames both
 * ways carry a 4-byte length first. The app sends UTF-8 JSON: the subscription
 * {"type":"subcribe","content":[topics],"signature":s}
 * whenever the wanted ids change, and {"type":"heartbeat"} after 30 s without traffic; the server
 * pushes the frames QuotesDecoder reads. The subscription is one list of topics: a quote id for
 * its quotes, "bbr_" + id for its long/short ratio, "fp_" + id for its price table; it holds the
 * ids QuotesService hands over and those the clients subscribed.
 */
public class QuotesTcpManager {

    private static volatile QuotesTcpManager instance;

    private final Context context;
    private final QuotesDispatcher dispatcher;
    private Bootstrap bootstrap;
    private EventLoopGroup eventLoop;
    private volatile SocketChannel connection;

    /** True while a connect is in flight. */
    public volatile boolean connecting;
    /** True once a close was asked for; starting a new connect clears it. */
    public volatile boolean disconnected;

    private String host;
    private int port;

    /** Quote ids QuotesService last handed over. */
    private ArrayList<String> serviceIds = new ArrayList<>();
    private String heartbeatMessage;

    private QuotesTcpManager(Context context) {
        this.context = context;
        dispatcher = new QuotesDispatcher(this);
        heartbeatMessage = buildMessage("heartbeat", null);
        applyServer(ServerUrls.serverIpPort);
        eventLoop = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        initBootstrap();
    }

    public static QuotesTcpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QuotesTcpManager.class) {
                if (instance == null) {
                    instance = new QuotesTcpManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public QuotesDispatcher getDispatcher() {
        return dispatcher;
    }

    /** Milliseconds between HTTP polls while the push connection is down. */
    public void setInterval(int interval) {
        dispatcher.setInterval(interval);
    }

    public String getHeartbeatMessage() {
        return heartbeatMessage;
    }

    private void applyServer(String ipPort) {
        if (!TextUtils.isEmpty(ipPort)) {
            String[] split = ipPort.split(":");
            if (split.length == 2) {
                try {
                    port = Integer.parseInt(split[1]);
                    host = split[0];
                } catch (NumberFormatException e) {
                    Logger.logWarning("QuotesTcpManager", "bad server " + ipPort);
                }
            }
        }
    }

    private void initBootstrap() {
        bootstrap.group(eventLoop);
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) throws Exception {
                ChannelPipeline p = ch.pipeline();
                p.addLast(new IdleStateHandler(0, 0, 30));
                p.addLast(new LengthFieldBasedFrameDecoder(16 * 1024 * 1024, 0, 4, 0, 4));
                p.addLast(new LengthFieldPrepender(4));
                p.addLast(new StringEncoder(CharsetUtil.UTF_8));
                p.addLast(new QuotesDecoder());
                p.addLast(new QuotesTcpHandler(QuotesTcpManager.this, dispatcher));
            }
        });
    }

    /**
     * Points the connection at another server; an open connection is closed and opened again there.
     */
    public synchronized void changeServer(String host, int port) {
        Logger.logWarning("QuotesTcpManager changeServer " + host + ":" + port);
        this.host = host;
        this.port = port;
        ServerUrls.serverIpPort = host + ":" + port;
        if (connection != null) {
            final SocketChannel old = connection;
            connection = null;
            old.close();
            connect();
        }
    }

    /**
     * The quote ids QuotesService wants (null or empty: none); sends the whole subscription again.
     */
    public void updateSubscriptions(ArrayList<String> ids) {
        serviceIds = ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
        sendSubscriptions();
    }

    /**
     * Sends the subscription the service and clients want now, connecting first when needed.
     */
    void sendSubscriptions() {
        if (connection != null && connection.isActive()) {
            connection.writeAndFlush(buildSubscription());
        } else if (!connecting) {
            connect();
        }
    }

    private String buildSubscription() {
        LinkedHashSet<String> topics = new LinkedHashSet<>(serviceIds);
        topics.addAll(dispatcher.getAllIds());
        return buildMessage("subcribe", new JSONArray(topics));
    }

    private String buildMessage(String type, Object content) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            if (content != null) {
                object.put("content", content);
                String signature = "";
                try {
                    signature = new com.android.volley.a.Hasher(1).hash(System.currentTimeMillis() + "_KOUDAITCP");
                } catch (Exception e) {
                    // sent unsigned
                }
                object.put("signature", signature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private synchronized void connect() {
        if (connecting || TextUtils.isEmpty(host)) {
            return;
        }
        connecting = true;
        disconnected = false;
        if (eventLoop == null || eventLoop.isShuttingDown() || eventLoop.isShutdown()) {
            eventLoop = new NioEventLoopGroup();
            bootstrap = new Bootstrap();
            initBootstrap();
        }
        bootstrap.connect(host, port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception {
                connecting = false;
                if (future.isSuccess()) {
                    connection = (SocketChannel) future.channel();
                    if (disconnected) {
                        connection = null;
                        future.channel().close();
                        return;
                    }
                    dispatcher.restart();
                } else {
                    Logger.logWarning("QuotesTcpManager connect failed: " + future.cause());
                    // clients poll over HTTP until the push is back
                    dispatcher.pause();
                    if (!disconnected) {
                        future.channel().eventLoop().schedule(new Runnable() {
                            @Override
                            public void run() {
                                reconnect();
                            }
                        }, 5L, TimeUnit.SECONDS);
                    }
                }
            }
        });
    }

    /** Opens the connection again (after it dropped) unless one is open or opening. */
    public void reconnect() {
        if (connection != null && connection.isActive()) {
            return;
        }
        connection = null;
        connect();
    }

    public void disconnect() {
        disconnected = true;
        SocketChannel channel = connection;
        connection = null;
        if (channel != null) {
            channel.close();
        }
    }
}
