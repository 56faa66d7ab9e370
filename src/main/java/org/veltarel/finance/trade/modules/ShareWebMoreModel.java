/*
 * Opens a share dialog for url, content and image, which needs an Activity; other contexts get an
 * error toast. The share helper is created on first use and reused by this instance.
 */
package org.veltarel.finance.trade.modules;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.veltarel.finance.util.RequestSigner;
import org.ellalix.share.ShareUmengView;

public class ShareWebMoreModel extends WebMoreModel {
    private ShareUmengView umengUtil;

    @Override
    public void jump(Context context) {
        if (context instanceof Activity) {
            if (umengUtil == null) {
                umengUtil = new ShareUmengView((Activity) context, false);
            }
            // An empty title falls back to the button text as the share title.
            if (TextUtils.isEmpty(title)) {
                umengUtil.showShareDialog(text, content, image, url, "");
            } else {
                umengUtil.showShareDialog(title, content, image, url, "");
            }
        } else {
            RequestSigner.showToast(context, "操作错误，无法分享");
        }
    }
}
