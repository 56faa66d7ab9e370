package org.veltarel.finance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import backend.Backend;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.veltarel.finance.view.TradeRiskTipWebActivity;

/**
 * Starts the program as Android would, under Robolectric: the manifest's Application, then the
 * launcher activity, then each activity that the one shown starts, to MainActivity and its five
 * tabs, saving a picture of each screen as target/screens/&lt;Activity&gt;.png.
 * <pre>
 *   mvn test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false
 *       [-Dstart.activity=org.veltarel.finance.X] [-Dstart.extras=k=v,...] [-Dstart.server=127.0.0.1]
 * </pre>
 * Before the start it saves the server addresses in the app's own setting (what DynamicUrlActivity
 * saves), all on start.server (HTTP :8080, quote TCP :1235, AppTips TCP :9000, trade TCP :21130),
 * where the backend stand-in (stubs/backend) answers while the run lasts when that is 127.0.0.1,
 * and at the end it reports any connection the app opened to another host. With start.activity it
 * opens that activity (with the given extras, as strings) through SplashActivity.openSplash, the way
 * notifications and links open a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    /**
     * MainActivity as the app's own news link opens it (extra cur_tab=news, as pushes, the calendar and
     * the float window send it): the default Markets tab stops on a first-commit hidden string (README),
     * so the other tabs are reached from the News tab.
     */
    public static Intent newsLink() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("cur_tab", "news");
    }

    /** Starts the app as the launcher does and follows the screens it opens, one after another. */
    public static void fromLauncher(Application app) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; intent != null && i < 10; i++) {
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            intent = null;
            for (int wait = 0; intent == null && wait < 20; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** The first screen of this class that the activity started (others are passed over), or null. */
    public static Intent started(Activity from, Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        Until.holds(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The risk disclosure (TradeRiskTipWebActivity) that a step opened from this screen, shown. */
    public static Activity riskDisclosure(Activity from) throws Exception {
        Intent shown = started(from, TradeRiskTipWebActivity.class);
        assertNotNull("the risk disclosure shows", shown);
        return Robolectric.buildActivity(TradeRiskTipWebActivity.class, shown).setup().visible().get();
    }

    /**
     * The screens of earlier tests in this process stay subscribed to the app's event bus, and the
     * login's events would reach their trade pages; a test that opens none of its own before they fire
     * leaves them.
     */
    @SuppressWarnings("unchecked")
    public static void leaveEarlierScreens() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<Object>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof Activity || s instanceof android.support.v4.app.Fragment) {
                EventBus.getDefault().unregister(s);
            }
        }
    }

    static final String MAIN = "org.veltarel.finance.MainActivity";

    /** MainActivity's tabs, by view id name. */
    static final String[] TABS = {"layout_markets", "layout_news", "layout_trade", "layout_explorer", "layout_mine"};

    /** DynamicUrlActivity.setUrlPreferences' setters that take an HTTP base; the rest take a TCP host:port. */
    private static final String[] HTTP_SETTERS = {"setTradeCircleUrl", "setMasterUrl", "setAdvertisingUrl",
            "setLogUpload", "setMsgUser", "setClusteringSearchUrl", "setQuotesUrl", "setUserWebUrl", "setTdTradeUrl",
            "setIcbcTdTradeUrl", "setBocTdTradeUrl", "setOpenAccount", "setTradeUrl", "setLivingUrl", "setFuturesUrl",
            "setKlineUrl", "setMockUrl", "setDataUrl", "setPayServerUrl", "setTradeAnalyseUrl", "setMt4ServerUrl",
            "setTalentServerUrl", "setPortfolioServerUrl"};
    /**
     * Hosts that the start's requests name literally (AppInitializer.loadNotificationStatus and
     * fetchOutNetIp, MainActivity.loadDongConfig): mapped to the server through the app's http-dns (HostMapper),
     * as the start config's httpDns list maps them, before any request goes out.
     */
    private static final String[] LITERAL_HOSTS = {"c.quotes.example", "c.example", "pv.sohu.com"};
    private static final String[] TCP_SETTERS = {"setXjyFuturesUrl", "setGuangXiServerUrl", "setMt4NettyServerUrl"};

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(System.getProperty("basedir", "."), "target/screens");
        String server = System.getProperty("start.server", "127.0.0.1");
        List<String> outside = watchOutsideHosts(server);
        Backend backend = server.equals("127.0.0.1") ? Backend.start() : null;
        try {
            pointServersAt(app, server);
            show(app, dir);
        } finally {
            stopWatching();
            if (backend != null) {
                backend.stop();
            }
        }
        System.out.println("StartRunner: connections to hosts other than " + server + ": " + outside);
    }

    /** Opens the launcher activity, or start.activity, and follows what it starts. */
    private static void show(Application app, File dir) throws Exception {
        String target = System.getProperty("start.activity", "");
        Intent first;
        if (target.isEmpty()) {
            first = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            Intent page = new Intent().setClassName(app, target.startsWith(".") ? app.getPackageName() + target : target);
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    page.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            Class.forName("org.veltarel.finance.SplashActivity").getMethod("openSplash", Context.class, Intent.class)
                    .invoke(null, app, page);
            first = shadowOf(app).getNextStartedActivity();
        }
        List<Activity> shown = new ArrayList<Activity>();
        try {
            follow(first, dir, shown);
        } catch (RuntimeException stopped) {
            // the start stops where a first-commit hidden string blocks it (README); MainActivity is
            // then opened as the app's news link opens it
            System.out.println("StartRunner: the start stopped: " + stopped);
            if (target.isEmpty()) {
                Activity main = Robolectric.buildActivity(MainActivity.class, newsLink()).setup().get();
                idle(500);
                save(main, dir, "MainActivity");
                shown.add(main);
            }
        }
        if (shown.isEmpty()) {
            return;
        }
        Activity last = shown.get(shown.size() - 1);
        if (last.getClass().getName().equals(MAIN)) {
            for (String tab : TABS) {
                if (tab.equals("layout_markets")) {
                    continue; // its first page stops on a hidden string (README)
                }
                click(last, tab);
                save(last, dir, "MainActivity-" + tab.substring("layout_".length()));
            }
        }
    }

    /**
     * Records each connection that the app opens to a host other than server: HTTP requests by
     * their URL, and every socket (the TCP clients' too) by the host it looks up or connects to,
     * until stopWatching.
     */
    static List<String> watchOutsideHosts(final String server) {
        final List<String> outside = Collections.synchronizedList(new ArrayList<String>());
        final ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost() != null && !uri.getHost().equals(server) && !uri.getHost().equals("localhost")) {
                    outside.add(uri.toString());
                }
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
        String self;
        try {
            self = java.net.InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            self = "localhost";
        }
        final String machine = self;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkConnect(String host, int port) {
                if (!host.equals(server) && !host.equals("localhost") && !host.equals(machine) && !host.startsWith("127.")
                        && !host.equals("0:0:0:0:0:0:0:1") && !host.equals("::1")) {
                    outside.add("socket://" + host + (port < 0 ? "" : ":" + port));
                }
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkPermission(java.security.Permission permission, Object context) {
            }
        });
        return outside;
    }

    static void stopWatching() {
        System.setSecurityManager(null);
    }

    /** Saves the server addresses as DynamicUrlActivity and AppInitializer save them, all on host. */
    static void pointServersAt(Context context, String host) throws Exception {
        pointServersAt(context, host, 8080, 1235, 9000, 21130);
    }

    /** The same, with the ports of HTTP, quote TCP, AppTips TCP and trade TCP. */
    public static void pointServersAt(Context context, String host, int http, int quote, int tips, int trade)
            throws Exception {
        Object urls = preferences("org.veltarel.finance.common.data.Preferences", context);
        for (String setter : HTTP_SETTERS) {
            urls.getClass().getMethod(setter, String.class).invoke(urls, "http://" + host + ":" + http);
        }
        for (String setter : TCP_SETTERS) {
            urls.getClass().getMethod(setter, String.class).invoke(urls, host + ":" + trade);
        }
        urls.getClass().getMethod("setTdBankListUrl", String.class).invoke(urls, "http://" + host + ":" + http + "/api/bankList.json");
        urls.getClass().getMethod("setRateDecisionShareUrl", String.class).invoke(urls, "http://" + host + ":" + http + "/#/");
        urls.getClass().getMethod("setDynamicUrl", boolean.class).invoke(urls, true);
        Object tcp = preferences("org.veltarel.finance.common.Preferences", context);
        tcp.getClass().getMethod("setTip", String.class).invoke(tcp, host + ":" + quote);
        tcp.getClass().getMethod("setATip", String.class).invoke(tcp, host + ":" + tips);
        @SuppressWarnings("unchecked")
        Map<String, String> dns = (Map<String, String>) Class.forName("org.ellalix.utils.HostMapper").getField("hostMapping").get(null);
        for (String literal : LITERAL_HOSTS) {
            dns.put(literal, host + ":" + http);
        }
    }

    private static Object preferences(String className, Context context) throws Exception {
        return Class.forName(className).getMethod("getInstance", Context.class).invoke(null, context);
    }

    /**
     * Starts intent, then each activity that the shown one starts, to MainActivity (splash delays
     * pass on the clock; the welcome guide is paged through and its done button pressed), saving a
     * picture of each screen in dir (none when dir is null). Answers the activities in the order shown.
     */
    static List<Activity> follow(Intent intent, File dir) throws Exception {
        return follow(intent, dir, new ArrayList<Activity>());
    }

    /** The same, adding each activity to shown as it is shown. */
    static List<Activity> follow(Intent intent, File dir, List<Activity> shown) throws Exception {
        while (intent != null && shown.size() < 20) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(500);
            System.out.println("StartRunner: " + type.getName());
            save(activity, dir, type.getSimpleName());
            shown.add(activity);
            if (type.getName().equals(MAIN)) {
                break;
            }
            intent = nextStarted(activity, dir);
        }
        return shown;
    }

    private static Intent nextStarted(Activity activity, File dir) throws Exception {
        boolean guided = false;
        for (int i = 0; i < 40; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            if (next == null && i == 20 && !guided) {
                guided = true;
                pageThrough(activity, dir);
            }
            if (next == null) {
                idle(500);
            }
        }
        return null;
    }

    /** Pages LoadingActivity's welcome guide (R.id.flow), if shown, to its end and presses done. */
    private static void pageThrough(Activity activity, File dir) throws Exception {
        int id = activity.getResources().getIdentifier("flow", "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (!(view instanceof ViewPager) || !view.isShown() || ((ViewPager) view).getAdapter() == null) {
            return;
        }
        ViewPager pager = (ViewPager) view;
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idle(500);
            save(activity, dir, activity.getClass().getSimpleName() + "-" + page);
        }
        click(activity, "button_done");
    }

    /**
     * Clicks the view with this id name, if it is shown, and lets a second pass on the clock. Like a user's
     * taps, each comes 400 ms of wall clock after the last: MainActivity takes two taps within 350 ms of
     * System.currentTimeMillis() as a double tap (News and Explore share that guard's clock).
     */
    static void click(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view != null && view.isShown()) {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Lists.tap(view);
        }
        idle(1000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's decor view into dir/name.png. */
    static void save(Activity activity, File dir, String name) throws Exception {
        if (dir == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("StartRunner: " + file);
    }
}
