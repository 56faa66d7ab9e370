package org.veltarel.finance.trade.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Accounts;
import backend.Backend;
import backend.ExchangeApi;

import com.welnolin.camera.gallery.NewGalleryActivity;
import com.welnolin.camera.gallery.NewGalleryActivityTest;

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
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.trade.activities.AbortActivity;
import org.veltarel.finance.trade.activities.AccountOpenSuccessActivity;
import org.veltarel.finance.trade.activities.MyTradeMessageActivity;
import org.veltarel.finance.trade.activities.PatternLockActivity;
import org.veltarel.finance.trade.activities.SafeActivity;
import org.veltarel.finance.trade.activities.TradeActivity;
import org.veltarel.finance.trade.activities.TradeModifyPasswordActivity;
import org.veltarel.finance.trade.activities.TransferActivity;
import org.veltarel.finance.trade.activities.UploadIdentityActivity;
import org.veltarel.finance.trade.fragments.AccountBindingFragment;
import org.veltarel.finance.trade.fragments.AccountRisktFragment;
import org.veltarel.finance.trade.fragments.AccountSettingPwdFragment;
import org.veltarel.finance.trade.fragments.AccountUserVailFragment;
import org.veltarel.finance.trade.fragments.TransferMarketToBankFragment;
import org.veltarel.finance.trade.widget.patternlock.PatternView;
import org.robolectric.shadows.ShadowActivity;

