// Stand-in for the app's HTTP servers (local backend stand-in): one HTTP listener for every base in
// ServerUrls, LiveRoomUrls, TradeUrls, ZdqhServerConfig, ApiUrls, PortfolioUrls and the gateways.
// It undoes the app's request ciphers, hands the request to the dispatcher and ciphers the reply
// the way the app reads it back.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;

/**
 * Request wire, as the app writes it (VolleyRequestManager, GsonRequest, GatewayHelper and the
 * org.veltarel.net ciphers):
 * <ul>
 * <li>the method (rtp) is the last part of the path: base ".../client.action?" becomes
 * ".../client.action/RTP?";</li>
 * <li>types 357-363: "x=" + URL-encoded Base64 of the RSA-encrypted "k=v&...&" text, in the query
 * (GET) or the form body (POST); it holds encript_key (reply key) unless it is a hashed (358) or
 * signed (359) request, whose reply is under the fixed key;</li>
 * <li>gateways (/BaseServer, /MockTradeServer, /dataCollectionIndex, /PaymentApi,
 * /TransactionDataApi, /TradeTalentServer): header gateway_enc = Base64 of the RSA-encrypted
 * 32-character AES key + 16-character IV; the body is the AES/CBC cipher of the parameters' JSON;
 * the reply is the AES cipher of the reply JSON, gzip first when the header
 * gateway_response_body_compress_flag is 1;</li>
 * <li>otherwise plain query and form parameters, and a plain JSON reply.</li>
 * </ul>
 * Replies to "x=" requests are Base64 text of the AES cipher, gzip under the cipher for the paths
 * /BaseServer/FinanceBaseApi/ and /KLineAPI/api/.
 */
final class HttpFront {

    /** Header set on each request to the caller's address. */
    static final String PEER = "X-Peer-Address";

    /** Gateway replies longer than this go gzip (flagged in gateway_response_body_compress_flag). */
    private static final int GATEWAY_ZIP_FROM = 1024;

    private final Backend backend;
    private Channel channel;
    /** Set for a TLS listener (ImageHost); the plain listener answers TLS as well, under ImageHost's. */
    javax.net.ssl.SSLContext tls;

    HttpFront(Backend backend) {
        this.backend = backend;
    }

