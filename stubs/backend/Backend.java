// Stand-in for the app's servers (local backend stand-in): the HTTP bases of ServerUrls and the
// other Urls classes, the quote push (TCP 1235), the app-tips push (TCP 9000) and the trade TCP
// server (21130), all on this machine. Tests and the start runner start it in-process and read
// back what the app sent.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;

/**
 * The backend stand-in. {@link #start()} listens on 127.0.0.1: HTTP 8080, quote push 1235, app tips
 * 9000, trade TCP 21130 (the addresses StartRunner saves for the app), the image host's HTTPS on a free
 * port ({@link ImageHost}); {@link #start(int, int, int,
 * int)} takes other ports (0 = any free port). State lives in memory: {@link #accounts()} (users,
 * SMS codes issued, sessions, watchlists) and {@link #market()} (the varieties and their prices,
 * which move with the clock). Every request is kept for read-back: {@link #calls()},
 * {@link #last(String)}; requests no handler answers are in {@link #unhandled()}.
 */
public final class Backend {

    public static final int HTTP_PORT = 8080;
    public static final int QUOTE_PORT = 1235;
    public static final int TIPS_PORT = 9000;
    public static final int TRADE_PORT = 21130;

    private static volatile Backend current;
    private static volatile long clockOffset;

    final Routes routes = new Routes();
    private final Accounts accounts = new Accounts(this);
    private final Market market = new Market();
    private final Content content = new Content(this);
    private final LiveApi live = new LiveApi();
    private final MockTradeApi mock = new MockTradeApi(market);
    private final TdTradeApi td = new TdTradeApi(this);
    private final TalentApi talents = new TalentApi(this);
    private final AssetsApi assets = new AssetsApi(this);
    private final FuturesApi futures = new FuturesApi(this);
    private final BocGoldApi bocGold = new BocGoldApi(this);
    private final BaoApi bao = new BaoApi(this);
    private final MsgApi messages = new MsgApi(this);
    private final UpdateApi updates = new UpdateApi();
    private final ExchangeApi exchange = new ExchangeApi(this);
    private final GuangxiApi guangxi = new GuangxiApi(this);
    private final ImageHost images = new ImageHost(this);
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final List<Call> unhandled = Collections.synchronizedList(new ArrayList<Call>());

    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private HttpFront http;
    final QuotePush quotePush = new QuotePush(this);
    final TipsPush tipsPush = new TipsPush(this);
    final TradeTcp tradeTcp = new TradeTcp(this);

    private Backend() {
        new QuoteApi(this).register(routes);
        new QuoteDetailApi(this).register(routes);
        new UserApi(this).register(routes);
        new ConfigApi(this).register(routes);
        new SearchApi(this).register(routes);
        new TradeApi(this).register(routes);
        new NewsApi(this).register(routes);
        new CircleApi(this).register(routes);
        new CircleActions(this).register(routes);
        new CircleMoreApi(this).register(routes);
        new KnownApi(this).register(routes);
        new LiveRoomApi(this).register(routes);
        new PayApi(this).register(routes);
        new RemindApi(this).register(routes);
        new FirmApi(this).register(routes);
        bao.register(routes);
        new PortfolioApi(this).register(routes);
        new IndicatorRemindApi(this).register(routes);
        new FeedbackApi(this).register(routes);
        messages.register(routes);
        new CompareApi(this).register(routes);
        new SeasonApi(this).register(routes);
        new CalendarListApi().register(routes);
        new FxRateApi(this).register(routes);
        new ToolsApi(this).register(routes);
        new DataApi().register(routes);
        new ExploreApi(this).register(routes);
        new WidgetApi(this).register(routes);
        live.register(routes);
        mock.register(routes, accounts);
        td.register(routes);
        new TdSafeCodeApi(this).register(routes);
        talents.register(routes);
        assets.register(routes);
        futures.register(routes);
        bocGold.register(routes);
        updates.register(routes);
        exchange.register(routes);
        guangxi.register(routes);
        images.register(routes);
    }

    /** Starts on the default ports (see the class comment). */
    public static Backend start() {
        return start(HTTP_PORT, QUOTE_PORT, TIPS_PORT, TRADE_PORT);
    }

