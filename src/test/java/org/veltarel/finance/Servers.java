package org.veltarel.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import backend.Backend;
import backend.ImageHost;
import butterknife.internal.DebouncingOnClickListener;

import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.veltarel.tcpservice.quotes.QuotesService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.ellalix.utils.HostMapper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.risk.RiskManager;

/**
 * Starts the backend stand-in on free ports and points the app's servers at it, as StartRunner does;
 * SplashActivity then applies the saved addresses, as at each start.
 */
public final class Servers {

    private Servers() {
    }

    public static Backend start(Context context) throws Exception {
        // ButterKnife's click debouncer is static: a click whose re-enabling runnable an earlier test
        // never ran would keep the next test's first click shut.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The trade channel cache is one for the process and keeps the first test's preferences: a
        // futures channel chosen by an earlier test would send this one's futures page to its login.
        TradeDataCache.getInstance(context).clear();
        // The risk manager is one for the process: its cache of agreed risk disclosures (RiskStatusCache) keeps an
        // earlier test's preferences, keyed on the scene's, account's and user's last digits, and a login here with a
        // like number would skip the disclosure the user taps. It starts again on this test's preferences.
        org.robolectric.util.ReflectionHelpers.setStaticField(RiskManager.class, "instance", null);
        Backend backend = Backend.start(0, 0, 0, 0);
        StartRunner.pointServersAt(context, "127.0.0.1", backend.httpPort(), backend.quotePort(),
                backend.tipsPort(), backend.tradePort());
        // the image upload host, as the start config's httpDns maps it, under a certificate this JVM
        // trusts as a device with it installed
        HostMapper.hostMapping.put("img.finance.example", "127.0.0.1:" + backend.imagePort());
        HttpsURLConnection.setDefaultSSLSocketFactory(ImageHost.trusting().getSocketFactory());
        Robolectric.buildActivity(SplashActivity.class).create();
        // The quote push connection is one for the process and outlives a test (its subscribers, the
        // screens of earlier tests, and its server address): it is stopped, which drops them, and
        // started on this server, as the start-up does when the config names the quote server; the
        // started QuotesService is taken off the started services and run as the system runs it.
        QuotesRequestBuilder.stop(context);
        QuotesRequestBuilder.start(context, ServerUrls.serverIpPort);
        Intent started = startedService((Application) context.getApplicationContext(), QuotesService.class);
        Robolectric.buildService(QuotesService.class, started).create().startCommand(0, 1);
        return backend;
    }

    /** The next started service of this type, taking the others off the started services; null if none. */
    public static Intent startedService(Application app, Class<?> type) {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * HTTP to this host (one the app names literally, which its http-dns does not cover) goes to the backend's
     * HTTP port, as a phone's DNS would send it; other hosts go as system sends them. The phone's networks are
     * named, as a phone names them (LegacyHttpClient.isWifiConnected reads the names, Robolectric leaves them out).
     */
    public static void routeToBackend(Backend backend, String host, ProxySelector system) {
        for (android.net.NetworkInfo info : ((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName", info.getType() == 1 ? "WIFI" : "MOBILE");
        }
        final int port = backend.httpPort();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return host.equals(uri.getHost())
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)))
                        : system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }
}
