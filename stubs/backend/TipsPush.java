// Stand-in for the app-tips push server (ServerUrls.quoteServerIpPort, TCP 9000; local backend
// stand-in): binds each connection to the session it logs in with, answers the login, tells a
// session that it was ended elsewhere, and pushes messages to users.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

/**
 * Wire (AppTipsManager, AppTipsTcpHandler, AppTipsMessage): length-prefixed UTF-8 JSON
 * {type, content}. In: "login" (content: JSON {accessToken, param}; empty for a guest), "logout",
 * "heartbeat", and app messages (type = the method, content = its parameters). Out: "login" with
 * content {"result":"success"} (or "fail" for a token that is not live, followed by a "logout");
 * "logout" with content {status, desc} when the session ended elsewhere; "msg" whose content is the
 * Base64 AES text (key com.android.volley.ProtocolKeys.tipsKey, IV the key) of {type, value}.
 */
final class TipsPush {

    private final Backend backend;
    private Channel server;
    /** Connection -> the access token it logged in with ("" for a guest). */
    private final Map<Channel, String> sessions = Collections.synchronizedMap(new LinkedHashMap<Channel, String>());

    TipsPush(Backend backend) {
        this.backend = backend;
    }

    void start(EventLoopGroup boss, EventLoopGroup workers, int port) throws InterruptedException {
        ServerBootstrap b = new ServerBootstrap();
        b.group(boss, workers).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(16 * 1024 * 1024, 0, 4, 0, 4));
                ch.pipeline().addLast(new LengthFieldPrepender(4));
                ch.pipeline().addLast(new StringDecoder(CharsetUtil.UTF_8));
                ch.pipeline().addLast(new StringEncoder(CharsetUtil.UTF_8));
                ch.pipeline().addLast(new Handler());
            }
        });
        server = b.bind("127.0.0.1", port).sync().channel();
    }

    int port() {
        return ((java.net.InetSocketAddress) server.localAddress()).getPort();
    }

    void stop() {
        if (server != null) {
            server.close().awaitUninterruptibly();
        }
        synchronized (sessions) {
            for (Channel c : sessions.keySet()) {
                c.close();
            }
            sessions.clear();
        }
    }

    private final class Handler extends SimpleChannelInboundHandler<String> {
        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            sessions.remove(ctx.channel());
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String text) {
            JsonObject msg;
            try {
                msg = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                backend.log("tips: bad message " + text);
                return;
            }
            String type = msg.has("type") ? msg.get("type").getAsString() : "";
            String content = msg.has("content") ? (msg.get("content").isJsonPrimitive() ? msg.get("content").getAsString()
                    : msg.get("content").toString()) : "";
            Map<String, String> params = new LinkedHashMap<>();
            params.put("content", content);
            JsonObject body = parse(content);
            if (body != null) {
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            backend.record(new Call("tips-tcp", type, params, Collections.<String, String>emptyMap(), "tcp", ""));
            switch (type) {
                case "login": {
                    String token = body != null && body.has("accessToken") ? body.get("accessToken").getAsString() : "";
                    if (token.isEmpty() || backend.accounts().byToken(token) != null) {
                        sessions.put(ctx.channel(), token);
                        send(ctx.channel(), "login", J.str(J.obj("result", "success")));
                    } else {
                        sessions.put(ctx.channel(), "");
                        send(ctx.channel(), "login", J.str(J.obj("result", "fail")));
                        send(ctx.channel(), "logout", J.str(J.obj("status", J.SESSION_EXPIRED, "desc", "登录已失效，请重新登录")));
                    }
                    break;
                }
                case "logout":
                    sessions.put(ctx.channel(), "");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private static JsonObject parse(String content) {
        try {
            JsonElement e = new JsonParser().parse(content);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void send(Channel ch, String type, String content) {
        ch.writeAndFlush(J.str(J.obj("type", type, "content", content)));
    }

    /** Tells the connections of an ended session (its old token) that it ended. */
    void kick(String token, String desc) {
        for (Channel ch : channels(token)) {
            sessions.put(ch, "");
            send(ch, "logout", J.str(J.obj("status", J.SESSION_EXPIRED, "desc", desc)));
        }
    }

    private List<Channel> channels(String token) {
        List<Channel> list = new ArrayList<>();
        synchronized (sessions) {
            for (Map.Entry<Channel, String> e : sessions.entrySet()) {
                if (token == null || token.equals(e.getValue())) {
                    list.add(e.getKey());
                }
            }
        }
        return list;
    }
}
