/*
 * Last inbound handler, which parses each decoded String as JSON. PONG messages go to the
 * connection's onPong; any other message has its data field passed to dispatch together with the
 * full text. Channel errors and inactivity set the client's state to 3, so the next connectAndSend
 * reconnects instead of writing to the old channel. Idle events trigger a heartbeat ping.
 */
package org.veltarel.tcp.handler;

import android.text.TextUtils;

import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateEvent;

import org.ellalix.log.Logger;
import org.json.JSONObject;
import org.veltarel.tcp.callback.Connection;
import org.veltarel.tcp.connection.TcpClient;

public class TcpClientHandler extends SimpleChannelInboundHandler {
    private Connection connection;
    private TcpClient client;

    public TcpClientHandler(Connection connection, TcpClient client) {
        this.connection = connection;
        this.client = client;
    }

    protected void onReceive(ChannelHandlerContext ctx, String msg) throws Exception {
        Logger.logWarning("nettyTcp", "receive--" + msg);
        // An empty message still reaches dispatch, with empty data and therefore an empty
        // requestId.
        if (!TextUtils.isEmpty(msg)) {
            JSONObject json = new JSONObject(msg);
            // A missing messageType or data field makes get throw JSONException, which Netty
            // routes to exceptionCaught.
            String messageType = (String) json.get("messageType");
            if ("PONG".equals(messageType)) {
                connection.onPong(msg);
            } else {
                // toString keeps nested objects as JSON text for Gson to parse in dispatch.
                String data = json.get("data").toString();
                connection.dispatch(msg, data);
            }
        } else {
            connection.dispatch(msg, "");
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Logger.logWarning("nettyTcp", "TcpStatus 数据异常 exceptionCaught: " + cause);
        if (client != null) {
            client.setState(3);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Logger.logDebug("nettyTcp", "Tcp 链接在活跃状态 channelActive");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Logger.logWarning("nettyTcp", "Tcp 链接不在活跃状态 channelInactive");
        if (client != null) {
            client.setState(3);
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        onReceive(ctx, (String) msg);
    }

    /**
     * 当超过多少时间没收到数据事件之后会回调该方法
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            switch (event.state()) {
                case ALL_IDLE:
                // Both all-idle and writer-idle events send a ping; reader-idle events are
                // ignored.
                case WRITER_IDLE:
                    if (connection != null) {
                        connection.sendPing();
                    }
                    Logger.logDebug("nettyTcp", "发送心跳");
                    break;
            }
        }
    }


}
