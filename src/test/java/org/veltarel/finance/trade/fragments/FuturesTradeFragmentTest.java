package org.veltarel.finance.trade.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import backend.Accounts;
import backend.Backend;
import backend.FuturesApi;
import cn.feng.skin.manager.loader.SkinManager;


import org.veltarel.finance.StartRunner;
import org.ellalix.skin.NightSkinHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.fragments.ZDFuturesLoginFragment;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragmentTest;

/**
 * On the Trade tab's futures page a user picks the ZD futures account bound to them, to log in
 * with its trade password. It stops there: the login form's password keyboard (KeyBoardView, in
 * TradePasswordPopWindow) takes a background colour "" (KeyBoardView.java:32) and its keys fonts ""
 * (KeyBoardNumberView.java:31), first-commit hidden strings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class FuturesTradeFragmentTest {

    private static final String ACCOUNT = "80042001";
    private static final String PASSWORD = "135790";

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void pickingTheBoundAccountStopsAtTheLoginKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User user = SignedIn.as(app, backend, "13900000042", "futures");
        backend.futures().open(user, FuturesApi.ZD, ACCOUNT, PASSWORD, 500000);

        Blocked.at(() -> pickAccount(app), "org.veltarel.finance.trade.widget.KeyBoardView", "initView");
    }

    /**
     * Opens the Trade tab's futures page and picks the bound ZD account in the account list; the
     * login form for it opens.
     */
    private void pickAccount(Application app) throws Exception {
        // the app keeps the futures session and the chosen account in singletons; a user's logout
        // clears them so (MainActivity.clearUserDataOnLogout)
        ZDFuturesTradeData.getInstance(app).logout();
        TradeDataCache.getInstance(app).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(app.getResources().getIdentifier("layout_trade", "id", app.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.vp_middle)).setCurrentItem(1);
        assertTrue(SignedIn.waitUntil(() -> futures(main) != null && find(futures(main).getView(), "tv_tologin") != null));
        FuturesTradeFragment futures = futures(main);

        // at night (the Mine tab's 日间 label), back on the Trade tab, 期货交易 and the line under it read >= 4.5:1 on the
        // dark page; the next tap on the label (跟随系统, the system in day mode) brings the day back
        SettingData.getInstance(app).setSkinFlowSystem(false);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app) && main.themeTv.isShown()));
        Lists.tap(main.themeTv);
        try {
            assertTrue(Until.holds(() -> SkinManager.getInstance().isNightMode()));
            Lists.tap(main.findViewById(R.id.layout_trade));
            String[] words = {app.getString(R.string.bocfut_fut_intro_title), app.getString(R.string.bocfut_fut_intro)};
            assertTrue("readable at night", Until.holds(() -> find(futures.getView(), words[0]) != null && find(futures.getView(), words[1]) != null
                    && BindGoldCodeFragmentTest.readable(find(futures.getView(), words[0]), find(futures.getView(), words[1]))));
            Lists.tap(main.findViewById(R.id.layout_mine));
            Lists.tap(main.themeTv);
            assertTrue(Until.holds(() -> !SkinManager.getInstance().isNightMode()));
            Lists.tap(main.findViewById(R.id.layout_trade));
        } finally {
            SkinManager.getInstance().restoreDefaultTheme();
        }

        // 期货开户 lists the futures brokers (the request's type 1), not the gold T+D banks
        Lists.tap(futures.getView().findViewById(R.id.tv_open));
        android.app.Activity brokers = Robolectric.buildActivity(org.veltarel.finance.common.EmptyActivity.class,
                StartRunner.started(main, org.veltarel.finance.common.EmptyActivity.class)).setup().visible().get();
        assertTrue(backend.calls("bankList").toString(), Until.holds(() -> Lists.shows(brokers.getWindow().getDecorView(), "中大期货")
                && Lists.shows(brokers.getWindow().getDecorView(), "新纪元期货")));
        assertFalse(Lists.shows(brokers.getWindow().getDecorView(), "浦发银行"));
        brokers.finish();
        Lists.tap(futures.getView().findViewById(R.id.tv_tologin));

        assertTrue(SignedIn.waitUntil(() -> dialogList(main) != null && dialogList(main).getAdapter().getCount() == 1));
        ListView list = dialogList(main);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SignedIn.waitUntil(() -> Fragments.child(futures.getChildFragmentManager(), ZDFuturesLoginFragment.class) != null
                && Fragments.child(futures.getChildFragmentManager(), ZDFuturesLoginFragment.class).getView() != null);
    }

    private static FuturesTradeFragment futures(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MiddleFragment) {
                return Fragments.child(f.getChildFragmentManager(), FuturesTradeFragment.class);
            }
        }
        return null;
    }

    private static ListView dialogList(MainActivity main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("futureChooseBankDialogFragment");
        return dialog == null || dialog.getView() == null ? null : (ListView) dialog.getView().findViewById(R.id.dl_lv_menu);
    }


    /** The first shown view under root with this id name, or a TextView showing this text. */
    private static View find(View root, String idNameOrText) {
        if (root == null) {
            return null;
        }
        if (root.getId() != View.NO_ID && root.getId() > 0) {
            try {
                if (root.getResources().getResourceEntryName(root.getId()).equals(idNameOrText) && root.isShown()) {
                    return root;
                }
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (root instanceof android.widget.TextView && root.isShown()
                && ((android.widget.TextView) root).getText().toString().equals(idNameOrText)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) root).getChildAt(i), idNameOrText);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
