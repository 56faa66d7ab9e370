// Stand-in for the quote push server (ServerUrls.serverIpPort, TCP 1235; local backend stand-in):
// takes the app's subscriptions and pushes each subscribed variety's quote as its price moves, its
// long/short ratio and its price table.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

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
import io.netty.util.concurrent.ScheduledFuture;

/**
 * Wire (QuotesTcpManager, QuotesDecoder): frames carry a 4-byte length. The app sends UTF-8 JSON
 * {"type":"subcribe","content":[topics],"signature":s} (the whole subscription each time) and
 * {"type":"heartbeat"}. A topic is a quote id (its quotes: kind 1, protobuf finance.Quotes), "bbr_"
 * + id (long/short ratio: kind 2, JSON) or "fp_" + id (price table: kind 3, JSON). Each push frame
 * is the kind byte and the body. On a subscription the current values go out at once; then each
 * second the quotes whose price text changed, and every 5 s the ratios and price tables.
 */
final class QuotePush {

    private final Backend backend;
    private Channel server;
    private ScheduledFuture<?> ticker;
    private final Map<Channel, Set<String>> subscriptions = Collections.synchronizedMap(new LinkedHashMap<Channel, Set<String>>());
    private final Map<Channel, Map<String, String>> lastSent = new HashMap<>();
    private long ticks;

    QuotePush(Backend backend) {
        this.backend = backend;
    }

