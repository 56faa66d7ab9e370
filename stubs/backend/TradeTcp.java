// Stand-in for the trade TCP servers at port 21130 (XjyServerConfig, TradeServerConfig,
// guangxi.TradeServer; local backend stand-in): the ChannelInfo handshake, PING/PONG, and
// requests answered through the same dispatcher as HTTP (server "tcp", method = the api path).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.util.AttributeKey;

/**
 * Wire (TcpRequestManager, NettyConnection, the codecs in org.veltarel.tcp.connection): frames carry
 * a 4-byte length. Client frames are gzip (PackCodec), RSA blocks under
 * com.android.volley.ProtocolKeys.rsaPublicKey (EncryptCodec, DefaultCodec), or plain UTF-8.
 * The first is ChannelInfo
 * {messageTime, messageType:"ChannelInfo", channelInfo, key}; then TCPRequest
 * {messageTime, messageType, requestId, api, param} and PING. Replies are {requestId, messageType,
 * data} (data: the envelope {status, desc, data}) and {messageType:"PONG"}, gzip then AES under the
 * connection's key (IV the key's first 16 bytes).
 */
final class TradeTcp {

    private static final AttributeKey<String> KEY = AttributeKey.valueOf("backend.tradeKey");
    private static final AttributeKey<String> INFO = AttributeKey.valueOf("backend.channelInfo");

    private final Backend backend;
    private Channel server;

    TradeTcp(Backend backend) {
        this.backend = backend;
    }

    void start(EventLoopGroup boss, EventLoopGroup workers, int port) throws InterruptedException {
        ServerBootstrap b = new ServerBootstrap();
        b.group(boss, workers).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(64 * 1024 * 1024, 0, 4, 0, 4));
                ch.pipeline().addLast(new LengthFieldPrepender(4));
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
    }

    /**
     * The text of a client frame, whichever codec wrote it: RSA blocks are told by their decrypting, as their first
     * bytes may be any (a '{' or gzip's 1f 8b read them as another codec's frame, and the request went unanswered).
     */
    static String text(byte[] data) throws Exception {
        if (data.length > 0 && data.length % 128 == 0) {
            try {
                return new String(Wire.rsaDecrypt(data), StandardCharsets.UTF_8);
            } catch (java.security.GeneralSecurityException notRsa) {
                // a gzip or plain frame of that length
            }
        }
        if (Wire.isGzip(data)) {
            return new String(Wire.gunzip(data), StandardCharsets.UTF_8);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private final class Handler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws Exception {
            byte[] data = new byte[frame.readableBytes()];
            frame.readBytes(data);
            String text = text(data);
            JsonObject msg;
            try {
                msg = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                backend.log("trade tcp: bad message " + text);
                return;
            }
            String type = msg.has("messageType") ? msg.get("messageType").getAsString() : "";
            Channel ch = ctx.channel();
            switch (type) {
                case "ChannelInfo": {
                    if (msg.has("key")) {
                        ch.attr(KEY).set(msg.get("key").getAsString());
                    }
                    ch.attr(INFO).set(msg.has("channelInfo") ? msg.get("channelInfo").toString() : "");
                    backend.record(new Call("trade-tcp", "ChannelInfo", flat(msg), Collections.<String, String>emptyMap(), "tcp", ""));
                    break;
                }
                case "PING":
                    reply(ch, J.obj("messageType", "PONG", "messageTime", Backend.now()));
                    break;
                default: {
                    String api = msg.has("api") ? msg.get("api").getAsString() : "";
                    Map<String, String> params = new LinkedHashMap<>();
                    JsonElement param = msg.get("param");
                    if (param != null && param.isJsonPrimitive()) {
                        params.putAll(HttpFront.jsonParams(param.getAsString()));
                    } else if (param != null && param.isJsonObject()) {
                        params.putAll(HttpFront.jsonParams(param.toString()));
                    }
                    Map<String, String> headers = new LinkedHashMap<>();
                    String info = ch.attr(INFO).get();
                    if (info != null && !info.isEmpty()) {
                        headers.putAll(HttpFront.jsonParams(info));
                    }
                    Call call = new Call("tcp", api, params, headers, "tcp", "");
                    backend.record(call);
                    Routes.Handler h = backend.routes.find("tcp", api);
                    JsonElement data2;
                    if (h == null) {
                        backend.unhandled(call);
                        data2 = J.fail(404, "no such method: " + api);
                    } else {
                        data2 = h.handle(call);
                    }
                    call.reply = J.str(data2);
                    reply(ch, J.obj("requestId", msg.has("requestId") ? msg.get("requestId").getAsString() : "",
                            "messageType", "TCPResponse", "messageTime", Backend.now(), "data", data2));
                    break;
                }
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            backend.log("trade tcp: " + cause);
            ctx.close();
        }
    }

    private static Map<String, String> flat(JsonObject msg) {
        return HttpFront.jsonParams(msg.toString());
    }

    private void reply(Channel ch, JsonObject message) throws Exception {
        byte[] plain = J.str(message).getBytes(StandardCharsets.UTF_8);
        String key = ch.attr(KEY).get();
        byte[] body = key == null || key.isEmpty() ? plain : Wire.aesWithKey(key, Wire.gzip(plain));
        ch.writeAndFlush(Unpooled.wrappedBuffer(body));
    }
}
