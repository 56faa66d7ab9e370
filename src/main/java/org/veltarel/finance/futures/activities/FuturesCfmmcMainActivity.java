/*
 * Extends an account-opening activity from an SDK, pulling its private WebView out by reflection
 * to install a custom WebViewClient and a JavaScript bridge. onCreate reads referrer and branch
 * settings from intent extras into fields that the client and bridge share. The client replays one
 * user-info API call itself and edits the returned JSON to carry the referrer name and branch. A
 * delayed script then writes the name into the matching form cell and locks it. The back key and
 * one bridge call open a dialog offering customer service or closing, while other callbacks
 * forward to the SDK's own objects.
 */
package org.veltarel.finance.futures.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cfmmc.app.cfmmckh.activity.CfmmcMainActivity;
import com.cfmmc.app.cfmmckh.handle.JSHandle;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;

public class FuturesCfmmcMainActivity extends CfmmcMainActivity {
    private static final String TAG = "FutureMainActivity::";

    /**
     * Default referrer name. onCreate overwrites it with the recommendName extra, which may be
     * null, so the request and script paths each put this default back when it is empty.
     */
    private String companyName = "Example Corp";
    /**
     * Serves two roles: it is the JSON key of the referrer field in the rewritten response, and it
     * is the visible title text the injected script matches against the page's cells.
     */
    private String inputElementName = "";
    /**
     * recDepartment and branchNo must both be non-empty for the user-info response to be
     * rewritten. They become the name and entryType of an inserted branch_list entry.
     */
    private String recDepartment = "";
    private String branchNo = "";
    /**
     * Base URL prefix. The intercepted and watched endpoints are matched as cfmmcUrl plus a fixed
     * path.
     */
    private String cfmmcUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extra is added before super.onCreate, so it is already in the intent when the SDK
        // activity's onCreate runs.
        if(getIntent() != null) {
            getIntent().putExtra("packName", "com.example.futures");
        }

        super.onCreate(savedInstanceState);

        if (getIntent() != null){
            // The extras are read after super.onCreate. An absent extra yields null and overwrites
            // the field's default value.
            companyName = getIntent().getStringExtra("recommendName");
            inputElementName = getIntent().getStringExtra("inputElementName");
            recDepartment = getIntent().getStringExtra("recDepartment");
            branchNo = getIntent().getStringExtra("branchNo");
            cfmmcUrl = getIntent().getStringExtra("cfmmcUrl");
            Logger.logDebug(TAG,"recommendName--"+companyName, "inputElementName--"+inputElementName
                            ,"recDepartment--"+recDepartment,"branchNo--"+branchNo,"cfmmcUrl--"+cfmmcUrl);
        }