    void start(EventLoopGroup boss, EventLoopGroup workers, int port) throws InterruptedException {
        ServerBootstrap b = new ServerBootstrap();
        b.group(boss, workers).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(16 * 1024 * 1024, 0, 4, 0, 4));
                ch.pipeline().addLast(new LengthFieldPrepender(4));
                ch.pipeline().addLast(new Handler());
            }
        });
        server = b.bind("127.0.0.1", port).sync().channel();
        ticker = workers.next().scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    int port() {
        return ((java.net.InetSocketAddress) server.localAddress()).getPort();
    }

    void stop() {
        if (ticker != null) {
            ticker.cancel(false);
        }
        if (server != null) {
            server.close().awaitUninterruptibly();
        }
        synchronized (subscriptions) {
            for (Channel c : subscriptions.keySet()) {
                c.close();
            }
            subscriptions.clear();
        }
    }

    /** The topics each open connection subscribes, for tests. */
    List<Set<String>> subscriptions() {
        synchronized (subscriptions) {
            List<Set<String>> list = new ArrayList<>();
            for (Set<String> s : subscriptions.values()) {
                list.add(new LinkedHashSet<>(s));
            }
            return list;
        }
    }

    private final class Handler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            subscriptions.put(ctx.channel(), new LinkedHashSet<String>());
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            subscriptions.remove(ctx.channel());
            synchronized (lastSent) {
                lastSent.remove(ctx.channel());
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            String text = frame.toString(StandardCharsets.UTF_8);
            JsonObject msg;
            try {
                msg = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                backend.log("quote push: bad message " + text);
                return;
            }
            String type = msg.has("type") ? msg.get("type").getAsString() : "";
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : msg.entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            backend.record(new Call("quote-tcp", type, params, Collections.<String, String>emptyMap(), "tcp", ""));
            if (type.equals("subcribe") || type.equals("subscribe")) {
                Set<String> topics = new LinkedHashSet<>();
                JsonElement content = msg.get("content");
                if (content != null && content.isJsonArray()) {
                    for (JsonElement t : content.getAsJsonArray()) {
                        topics.add(t.getAsString());
                    }
                } else if (content != null && content.isJsonPrimitive()) {
                    for (String t : content.getAsString().split(",")) {
                        if (!t.trim().isEmpty()) {
                            topics.add(t.trim());
                        }
                    }
                }
                subscriptions.put(ctx.channel(), topics);
                synchronized (lastSent) {
                    lastSent.remove(ctx.channel());
                }
                push(ctx.channel(), topics, true, true);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private void tick() {
        ticks++;
        boolean slow = ticks % 5 == 0;
        List<Map.Entry<Channel, Set<String>>> entries;
        synchronized (subscriptions) {
            entries = new ArrayList<>(subscriptions.entrySet());
        }
        for (Map.Entry<Channel, Set<String>> e : entries) {
            try {
                push(e.getKey(), new ArrayList<>(e.getValue()), false, slow);
            } catch (RuntimeException ex) {
                backend.log("quote push failed: " + ex);
            }
        }
    }

    /** Sends the channel its topics: quotes that changed (all when force), and ratios and tables when slow. */
    private void push(Channel ch, Iterable<String> topics, boolean force, boolean slow) {
        if (!ch.isActive()) {
            return;
        }
        long now = Backend.now();
        Market market = backend.market();
        Map<String, String> sent;
        synchronized (lastSent) {
            sent = lastSent.get(ch);
            if (sent == null) {
                sent = new java.util.concurrent.ConcurrentHashMap<>();
                lastSent.put(ch, sent);
            }
        }
        boolean wrote = false;
        for (String topic : topics) {
            if (topic.startsWith("bbr_")) {
                Market.Variety v = market.variety(topic.substring(4));
                if (v != null && (force || slow)) {
                    long[] bb = market.bullBear(v, now);
                    JsonObject o = J.obj("qid", v.id, "date", String.valueOf(now), "bullNum", String.valueOf(bb[0]),
                            "bearNum", String.valueOf(bb[1]), "lastHoldNum", String.valueOf(market.quote(v, now).hold));
                    ch.write(frame((byte) 2, J.str(o).getBytes(StandardCharsets.UTF_8)));
                    wrote = true;
                }
            } else if (topic.startsWith("fp_")) {
                Market.Variety v = market.variety(topic.substring(3));
                if (v != null && (force || slow)) {
                    JsonObject table = market.priceTable(v, now);
                    ch.write(frame((byte) 3, J.str(table).getBytes(StandardCharsets.UTF_8)));
                    wrote = true;
                }
            } else {
                Market.Variety v = market.variety(topic);
                if (v == null) {
                    continue;
                }
                JsonObject q = market.quoteJson(market.quote(v, now));
                String key = q.get("nowPrice").getAsString() + "|" + q.get("buy").getAsString() + "|" + q.get("sell").getAsString()
                        + "|" + q.get("dealVol").getAsString();
                if (force || !key.equals(sent.get(topic))) {
                    sent.put(topic, key);
                    ch.write(frame((byte) 1, proto(q)));
                    wrote = true;
                }
            }
        }
        if (wrote) {
            ch.flush();
        }
    }

    private static ByteBuf frame(byte kind, byte[] body) {
        ByteBuf buf = Unpooled.buffer(body.length + 1);
        buf.writeByte(kind);
        buf.writeBytes(body);
        return buf;
    }

    /** The quote as protobuf finance.Quotes (the app's QuotesProtos descriptor). */
    static byte[] proto(JsonObject q) {
        Descriptors.Descriptor d = org.veltarel.finance.quotes.QuotesProtos.getDescriptor().getMessageTypes().get(0);
        DynamicMessage.Builder b = DynamicMessage.newBuilder(d);
        String[][] fields = {{"id", "id"}, {"mp", "mp"}, {"buy", "buy"}, {"sell", "sell"}, {"open", "open"}, {"top", "top"},
                {"last_close", "last_close"}, {"margin", "marginString"}, {"code", "code"}, {"updatetime", "time"}, {"name", "name"},
                {"dealVol", "dealVol"}, {"color", "color"}, {"marginString", "marginString"}, {"settlementPrice", "settlementPrice"},
                {"digits", "digits"}, {"low", "low"}, {"tradeable", "tradeable"}, {"exchange_name", "exchange_name"},
                {"exchange_code", "exchangeCode"}, {"dealMoney", "dealMoney"}, {"holdNum", "holdNum"}, {"spread", "spread"},
                {"incRange", "incRange"}, {"upPrice", "upPrice"}, {"downPrice", "downPrice"}, {"max52Price", "max52Price"},
                {"min52Price", "min52Price"}, {"maxYearPrice", "maxYearPrice"}, {"minYearPrice", "minYearPrice"},
                {"maxHistoryPrice", "maxHistoryPrice"}, {"minHistoryPrice", "minHistoryPrice"}, {"trueHoldNum", "trueHoldNum"},
                {"nowPrice", "nowPrice"}, {"dayIncrHoldNum", "dayIncrHoldNum"}, {"yearToday", "yearToday"}, {"monthToday", "monthToday"}};
        for (String[] f : fields) {
            JsonElement v = q.get(f[1]);
            if (v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                b.setField(d.findFieldByName(f[0]), v.getAsString());
            }
        }
        b.setField(d.findFieldByName("falg"), q.get("flag").getAsString());
        for (String side : new String[]{"buy", "sell"}) {
            JsonArray levels = q.getAsJsonArray(side + "Pair");
            for (JsonElement l : levels) {
                b.addRepeatedField(d.findFieldByName(side + "PairPrice"), l.getAsJsonObject().get("price").getAsString());
                b.addRepeatedField(d.findFieldByName(side + "Paircount"), l.getAsJsonObject().get("count").getAsString());
            }
        }
        return b.build().toByteArray();
    }
}
