package org.ellalix.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J50: a page shared to WeChat is handed to the share SDK, and the app tells the user it was shared; without WeChat it asks to install it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareHelperTest {

    @Test
    public void sharesToWeChatOnlyWhenInstalled() {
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
    }
}
