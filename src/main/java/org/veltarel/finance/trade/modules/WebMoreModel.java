/*
 * Base for a menu button whose jump acts on its url when tapped. getIns maps a type string to the
 * subclass that performs that action. The remaining fields carry the data the subclasses read.
 */
package org.veltarel.finance.trade.modules;

import android.content.Context;
import android.text.TextUtils;

import org.veltarel.netmodel.BaseModel;

public abstract class WebMoreModel extends BaseModel {
    public String type="";
    public String icon="";
    public String text="";
    public String url="";
    public String content="";
    public String image="";
    public String title="";
    public String iconBtn="";
    public String iconBtnNight="";
    public boolean isLogin;
    public String android = "";

    /**
     * view and webview both return NJumpWebMoreModel, which branches on its own type field, yet
     * getIns does not copy type into the instance, so that field must be set separately. Any other
     * type, including null, returns null, so callers must check before calling jump.
     */
    public static WebMoreModel getIns(String type) {
        WebMoreModel webMoreModel = null;
        if (TextUtils.equals("share", type)) {
            webMoreModel = new ShareWebMoreModel();
        } else if (TextUtils.equals("view", type)) {
            webMoreModel = new NJumpWebMoreModel();
        } else if (TextUtils.equals("webview", type)) {
            webMoreModel = new NJumpWebMoreModel();
        } else if (TextUtils.equals("browser", type)) {
            webMoreModel = new BrowserWebMoreModel();
        } else if (TextUtils.equals("copy", type)) {
            webMoreModel = new CopyWebMoreModel();
        }
        return webMoreModel;
    }

    public abstract void jump(Context context);
}
