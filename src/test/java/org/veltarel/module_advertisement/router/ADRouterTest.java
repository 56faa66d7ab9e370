package org.veltarel.module_advertisement.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.LoadingADActivity;
import org.veltarel.finance.LoadingActivity;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.Servers;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.util.SplashADManager;
import org.veltarel.module_advertisement.ADPreferences;

/**
 * The ad sources the operator switches on reach the app through its start config; no ad stand-in loads
 * an ad, so the splash shown on a return from the background tries each source and moves on (a return
 * within the configured time shows none), and the reward video tries both sources and says it failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ADRouterTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * The operator's ad sources, and the app started: its loading screen asks for the start config, then stops
     * on its preload (README: hidden strings); the main screen opens through the app's news link.
     */
    private ActivityController<MainActivity> startWithAds(Application app) throws Exception {
        backend = Servers.start(app);
        backend.content().adConfig = "{\"ads_level\":[\"buad\",\"gdt\"],\"appBackTime\":60000,\"loadErrorInterval\":3000,"
                + "\"ads_switch\":{\"YOUR_TT_SPLASH_ID\":\"1\",\"YOUR_GDT_SPLASH_ID\":\"1\",\"BUAD_REWARD_CODE_ID\":\"1\",\"GDT_REWARD_POS_ID\":\"1\"}}";
        final List<ActivityController<LoadingActivity>> loading = new ArrayList<>();
        Blocked.at(() -> {
            loading.add(Robolectric.buildActivity(LoadingActivity.class).setup());
            Until.holds(() -> false, 3000);
        }, "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");
        loading.get(0).pause().stop(); // the loading screen gives way to the main screen
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        assertTrue(backend.calls().toString(), Until.holds(() -> ADPreferences.getInstance(app).getAdConfigModule() != null
                && ADPreferences.getInstance(app).getAdConfigModule().ads_level.length == 2));
        return main;
    }

    @Test
    public void splashOnReturnTriesTheSourcesAndMovesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = startWithAds(app);
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // the start's own screens
        }

        // back within the configured minute: no ad page
        main.pause().stop();
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // back after two minutes away: the ad page opens, tries both sources and closes
        main.pause().stop();
        SplashADManager.backgroundTime -= 120000;
        main.restart().resume();
        Intent splash = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoadingADActivity.class.getName(), splash.getComponent().getClassName());
        final LoadingADActivity ad = Robolectric.buildActivity(LoadingADActivity.class, splash).setup().get();
        assertTrue(Until.holds(ad::isFinishing, 5000));
    }

    @Test
    public void rewardVideoTriesEachSourceThenFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = startWithAds(app);

        Router.getInstance().navigate(402653185, main.get());
        assertTrue(Until.holds(() -> "广告加载失败".equals(ShadowToast.getTextOfLatestToast())));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading != null && loading.isShowing());
    }
}
