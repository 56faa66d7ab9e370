package org.ellalix.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Lists;
import org.veltarel.finance.Until;

/**
 * A page shared to WeChat is handed to the share SDK, and the app tells the user it was shared; without WeChat it asks to
 * install it. The share panel shows each platform's whole name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareHelperTest {

    @Test
    public void sharesToWeChatOnlyWhenInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper helper = new ShareHelper(activity, true);
        String subTitle = "黄金期货周线级别突破前高后的交易计划与风险提示";

        helper.share("金价周评", subTitle, "https://news.example/a/1", "", "", SHARE_MEDIA.WEIXIN, "news");
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        helper.share("金价周评", subTitle, "https://news.example/a/1", "", "", SHARE_MEDIA.WEIXIN, "news");
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());

        // the share panel shows each platform's whole name on its one line; picking one closes it
        new ShareUmengView(activity, false).showShareDialog("金价周评", subTitle, "", "https://news.example/a/1", "");
        final PopupWindow panel = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(Lists.shows(panel.getContentView(), "微信朋友圈"));
        ArrayList<View> labels = new ArrayList<>();
        panel.getContentView().findViewsWithText(labels, "微信朋友圈", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ((TextView) labels.get(0)).getLayout().getLineCount());
        Lists.tap(Lists.tapTarget(panel.getContentView(), "微信朋友圈"));
        assertTrue(Until.holds(() -> !panel.isShowing()));
    }
}