    void start(EventLoopGroup boss, EventLoopGroup workers, int port) throws InterruptedException {
        ServerBootstrap b = new ServerBootstrap();
        b.group(boss, workers).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                if (tls != null) {
                    javax.net.ssl.SSLEngine engine = tls.createSSLEngine();
                    engine.setUseClientMode(false);
                    ch.pipeline().addLast(new io.netty.handler.ssl.SslHandler(engine));
                } else {
                    // a TLS hello here is an https URL whose host the http-dns maps to this port (TradeActivity's goods
                    // list on c.quotes.example): answered under the image host's certificate, as ImageHost answers
                    ch.pipeline().addLast(new io.netty.handler.codec.ByteToMessageDecoder() {
                        @Override
                        protected void decode(ChannelHandlerContext ctx, ByteBuf in, java.util.List<Object> out) {
                            if (in.readableBytes() >= 5 && io.netty.handler.ssl.SslHandler.isEncrypted(in)) {
                                javax.net.ssl.SSLEngine engine = backend.images().tls().createSSLEngine();
                                engine.setUseClientMode(false);
                                ctx.pipeline().replace(this, null, new io.netty.handler.ssl.SslHandler(engine));
                            } else if (in.readableBytes() >= 5) {
                                ctx.pipeline().remove(this);
                            }
                        }
                    });
                }
                ch.pipeline().addLast(new HttpServerCodec());
                ch.pipeline().addLast(new HttpObjectAggregator(32 * 1024 * 1024));
                ch.pipeline().addLast(new Handler());
            }
        });
        channel = b.bind("127.0.0.1", port).sync().channel();
    }

    int port() {
        return ((java.net.InetSocketAddress) channel.localAddress()).getPort();
    }

    void stop() {
        if (channel != null) {
            channel.close().awaitUninterruptibly();
        }
    }

    /** What a request decoded to: its call and how its reply must be ciphered. */
    static final class Decoded {
        Call call;
        String replyKey;
        boolean replyZip;
        byte[] gatewayKey;
        byte[] gatewayIv;
    }

    private final class Handler extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
            FullHttpResponse response;
            try {
                req.headers().set(PEER, ((java.net.InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress());
                response = answer(req);
            } catch (Exception e) {
                backend.log("HTTP " + req.uri() + " failed: " + e);
                response = text(HttpResponseStatus.INTERNAL_SERVER_ERROR, J.str(J.fail(500, "server error: " + e.getMessage())));
            }
            boolean keepAlive = HttpUtil.isKeepAlive(req);
            HttpUtil.setKeepAlive(response, keepAlive);
            if (keepAlive) {
                ctx.writeAndFlush(response);
            } else {
                ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private FullHttpResponse answer(FullHttpRequest req) throws Exception {
        Decoded d = decode(req);
        Call call = d.call;
        if (call.service.equals("root") && call.rtp.startsWith("img/") && req.method().name().equals("GET")) {
            byte[] uploaded = backend.images().files.get(call.rtp.substring(4));
            if (uploaded != null) {
                return bytes(HttpResponseStatus.OK, uploaded, "image/jpeg");
            }
            return bytes(HttpResponseStatus.OK, Content.picture(call.rtp, call.intParam("w", 240), call.intParam("h", 240)), "image/png");
        }
        Routes.RawHandler raw = backend.routes.findRaw(call.service, call.rtp);
        if (raw != null) {
            backend.record(call);
            Object[] answer = raw.handle(call);
            call.reply = String.valueOf(answer[0]);
            return bytes(HttpResponseStatus.OK, (byte[]) answer[1], String.valueOf(answer[0]));
        }
        Routes.Handler handler = backend.routes.find(call.service, call.rtp);
        backend.record(call);
        if (handler == null) {
            backend.unhandled(call);
            JsonObject reply = J.fail(404, "no such method: " + call.service + "/" + call.rtp);
            call.reply = J.str(reply);
            return text(HttpResponseStatus.NOT_FOUND, call.reply);
        }
        JsonElement reply = handler.handle(call);
        String json = J.str(reply);
        call.reply = json;
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        if (d.gatewayKey != null) {
            boolean zip = plain.length > GATEWAY_ZIP_FROM;
            byte[] body = Wire.aes(Cipher.ENCRYPT_MODE, d.gatewayKey, d.gatewayIv, zip ? Wire.gzip(plain) : plain);
            FullHttpResponse r = bytes(HttpResponseStatus.OK, body, "application/octet-stream");
            r.headers().set("gateway_response_body_compress_flag", zip ? "1" : "0");
            return r;
        }
        if (d.replyKey != null) {
            byte[] body = Wire.aesWithKey(d.replyKey, d.replyZip ? Wire.gzip(plain) : plain);
            return text(HttpResponseStatus.OK, Wire.base64(body));
        }
        return bytes(HttpResponseStatus.OK, plain, "application/json; charset=utf-8");
    }

    /** Undoes the request cipher (see the class comment). */
    Decoded decode(FullHttpRequest req) throws Exception {
        String uri = req.uri();
        int q = uri.indexOf('?');
        String path = Wire.urlDecode(q < 0 ? uri : uri.substring(0, q));
        String rawQuery = q < 0 ? "" : uri.substring(q + 1);
        int hash = rawQuery.indexOf('#');
        if (hash >= 0) {
            rawQuery = rawQuery.substring(0, hash);
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            path = path.substring(path.indexOf('/', path.indexOf("//") + 2));
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, String> h : req.headers()) {
            headers.put(h.getKey(), h.getValue());
        }
        ByteBuf content = req.content();
        byte[] body = new byte[content.readableBytes()];
        content.getBytes(content.readerIndex(), body);

        String service = "root";
        String rtp = path.startsWith("/") ? path.substring(1) : path;
        for (String prefix : Routes.SERVICES) {
            if (path.startsWith(prefix) || (path + "/").equals(prefix)) {
                service = Routes.serviceOf(prefix);
                rtp = path.length() > prefix.length() ? path.substring(prefix.length()) : "";
                break;
            }
        }
        if (rtp.endsWith("/")) {
            rtp = rtp.substring(0, rtp.length() - 1);
        }

        Decoded d = new Decoded();
        Map<String, String> params = new LinkedHashMap<>();
        String codec = "plain";
        String gatewayEnc = header(req, "gateway_enc");
        if (gatewayEnc != null && !gatewayEnc.isEmpty()) {
            String vector = new String(Wire.rsaDecrypt(Base64.getMimeDecoder().decode(gatewayEnc)), StandardCharsets.UTF_8);
            d.gatewayKey = vector.substring(0, vector.length() - 16).getBytes(StandardCharsets.UTF_8);
            d.gatewayIv = vector.substring(vector.length() - 16).getBytes(StandardCharsets.UTF_8);
            codec = "gateway";
            byte[] cipher = body;
            if (cipher.length == 0 && !rawQuery.isEmpty() && !rawQuery.startsWith("x=")) {
                cipher = percentBytes(rawQuery);
            }
            if (cipher.length > 0) {
                String json = new String(Wire.aes(Cipher.DECRYPT_MODE, d.gatewayKey, d.gatewayIv, cipher), StandardCharsets.UTF_8);
                params.putAll(jsonParams(json));
            } else if (rawQuery.startsWith("x=") || rawQuery.contains("&x=")) {
                params.putAll(Wire.parseParams(Wire.decryptX(xValue(rawQuery)), false));
            }
            String valKey = header(req, "gateway_android_val_key");
            if (valKey != null && !valKey.isEmpty()) {
                try {
                    headers.put("gateway_android_val_key", new String(Wire.aes(Cipher.DECRYPT_MODE, d.gatewayKey, d.gatewayIv,
                            Base64.getMimeDecoder().decode(valKey)), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // kept as sent
                }
            }
        } else {
            String bodyText = new String(body, StandardCharsets.UTF_8);
            String contentType = header(req, "Content-Type");
            boolean multipart = contentType != null && contentType.startsWith("multipart/");
            String x = null;
            if (rawQuery.startsWith("x=") || rawQuery.contains("&x=")) {
                x = xValue(rawQuery);
            } else if (!multipart && (bodyText.startsWith("x=") || bodyText.contains("&x="))) {
                x = xValue(bodyText);
            }
            if (x != null) {
                codec = "x";
                params.putAll(Wire.parseParams(Wire.decryptX(x), false));
                String key = params.get("encript_key");
                d.replyKey = key != null && !key.isEmpty() ? key : Wire.FIXED_REPLY_KEY;
                d.replyZip = key != null && !key.isEmpty()
                        && (path.contains("/BaseServer/FinanceBaseApi/") || path.contains("/KLineAPI/api/"));
                // plain parameters beside the cipher (uploads put theirs in the query)
                for (Map.Entry<String, String> e : Wire.parseParams(rawQuery, true).entrySet()) {
                    if (!e.getKey().equals("x") && !params.containsKey(e.getKey())) {
                        params.put(e.getKey(), e.getValue());
                    }
                }
            } else {
                params.putAll(Wire.parseParams(rawQuery, true));
                if (multipart) {
                    params.putAll(parts(new String(body, StandardCharsets.ISO_8859_1), contentType));
                } else if (body.length > 0) {
                    String trimmed = bodyText.trim();
                    if (trimmed.startsWith("{")) {
                        params.putAll(jsonParams(trimmed));
                    } else {
                        params.putAll(Wire.parseParams(bodyText, true));
                    }
                }
            }
        }
        if (rtp.endsWith(".json")) {
            // static JSON files; literal-URL hosts that the http-dns list maps here keep their path
            service = "static";
            rtp = path;
        }
        d.call = new Call(service, rtp, params, headers, codec, header(req, "Host"));
        return d;
    }

    private static String header(FullHttpRequest req, String name) {
        return req.headers().get(name);
    }

    private static String xValue(String text) {
        for (String pair : text.split("&")) {
            if (pair.startsWith("x=")) {
                return pair.substring(2);
            }
        }
        return "";
    }

    /** The bytes of a percent-encoded text whose characters stand for bytes (ISO-8859-1). */
    private static byte[] percentBytes(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(c & 0xff);
            }
        }
        return out.toByteArray();
    }

    /** A multipart body's parts by name, each as its bytes in ISO-8859-1 text. */
    private static Map<String, String> parts(String latin, String contentType) {
        Map<String, String> parts = new LinkedHashMap<>();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        // an empty boundary (LegacyHttpClient's) ends each part with "--" and a line break
        for (String part : latin.split(java.util.regex.Pattern.quote(boundary.isEmpty() ? "--\r\n" : "--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                parts.put(name.group(1), part.substring(head + 4, Math.max(head + 4, part.length() - 2)));
            }
        }
        return parts;
    }

    /** A JSON object's members as text parameters (objects and arrays as their JSON text). */
    static Map<String, String> jsonParams(String json) {
        Map<String, String> params = new LinkedHashMap<>();
        JsonElement parsed = new JsonParser().parse(json);
        if (!parsed.isJsonObject()) {
            return params;
        }
        for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return params;
    }

    private static FullHttpResponse text(HttpResponseStatus status, String text) {
        return bytes(status, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private static FullHttpResponse bytes(HttpResponseStatus status, byte[] body, String type) {
        FullHttpResponse r = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
        r.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        r.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.length);
        return r;
    }
}
