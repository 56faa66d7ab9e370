package org.veltarel.finance.modules;

import android.content.Context;
import android.text.TextUtils;

import org.veltarel.netmodel.BaseModel;

/**
 * One button of a web page's title bar or more menu, as the page describes it (type, icon, text,
 * url …). Each type has its own action in jump.
 */
public abstract class WebMoreModel extends BaseModel {
    public String type = "";
    public String icon = "";
    public String text = "";
    public String url = "";
    public String content = "";
    public String image = "";
    public String title = "";
    public String iconBtn = "";
    public String iconBtnNight = "";
    public boolean isLogin;
    // Route that NJumpWebMoreModel resolves for "view" entries.
    public String android = "";
    // The news item a "collect" button saves.
    public String newsId = "";

    /**
     * Maps a button type to its handler ("view" and "webview" share one); mark names the page for
     * the share statistics. Unknown types, including null, give null.
     */
    public static WebMoreModel getIns(String type, String mark) {
        WebMoreModel webMoreModel = null;
        if (TextUtils.equals("share", type)) {
            webMoreModel = new ShareWebMoreModel(mark);
        } else if (TextUtils.equals("view", type)) {
            webMoreModel = new NJumpWebMoreModel();
        } else if (TextUtils.equals("webview", type)) {
            webMoreModel = new NJumpWebMoreModel();
        } else if (TextUtils.equals("browser", type)) {
            webMoreModel = new BrowserWebMoreModel();
        } else if (TextUtils.equals("copy", type)) {
            webMoreModel = new CopyWebMoreModel();
        } else if (TextUtils.equals("collect", type)) {
            webMoreModel = new FavoriteWebMoreModel();
        }
        return webMoreModel;
    }

    public abstract void jump(Context context);
}
