package org.veltarel.finance.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import org.ellalix.skin.NightSkinHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.PortfolioAccountHomeActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.event.AccountSelectedEvent;

/**
 * From the Mine tab (记账本, route 536870913): bookkeeping accounts are created on the portfolio
 * server and listed (a blank name refused); an account's row opens its home screen with its name and
 * its positions and history tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class PorIPorInvestCombinationFragmentTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity screen(Intent started) {
        assertNotNull(started);
        assertEquals(EmptyActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(EmptyActivity.class, started).setup().get();
    }

    /** Opens the create screen from the list, types a name, picks a currency and saves. */
    private Activity create(Activity list, int button, String name, int currency) {
        Lists.tap(list.findViewById(button));
        Activity create = screen(shadowOf(app).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.etAccountName)).setText(name);
        Lists.tap(create.findViewById(currency));
        Lists.tap(create.findViewById(R.id.tv_save_btn));
        return create;
    }

    @Test
    public void accountsFromMineTab() throws Exception {
        SignedIn.as(app, backend, "13800138016", "记账人");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> main.findViewById(R.id.cl_mine_speedy_jizhang) != null));
        Lists.tap(main.findViewById(R.id.cl_mine_speedy_jizhang));
        Intent listIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), listIntent.getComponent().getClassName());
        ActivityController<EmptyActivity> listScreen = Robolectric.buildActivity(EmptyActivity.class, listIntent).setup();
        final Activity list = listScreen.get();
        assertTrue("no account yet", Until.holds(() -> backend.last("accountAndHistory/showAllAccount") != null
                && list.findViewById(R.id.clNoAccountParent).isShown()));

        // a blank name is refused on the screen
        final Activity blank = create(list, R.id.clCreateButton, "  ", R.id.tvYuan);
        assertEquals("名称不可以为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!blank.isFinishing() && backend.last("accountAndHistory/insertPortfolioAccount") == null);
        blank.finish();

        final Activity gold = create(list, R.id.clCreateButton, "黄金账户", R.id.tvYuan);
        assertTrue("created", Until.holds(gold::isFinishing));
        listScreen.pause().resume();
        assertTrue("listed", Until.holds(() -> Lists.shows(list.getWindow().getDecorView(), "黄金账户")));
        final Activity dollar = create(list, R.id.clCreateButtonWithData, "美元账户", R.id.tvDollar);
        assertTrue("second created", Until.holds(dollar::isFinishing));
        listScreen.pause().resume();
        assertTrue("both listed", Until.holds(() -> Lists.shows(list.getWindow().getDecorView(), "美元账户")
                && Lists.shows(list.getWindow().getDecorView(), "黄金账户")));
        assertEquals(2, backend.calls("accountAndHistory/insertPortfolioAccount").size());

        // its row opens the account's home screen
        Lists.tap(Lists.tapTarget(list.getWindow().getDecorView(), "黄金账户"));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(PortfolioAccountHomeActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<PortfolioAccountHomeActivity> accountScreen = Robolectric.buildActivity(PortfolioAccountHomeActivity.class, home).setup();
        final Activity account = accountScreen.get();
        assertTrue("its home shows it", Until.holds(() -> Lists.shows(account.getWindow().getDecorView(), "黄金账户")
                && Lists.shows(account.getWindow().getDecorView(), "持仓") && Lists.shows(account.getWindow().getDecorView(), "历史")));

        // positions: new record -> quote search -> the create-position screen, twice; a zero amount is refused
        Activity silver = record(account, "白银T+D");
        type(silver, "7000", "0");
        Lists.tap(silver.findViewById(R.id.btn_next));
        assertEquals("数量范围为0.01~99999999.99", ShadowToast.getTextOfLatestToast());
        assertTrue(!silver.isFinishing() && backend.last("position/createPosition") == null);
        type(silver, "7000", "2");
        Lists.tap(silver.findViewById(R.id.btn_next));
        assertTrue("silver recorded", Until.holds(silver::isFinishing));
        Activity spot = record(account, "现货黄金");
        type(spot, "2300", "1");
        Lists.tap(spot.findViewById(R.id.btn_next));
        assertTrue("gold recorded", Until.holds(spot::isFinishing));
        assertEquals("6", backend.calls("position/createPosition").get(0).param("qid"));
        accountScreen.pause().resume();
        assertTrue("both held", Until.holds(() -> Lists.shows(account.getWindow().getDecorView(), "白银T+D")
                && Lists.shows(account.getWindow().getDecorView(), "现货黄金")));
        // scrolled up, the rows pass under the tab row over the header's coloured backdrop, each on its own ground
        AppBarLayout bar = account.findViewById(R.id.app_bar_layout);
        bar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        View pager = account.findViewById(R.id.view_pager);
        View head = account.findViewById(R.id.view_head_bg);
        int[] at = new int[2];
        int[] headAt = new int[2];
        pager.getLocationInWindow(at);
        head.getLocationInWindow(headAt);
        assertTrue("rows over the backdrop", at[1] < headAt[1] + head.getHeight());
        assertEquals(0xFF, Color.alpha(((ColorDrawable) pager.getBackground()).getColor()));
        assertEquals(0xFF, Color.alpha(((ColorDrawable) account.findViewById(R.id.scroll_button).getBackground()).getColor()));
        bar.setExpanded(true, false);

        // close the silver one from its product page
        Lists.tap(inRow(account.getWindow().getDecorView(), "白银T+D", R.id.cl_content));
        final Activity product = screen(shadowOf(app).getNextStartedActivity());
        assertTrue("its position", Until.holds(() -> Lists.row(product.getWindow().getDecorView(), "白银T+D") != null));
        Lists.tap(inRow(product.getWindow().getDecorView(), "白银T+D", R.id.bt_close_position));
        final Activity close = screen(shadowOf(app).getNextStartedActivity());
        assertTrue("close screen", Until.holds(() -> Lists.shows(close.getWindow().getDecorView(), "白银T+D")));
        assertTrue("labelled rows", Lists.shows(close.getWindow().getDecorView(), "平仓数量")
                && Lists.shows(close.getWindow().getDecorView(), "平仓价格") && Lists.shows(close.getWindow().getDecorView(), "平仓费用"));
        // it was recorded long (看多): the form names it 多
        assertEquals("多", ((android.widget.TextView) close.findViewById(R.id.tv_direction)).getText().toString());
        // closed at 7637.70: +9.11% on the 7000 it was bought at
        ((EditText) close.findViewById(R.id.et_close_price)).setText("7637.70");
        Lists.tap(close.findViewById(R.id.btn_next));
        assertTrue("closed", Until.holds(close::isFinishing));
        assertEquals("2.00", backend.last("position/closePortfolioPosition").param("closeNumber"));
        product.finish();
        accountScreen.pause().resume();

        // it is in the history; the analysis opens from the title bar
        // the user taps the tab strip's 历史
        android.support.design.widget.TabLayout.Tab history = ((android.support.design.widget.TabLayout) account.findViewById(R.id.scroll_button)).getTabAt(1);
        assertTrue(Lists.shows(history.view, "历史"));
        Lists.tap(history.view);
        assertTrue("in history", Until.holds(() -> backend.last("history/showAllHistory") != null
                && Lists.shows(account.getWindow().getDecorView(), "白银T+D")));
        assertTrue("its gain", Lists.shows(account.getWindow().getDecorView(), "+9.11%"));
        assertFalse(Lists.shows(account.getWindow().getDecorView(), "911.00%"));
        // its value at the close, 2 x 7637.70 (not the quote id)
        assertTrue(Lists.shows(account.getWindow().getDecorView(), "15,275.40"));
        // each of the history row's fields (its FlowLayout) lies whole inside it, apart from the one before it
        ViewGroup fields = Lists.shown(account.getWindow().getDecorView(), org.ellalix.widget.FlowLayout.class);
        for (int i = 0; i < fields.getChildCount(); i++) {
            View f = fields.getChildAt(i), before = i > 0 ? fields.getChildAt(i - 1) : null;
            assertTrue(f.getLeft() >= fields.getPaddingLeft() && f.getTop() >= fields.getPaddingTop()
                    && f.getRight() <= fields.getWidth() - fields.getPaddingRight() && f.getBottom() <= fields.getHeight() - fields.getPaddingBottom()
                    && (before == null || before.getTop() != f.getTop() || f.getLeft() > before.getRight()));
        }
        Lists.tap(account.findViewById(R.id.public_tb_tv_right));
        final Activity analysis = screen(shadowOf(app).getNextStartedActivity());
        assertTrue("its analysis", Until.holds(() -> backend.last("analysis/analysisPositionOrHistory") != null
                && Lists.shows(analysis.getWindow().getDecorView(), "现货黄金")));

        // at night (the Mine tab's 日间 label) the history row's and the position row's names and prices read light
        SettingData.getInstance(app).setSkinFlowSystem(false);
        Thread.sleep(400); // a second tap within 350 ms of the last counts as a double tap
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app) && main.themeTv.isShown()));
        Lists.tap(main.themeTv);
        try {
            assertTrue(Until.holds(() -> SkinManager.getInstance().isNightMode()));
            assertTrue(light(Lists.shownRow(account.getWindow().getDecorView(), "白银T+D"), R.id.tv_name, R.id.tv_new_price));
            Lists.tap(((android.support.design.widget.TabLayout) account.findViewById(R.id.scroll_button)).getTabAt(0).view);
            assertTrue(Until.holds(() -> Lists.shownRow(account.getWindow().getDecorView(), "现货黄金") != null));
            assertTrue(light(Lists.shownRow(account.getWindow().getDecorView(), "现货黄金"), R.id.tv_name, R.id.tv_open_price, R.id.tv_1));
            // each reads >= 4.5:1 on its ground: 新增记录's search (a name, ✓自选), its form, and (as the user comes
            // back to the account) the head's labels and values and the history's date heading, set off from the edge
            Activity form = record(account, "白银T+D", R.id.tv_search_quote, R.id.iconFont, R.id.tv_add_quote);
            type(form, "7000", "2");
            assertTrue(reads(form, "白银T+D", "开仓价", "数量", "开仓费用", "建仓日期", R.id.et_open_price, R.id.et_count, R.id.tv_open_date));
            form.finish();
            accountScreen.pause().resume();
            assertTrue(Until.holds(() -> reads(account, "持仓盈亏", "今日盈亏", "参考市值", R.id.tv_today_profit, R.id.tv_today_profit_percent, R.id.tv_assets)));
            Lists.tap(((android.support.design.widget.TabLayout) account.findViewById(R.id.scroll_button)).getTabAt(1).view);
            assertTrue(Until.holds(() -> reads(account, R.id.tv_date)) && account.findViewById(R.id.tv_date).getPaddingLeft() > 0);
        } finally {
            SkinManager.getInstance().restoreDefaultTheme();
        }
    }

    @Test
    public void accountHomeKeepsOnePageWhenRecreated() throws Exception {
        SignedIn.as(app, backend, "13800138017", "记账人");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PortfolioAccountHomeActivity.openActivity(list, "1", "黄金账户", "CNY");
        ActivityController<PortfolioAccountHomeActivity> accountScreen = Robolectric.buildActivity(
                PortfolioAccountHomeActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // a rotation recreates the screen: the restored page stays the only one
        accountScreen.recreate();
        int pages = 0;
        for (Fragment f : accountScreen.get().getSupportFragmentManager().getFragments()) {
            pages += f instanceof PortfolioAccountHomeFragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    @Test
    public void accountSwitchAfterRecreateReloadsShownPositions() throws Exception {
        SignedIn.as(app, backend, "13800138018", "记账人");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PortfolioAccountHomeActivity.openActivity(list, "1", "黄金账户", "CNY");
        ActivityController<PortfolioAccountHomeActivity> accountScreen = Robolectric.buildActivity(
                PortfolioAccountHomeActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        accountScreen.recreate();
        // another account chosen after a rotation: the positions page on screen loads it
        EventBus.getDefault().post(new AccountSelectedEvent("2", "美元账户"));
        assertTrue(Until.holds(() -> backend.last("position/queryPositionList") != null
                && "2".equals(backend.last("position/queryPositionList").param("portfolioAccountId"))));
    }

    @Test
    public void closedRecordLeftMidLoadStopsReloading() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PorDetailHistoryFragment.start(from, "7", "1");
        ActivityController<EmptyActivity> detail = Robolectric.buildActivity(EmptyActivity.class,
                shadowOf(from).getNextStartedActivity()).create().start().postCreate(null).resume();
        // left before its first load answers: the answer shows, and no reload follows
        detail.pause();
        assertTrue(Until.holds(() -> detail.get().findViewById(R.id.net_fail_layout).getVisibility() == View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(Until.holds(() -> backend.calls("history/showHistory").size() > 1, 1000));
    }

    @Test
    public void positionLeftMidLoadStopsRefreshing() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PorIPorInvestCombinationDetailFragment.start(from, "1", "7", "2", "AG");
        ActivityController<EmptyActivity> detail = Robolectric.buildActivity(EmptyActivity.class,
                shadowOf(from).getNextStartedActivity()).create().start().postCreate(null).resume();
        // left before its first load answers: the answer shows, and no refresh follows
        detail.pause();
        assertTrue(Until.holds(() -> detail.get().findViewById(R.id.net_fail_layout).getVisibility() == View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(Until.holds(() -> backend.calls("position/positionDetail").size() > 1, 1000));
    }

    @Test
    public void positionsRestoredOffscreenLoad() throws Exception {
        SignedIn.as(app, backend, "13800138019", "记账人");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PortfolioAccountHomeActivity.openActivity(list, "1", "黄金账户", "CNY");
        ActivityController<PortfolioAccountHomeActivity> accountScreen = Robolectric.buildActivity(
                PortfolioAccountHomeActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        assertTrue(Until.holds(() -> backend.last("position/queryPositionList") != null));
        Lists.tap(((android.support.design.widget.TabLayout) accountScreen.get().findViewById(R.id.scroll_button)).getTabAt(1).view);
        int asked = backend.calls("position/queryPositionList").size();
        // rotated on the history tab, then back to the positions: they load and the answer shows (no such account here)
        accountScreen.recreate();
        Lists.tap(((android.support.design.widget.TabLayout) accountScreen.get().findViewById(R.id.scroll_button)).getTabAt(0).view);
        assertTrue(Until.holds(() -> backend.calls("position/queryPositionList").size() > asked
                && Lists.shows(accountScreen.get().getWindow().getDecorView(), "加载失败,请检查网络后重试")));
    }

    /** Whether each text (a view's id, or words shown) reads >= 4.5:1 on what the window draws just right of it. */
    private static boolean reads(Activity screen, Object... texts) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(drawn));
        for (Object text : texts) {
            ArrayList<View> found = new ArrayList<>();
            if (text instanceof Integer) {
                found.add(decor.findViewById((Integer) text));
            } else {
                decor.findViewsWithText(found, (String) text, View.FIND_VIEWS_WITH_TEXT);
            }
            found.removeIf(v -> v == null || !v.getGlobalVisibleRect(new Rect()));
            if (found.isEmpty()) {
                return false;
            }
            for (View v : found) {
                if (!Lists.reads((TextView) v, drawn)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether each of the row's texts reads light (on the night page). */
    private static boolean light(View row, int... ids) {
        for (int id : ids) {
            if (Color.luminance(((android.widget.TextView) row.findViewById(id)).getCurrentTextColor()) < 0.5f) {
                return false;
            }
        }
        return true;
    }



    /**
     * From the account home: new record, search the variety by name (the search screen's texts given must
     * read, see {@link #reads}), pick its row: the create-position screen.
     */
    private Activity record(Activity account, String name, Object... reads) throws Exception {
        // the empty list's 新增记录, then the floating button (the list's answer hides or shows it)
        View add = account.findViewById(R.id.iv_new_record);
        assertTrue(Lists.tapWhenShown(() -> add.isShown() ? add : Lists.tapTarget(account.getWindow().getDecorView(), "新增记录")));
        final Activity search = screen(shadowOf(app).getNextStartedActivity());
        EditText input = edit(search.findViewById(R.id.et_search));
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("found " + name, Until.holds(() -> Lists.row(search.getWindow().getDecorView(), name) != null));
        assertTrue(reads(search, reads));
        Lists.tap(inRow(search.getWindow().getDecorView(), name, R.id.rl_item_search));
        final Activity create = screen(shadowOf(app).getNextStartedActivity());
        assertTrue("its quote", Until.holds(() -> create.findViewById(R.id.cl_content).isShown()
                && Lists.shows(create.getWindow().getDecorView(), name)));
        return create;
    }

    /** Long, at this price and amount. */
    private static void type(Activity create, String price, String amount) {
        Lists.tap(((ViewGroup) create.findViewById(R.id.longShortView)).getChildAt(0));
        ((EditText) create.findViewById(R.id.et_open_price)).setText(price);
        ((EditText) create.findViewById(R.id.et_count)).setText(amount);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The control with this id in the shown row that shows the text. */
    private static View inRow(View root, String text, int id) {
        View v = Lists.tapTarget(root, text);
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == null ? null : v.findViewById(id);
    }

    private static EditText edit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