    /**
     * Starts on these ports (0 for any free one); a backend already running is stopped first.
     */
    public static synchronized Backend start(int httpPort, int quotePort, int tipsPort, int tradePort) {
        if (current != null) {
            current.stop();
        }
        Backend b = new Backend();
        b.boss = new NioEventLoopGroup(1);
        b.workers = new NioEventLoopGroup(4);
        try {
            b.http = new HttpFront(b);
            b.http.start(b.boss, b.workers, httpPort);
            b.images.start(b.boss, b.workers);
            b.quotePush.start(b.boss, b.workers, quotePort);
            b.tipsPush.start(b.boss, b.workers, tipsPort);
            b.tradeTcp.start(b.boss, b.workers, tradePort);
        } catch (Exception e) {
            b.stop();
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
        current = b;
        return b;
    }

    /** The running backend, or null. */
    public static Backend current() {
        return current;
    }

    public synchronized void stop() {
        quotePush.stop();
        tipsPush.stop();
        tradeTcp.stop();
        if (http != null) {
            http.stop();
            images.stop();
        }
        if (workers != null) {
            workers.shutdownGracefully(0, 2, java.util.concurrent.TimeUnit.SECONDS).awaitUninterruptibly();
        }
        if (boss != null) {
            boss.shutdownGracefully(0, 2, java.util.concurrent.TimeUnit.SECONDS).awaitUninterruptibly();
        }
        if (current == this) {
            current = null;
        }
    }

    public int httpPort() {
        return http.port();
    }

    public int quotePort() {
        return quotePush.port();
    }

    public int tipsPort() {
        return tipsPush.port();
    }

    /** The image upload host's TLS port (any free one). */
    public int imagePort() {
        return images.port();
    }

    public ImageHost images() {
        return images;
    }

    public int tradePort() {
        return tradeTcp.port();
    }

    public Accounts accounts() {
        return accounts;
    }

    public Market market() {
        return market;
    }

    public Content content() {
        return content;
    }

    public LiveApi live() {
        return live;
    }

    public MockTradeApi mock() {
        return mock;
    }

    /** The gold T+D accounts at the bank channel (see TdTradeApi). */
    public TdTradeApi td() {
        return td;
    }

    /** The system notices the operator posts (see MsgApi). */
    public MsgApi messages() {
        return messages;
    }

    public TalentApi talents() {
        return talents;
    }

    /** My assets, trade statistics and the MT4 accounts the operator links (see AssetsApi). */
    public AssetsApi assets() {
        return assets;
    }

    /** The futures accounts at the ZD and XJY brokers (see FuturesApi). */
    public FuturesApi futures() {
        return futures;
    }

    /** The Guangxi gold accounts (see GuangxiApi). */
    public GuangxiApi guangxi() {
        return guangxi;
    }

    /** The exchange-trading accounts (see ExchangeApi). */
    public ExchangeApi exchange() {
        return exchange;
    }

    /** The Jiaoyibao wallets (see BaoApi). */
    public BaoApi bao() {
        return bao;
    }

    /** The BOC accumulation-gold accounts (see BocGoldApi). */
    /** The release channel: the operator publishes a version there. */
    public UpdateApi updates() {
        return updates;
    }

    public BocGoldApi bocGold() {
        return bocGold;
    }

    // ---- clock: prices move with it ----

    /** The backend's time in ms (the system clock, unless a test shifted it). */
    public static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Shifts the running clock by this many ms. */
    public static void shiftClock(long millis) {
        clockOffset = millis;
    }

    // ---- read-back ----

    void record(Call call) {
        calls.add(call);
        log(call.service + "/" + call.rtp + " " + call.codec + " " + call.params);
    }

    void unhandled(Call call) {
        unhandled.add(call);
        log("no handler for " + call.service + "/" + call.rtp);
    }

    /** Every request received (HTTP and TCP), oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The requests of this method (rtp, or TCP message type/api), oldest first. */
    public List<Call> calls(String rtp) {
        List<Call> list = new ArrayList<>();
        synchronized (calls) {
            for (Call c : calls) {
                if (c.rtp.equals(rtp)) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    /** The last request of this method (rtp, or TCP message type/api), or null. */
    public Call last(String rtp) {
        List<Call> list = calls(rtp);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The last request of this method on this server (e.g. "UserWebServer", "user/Login"), or null. */
    public Call last(String service, String rtp) {
        Call found = null;
        synchronized (calls) {
            for (Call c : calls) {
                if (c.service.equals(service) && c.rtp.equals(rtp)) {
                    found = c;
                }
            }
        }
        return found;
    }

    /** Requests that no handler answers (they got HTTP 404 / status 404). */
    public List<Call> unhandled() {
        synchronized (unhandled) {
            return new ArrayList<>(unhandled);
        }
    }

    /** The last SMS code this backend "sent" to the phone, or null. */
    public String smsCode(String phone) {
        return accounts.lastCode(phone);
    }

    /** The topics each open quote-push connection subscribes (quote ids, "bbr_" + id, "fp_" + id). */
    public List<java.util.Set<String>> quoteSubscriptions() {
        return quotePush.subscriptions();
    }

    /** The last picture captcha issued for an account or access token, or null. */
    public String captcha(String key) {
        return accounts.captcha(key);
    }

    void log(String line) {
        if (Boolean.getBoolean("backend.log")) {
            System.out.println("backend: " + line);
        }
    }
}
