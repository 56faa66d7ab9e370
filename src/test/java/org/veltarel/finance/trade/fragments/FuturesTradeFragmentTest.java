package org.veltarel.finance.trade.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.Accounts;
import backend.Backend;
import backend.FuturesApi;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.fragments.XJYFuturesTradeFragment;
import org.veltarel.finance.futures.fragments.ZDFuturesLoginFragment;
import org.veltarel.finance.futures.fragments.ZDFuturesTradeFragment;
import org.veltarel.finance.futures.models.ZDFuturesTradeCommitModel;
import org.veltarel.finance.futures.presenter.ChangePasswordPresenter;
import org.veltarel.finance.futures.view.ChangePassView;
import org.veltarel.finance.futures.presenter.BillPresenter;
import org.veltarel.finance.futures.presenter.TradePresenter;
import org.veltarel.finance.spdb.callback.StatusView;

/**
 * J42: on the Trade tab's futures page a user picks the ZD futures account bound to them, logs in
 * with its trade password, confirms the last settlement bill, orders, sees the position, cancels
 * an order that rests and changes the trade password (a wrong old one refused); an XJY account logs
 * in over the trade TCP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class FuturesTradeFragmentTest {

    private static final String ACCOUNT = "80042001";
    private static final String PASSWORD = "135790";

    private Backend backend;
    /** The views handed to presenters in a test (a presenter holds its view weakly). */
    private static final List<Object> KEPT = new ArrayList<Object>();

    @After
    public void tearDown() {
        KEPT.clear();
        Backend.shiftClock(0);
        if (backend != null) {
            backend.stop();
        }
    }

    /** What the order presenter told its view: the status text, or "" for success. */
    static final class Status implements StatusView {
        final List<String> shown = new ArrayList<String>();

        @Override
        public void showStatus(String status, boolean isCallingNetWork) {
            shown.add(status);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showEmptyStatus() {
            shown.add("");
        }

        @Override
        public void hideLoading() {
        }
    }

    @Test
    public void logInOrderSeeThePositionAndCancel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 10:35 in Beijing on a Tuesday: the SHFE day session trades
        Backend.shiftClock(Instant.parse("2026-12-15T02:35:00Z").toEpochMilli() - System.currentTimeMillis());
        backend = Servers.start(app);
        Accounts.User user = SignedIn.as(app, backend, "13900000042", "futures");
        FuturesApi.Account account = backend.futures().open(user, FuturesApi.ZD, ACCOUNT, PASSWORD, 500000);

        FuturesTradeFragment futures = logIn(app, PASSWORD);
        assertTrue("the ZD trade page shows after the login", SignedIn.waitUntil(() -> child(futures.getChildFragmentManager(), ZDFuturesTradeFragment.class) != null));
        ZDFuturesTradeFragment trade = child(futures.getChildFragmentManager(), ZDFuturesTradeFragment.class);

        Status status = new Status();
        TradePresenter orders = new TradePresenter(app);
        orders.commitTrade(order("1", backend.market().quote("201", Backend.now()).sell + 5), status);
        assertTrue(SignedIn.waitUntil(() -> !status.shown.isEmpty()));
        assertEquals("请先确认结算单", status.shown.get(0));

        // the bill page opens on yesterday's bill, as the server's clock has it in Beijing
        String yesterday = java.time.Instant.ofEpochMilli(Backend.now()).atZone(java.time.ZoneOffset.ofHours(8))
                .toLocalDate().minusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        new BillPresenter(app).queryUserBullIsSure(yesterday);
        assertTrue(SignedIn.waitUntil(() -> backend.last("FuturesServer", "user/userBullIsSure") != null));
        settle();
        orders.commitTrade(order("1", backend.market().quote("201", Backend.now()).sell + 5), status);
        assertTrue(SignedIn.waitUntil(() -> status.shown.size() == 2));
        assertEquals("", status.shown.get(1));
        assertEquals(1, account.positions.size());

        trade.refreshData(true);
        assertTrue("the position shows", SignedIn.waitUntil(() -> SignedIn.shows(trade.getView(), "沪金2606")));

        // a buy well under the market rests, and the user cancels it
        orders.commitTrade(order("1", backend.market().quote("201", Backend.now()).buy - 20), status);
        assertTrue(SignedIn.waitUntil(() -> status.shown.size() == 3));
        FuturesApi.Order resting = account.orders.get(1);
        assertEquals(0, resting.status);
        trade.selectTab(1);
        trade.refreshData(true);
        assertTrue("the resting order offers a cancel", SignedIn.waitUntil(() -> SignedIn.shows(trade.getView(), "撤销")));
        settle();
        rowView(trade.getView(), "撤销").performClick();
        View ok = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ok.performClick();
        assertTrue(SignedIn.waitUntil(() -> resting.status == 2));
        assertEquals(1, account.positions.size());

        // the trade password changes: a wrong old one is refused, the right one takes and ends the session
        List<String> said = new ArrayList<String>();
        ChangePasswordPresenter passwords = new ChangePasswordPresenter(app);
        passwords.attachView(view(ChangePassView.class, said));
        String token = ZDFuturesTradeData.getInstance(app).getLoginModel().tradeToken;
        passwords.changeZdPassword(token, "000000", "246802", "2");
        assertTrue(SignedIn.waitUntil(() -> said.stream().anyMatch(m -> m.startsWith("showError"))));
        passwords.changeZdPassword(token, PASSWORD, "246802", "2");
        assertTrue(said.toString(), SignedIn.waitUntil(() -> said.contains("showMessage 修改成功")));
        assertEquals("", ZDFuturesTradeData.getInstance(app).getLoginModel().tradeToken);
    }

    /** XJY logs in over the trade TCP server: a wrong trade password is refused there, the right one opens the XJY trade page. */
    @Test
    public void xjyLoginChecksTheTradePassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User user = SignedIn.as(app, backend, "13900000043", "futures2");
        backend.futures().open(user, FuturesApi.XJY, ACCOUNT, "xjy135790", 500000);

        FuturesTradeFragment futures = logIn(app, "xjy246801");
        assertTrue(SignedIn.waitUntil(() -> "资金账号或交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, child(futures.getChildFragmentManager(), XJYFuturesTradeFragment.class));

        View form = child(futures.getChildFragmentManager(), ZDFuturesLoginFragment.class).getView();
        ((EditText) form.findViewById(R.id.et_pass)).setText("xjy135790");
        settle();
        form.findViewById(R.id.btn_login).performClick();
        assertTrue("the XJY trade page shows; calls: " + backend.calls("/ctp/login"),
                SignedIn.waitUntil(() -> child(futures.getChildFragmentManager(), XJYFuturesTradeFragment.class) != null));
        assertEquals(2, backend.calls("/ctp/login").size());
    }

    /** A view of this interface that notes each call the presenter makes on it: the method's name and its text argument. */
    @SuppressWarnings("unchecked")
    static <T> T view(Class<T> type, List<String> said) {
        T made = (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            said.add(args != null && args.length > 0 && args[0] instanceof String ? method.getName() + " " + args[0] : method.getName());
            Class<?> r = method.getReturnType();
            return r == boolean.class ? false : r == int.class ? 0 : null;
        });
        // presenters hold their views weakly: the test keeps them for as long as it runs
        KEPT.add(made);
        return made;
    }

    /** Lets the main looper run a second (the click listener takes one click a frame). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static ZDFuturesTradeCommitModel order(String bs, double price) {
        ZDFuturesTradeCommitModel m = new ZDFuturesTradeCommitModel();
        m.futuCode = "AU2606";
        m.entrustBs = bs;
        m.futuresDirection = "0";
        m.entrustAmount = "1";
        m.futuEntrustPrice = String.format(java.util.Locale.ROOT, "%.2f", price);
        return m;
    }

    /**
     * Opens the Trade tab's futures page, picks the bound ZD account in the account list, types
     * the password and taps log in; answers the futures page.
     */
    private FuturesTradeFragment logIn(Application app, String password) throws Exception {
        // the app keeps the futures session and the chosen account in singletons; a user's logout
        // clears them so (MainActivity.clearUserDataOnLogout)
        ZDFuturesTradeData.getInstance(app).logout();
        TradeDataCache.getInstance(app).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(app.getResources().getIdentifier("layout_trade", "id", app.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.vp_middle)).setCurrentItem(1);
        assertTrue(SignedIn.waitUntil(() -> futures(main) != null && find(futures(main).getView(), "tv_tologin") != null));
        FuturesTradeFragment futures = futures(main);
        futures.getView().findViewById(R.id.tv_tologin).performClick();

        assertTrue(SignedIn.waitUntil(() -> dialogList(main) != null && dialogList(main).getAdapter().getCount() == 1));
        ListView list = dialogList(main);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertTrue(SignedIn.waitUntil(() -> child(futures.getChildFragmentManager(), ZDFuturesLoginFragment.class) != null));
        ZDFuturesLoginFragment login = child(futures.getChildFragmentManager(), ZDFuturesLoginFragment.class);
        View form = login.getView();
        assertEquals(ACCOUNT, ((EditText) form.findViewById(R.id.et_account)).getText().toString());
        ((EditText) form.findViewById(R.id.et_pass)).setText(password);
        settle();
        form.findViewById(R.id.btn_login).performClick();
        return futures;
    }

    private static FuturesTradeFragment futures(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MiddleFragment) {
                return child(f.getChildFragmentManager(), FuturesTradeFragment.class);
            }
        }
        return null;
    }

    private static ListView dialogList(MainActivity main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("futureChooseBankDialogFragment");
        return dialog == null || dialog.getView() == null ? null : (ListView) dialog.getView().findViewById(R.id.dl_lv_menu);
    }

    /** The first fragment of this type under fm, looking through nested child managers. */
    private static <T extends Fragment> T child(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded()) {
                T found = child(f.getChildFragmentManager(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing this text in a row of a list under root, as the list's adapter binds the row. */
    @SuppressWarnings("unchecked")
    private static View rowView(View root, String text) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) >= 0) {
                    RecyclerView detached = new RecyclerView(list.getContext());
                    detached.setLayoutManager(new LinearLayoutManager(list.getContext()));
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(detached, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    View v = findText(holder.itemView, text);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = rowView(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE
                && ((android.widget.TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
