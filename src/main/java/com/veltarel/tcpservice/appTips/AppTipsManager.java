package com.veltarel.tcpservice.appTips;

import android.content.Context;
import android.text.TextUtils;

import b.a.c.aj;
import b.a.c.i;
import b.a.c.j;
import b.a.c.o;
import b.a.c.q;
import b.a.c.u_2;
import b.a.d.a.h;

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
     * Singleton holding one connection. send() stores the message as lastMessage, then writes it,
     * or connects first and writes it afterwards.
     */
    private static volatile AppTipsManager instance;
    private Context context;
    private TipsDispatcher dispatcher;
    private b.a.a.b_2 bootstrap;
    private b.a.c.b.d_2 connection;

    //连接状态
    public boolean connecting;
    /**
     * Set when a close is requested, and cleared only by a successful connect.
     */
    public boolean disconnected;
    private aj eventLoop;
    private String lastMessage = "";
    private String heartbeatMessage = "";
    /**
     * Content of the latest login or logout. When non-empty it must be JSON with an accessToken
     * for the heartbeat.
     */
    public String loginInfo = "";

    private static String host = "203.0.113.10";
    private static int port = 9000;

    private AppTipsManager(Context context) {
        this.context = context;
        dispatcher = TipsDispatcher.getInstance(context);
        bootstrap = new b.a.a.b_2();
        eventLoop = new b.a.c.a.d_2();
        initBootstrap();
        com.AppInitializer.initialize();
    }

    /**
     * Double-checked locking. volatile makes the fully built instance visible to other threads,
     * and the first context is kept.
     */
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

    /**
     * Only the latest message is kept. A login followed by a msg while still connecting writes
     * only the msg.
     */
    public void send(String type, String content) {
        if (TextUtils.equals(type, "login") || TextUtils.equals(type, "logout")) {
            loginInfo = content;
        }
        // Null becomes "", so the JSON always has a content key.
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
     * Builds the heartbeat without sending it. Empty loginInfo gives a type-only heartbeat. JSON
     * without accessToken throws, is caught, and keeps the previous heartbeatMessage.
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

    /**
     * Handler order is set per new channel. AppTipsTcpHandler goes last and receives this manager
     * and the dispatcher.
     */
    private void initBootstrap() {
        final AppTipsManager manager = this;
        bootstrap.a(b.a.c.b.a.a_2.class);
        bootstrap.a(q.m, true);
        bootstrap.a(eventLoop);
        bootstrap.a(new o<b.a.c.b.d_2>() {
            @Override
            protected void a(b.a.c.b.d_2 ch) throws Exception {
                u_2 p = ch.a();
                p.a(new j[]{new b.a.d.b.c_2(0, 0, 30)});
                p.a(new j[]{new b.a.d.a.g_2(1024 * 1024 * 1024, 0, 4, 0, 4)});
                p.a(new j[]{new h(4)});
                p.a(new j[]{new b.a.d.a.b.b_2(b.a.e.d_2.d)});
                p.a(new j[]{new b.a.d.a.b.a_2(b.a.e.d_2.d)});
                p.a(new j[]{new AppTipsTcpHandler(manager, dispatcher)});
            }
        });
    }

    /**
     * host and port are static, so every later connect uses them. With no open connection, nothing
     * reconnects until the next send.
     */
    public void changeServer(String host, int port) {
        Logger.logWarning("changeIp");
        AppTipsManager.host = host;
        AppTipsManager.port = port;
        restartConnection();
    }

    public void connect() {
        connectAndLogin(null);
    }

    /**
     * connecting stays true until success. Each failure retries after 5 seconds with the same
     * method, with no limit.
     */
    public void connectAndLogin(final String method) {
        connecting = true;
        // A missing or shut-down loop cannot be reused, so the loop and bootstrap are rebuilt
        // together.
        if ((eventLoop == null) || (eventLoop.isShutdown()) || (eventLoop.p())) {
            eventLoop = new b.a.c.a.d_2();
            bootstrap = new b.a.a.b_2();
            initBootstrap();
        }
        bootstrap.a(host, port).a(new i() {
            @Override
            public void a(b.a.c.h future) throws Exception {
                if (future.s_()) {
                    TcpStatus.connected = true;
                    connection = (b.a.c.b.d_2) future.d();
                    connecting = false;
                    disconnected = false;
                    // Writes the stored lastMessage now that the channel is up.
                    sendOrConnect(method);
                } else {
                    TcpStatus.connected = false;
                    future.d().c()
                            .a(new Runnable() {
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
        // While a connect is in flight, a send only updates lastMessage, and the connect callback
        // writes it.
        if (connection == null) {
            if (!connecting) {
                connectAndLogin(method);
            }
        } else {
            connection.a(getLastMessage())
                    .a(new i() {
                        @Override
                        public void a(b.a.c.h future) throws Exception {
                            // A logout sets loginInfo to null, so this heartbeat carries only the
                            // type.
                            if (TextUtils.equals(method, AppTipsTcpBean.LOGOUT)) {
                                sendHeartbeat();
                            }

                        }
                    });
        }
    }

    /**
     * connection is cleared only if the close succeeds. The next send then reconnects.
     */
    public void disconnect() {
        if (connection != null) {
            disconnected = true;
            connection.g().a(new i() {
                @Override
                public void a(b.a.c.h future) throws Exception {
                    if (future.s_()) {
                        connection = null;
                    }
                }
            });
        }
    }

    /**
     * After the close, resendLogin writes lastMessage to the new address. This is a no-op when no
     * connection exists.
     */
    public void restartConnection() {
        if (connection != null) {
            connection.g()
                    .a(new i() {
                        @Override
                        public void a(b.a.c.h future) throws Exception {
                            if (future.s_()) {
                                disconnected = true;
                                connection = null;
                                resendLogin();
                            }
                        }
                    });
        }

    }

}
