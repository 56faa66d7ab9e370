package org.veltarel.finance.trade.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;
import backend.Market;
import backend.TdTradeApi;

import java.time.Instant;
import java.util.ArrayList;

import cn.feng.skin.manager.loader.SkinManager;

import org.veltarel.finance.Blocked;
import org.veltarel.finance.Lists;
import org.ellalix.widget.GkdRangeView;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.TradePopup;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.spdb.activities.PFTradeOperatePositionActivity;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.fragments.PFTradePositionFragment;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragmentTest;
import org.veltarel.finance.openaccount.fragments.TDTransferCheckInFragment;
import org.veltarel.finance.spdb.activities.PfTransferActivity;
import org.veltarel.finance.spdb.fragments.PFTradeNewFragment;
import org.veltarel.finance.spdb.fragments.TradeHomeTransferFragment;
import org.veltarel.finance.spdb.fragments.TransferBankToMarketFragment;
import org.veltarel.finance.spdb.fragments.TransferMarketToBankFragment;
import org.veltarel.finance.spdb.fragments.PFTradeTodayCommissionFragment;

/**
 * On the Trade tab's T+D page a user logs in to the SPDB account the bank opened for them,
 * sees the funds, orders through the order popup, sees the position, cancels an order that rests, finds
 * the deal on the query page, closes part of the position from its row and then all of it; he also
 * moves money in from the bank card and back out, and finds both transfers in the fund flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class TDTradeFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        Backend.shiftClock(0);
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void logInSeeTheFundsOrderAndCancel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 10:35 in Beijing on a Tuesday: the SGE day session trades
        Backend.shiftClock(Instant.parse("2026-12-15T02:35:00Z").toEpochMilli() - System.currentTimeMillis());
        backend = Servers.start(app);
        SignedIn.loggedOut(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000391", "td-trader");
        TdTradeApi.Account account = backend.td().open(u.uid, "8800039101", "135790", 200000);
        account.funds = 150000;

        PFTradeNewFragment page = logIn(app);
        // the tab reopens on the page last chosen (an earlier test's, through the Preferences singleton): the user
        // swipes to the T+D page
        ((ViewPager) page.getActivity().findViewById(R.id.vp_middle)).setCurrentItem(0);
        TextView free = page.getView().findViewById(R.id.tv_enable_money);
        page.refreshData(false);
        assertTrue(free.getText() + " " + backend.calls("trade/personalCapital"), SignedIn.waitUntil(() -> free.getText().toString().startsWith("150,000")));
        // the funds card's 强平风险率 tag, 无 with no position, reads clearly on its own colour
        TextView risk = page.getView().findViewById(R.id.tv_risk);
        assertTrue(Until.holds(() -> Lists.shows(page.getView(), "强平风险率") && "无".equals(risk.getText().toString())
                && risk.getBackground() instanceof ColorDrawable));
        assertTrue("无 on its tag", ColorUtils.calculateContrast(risk.getCurrentTextColor(), ((ColorDrawable) risk.getBackground()).getColor()) >= 4.5);
        // at night (the Mine tab's 日间 label) and by day again (夜间: 跟随系统, the system in day mode), the head row, the funds
        // card's words and numbers, its tag and 转账/查询/资金记录/分析 read >= 4.5:1 on what is drawn behind them
        MainActivity main = (MainActivity) page.getActivity();
        SettingData.getInstance(app).setSkinFlowSystem(false);
        for (boolean night : new boolean[] {true, false}) {
            Lists.tap(main.findViewById(R.id.layout_mine));
            assertTrue(Until.holds(() -> main.themeTv.isShown()));
            Lists.tap(main.themeTv);
            assertTrue(Until.holds(() -> SkinManager.getInstance().isNightMode() == night));
            Lists.tap(main.findViewById(R.id.layout_trade));
            assertTrue("readable, night " + night, BindGoldCodeFragmentTest.readable(page.getView().findViewById(R.id.appBar)));
        }

        // with no position the list offers 去做单: the user picks Au(T+D), and its quote detail opens, where the
        // buy button opens the order popup; the detail stops on opening (CurQuoteLayout.java:62, README)
        PFTradePositionFragment positions = Fragments.child(page.getChildFragmentManager(), PFTradePositionFragment.class);
        assertTrue(SignedIn.waitUntil(() -> Lists.shows(positions.getView(), "去做单")));
        // the list redraws as the page's requests answer: the user taps 去做单 as it is shown
        assertTrue(Lists.tapWhenShown(() -> rowView(positions.getView(), "去做单")));
        ListView varieties = ShadowDialog.getLatestDialog().findViewById(R.id.dl_lv_menu);
        for (int i = 0; i < varieties.getAdapter().getCount(); i++) {
            if ("Au(T+D)".equals(varieties.getAdapter().getItem(i))) {
                shadowOf(varieties).performItemClick(i);
            }
        }
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("5", detail.getStringExtra("id"));
        Blocked.at(() -> Robolectric.buildActivity(QuotesTradeActivity.class, detail).setup(),
                "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");

        // so the popup is shown as the detail's buy shows it (QuotesTradeActivity.onActivityResult: the quote,
        // buy, the SPDB channel, T+D mode): 0 lots is refused by the form, 3 lots beyond the funds by the bank,
        // 2 lots at the ask fill into a position
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        TradePopup popup = new TradePopup(host);
        popup.show(quote(backend, "5", "Au(T+D)"), 0, "", ChannelType.SPDB, 2);
        View form = shadowOf(app).getLatestPopupWindow().getContentView();
        settle();
        placeOrder(form, "0");
        assertEquals("数量必须大于0", ShadowToast.getTextOfLatestToast());
        placeOrder(form, "3");
        Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertTrue(SignedIn.waitUntil(() -> "可用资金不足".equals(ShadowToast.getTextOfLatestToast())));
        placeOrder(form, "2");
        Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertTrue(SignedIn.waitUntil(() -> account.positions.size() == 1));
        assertEquals(2, account.positions.get("Au(T+D)1").volume);
        page.refreshData(false);
        assertTrue("the position shows", SignedIn.waitUntil(() -> Lists.shows(page.getView(), "Au(T+D)")
                && !((TextView) page.getView().findViewById(R.id.tv_used_money)).getText().toString().startsWith("0")));
        // the bought position's row is headed 买
        assertEquals("买", ((TextView) rowView(positions.getView(), "Au(T+D)").getRootView().findViewById(R.id.tv_type)).getText().toString());
        // the funds cover the margin held (资产净值/已用保证金 over 1): 强平风险率 reads 低
        assertTrue(risk.getText().toString(), Until.holds(() -> "低".equals(risk.getText().toString())));

        // a buy of Ag(T+D) well under the market rests among today's orders (their tab), and the user cancels it
        new TradePopup(host).show(quote(backend, "6", "Ag(T+D)"), 0, "", ChannelType.SPDB, 2);
        View agForm = shadowOf(app).getLatestPopupWindow().getContentView();
        typePrice(agForm, String.format(java.util.Locale.ROOT, "%.0f", backend.market().quote("6", Backend.now()).buy - 300));
        placeOrder(agForm, "1");
        Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertTrue(SignedIn.waitUntil(() -> account.orders.size() == 2));
        TdTradeApi.Order resting = account.orders.get(1);
        assertEquals(0, resting.status);
        // the 委托 tab (its tab views take their taps in performClick)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.segment_button)).getChildAt(0);
        assertTrue(Lists.shows(tabs.getChildAt(1), "委托"));
        Lists.tap(tabs.getChildAt(1));
        page.refreshData(false);
        PFTradeTodayCommissionFragment today = Fragments.child(page.getChildFragmentManager(), PFTradeTodayCommissionFragment.class);
        assertTrue("the resting order offers a cancel", SignedIn.waitUntil(() -> Lists.shows(today.getView(), "撤销")));
        settle();
        Lists.tap(rowView(today.getView(), "撤销"));
        Lists.tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(SignedIn.waitUntil(() -> resting.status == 2));
        assertEquals(1, account.positions.size());

        // 查询 lists today's deal
        settle();
        Lists.tap(page.getView().findViewById(R.id.cl_query));
        Activity query = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(page.getActivity(), EmptyActivity.class)).setup().visible().get();
        assertTrue("today's deal shows", SignedIn.waitUntil(() -> Lists.shows(query.getWindow().getDecorView(), "买开仓")));

        // 止盈止损 on the row opens nothing: it asks for a channel token with the visible "sge_" prefix
        // (PFTradePositionFragment.java:865), and the token is the bare account number (AccountBindHelper.java:1167, README)
        Lists.tap(tabs.getChildAt(0));
        page.refreshData(false);
        int riskChecks = backend.calls("operate/getUserRisk").size();
        // the list redraws as the refresh answers: the user taps 止盈止损 on the row as it is shown
        View[] shown = new View[1];
        assertTrue(Lists.tapWhenShown(() -> {
            View at = rowView(positions.getView(), "Au(T+D)");
            shown[0] = at == null || !Lists.shows(positions.getView(), "平仓") ? null : at.getRootView();
            return shown[0] == null ? null : shown[0].findViewById(R.id.ll_stop_profit_loss);
        }));
        View row = shown[0];
        settle();
        assertEquals(View.GONE, row.findViewById(R.id.view_operation).getVisibility());
        assertEquals(riskChecks, backend.calls("operate/getUserRisk").size());

        // 平仓 on the row opens the close screen: 1 of the 2 lots closes at the bid, and the screen closes
        Lists.tap(row.findViewById(R.id.bt_close_position));
        Activity close = Robolectric.buildActivity(PFTradeOperatePositionActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        ViewPager pages = close.findViewById(R.id.pager);
        assertTrue(SignedIn.waitUntil(() -> pages.getChildCount() > 0
                && !((GkdRangeView) pages.getChildAt(0).findViewById(R.id.trv_price)).getInputText().isEmpty()));
        View closeForm = pages.getChildAt(0);
        assertEquals("2", ((TextView) closeForm.findViewById(R.id.tv_trade_count)).getText().toString());
        typePrice(closeForm, String.format(java.util.Locale.ROOT, "%.2f", backend.market().quote("5", Backend.now()).buy - 1));
        placeOrder(closeForm, "1");
        Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertTrue(SignedIn.waitUntil(() -> account.positions.get("Au(T+D)1").volume == 1 && close.isFinishing()));

        // 一键平仓 on the row closes what is left, a little under the latest price
        page.refreshData(false);
        assertTrue(SignedIn.waitUntil(() -> "1".equals(((TextView) rowView(positions.getView(), "Au(T+D)").getRootView()
                .findViewById(R.id.tv_avaliable_amount)).getText().toString())));
        Lists.tap(rowView(positions.getView(), "Au(T+D)").getRootView().findViewById(R.id.bt_close_all_position));
        Lists.tap(StartRunner.riskDisclosure(page.getActivity()).findViewById(R.id.btn_risk_agree));
        assertTrue(SignedIn.waitUntil(() -> page.getActivity().getSupportFragmentManager().findFragmentByTag("df") != null));
        View closeAll = ((CloseAllPositionDialogFragment) page.getActivity().getSupportFragmentManager().findFragmentByTag("df"))
                .getDialog().getWindow().getDecorView();
        // the price follows the quote feed; the user closes when it is at or under the bid (the stand-in's market moves each second)
        TextView entrust = closeAll.findViewById(R.id.tv_entrust_price);
        assertTrue(SignedIn.waitUntil(() -> Double.parseDouble(entrust.getText().toString().replace(",", ""))
                <= backend.market().quote("5", Backend.now()).buy));
        Lists.tap(text(closeAll, "一键平仓"));
        assertTrue(SignedIn.waitUntil(() -> account.positions.isEmpty()));
        assertEquals(4, account.orders.size());

        // 切换银行, 账户信息 and 帮助 stand apart in the page's head row, in from its edges; 账户信息 opens the
        // account's safety page, each row with its word. The page's account query stops it: the query asks for the
        // session under "sge_" + number (PFTradeSafePresenter.java:70), the login saved it under the bare number
        // (AccountBindHelper.java:1167, README), and the lapsed-session answer starts the account opening from the
        // application (PFTradeData.clearGoldenAccount)
        View bankSwitch = page.getView().findViewById(R.id.ll_check_account);
        TextView info = page.getView().findViewById(R.id.tv_trade_account_info);
        View help = page.getView().findViewById(R.id.tv_help_info);
        assertTrue(bankSwitch.getLeft() > 0 && info.getLeft() + info.getTotalPaddingLeft() > bankSwitch.getRight()
                && help.getRight() < ((View) help.getParent()).getWidth());
        settle();
        Lists.tap(info);
        org.robolectric.android.controller.ActivityController<EmptyActivity> safeScreen
                = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(page.getActivity(), EmptyActivity.class));
        Blocked.at(() -> {
            safeScreen.setup().visible();
            SignedIn.waitUntil(() -> backend.last("trade/accountQuery") != null && backend.last("trade/accountQuery").reply() != null);
            settle();
        }, "org.veltarel.finance.router.TradePFRouter", "handleMessage");
        Activity safe = safeScreen.get();
        assertEquals("手势密码", ((TextView) safe.findViewById(R.id.sw_gkd_form_end)).getText().toString());
        assertTrue(Lists.shows(safe.findViewById(R.id.fm_safe_gold_num), "黄金账号"));
        assertTrue(Lists.shows(safe.findViewById(R.id.ll_valid_time), "登录有效期") && Lists.shows(safe.findViewById(R.id.ll_valid_time), "24小时"));
        // the page doesn't scroll; 返回 keeps its small size, so every row, 《指纹服务协议》 and 退出登录 lie in
        // the window; 退出登录, then 退出 in its dialog, logs the trade account out: 退出成功, and the page closes
        for (int id : new int[] {R.id.fm_safe_modify_password, R.id.tv_finger_risk, R.id.btn_pf_logout}) {
            int[] at = new int[2];
            safe.findViewById(id).getLocationInWindow(at);
            assertTrue(safe.findViewById(id).getHeight() > 0
                    && at[1] + safe.findViewById(id).getHeight() <= safe.getWindow().getDecorView().getHeight());
        }
        Lists.tap(safe.findViewById(R.id.btn_pf_logout));
        Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dl_btn_bottom_ok));
        assertTrue(SignedIn.waitUntil(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()) && safe.isFinishing()));
        safeScreen.pause().stop().destroy();
    }

    /** The quote the detail hands its order popup: the variety and its best bid and ask (the ask a tick up). */
    public static QuotesBean quote(Backend backend, String id, String name) {
        Market.Quote q = backend.market().quote(id, Backend.now());
        QuotesBean bean = new QuotesBean();
        bean.id = id;
        bean.name = name;
        bean.sellPair = new ArrayList<TradeTransactionModel.CurFloatPrice>();
        bean.sellPair.add(new TradeTransactionModel.CurFloatPrice());
        bean.sellPair.get(0).price = String.format(java.util.Locale.ROOT, "%." + q.v.digits + "f", q.sell + 1);
        bean.buyPair = new ArrayList<TradeTransactionModel.CurFloatPrice>();
        bean.buyPair.add(new TradeTransactionModel.CurFloatPrice());
        bean.buyPair.get(0).price = String.format(java.util.Locale.ROOT, "%." + q.v.digits + "f", q.buy);
        return bean;
    }

    /** Touches an order form's price field (so the quote feed no longer sets it) and types the price. */
    public static void typePrice(View form, String price) {
        EditText field = ((GkdRangeView) form.findViewById(R.id.trv_price)).getEditText();
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        field.setText(price);
    }

    /** Types the lots into an order form (TradePositionMsgView) and taps its order button. */
    public static void placeOrder(View form, String lots) {
        ((GkdRangeView) form.findViewById(R.id.trv_count)).getEditText().setText(lots);
        settle();
        Lists.tap(form.findViewById(R.id.btn_operate));
        settle();
    }

    /**
     * Opens the Trade tab's T+D page, types a wrong trade password (refused), then the right one;
     * answers the SPDB trade page that the login opens.
     */
    private PFTradeNewFragment logIn(Application app) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(app.getResources().getIdentifier("layout_trade", "id", app.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
        // the tab reopens on the page last chosen (an earlier test's): the user swipes to the T+D page
        ((ViewPager) main.findViewById(R.id.vp_middle)).setCurrentItem(0);
        assertTrue(SignedIn.waitUntil(() -> Fragments.child(main.getSupportFragmentManager(), TDTransferCheckInFragment.class) != null));
        View form = Fragments.child(main.getSupportFragmentManager(), TDTransferCheckInFragment.class).getView();
        ((EditText) form.findViewById(R.id.et_pass)).setText("111111");
        settle();
        Lists.tap(form.findViewById(R.id.btn_login));
        assertTrue(SignedIn.waitUntil(() -> "安全码输入错误".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) form.findViewById(R.id.et_pass)).setText("135790");
        settle();
        Lists.tap(form.findViewById(R.id.btn_login));
        Lists.tap(StartRunner.riskDisclosure(main).findViewById(R.id.btn_risk_agree));

        // the session the login saved is the one the trade page reads: it opens on the account's funds
        assertTrue("the SPDB trade page shows after the login", SignedIn.waitUntil(() -> Fragments.child(main.getSupportFragmentManager(), PFTradeNewFragment.class) != null));
        return Fragments.child(main.getSupportFragmentManager(), PFTradeNewFragment.class);
    }

    @Test
    public void transferFromTheBankCardAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the fund flow asks for the device's dates, the bank books in Beijing time: 10:00 in Beijing of the device's day
        Backend.shiftClock(java.time.LocalDate.now().atTime(10, 0).atZone(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli()
                - System.currentTimeMillis());
        backend = Servers.start(app);
        SignedIn.loggedOut(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000411", "td-transfer");
        TdTradeApi.Account account = backend.td().open(u.uid, "8800041101", "135790", 50000);
        PFTradeNewFragment page = logIn(app);

        // 转账 on the trade page opens the transfer screen on the card's balance
        Lists.tap(page.getView().findViewById(R.id.cl_transfer));
        Activity transfer = Robolectric.buildActivity(PfTransferActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        TradeHomeTransferFragment home = Fragments.child(((android.support.v4.app.FragmentActivity) transfer).getSupportFragmentManager(), TradeHomeTransferFragment.class);
        assertTrue(SignedIn.waitUntil(() -> ((TextView) home.getView().findViewById(R.id.tv_count)).getText().toString().contains("50000")));

        // more than the card holds asks to top the card up first; a sum within it moves in, and the bank's page opens
        TransferBankToMarketFragment in = Fragments.child(home.getChildFragmentManager(), TransferBankToMarketFragment.class);
        EditText sum = in.getView().findViewById(R.id.et_input_money);
        sum.setText("60000");
        settle();
        Lists.tap(in.getView().findViewById(R.id.btn_submit));
        assertEquals(0, backend.calls("trade/spotEntry").size());
        ShadowDialog.getLatestDialog().dismiss();
        sum.setText("20000");
        settle();
        Lists.tap(in.getView().findViewById(R.id.btn_submit));
        assertTrue(SignedIn.waitUntil(() -> account.funds > 0));
        String[] opened = {""};
        assertTrue(SignedIn.waitUntil(() -> (opened[0] += startedUrl(app)).contains("/bank/spotEntry")));
        assertEquals(20000, account.funds, 0.001);
        assertEquals(30000, account.bank, 0.001);

        // and back out to the card, from the refreshed screen's second tab
        settle();
        Lists.tap(home.getView().findViewById(R.id.btn_refresh));
        assertTrue(SignedIn.waitUntil(() -> backend.calls("trade/queryAcctBalance").size() == 2
                && Fragments.child(home.getChildFragmentManager(), TransferMarketToBankFragment.class) != null
                && "20000.00".equals(Fragments.child(home.getChildFragmentManager(), TransferMarketToBankFragment.class).maxAmount)));
        ((ViewPager) home.getView().findViewById(R.id.pager)).setCurrentItem(1);
        settle();
        TransferMarketToBankFragment out = Fragments.child(home.getChildFragmentManager(), TransferMarketToBankFragment.class);
        assertTrue(SignedIn.waitUntil(() -> out.getView() != null));
        ((EditText) out.getView().findViewById(R.id.et_input_money)).setText("5000");
        settle();
        Lists.tap(out.getView().findViewById(R.id.btn_submit));
        assertTrue(SignedIn.waitUntil(() -> account.funds == 15000));
        assertEquals(35000, account.bank, 0.001);

        // 资金记录 on the trade page lists both transfers
        settle();
        Lists.tap(page.getView().findViewById(R.id.cl_zijin));
        org.robolectric.android.controller.ActivityController<EmptyActivity> flowScreen
                = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(page.getActivity(), EmptyActivity.class)).setup().visible();
        Activity flow = flowScreen.get();
        assertTrue("the fund flow shows both transfers", SignedIn.waitUntil(() -> Lists.shows(flow.getWindow().getDecorView(), "银行转入")
                && Lists.shows(flow.getWindow().getDecorView(), "转出到银行")));
        // the user leaves the page, which leaves the event bus (its fragment would hear a later test's logins)
        flowScreen.pause().stop().destroy();
    }

    /** The address the last started page (the bank's) was opened on. */
    private static String startedUrl(Application app) {
        String url = "";
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getStringExtra("url") != null) {
                url = i.getStringExtra("url");
            }
        }
        return url;
    }

    /** Lets the main looper run a second (the click listener takes one click a frame). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }


    /** The laid-out control under root that a user taps to pick this text (a list's row as the list shows it). */
    static View rowView(View root, String text) {
        return Lists.tapTarget(root, text);
    }

    /** The first visible TextView under v showing exactly this text. */
    static View text(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTransferOutOfTenMillionGoesOutAsAPlainAmount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.loggedOut(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000412", "td-large");
        TdTradeApi.Account account = backend.td().open(u.uid, "8800041201", "135790", 0);
        account.funds = 20000000;
        PFTradeNewFragment page = logIn(app);

        Lists.tap(page.getView().findViewById(R.id.cl_transfer));
        Activity transfer = Robolectric.buildActivity(PfTransferActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        TradeHomeTransferFragment home = Fragments.child(((FragmentActivity) transfer).getSupportFragmentManager(), TradeHomeTransferFragment.class);
        assertTrue(SignedIn.waitUntil(() -> Fragments.child(home.getChildFragmentManager(), TransferMarketToBankFragment.class) != null
                && "20000000.00".equals(Fragments.child(home.getChildFragmentManager(), TransferMarketToBankFragment.class).maxAmount)));
        ((ViewPager) home.getView().findViewById(R.id.pager)).setCurrentItem(1);
        settle();
        TransferMarketToBankFragment out = Fragments.child(home.getChildFragmentManager(), TransferMarketToBankFragment.class);
        assertTrue(SignedIn.waitUntil(() -> out.getView() != null));
        ((EditText) out.getView().findViewById(R.id.et_input_money)).setText("12345678");
        settle();
        Lists.tap(out.getView().findViewById(R.id.btn_submit));
        assertTrue(SignedIn.waitUntil(() -> account.funds == 20000000 - 12345678));
        assertEquals("12345678.0", backend.last("trade/spotEntry").param("transferAmount"));
    }
}
