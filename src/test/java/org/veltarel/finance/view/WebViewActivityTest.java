package org.veltarel.finance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.active.me.remind.RemindActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.util.AppUtils;

/**
 * An HTML5 link opens the in-app web page (route 100663297) on that address; the page's JS
 * bridge opens an app screen by class name with its query as extras; an unknown screen falls back
 * to the web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebViewActivityTest {

    private Backend backend;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void html5LinkLoadsThePageAndItsBridgeOpensScreens() throws Exception {
        String url = "http://127.0.0.1:" + backend.httpPort() + "/h5/activity.html";
        AppUtils.openLink(host, "HTML5", url, null);
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) ((BaseWebView) web.findViewById(R.id.webview)).getView();
        assertTrue(shadowOf(inner).getLastLoadedUrl(), shadowOf(inner).getLastLoadedUrl().startsWith(url));

        BaseWebView.JsOperation bridge = (BaseWebView.JsOperation) shadowOf(inner).getJavascriptInterface("js_operation");
        bridge.goView(RemindActivity.class.getName() + "?index=1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("index"));
    }

    @Test
    public void payOrderFromThePageSendsItsChannel() throws Exception {
        String url = "http://127.0.0.1:" + backend.httpPort() + "/h5/activity.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(host, WebViewActivity.class).putExtra("url", url)).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) ((BaseWebView) web.findViewById(R.id.webview)).getView();
        ((BaseWebView.JsOperation) shadowOf(inner).getJavascriptInterface("js_operation")).getPayOrder("P1", 1, 2);
        assertTrue(Until.holds(() -> backend.last("PaymentApi", "cash/buy") != null));
        assertEquals("1", backend.last("PaymentApi", "cash/buy").param("currency"));
        assertEquals("2", backend.last("PaymentApi", "cash/buy").param("channel"));
    }

    @Test
    public void singleStepTitleFromThePageDraws() {
        String url = "http://127.0.0.1:" + backend.httpPort() + "/h5/activity.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(host, WebViewActivity.class).putExtra("url", url)).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) ((BaseWebView) web.findViewById(R.id.webview)).getView();
        ((BaseWebView.JsOperation) shadowOf(inner).getJavascriptInterface("js_operation"))
                .KD_JSBridge("{\"title\":\"Open\",\"menuTitle\":{\"style\":1,\"items\":[\"Sign\"]}}");
        shadowOf(Looper.getMainLooper()).idle();
        View step = web.findViewById(R.id.stepView);
        assertEquals(View.VISIBLE, step.getVisibility());
        step.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        step.layout(0, 0, 600, 100);
        // One step has no connector; drawing it must not divide by the zero gap count.
        step.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
    }

    /** A page whose load failed and that loads on the retry shows the page, not the failure panel. */
    @Test
    public void pageLoadedOnRetryHidesTheFailure() {
        String url = "http://127.0.0.1:" + backend.httpPort() + "/h5/activity.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(host, WebViewActivity.class).putExtra("url", url)).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) ((BaseWebView) web.findViewById(R.id.webview)).getView();
        shadowOf(inner).getWebViewClient().onReceivedError(inner, -2, "net::ERR_INTERNET_DISCONNECTED", url);
        View failure = web.findViewById(R.id.lly_network_failure);
        assertTrue(failure.isShown());
        Lists.tap(web.findViewById(R.id.btn_network_failure));
        shadowOf(inner).getWebViewClient().onPageFinished(inner, url);
        assertFalse(failure.isShown());
    }

    @Test
    public void unknownScreenFallsBackToTheWebPage() {
        AppUtils.openLink(host, "", "org.veltarel.finance.NoSuchActivity?x=1", null);
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("versionTooLow.html"));
    }
}