        // 通过反射取得父类中的WebView
        try {
            // Looks up a field named i declared on the direct superclass of the runtime class and
            // reads it as the WebView. If the lookup fails, the exception is only printed and the
            // SDK's own client stays in place.
            Field wvField = getClass().getSuperclass().getDeclaredField("i");
            wvField.setAccessible(true);
            WebView wvCfmmc = (WebView) wvField.get(this);
            // Once the client is replaced, every WebView callback comes here. CfmmcWebClient
            // forwards the callbacks it does not change to an SDK client, so that handling is
            // kept.
            wvCfmmc.setWebViewClient(new CfmmcWebClient());
            // The JSHandle wrapping a CfmmcJsBridge is exposed to page scripts under the global
            // name jsHandle.
            wvCfmmc.addJavascriptInterface(new JSHandle(new CfmmcJsBridge()), "jsHandle");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the dialog instead of closing the screen. super.onKeyDown is never
        // called and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showContactDialog();
        }
        return false;
    }

    private void showContactDialog() {
        // The first button opens the route-registered page with a support URL and title, leaving
        // this screen open underneath. The second button finishes the activity.
        AlertDialog alertDialog = DialogHelper.create2(this).showTwoButtonDialog(
                "提示",
                "开户遇到问题？金牌客服为您排忧解难。",
                "联系客服",
                "确认关闭",
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        Intent intent = new Intent(FuturesCfmmcMainActivity.this, (Class) Router.getInstance().getRouteClass(100663297));
                        intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                        intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                        FuturesCfmmcMainActivity.this.startActivity(intent);
                    }
                },
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        finish();
                    }
                });

        // Buttons, content text and divider lines are looked up by id, from two different R
        // classes, and recoloured from SkinManager so the dialog follows the active skin.
        Button btnCancel = (Button) alertDialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        Button btnOk = (Button) alertDialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);

        TextView tvContent = (TextView) alertDialog.findViewById(com.veltarel.map.R.id.dl_tv_content);

        View topLine = (View) alertDialog.findViewById(R.id.dl_line_top);
        View centerLine = (View) alertDialog.findViewById(R.id.dl_line_center);

        btnCancel.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_cancel_text_color));
        btnOk.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_bottom_ok_text_color));
        tvContent.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_content_text_color));

        topLine.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_line_color));
        centerLine.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_line_color));
    }

    /**
     * Gson serialises a String as a quoted, escaped JSON string, which is also a valid JavaScript
     * string literal. For example, a"b becomes "a\"b", and null becomes the bare word null. This
     * lets values be spliced into JSON text and scripts without breaking them.
     */
    private static String jsString(String value) {
        return new Gson().toJson(value);
    }

    /**
     * 通过WebViewClient拦截请求，修改返回的JSON
     */
    class CfmmcWebClient extends WebViewClient {
        /**
         * SDK client constructed with this activity. It receives every callback this class does
         * not change.
         */
        com.cfmmc.app.cfmmckh.a.a_2 clientDelegate = new com.cfmmc.app.cfmmckh.a.a_2(FuturesCfmmcMainActivity.this);

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Logger.logDebug(TAG,"url:" + url);
            // Only the user-info endpoint is rewritten, and only when both department and branch
            // are known. Returning null lets the WebView load any other request normally.
            if (!TextUtils.isEmpty(recDepartment) && !TextUtils.isEmpty(branchNo) && !TextUtils.isEmpty(url)
                    && url.contains(cfmmcUrl + "/apis/userInfo/showUserInfo")) {
                // shouldInterceptRequest is called off the UI thread, so the blocking OkHttp call
                // below does not stall the main thread.
                OkHttpClient client = new OkHttpClient();
                Request.Builder builder1 = new Request.Builder();
                // The request is replayed with the page's own headers plus the WebView's cookies
                // for the URL. It is always sent as a POST with a fixed JSON body, whatever method
                // and body the page used.
                Map<String, String> headers = request.getRequestHeaders();
                for (Map.Entry<String, String> map : headers.entrySet()) {
                    builder1.addHeader(map.getKey(), map.getValue());
                }
                builder1.addHeader("Cookie", CookieManager.getInstance().getCookie(url));
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"systype\":\"1\"}");

                Request request1 = builder1.url(url).post(body).build();
                try {
                    String respose = client.newCall(request1).execute().body().string();
                    Logger.logDebug(TAG,"response:" + respose);
                    JsonObject jsonObject = GsonHolder.getGson().fromJson(respose, JsonObject.class);
                    // companyName may be null after onCreate, so the default is restored before it
                    // is written into the JSON.
                    if (TextUtils.isEmpty(companyName)) {
                        companyName = "Example Corp";
                    }
                    if (jsonObject.has(inputElementName)) {
                        String userNum = jsonObject.get(inputElementName).getAsString();
                        if (!TextUtils.isEmpty(userNum) && userNum.contains("$$")) {
                            StringBuilder sb = new StringBuilder(userNum);
                            // The name is inserted just before the last $$. For example, with name
                            // N, code$$old$$ has its last $$ at index 9 and becomes code$$oldN$$,
                            // while A$$$$ becomes A$$N$$.
                            sb.insert(sb.lastIndexOf("$$"), companyName);
                            jsonObject.addProperty(inputElementName, sb.toString());
                        } else {
                            // A missing, empty or $$-free value is replaced outright by the label
                            // form, with the name between two $$ pairs.
                            jsonObject.addProperty(inputElementName, String.format("推荐人编号$$%s$$", companyName));
                        }
                    } else {
                        jsonObject.addProperty(inputElementName, String.format("推荐人编号$$%s$$", companyName));
                    }
                    // branch_no is always overwritten with the configured branch, whatever the
                    // server returned.
                    jsonObject.addProperty("branch_no", branchNo);
                    // A JSON null is treated like a missing list. getAsJsonArray returns null for
                    // an absent key, and a non-array value throws, which sends control to the
                    // catch below.
                    JsonArray branch_list = jsonObject.has("branch_list") && jsonObject.get("branch_list").isJsonNull()
                            ? null : jsonObject.getAsJsonArray("branch_list");
                    // An existing non-empty branch_list is kept as it is. Only a missing, null or
                    // empty list is set, and it is set as an array.
                    if (branch_list == null || branch_list.size() == 0) {
                        // branchNo is placed unquoted, so it is parsed as a bare JSON value, while
                        // the name is quoted by jsString. For example, branchNo 12 and department
                        // D give [{"entryType":12,"name":"D"}].
                        jsonObject.add("branch_list", GsonHolder.getGson().fromJson("[{\"entryType\" : " + branchNo + ",\"name\" : " + jsString(recDepartment) + "}]", JsonArray.class));
                    }
                    // The edited object is served as the response body, so the page sees the
                    // modified JSON instead of the server's reply.
                    ByteArrayInputStream in = new ByteArrayInputStream(jsonObject.toString().getBytes("UTF-8"));
                    return new WebResourceResponse("application/json", "UTF-8", in);
                } catch (Exception e) {
                    // On any failure (network, parsing, or a non-array branch_list), the trace is
                    // printed and null is returned. The WebView then fetches the URL itself and
                    // gets the unmodified reply.
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Error, SSL and navigation callbacks pass unchanged to the SDK client, so replacing the
         * WebViewClient keeps its behaviour.
         */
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
            return clientDelegate.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            clientDelegate.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            Logger.logDebug(TAG,"url:" + url);
            // The catch covers only the scheduling. run executes later, outside this try.
            try {
                // When the user-info resource loads, the form is filled 1500 ms later on the
                // view's thread.
                if (url.contains(cfmmcUrl + "/apis/userInfo/showUserInfo")) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(companyName)) {
                                companyName = "Example Corp";
                            }
                            // Without an element name there is no cell title to match, so nothing
                            // is injected.
                            if (TextUtils.isEmpty(inputElementName))
                                return;
                            // The script finds the first van-cell whose nested title text equals
                            // the element name, writes the name into that cell's input and
                            // disables it. If no cell matches, item is undefined and the script
                            // fails in the page; the result only reaches the log callback.
                            webView.evaluateJavascript("javascript:" + "var item=Array.from(document.getElementsByClassName('van-cell')).find(item => {\n" +
                                            "                                                                    const title = item.children[0].children[0].innerText\n" +
                                            "                                                                   if (title == " + jsString(inputElementName) + ") return item});\n" +
                                            "                                    item.children[1].children[0].children[0].value = " + jsString(companyName) + ";\n" +
                                            "                                    item.children[1].children[0].children[0].disabled = true;",
                                    new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {
                                            logValue(s);
                                        }

                                        public void logValue(String s) {
                                            Logger.logDebug(TAG,"value:\t" + s);
                                        }
                                    });
                        }
                    }, 1500);
                }
            } catch (Exception e) {
                Logger.logWarning(TAG,e);
            }
        }
    }

    /**
     * Bridge handed to JSHandle. c() opens the contact dialog, and every other method forwards its
     * arguments unchanged to an instance of the SDK activity's inner a_2 class.
     */
    class CfmmcJsBridge implements JSHandle.a_2 {
        /**
         * Created with this activity as the outer instance, so forwarded calls act on this screen.
         */
        CfmmcMainActivity.a_2 clientDelegate = FuturesCfmmcMainActivity.this.new a_2();

        @Override
        public void a() {
            clientDelegate.a();
        }

        @Override
        public void b() {
            clientDelegate.b();
        }

        @Override
        public void a(String type, int code, int flag, String data) {
            clientDelegate.a(type, code, flag, data);
        }

        @Override
        public void a(Map<String, String> params) {
            clientDelegate.a(params);
        }

        @Override
        public void b(Map<String, String> params) {
            clientDelegate.b(params);
        }

        @Override
        public void a(String data) {
            clientDelegate.a(data);
        }

        @Override
        public void c() {
            // Unlike the other methods, this one does not reach the SDK object. It shows the same
            // dialog as the back key.
            showContactDialog();
        }

        @Override
        public void a(String key, String value) {
            clientDelegate.a(key, value);
        }

        @Override
        public void b(String key, String value) {
            clientDelegate.b(key, value);
        }

        @Override
        public void b(String data) {
            clientDelegate.b(data);
        }

        @Override
        public void c(String key, String value) {
            clientDelegate.c(key, value);
        }

        @Override
        public void d() {
            clientDelegate.d();
        }

        @Override
        public void e() {
            clientDelegate.e();
        }

        @Override
        public void c(String data) {
            clientDelegate.c(data);
        }

        @Override
        public void d(String data) {
            clientDelegate.d(data);
        }

        @Override
        public void a(String type, String key, String value) {
            clientDelegate.a(type, key, value);
        }

        @Override
        public void f() {
            clientDelegate.f();
        }

    }
}