/**
 * Exchange trading from the Mine tab's real-account screen: the exchange has opened an account
 * for the user (the operator's call); the list shows it, its row opens the trade login, a wrong
 * trading password is refused, the right one logs in; the trade page shows the account's funds, moves
 * some to the bank card with the fund password (listed among today's transfers), asks the orders to
 * cancel, and its security page resets the trading password (holder's ID card, SMS code, new password)
 * and logs out; the login the reset opens takes the new password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class TradeLoginActivityTest {

    private Backend backend;

    /** The screens opened, closed after the test so that none stays subscribed to the app's event bus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished on its own may refuse a second pause
            }
        }
        if (backend != null) {
            backend.stop();
        }
    }

    private <T extends Activity> ActivityController<T> open(Intent started, Class<T> type) {
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
        opened.add(screen);
        return screen;
    }

    /** The Mine tab's real-account screen, as the user opens it from MainActivity (through the app's news link). */
    private ActivityController<MyTradeMessageActivity> realAccounts() {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        opened.add(start);
        MainActivity main = start.get();
        Lists.tap(main.findViewById(R.id.layout_mine));
        shadowOf(Looper.getMainLooper()).idle();
        Lists.tap(main.findViewById(R.id.cl_shipan_account));
        return open(shadowOf(main).getNextStartedActivity(), MyTradeMessageActivity.class);
    }

    /** The trade login of this exchange and account among the screens started since (others, asked by polls without a session, pass by). */
    private static Intent loginAsked(Activity from, String exchange, String account) throws Exception {
        Intent[] found = new Intent[1];
        assertTrue("login asked", Until.holds(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && TradeLoginActivity.class.getName().equals(next.getComponent().getClassName())
                    && exchange.equals(next.getStringExtra("exchangeCode")) && account.equals(next.getStringExtra("trAccount"))) {
                found[0] = next;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static void login(Activity a, String password) {
        ((EditText) a.findViewById(R.id.fm_middle_pass).findViewById(R.id.fm_middle_et_input)).setText(password);
        shadowOf(Looper.getMainLooper()).idle(); // the click listener takes one click a frame
        Lists.tap(a.findViewById(R.id.btn_login));
    }

    @Test
    public void openedAccountLogsInFromTheRealAccountScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000045", "trader");
        backend.exchange().open(u.uid, "880045", "135790", "246810", 800, 5000).holder("林晓", "110101199003070035", "13900000045");

        MyTradeMessageActivity list = realAccounts().get();
        View listRoot = list.getWindow().getDecorView();
        assertTrue("account listed", Until.holds(() -> Lists.shows(listRoot, "880045") && Lists.shows(listRoot, "南方稀贵金属交易所")));

        // the account's row asks the trade page, which sends the user to log in to that account first
        Lists.tap(Lists.shownRow(listRoot, "880045").findViewById(R.id.fm_account_1));
        ActivityController<TradeActivity> gate = open(shadowOf(list).getNextStartedActivity(), TradeActivity.class);
        assertTrue(gate.get().isFinishing());
        TradeLoginActivity login = open(loginAsked(list, "csrpme", "880045"), TradeLoginActivity.class).get();
        assertEquals("880045", ((TextView) login.findViewById(R.id.fm_md_autoTextView)).getText().toString());

        login(login, "135791");
        assertTrue("wrong password refused", Until.holds(() -> "交易密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        // the trade page that sent the user here asked its quote's data without a session: no server error shows
        assertFalse(ShadowToast.showedToast(app.getString(R.string.tr_error_sever)));
        // and its goods list, over https on the config host, was answered: no 网络错误
        assertTrue(Until.holds(() -> backend.last("/api/nj_types.static.json") != null && backend.last("/api/nj_types.static.json").reply() != null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("网络错误"));
        assertFalse(login.isFinishing());

        login(login, "135790");
        assertTrue("logged in", Until.holds(login::isFinishing));
        assertEquals("880045", backend.last("account/login").param("tradeAccount"));

        // the first login offers a gesture lock; the user closes it and the trade page opens
        ActivityController<PatternLockActivity> lock = open(shadowOf(login).getNextStartedActivity(), PatternLockActivity.class);
        Lists.tap(lock.get().findViewById(R.id.public_tb_tv_icon1_left));
        lock.pause().stop().destroy();
        TradeActivity trade = open(shadowOf(list).getNextStartedActivity(), TradeActivity.class).get();
        assertFalse(trade.isFinishing());

        // its 我的 tab shows the account's funds; the user moves 1200 of them to the bank card
        View tradeRoot = trade.getWindow().getDecorView();
        Lists.tap(trade.findViewById(R.id.segment_button).findViewWithTag(2));
        assertTrue("funds shown", Until.holds(() -> Lists.shows(tradeRoot, "5000.00")));
        Lists.tap(tradeRoot.findViewById(R.id.bt_tranfer));
        TransferActivity transfer = open(shadowOf(trade).getNextStartedActivity(), TransferActivity.class).get();
        Lists.tap(transfer.findViewById(R.id.segment_button).findViewWithTag(1));
        TransferMarketToBankFragment out = Fragments.child(transfer.getSupportFragmentManager(), TransferMarketToBankFragment.class);
        assertTrue("card shown", Until.holds(() -> Lists.shows(out.getView(), "工商银行")));
        ((EditText) out.getView().findViewById(R.id.fm_transfer).findViewById(R.id.fm_middle_et_input)).setText("1200");
        Lists.tap(out.getView().findViewById(R.id.btn_confirm));
        Dialog pass = ShadowDialog.getLatestDialog();
        ((EditText) pass.findViewById(R.id.et_password)).setText("246810");
        Lists.tap(pass.findViewById(R.id.dl_btn_bottom_ok));
        assertTrue("moved out", Until.holds(() -> backend.exchange().account("880045").funds == 3800));
        assertEquals(2000, backend.exchange().account("880045").bank, 0.001);

        // today's transfers list it, and the funds page shows what is left
        Lists.tap(transfer.findViewById(R.id.segment_button).findViewWithTag(2));
        View transferRoot = transfer.getWindow().getDecorView();
        assertTrue("transfer listed", Until.holds(() -> Lists.shows(transferRoot, "1,200.00")));
        transfer.finish();
        Lists.tap(trade.findViewById(R.id.segment_button).findViewWithTag(2));
        assertTrue("funds left", Until.holds(() -> Lists.shows(tradeRoot, "3800.00")));

        // the cancel page asks the account's open orders: none rest (README: the order form's hidden names)
        Lists.tap(tradeRoot.findViewById(R.id.rl_abort));
        AbortActivity abort = open(shadowOf(trade).getNextStartedActivity(), AbortActivity.class).get();
        assertTrue("no order to cancel", Until.holds(() -> Lists.shows(abort.getWindow().getDecorView(),
                abort.getString(R.string.tr_no_cancellation_record))));
        assertEquals("880045", backend.last("trader/uncommit_query").param("tradeAccount"));
        abort.finish();

        // security: logging out ends the session and closes the trade page
        Lists.tap(tradeRoot.findViewById(R.id.rl_safe));
        SafeActivity safe = open(shadowOf(trade).getNextStartedActivity(), SafeActivity.class).get();
        View safeRoot = safe.getWindow().getDecorView();
        assertTrue("security listed", Until.holds(() -> Lists.shows(safeRoot, "重置交易密码") && Lists.shows(safeRoot, "注销登录")));

        // resetting the trading password: the holder's ID card (a wrong one refused), the code sent to the card's phone, the new password
        ListView menu = safe.findViewById(R.id.lv_more);
        Lists.tapRow(menu, 1);
        TradeModifyPasswordActivity reset = open(shadowOf(safe).getNextStartedActivity(), TradeModifyPasswordActivity.class).get();
        View resetRoot = reset.getWindow().getDecorView();
        assertTrue("holder shown", Until.holds(() -> Lists.shows(resetRoot, "林晓")));
        EditText idCard = reset.findViewById(R.id.fm_idcard).findViewById(R.id.fm_middle_et_input);
        idCard.setText("110101199003070036");
        Lists.tap(reset.findViewById(R.id.btn_next));
        assertTrue("wrong ID card refused", Until.holds(() -> "身份证号码与开户信息不符".equals(ShadowToast.getTextOfLatestToast())));
        idCard.setText("110101199003070035");
        Lists.tap(reset.findViewById(R.id.btn_next));
        assertTrue("phone step", Until.holds(() -> Lists.shows(resetRoot, "13900000045")));
        Lists.tap(reset.findViewById(R.id.fm_code).findViewById(R.id.fm_input_btn));
        assertTrue("code sent", Until.holds(() -> backend.exchange().passCode("13900000045") != null));
        ((EditText) reset.findViewById(R.id.fm_code).findViewById(R.id.fm_middle_et_input)).setText(backend.exchange().passCode("13900000045"));
        Lists.tap(reset.findViewById(R.id.btn_next));
        assertTrue("password step", Until.holds(() -> reset.findViewById(R.id.fm_new_pwd) != null));
        ((EditText) reset.findViewById(R.id.fm_new_pwd).findViewById(R.id.fm_middle_et_input)).setText("ab975310");
        ((EditText) reset.findViewById(R.id.fm_news_pwd).findViewById(R.id.fm_middle_et_input)).setText("ab975310");
        Lists.tap(reset.findViewById(R.id.btn_next));
        assertTrue("password reset", Until.holds(() -> "ab975310".equals(backend.exchange().account("880045").password())));
        assertEquals("246810", backend.exchange().account("880045").fundPassword());
        assertTrue("reset closes", Until.holds(reset::isFinishing));
        Intent loginAgain = loginAsked(reset, "csrpme", "880045");

        Lists.tap(Lists.shownRow(safeRoot, "注销登录").findViewById(R.id.bt_exit));
        // (the login it opens again goes through the app-wide Preferences' context)
        assertTrue("logged out", Until.holds(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()) && safe.isFinishing()));
        assertFalse(backend.exchange().inSession("880045"));
        assertTrue("trade page closed", trade.isFinishing());

        // the login the reset opened takes the new password
        TradeLoginActivity relogin = open(loginAgain, TradeLoginActivity.class).get();
        login(relogin, "ab975310");
        assertTrue("logged in with the new password", Until.holds(() -> backend.exchange().inSession("880045")));
    }

    /**
     * The cancel page's order query answered with an error (the app's login has lapsed) shows the
     * error layout; its retry asks the orders again.
     */
    @Test
    public void cancelPageRetriesAFailedOrderQuery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.loggedOut(app);
        AbortActivity abort = open(new Intent(app, AbortActivity.class), AbortActivity.class).get();
        assertTrue("error shown", Until.holds(() -> abort.findViewById(R.id.lly_network_failure).getVisibility() == View.VISIBLE));
        assertEquals(1, backend.calls("trader/uncommit_query").size());
        click(abort.findViewById(R.id.btn_network_failure));
        assertTrue("asked again", Until.holds(() -> backend.calls("trader/uncommit_query").size() == 2));
    }

    /** A click after the frame's work is done (the app's click listeners take one click a frame). */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        Lists.tap(v);
    }

    /** A photo on the phone (which the album lists). */
    private static String picture(Application app, String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }

    /** Taps a side of the ID card, picks the album in its menu and there the picture at this place. */
    private void pick(Activity upload, int side, int place) throws Exception {
        click(upload.findViewById(side));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dl_lv_menu);
        assertTrue(Lists.shows(menu, "从相册中选取"));
        Lists.tapRow(menu, 1);
        ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
        NewGalleryActivity album = open(asked.intent, NewGalleryActivity.class).get();
        RecyclerView pictures = album.findViewById(R.id.rv_picture);
        assertTrue("album shown", Until.holds(() -> pictures.getChildCount() == 2));
        Lists.tap(pictures.getChildAt(place));
        Lists.tap(album.findViewById(R.id.btn_confirm));
        shadowOf(upload).receiveResult(asked.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    private static EditText input(View root, int form) {
        return (EditText) root.findViewById(form).findViewById(R.id.fm_middle_et_input);
    }

    /**
     * The user opens an account himself from the real-account screen: identity (a malformed ID card
     * refused), the risk step, the bank card (chosen from the exchange's banks, a code sent to the
     * phone, the agreement unticked refused) and the passwords; the exchange opens the account, to be
     * activated: the ID card's sides picked from the album (a submit with the back missing refused) and
     * uploaded, the list showing it submitted; once the exchange activates it, the list shows it and it
     * logs in with the login password chosen.
     */
    @Test
    public void userOpensAnAccountThroughTheWizard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000046", "opener");
        // the exchanges' list comes with the start, which stops while LoadingActivity opens (README)
        Blocked.at(() -> StartRunner.fromLauncher(app), "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");

        ActivityController<MyTradeMessageActivity> listScreen = realAccounts();
        MyTradeMessageActivity list = listScreen.get();
        View listRoot = list.getWindow().getDecorView();
        assertTrue("opening offered", Until.holds(() -> Lists.shows(listRoot, "南方稀贵金属交易所")
                && Lists.shows(listRoot, list.getString(R.string.tr_go_openaccount))));
        click(Lists.shownRow(listRoot, "南方稀贵金属交易所").findViewById(R.id.btn_next));
        AccountOpenActivity wizard = open(shadowOf(list).getNextStartedActivity(), AccountOpenActivity.class).get();
        View root = wizard.getWindow().getDecorView();

        // 1 identity: the steps load; an ID card one digit short is refused, the right one goes on
        assertTrue("steps shown", Until.holds(() -> Lists.shows(root, "身份验证  >>  ") && Lists.shows(root, "设置密码")));
        View identity = Fragments.child(wizard.getSupportFragmentManager(), AccountUserVailFragment.class).getView();
        input(identity, R.id.fm_name).setText("张三");
        EditText card = input(identity, R.id.fm_card);
        card.setText("11010519491231002");
        click(identity.findViewById(R.id.btn_next));
        assertEquals(wizard.getString(R.string.tr_error_usercard), String.valueOf(card.getError()));
        card.setText("11010519491231002X");
        click(identity.findViewById(R.id.btn_next));

        // 2 risk: its page (none here) then next
        assertTrue("risk step", Until.holds(() -> Fragments.child(wizard.getSupportFragmentManager(), AccountRisktFragment.class) != null));
        shadowOf(Looper.getMainLooper()).idle();
        click(Fragments.child(wizard.getSupportFragmentManager(), AccountRisktFragment.class).getView().findViewById(R.id.btn_next));

        // 3 bank card: chosen from the exchange's banks, a code sent to the phone
        assertTrue("bank step", Until.holds(() -> Fragments.child(wizard.getSupportFragmentManager(), AccountBindingFragment.class) != null));
        shadowOf(Looper.getMainLooper()).idle();
        View bank = Fragments.child(wizard.getSupportFragmentManager(), AccountBindingFragment.class).getView();
        click(bank.findViewById(R.id.fm_bank_choose));
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        ActivityController<BankListActivity> banks = open(asked.intent, BankListActivity.class);
        View banksRoot = banks.get().getWindow().getDecorView();
        assertTrue("banks listed", Until.holds(() -> Lists.shows(banksRoot, "建设银行")));
        ListView rows = banksRoot.findViewById(R.id.lv_banklist);
        Lists.tapRow(rows, rows.getPositionForView(Lists.shownRow(banksRoot, "建设银行")));
        shadowOf(wizard).receiveResult(asked.intent, shadowOf(banks.get()).getResultCode(), shadowOf(banks.get()).getResultIntent());
        input(bank, R.id.fm_bank_number).setText("6217000010001234567");
        input(bank, R.id.fm_yzm_phone).setText("13900000046");
        click(bank.findViewById(R.id.fm_input_btn));
        assertTrue("code sent", Until.holds(() -> backend.exchange().openCode("13900000046") != null));
        input(bank, R.id.fm_security_code).setText(backend.exchange().openCode("13900000046"));
        // the agreement, ticked at first, is unticked by mistake: next is refused until it is ticked again
        // (next also refuses the phone until the code's reply has come)
        click(bank.findViewById(R.id.imv_choose_igreen));
        assertTrue("agreement asked", Until.holds(() -> {
            Lists.tap(bank.findViewById(R.id.btn_next));
            return "请选择同意相关协议".equals(ShadowToast.getTextOfLatestToast());
        }));
        click(bank.findViewById(R.id.imv_choose_igreen));
        click(bank.findViewById(R.id.btn_next));

        // 4 passwords: the exchange opens the account with them
        assertTrue("password step", Until.holds(() -> Fragments.child(wizard.getSupportFragmentManager(), AccountSettingPwdFragment.class) != null));
        shadowOf(Looper.getMainLooper()).idle();
        View pass = Fragments.child(wizard.getSupportFragmentManager(), AccountSettingPwdFragment.class).getView();
        input(pass, R.id.fm_login_pwd).setText("abc123");
        input(pass, R.id.fm_login_pwds).setText("abc123");
        input(pass, R.id.fm_trader_pwd).setText("135790");
        input(pass, R.id.fm_trader_pwds).setText("135790");
        click(pass.findViewById(R.id.btn_commit));
        assertTrue("opened", Until.holds(wizard::isFinishing));
        assertEquals("CCB", backend.last("openAccount").param("bankCode"));
        ExchangeApi.Account account = backend.exchange().account("8810001");
        assertEquals(u.uid, account.uid);
        assertEquals("abc123", account.password());
        // the account awaits activation: the success page shows its steps and offers the identity activation
        AccountOpenSuccessActivity done = open(shadowOf(wizard).getNextStartedActivity(), AccountOpenSuccessActivity.class).get();
        View doneRoot = done.getWindow().getDecorView();
        assertTrue("activation offered", Until.holds(() -> Lists.shows(doneRoot, "8810001")
                && Lists.shows(doneRoot, done.getString(R.string.open_progress)) && Lists.shows(doneRoot, "身份激活")));
        Lists.tap(done.findViewById(R.id.btn_next));
        UploadIdentityActivity upload = open(shadowOf(done).getNextStartedActivity(), UploadIdentityActivity.class).get();

        // the ID card's sides from the album: the front, a submit with the back missing refused, the back, the submit
        NewGalleryActivityTest.Pictures.paths = new String[]{picture(app, "front.jpg"), picture(app, "back.jpg")};
        Robolectric.buildContentProvider(NewGalleryActivityTest.Pictures.class).create("media");
        pick(upload, R.id.rlyt_idcard_front, 0);
        click(upload.findViewById(R.id.btn_commint));
        assertEquals("请添加身份证反面", ShadowToast.getTextOfLatestToast());
        pick(upload, R.id.rlyt_idcard_opposite, 1);
        click(upload.findViewById(R.id.btn_commint));
        assertTrue("submitted", Until.holds(upload::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the picture the activation names: the two sides, one above the other
        assertEquals(240, ImageIO.read(new ByteArrayInputStream(backend.images().uploaded(u.uid))).getHeight());
        assertEquals("8810001", backend.last("account/card_upload").param("tradeAccount"));
        assertEquals(backend.last("account/card_upload").param("img_url"), account.cardUrl);
        done.finish();

        // back on the real-account screen it awaits the exchange's check, which activates it
        listScreen.pause().resume();
        assertTrue("submitted listed", Until.holds(() -> Lists.shows(listRoot, list.getString(R.string.tr_submitted_check))));
        backend.exchange().activate("8810001");
        // the new account is listed and logs in with the login password chosen
        listScreen.pause().resume();
        assertTrue("new account listed", Until.holds(() -> Lists.row(listRoot, "8810001") != null
                && Lists.row(listRoot, "8810001").findViewById(R.id.fm_account_1) != null));
        Lists.tap(Lists.shownRow(listRoot, "8810001").findViewById(R.id.fm_account_1));
        open(shadowOf(list).getNextStartedActivity(), TradeActivity.class);
        TradeLoginActivity login = open(loginAsked(list, "csrpme", "8810001"), TradeLoginActivity.class).get();
        login(login, "abc123");
        // the first login of an account just opened offers to change its original password; the user goes on
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(change.isShowing());
        Lists.tap(change.findViewById(R.id.dl_btn_bottom_ok));
        assertTrue("logged in", Until.holds(login::isFinishing));
        assertTrue(backend.exchange().inSession("8810001"));
    }

    /**
     * The security page's gesture row: the user sets a gesture there and comes back; the row now
     * changes it, so a tap asks for the old gesture first instead of setting a new one over it.
     */
    @Test
    public void gestureSetOnTheSecurityPageIsChangedOnlyAfterTheOldOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SafeActivity> safe = open(new Intent(app, SafeActivity.class), SafeActivity.class);
        ListView menu = safe.get().findViewById(R.id.lv_more);
        assertTrue(Until.holds(() -> Lists.shows(menu, "设置手势密码")));
        Lists.tapRow(menu, 4);
        ActivityController<PatternLockActivity> set = open(shadowOf(safe.get()).getNextStartedActivity(), PatternLockActivity.class).visible();
        PatternView pad = set.get().findViewById(R.id.pl_pattern);
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        for (int round = 0; round < 2; round++) {
            // an L of four points: 0, 3, 6, 7
            int[] points = {0, 3, 6, 7};
            for (int i = 0; i < points.length; i++) {
                float x = (pad.getWidth() - 3 * cell) / 2 + cell * (points[i] % 3 + 0.5f);
                float y = (pad.getHeight() - 3 * cell) / 2 + cell * (points[i] / 3 + 0.5f);
                pad.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
                if (i == points.length - 1) {
                    pad.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("gesture set", set.get().isFinishing());

        safe.pause().resume();
        while (shadowOf(safe.get()).getNextStartedActivity() != null) {
            // screens started before the return are not the row's
        }
        Lists.tapRow(menu, 4);
        Intent next = shadowOf(safe.get()).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("confirmPattern", next.getStringExtra("typeKey"));
    }
}
