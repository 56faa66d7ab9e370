// Stand-in for the CFMMC mobile account-opening SDK's main page.
package com.cfmmc.app.sjkh;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * An activity holding the WebView (field j) that CFMMC's pages would show in; no address of them can be had
 * (see ManagerUtil), so it shows none.
 */
public class SjkhMainActivity extends Activity {

    private WebView j;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j = new WebView(this);
        j.getSettings().setJavaScriptEnabled(true);
        j.setWebViewClient(new com.cfmmc.app.sjkh.ui.b_2(this));
        setContentView(j);
    }

    @Override
    protected void onDestroy() {
        j.destroy();
        super.onDestroy();
    }
}
