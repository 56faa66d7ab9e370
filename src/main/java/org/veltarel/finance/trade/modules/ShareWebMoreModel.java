package org.veltarel.finance.trade.modules;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.trade.widget.ShareImageView;

public class ShareWebMoreModel extends WebMoreModel {
    private ShareImageView umengUtil;

    @Override
    public void jump(Context context) {
        if (context instanceof Activity) {
            // Created once and reused, bound to the first activity passed in.
            if (umengUtil == null) {
                umengUtil = new ShareImageView((Activity) context);
            }
            // With no title, the button text is used as the share title.
            if (TextUtils.isEmpty(title)) {
                umengUtil.share(text, content, url, "", image);
            } else {
                umengUtil.share(title, content, url, "", image);
            }
        } else {
            RequestSigner.showToast(context, "操作错误，无法分享");
        }
    }
}
