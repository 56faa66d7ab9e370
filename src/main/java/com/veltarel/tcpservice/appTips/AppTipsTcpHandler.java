/*
 * Netty inbound handler for the tips connection, which receives each decoded frame as a String. A
 * login reply whose content has result "success" starts the heartbeat through the owning
 * AppTipsManager, and every other parsed message goes to the TipsDispatcher as raw text. Channel
 * activation and errors update the shared TcpStatus.connected flag. An inactive channel schedules
 * a reconnect after five seconds unless the manager is connecting or was deliberately
 * disconnected, and an all-idle event writes the manager's heartbeat message.
 */
package com.veltarel.tcpservice.appTips;

import android.text.TextUtils;

import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.TimeUnit;

import com.veltarel.device.util.DeviceInfo2;
import com.veltarel.tcpservice.TcpStatus;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.json.JSONObject;

class AppTipsTcpHandler extends SimpleChannelInboundHandler {

    private AppTipsManager tcpClient;
    private TipsDispatcher listener;

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The cast needs a String decoder earlier in the pipeline; any other object throws
        // ClassCastException, which Netty routes to exceptionCaught.
        onTcpMessage(ctx,(String) msg);
    }

    AppTipsTcpHandler(AppTipsManager tcpClient, TipsDispatcher listener) {
        this.tcpClient = tcpClient;
        this.listener = listener;
    }

    /**
     * A message that Gson maps to null, such as an empty string, is dropped. For login, content is
     * parsed as JSON, and a missing "result" key throws JSONException out of this method. A login
     * with any other result neither sends a heartbeat nor is dispatched.
     */
    protected void onTcpMessage(ChannelHandlerContext ctx, String msg) throws Exception {
        Logger.logDebug("AppTips TcpStatus messageReceived String: "+ msg);
        AppTipsTcpBean appTipsTcpBean = GsonHolder.getGson().fromJson(msg, AppTipsTcpBean.class);
        if(appTipsTcpBean != null){
            if(TextUtils.equals(appTipsTcpBean.type,"login")){
                JSONObject jsonObject = new JSONObject(appTipsTcpBean.content);
                String result = jsonObject.getString("result");
                if(TextUtils.equals(result,"success")){
                    tcpClient.sendHeartbeat();
                }
            }else{
                listener.dispatch(msg);
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Logger.logWarning("AppTips 连接异常 exceptionCaught: " + cause);
        // connected is cleared only when the device state flag reads 0; with any other value the
        // error is just logged.
        if(DeviceInfo2.getStateFlag() == 0){
            TcpStatus.connected = false;
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Logger.logDebug("AppTips 链接在活跃状态 channelActive");
        TcpStatus.connected = true;

    }

    /**
     * 链接不在活跃状态：若不在连接中且不是主动断开，5秒后重连。
     */
    @Override
    public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
        Logger.logWarning("AppTips 链接不在活跃状态 channelInactive " + tcpClient.connecting+" "+tcpClient.disconnected);
        //如果不在连接中且不是主动断开，开启定时重连
        if (!tcpClient.connecting && !tcpClient.disconnected) {
            ctx.channel().eventLoop().schedule(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("AppTips TCP 重连");
                    tcpClient.connect();
                }
            }, 5L, TimeUnit.SECONDS);
        }
    }


    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof io.netty.handler.timeout.IdleStateEvent) {
            io.netty.handler.timeout.IdleStateEvent e = (io.netty.handler.timeout.IdleStateEvent) evt;
            switch (e.state()) {
                case READER_IDLE:
                    break;
                case WRITER_IDLE:
                    break;
                case ALL_IDLE:
                    //空闲时发送心跳
                    Logger.logDebug("AppTips 发送心跳 " + tcpClient.getHeartbeatMessage());
                    if(!TextUtils.isEmpty(tcpClient.getHeartbeatMessage())){
                        ctx.writeAndFlush(tcpClient.getHeartbeatMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
