package org.veltarel.module_advertisement.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.ellalix.router.Router;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.SignedIn;
import org.veltarel.module_advertisement.ADPreferences;
import org.veltarel.module_advertisement.SplashAdManager;
import org.veltarel.module_advertisement.module.ADConfigModule;

/** J49: no ad loads; the splash moves on from either provider and the reward video falls through both sources to its failure path. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ADRouterTest {

    @Test
    public void splashMovesOnWithoutAnAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger errors = new AtomicInteger();
        SplashAdManager manager = new SplashAdManager(activity, new SplashAdManager.SplashCallback() {
            @Override
            public void onLoadADError() {
                errors.incrementAndGet();
            }

            @Override
            public void onLoadADFinish() {
            }

            @Override
            public void onAdShow() {
                throw new AssertionError("no ad to show");
            }
        });
        manager.loadTouTiaoSplash(new FrameLayout(activity), null);
        manager.loadTencentSplash(new FrameLayout(activity), new TextView(activity), new FrameLayout(activity));
        assertTrue(SignedIn.waitUntil(() -> errors.get() == 2));
    }

    @Test
    public void rewardVideoTriesEachSourceThenFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADConfigModule config = new ADConfigModule();
        config.ads_level = new String[]{"buad", "gdt"};
        config.ads_switch.put("BUAD_REWARD_CODE_ID", "1");
        config.ads_switch.put("GDT_REWARD_POS_ID", "1");
        ADPreferences.getInstance(activity.getApplicationContext()).setAdConfigModule(config);

        Router.getInstance().navigate(402653185, activity);
        assertTrue(SignedIn.waitUntil(() -> "广告加载失败".equals(ShadowToast.getTextOfLatestToast())));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading != null && loading.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
