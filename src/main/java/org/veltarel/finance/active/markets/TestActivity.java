/*
 * Shows one page in a Tencent X5 WebView with JavaScript turned on. The page is loaded from a
 * fixed address with query parameters as soon as the activity is created, and the WebView is
 * destroyed when the activity is.
 */
package org.veltarel.finance.active.markets;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.veltarel.finance.R;

public class TestActivity extends Activity {

    TextView firstTextView;
    TextView secondTextView;
    WebView webView;

    /**
     * Created with the activity, and holds it only through TestHandler's weak reference.
     */
    Handler handler = new TestHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ih);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSetting = webView.getSettings();
        // JavaScript is switched on before loadUrl, because settings apply to pages loaded after
        // they are set.
        webSetting.setJavaScriptEnabled(true);

        webView.loadUrl("http://ywp.pmec.com/zj_app/index.do?state=E5A26F985CB7BEFB045258331C81B4654E33777F85A9525AB4168DA1062440383" +
                "E5C687E55CC47728084C0DBD269DE54FDB0192CBF30292904E1C9FC7F8AA761&mobile=E5A26F985C37BEFB045258331C81B4654E33267F96665" +
                "25AB4168DA1069740383E5C687E55CC47725684C0DBD2F9DE54FDB0492CB930292904E10A267F39A761");
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown, so its resources go away
        // together with the page.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 只弱引用页面，页面关闭后不被挂起的消息留住
     */
    static class TestHandler extends Handler {
        final java.lang.ref.WeakReference<TestActivity> activityRef;

        TestHandler(TestActivity activity) {
            activityRef = new java.lang.ref.WeakReference<TestActivity>(activity);
        }
    }

}
