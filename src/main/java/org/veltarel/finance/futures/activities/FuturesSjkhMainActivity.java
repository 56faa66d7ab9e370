/*
 * Extends an SDK account-opening activity, reaching its private WebView by reflection to install a
 * custom WebViewClient driven by referrer and branch settings read from intent extras. The client
 * answers the default-branch request with a locally built JSON reply and fills the referrer input
 * 1500 ms after the profile resource loads. It also turns the page's closeSJKH call into a
 * navigation it catches to show a dialog. The back key shows the same dialog, which offers
 * customer service or closes the screen, and other WebView callbacks forward to the SDK's client.
 */
package org.veltarel.finance.futures.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.cfmmc.app.sjkh.SjkhMainActivity;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;

public class FuturesSjkhMainActivity extends SjkhMainActivity {
    private static final String TAG = "FutureMainActivity::";

    /**
     * onCreate replaces this with the recommendName extra, possibly with null. The fill script
     * restores the default when the value is empty.
     */
    private String companyName = "Example Corp";
    private String inputElementName = "";
    /**
     * recDepartment and branchNo must both be non-empty for the default-branch request to be
     * answered locally.
     */
    private String recDepartment = "";
    private String branchNo = "";
    private String cfmmcUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extra is added before super.onCreate, so it is in the intent when the SDK activity's
        // onCreate runs.
        if (getIntent() != null) {
            getIntent().putExtra("packName", "com.example.futures");
        }

        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            companyName = getIntent().getStringExtra("recommendName");
            inputElementName = getIntent().getStringExtra("inputElementName");
            recDepartment = getIntent().getStringExtra("recDepartment");
            branchNo = getIntent().getStringExtra("branchNo");
            cfmmcUrl = getIntent().getStringExtra("cfmmcUrl");
            Logger.logDebug(TAG, "recommendName--" + companyName, "inputElementName--" + inputElementName
                    , "recDepartment--" + recDepartment, "branchNo--" + branchNo);
        }

        // 通过反射取得父类中的WebView
        try {
            // Reads a field named j from the direct superclass of the runtime class. On failure
            // only a trace is printed and the SDK's client stays; no JavaScript interface is added
            // in this activity.
            Field wvField = getClass().getSuperclass().getDeclaredField("j");
            wvField.setAccessible(true);
            WebView wvSjkh = (WebView) wvField.get(this);
            wvSjkh.setWebViewClient(new SjkhWebClient());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the dialog instead of closing the screen. super.onKeyDown is never
        // called and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showContactDialog();
        }
        return false;
    }

    private void showContactDialog() {
        // The first button opens the support page through the router and keeps this screen open.
        // The second button finishes the activity, and the views are then recoloured from the
        // skin.
        AlertDialog alertDialog = DialogHelper.create2(this).showTwoButtonDialog(
                "提示",
                "开户遇到问题？金牌客服为您排忧解难。",
                "联系客服",
                "确认关闭",
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        Intent intent = new Intent(FuturesSjkhMainActivity.this, (Class) Router.getInstance().getRouteClass(100663297));
                        intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                        intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                        FuturesSjkhMainActivity.this.startActivity(intent);
                    }
                },
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        finish();
                    }
                });

        Button btnCancel = (Button) alertDialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        Button btnOk = (Button) alertDialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);

        TextView tvContent = (TextView) alertDialog.findViewById(com.veltarel.map.R.id.dl_tv_content);

        View topLine = (View) alertDialog.findViewById(R.id.dl_line_top);
        View centerLine = (View) alertDialog.findViewById(R.id.dl_line_center);

        btnCancel.setTextColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_cancel_text_color));
        btnOk.setTextColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_ok_text_color));
        tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_content_text_color));

        topLine.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_line_color));
        centerLine.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_line_color));
    }

    private String buildDefBranchJson() {
        // Builds a fixed reply with both values quoted by jsString. For example, recDepartment D
        // and branchNo 7 give model.recDepartment "D", model.branchNo "7" and errorNo 0.
        return "{\"model\":{\"recDepartment\":" + jsString(recDepartment) + ",\"branchNo\":" + jsString(branchNo) + ",\"dataType\":\"0\",\"defBranchShow\":true,\"channel_boolean\":true,\"commission\":\"--\",\"BranchChoosed\":false},\"errorNo\":0,\"errorInfo\":\"\"}";
    }

    /**
     * Returns the value as a quoted, escaped JSON string that also works as a JavaScript literal;
     * null gives the bare word null.
     */
    private static String jsString(String value) {
        return new Gson().toJson(value);
    }

    /**
     * 通过WebViewClient拦截请求，返回修改后的JSON
     */
    class SjkhWebClient extends WebViewClient {
        /**
         * SDK client that receives the callbacks this class does not handle by itself.
         */
        com.cfmmc.app.sjkh.ui.b_2 clientDelegate = new com.cfmmc.app.sjkh.ui.b_2(FuturesSjkhMainActivity.this);

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Starts from the default result, which lets the WebView load the request itself
            // unless the branch below replaces it.
            WebResourceResponse response = super.shouldInterceptRequest(view, request);

            // Only defBranch.do under cfmmcUrl is answered locally, with no network call, and only
            // when department and branch are both set.
            if (!TextUtils.isEmpty(recDepartment) && !TextUtils.isEmpty(branchNo) && !TextUtils.isEmpty(url)
                    && url.contains(cfmmcUrl + "/defBranch.do")) {
                InputStream in = null;
                try {
                    in = new ByteArrayInputStream(buildDefBranchJson().getBytes("UTF-8"));
                    response = new WebResourceResponse("application/json", "UTF-8", in);
                } catch (UnsupportedEncodingException e) {
                    Logger.logWarning(TAG, e);
                } finally {
                    try {
                        // Closing a ByteArrayInputStream has no effect, so the returned response
                        // can still read its bytes.
                        if (in != null)
                            in.close();
                    } catch (IOException e) {
                        Logger.logWarning(TAG, e);
                    }
                }
            }
            return response;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            clientDelegate.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            clientDelegate.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only an exact match opens the dialog and stops the load. Any other URL is left to
            // the delegate.
            Logger.logDebug(TAG, "shouldOverrideUrlLoading" + url);
            if (url.equals(cfmmcUrl + "/alertDialog")) {
                showContactDialog();
                return true;
            }
            return clientDelegate.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.logDebug(TAG, "url:" + url);
            clientDelegate.onPageFinished(view, url);
            // After the SDK's own handling, each finished page gets a global closeSJKH that sets
            // location.href to the relative path alertDialog. For a page directly under cfmmcUrl,
            // this resolves to exactly cfmmcUrl + "/alertDialog", which shouldOverrideUrlLoading
            // catches.
            view.loadUrl("javascript:function closeSJKH() {location.href = 'alertDialog'};");
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            Logger.logDebug(TAG, "url:" + url);
            // The catch covers only the scheduling. run executes later, outside this try.
            try {
                // When the profile resource loads, the first element whose name attribute equals
                // inputElementName gets companyName as its value 1500 ms later, on the view's
                // thread. Unlike the user-info form, this input is left editable.
                if (url.contains(cfmmcUrl + "/userProfile.do")) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(companyName)) {
                                companyName = "Example Corp";
                            }
                            if (TextUtils.isEmpty(inputElementName))
                                return;
                            // Both values go through jsString, so quotes in them cannot break the
                            // script. If no element matches, the script fails in the page and only
                            // the log callback sees the result.
                            String js = "javascript:document.getElementsByName(" + jsString(inputElementName) + ")[0].value=" + jsString(companyName);
                            webView.evaluateJavascript(js,
                                    new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {
                                            logValue(s);
                                        }

                                        public void logValue(String s) {
                                            Logger.logDebug(TAG, "value:\t" + s);
                                        }
                                    });
                        }
                    }, 1500);
                }
            } catch (Exception e) {
                Logger.logWarning(TAG, e);
            }
        }
    }
}
