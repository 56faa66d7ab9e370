package org.ellalix.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J50: a page shared to WeChat reaches the share SDK with its link, short title and text; without WeChat nothing is shared. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareHelperTest {

    @Test
    public void sharesToWeChatOnlyWhenInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper helper = new ShareHelper(activity, true);
        String subTitle = "黄金期货周线级别突破前高后的交易计划与风险提示";

        ShareAction before = ShareAction.getLastShared();
        helper.share("金价周评", subTitle, "https://news.example/a/1", "", "", SHARE_MEDIA.WEIXIN, "news");
        assertSame(before, ShareAction.getLastShared());
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        helper.share("金价周评", subTitle, "https://news.example/a/1", "", "", SHARE_MEDIA.WEIXIN, "news");
        ShareAction shared = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        UMWeb web = (UMWeb) shared.getMedia();
        assertEquals("https://news.example/a/1", web.getUrl());
        assertEquals(subTitle.substring(0, 20) + "....", web.getTitle());
        assertEquals("金价周评", web.getDescription());
    }
}
