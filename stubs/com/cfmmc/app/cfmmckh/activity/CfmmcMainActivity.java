// Stand-in for the CFMMC account-opening SDK's main page.
package com.cfmmc.app.cfmmckh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.cfmmc.app.cfmmckh.handle.JSHandle;

import java.util.Map;

/**
 * An activity holding the WebView (field i) that CFMMC's pages would show in; no address of them can be had
 * (see ManagerUtil), so it shows none, and the page's native requests (inner class a_2) are dropped.
 */
public class CfmmcMainActivity extends Activity {

    private WebView i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i = new WebView(this);
        i.getSettings().setJavaScriptEnabled(true);
        i.setWebViewClient(new com.cfmmc.app.cfmmckh.a.a_2(this));
        setContentView(i);
    }

    @Override
    protected void onDestroy() {
        i.destroy();
        super.onDestroy();
    }

    /** The native side of the page's calls; with no CFMMC page none of them has work to do. */
    public class a_2 implements JSHandle.a_2 {
        @Override
        public void a() {
        }

        @Override
        public void b() {
        }

        @Override
        public void c() {
        }

        @Override
        public void d() {
        }

        @Override
        public void e() {
        }

        @Override
        public void f() {
        }

        @Override
        public void a(String data) {
        }

        @Override
        public void b(String data) {
        }

        @Override
        public void c(String data) {
        }

        @Override
        public void d(String data) {
        }

        @Override
        public void a(String key, String value) {
        }

        @Override
        public void b(String key, String value) {
        }

        @Override
        public void c(String key, String value) {
        }

        @Override
        public void a(String type, String key, String value) {
        }

        @Override
        public void a(String type, int code, int flag, String data) {
        }

        @Override
        public void a(Map<String, String> params) {
        }

        @Override
        public void b(Map<String, String> params) {
        }
    }
}
