package org.veltarel.finance.active.me.jiaoyibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.AccountBindHelper;

/**
 * From the Mine tab: the Jiaoyibao wallet. Joining waits for a trade account; once the bank has
 * opened one, the user joins, the operator pays income in, the user adds a bank card (its bank
 * looked up from the number), withdraws (confirmed by an SMS code) and sees it in the history; a
 * second withdrawal over what is left is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class JiaoyibaoWalletTest {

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
        // the app keeps these in singletons that outlive the test
        UserData.getInstance(app).clearBindChannelTrade();
        Preferences.getInstance(app).setSaveCommonBankcardUid("");
        Preferences.getInstance(app).setCommonBankAccount("");
        Preferences.getInstance(app).setCommonBankName("");
    }

    private static <T extends Activity> T open(Intent started, Class<T> type) {
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EditText input(Activity a, int form) {
        return a.findViewById(form).findViewById(R.id.fm_middle_et_input);
    }

    @Test
    public void walletFromMineTab() throws Exception {
        final Accounts.User u = SignedIn.as(app, backend, "13800138215", "宝友");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_mine));
        shadowOf(Looper.getMainLooper()).idle();
        Lists.tap(main.findViewById(R.id.cl_jiaoyibao));
        final OpenJiaoyibaoActivity join = open(shadowOf(main).getNextStartedActivity(), OpenJiaoyibaoActivity.class);

        // without a trade account the app offers to open one and sends no join
        Lists.tap(join.findViewById(R.id.tv_open_jiaoyibao));
        final Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("offers to open an account", Until.holds(() -> offer.isShowing()
                && Lists.shows(offer.getWindow().getDecorView(), "需要在示例平台先进行开户")));
        offer.dismiss();
        assertNull(backend.last("JoinBao"));

        // the bank opens a T+D account; signing in syncs it (AppUtils.onLoginSuccess), then the join goes through
        backend.td().open(u.uid, "8800015101", "135790");
        AccountBindHelper.syncBoundAccount(app, backend.accounts().tokenOf(u), null);
        assertTrue("account synced", Until.holds(() -> AccountBindHelper.hasTradeAccounts(app)));
        Lists.tap(join.findViewById(R.id.tv_open_jiaoyibao));
        assertTrue("joined", Until.holds(() -> backend.bao().joined(u.uid) && join.isFinishing()));

        // the operator pays income in; the wallet shows it and its history
        assertTrue(backend.bao().credit(u.uid, "500.00"));
        final JiaoyibaoActivity wallet = open(shadowOf(join).getNextStartedActivity(), JiaoyibaoActivity.class);
        assertTrue("balance shown", Until.holds(() -> "500.00".equals(text(wallet, R.id.tv_income_over))
                && "500.00".equals(text(wallet, R.id.tv_total_income))));
        Lists.tap(wallet.findViewById(R.id.llyt_total_income));
        final BenefitHistoryActivity incomes = open(shadowOf(wallet).getNextStartedActivity(), BenefitHistoryActivity.class);
        assertTrue("income listed", Until.holds(() -> Lists.shows(incomes.getWindow().getDecorView(), "+ 500.00元")));
        incomes.finish();

        // no card yet: choosing the bank opens the add-card screen
        Lists.tap(wallet.findViewById(R.id.tv_tixian));
        Intent withdrawIntent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WithdrawalActivity.class.getName(), withdrawIntent.getComponent().getClassName());
        ActivityController<WithdrawalActivity> screen = Robolectric.buildActivity(WithdrawalActivity.class, withdrawIntent).setup();
        final WithdrawalActivity withdraw = screen.get();
        assertTrue("no card", Until.holds(() -> backend.last("BaoGetBankCard") != null
                && "选择到账银行卡".equals(text(withdraw, R.id.tv_bank_name))));
        Lists.tap(withdraw.findViewById(R.id.rlyt_choose_bank));
        final AddBankcardActivity add = open(shadowOf(withdraw).getNextStartedActivity(), AddBankcardActivity.class);
        EditText card = input(add, R.id.fm_card_number);
        EditText name = input(add, R.id.fm_card_name);
        card.requestFocus();
        card.setText("6222020200112233445");
        name.requestFocus();
        assertTrue("bank looked up", Until.holds(() -> "工商银行".equals(text(add, R.id.tv_bank_name))));
        name.setText("张三");
        input(add, R.id.fm_phone_number).setText("13800138215");
        Lists.tap(add.findViewById(R.id.tv_add));
        assertTrue("card added", Until.holds(add::isFinishing));

        // a withdrawal within the balance, confirmed by the SMS code
        screen.pause().resume();
        assertTrue("card chosen", Until.holds(() -> "工商银行".equals(text(withdraw, R.id.tv_bank_name))));
        ((EditText) withdraw.findViewById(R.id.et_input_money)).setText("150");
        Lists.tap(withdraw.findViewById(R.id.rlyt_withdrawal));
        ShadowActivity.IntentForResult confirm = shadowOf(withdraw).getNextStartedActivityForResult();
        final VerifyBaoPhoneCodeActivity verify = open(confirm.intent, VerifyBaoPhoneCodeActivity.class);
        assertTrue("code sent", Until.holds(() -> backend.smsCode(u.phone) != null));
        ((EditText) verify.findViewById(R.id.fm_middle_et_input)).setText(backend.smsCode(u.phone));
        Lists.tap(verify.findViewById(R.id.btn_next));
        assertTrue("withdrawn", Until.holds(verify::isFinishing));
        shadowOf(withdraw).receiveResult(confirm.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());

        // the history lists it
        assertTrue("history", Until.holds(() -> Lists.shows(withdraw.getWindow().getDecorView(), "150.00元")
                && Lists.shows(withdraw.getWindow().getDecorView(), "提现到工商银行")));

        // a second one over what is left (350) is refused before it is sent
        Lists.tap(withdraw.findViewById(R.id.segment_button).findViewWithTag(0));
        while (shadowOf(withdraw).getNextStartedActivityForResult() != null) {
            // drop the screens opened so far
        }
        EditText money = withdraw.findViewById(R.id.et_input_money);
        money.setText("600");
        Lists.tap(withdraw.findViewById(R.id.rlyt_withdrawal));
        assertEquals("您最多可提现额为350.0元", String.valueOf(money.getError()));
        assertNull(shadowOf(withdraw).getNextStartedActivityForResult());
        assertEquals(1, backend.calls("BaoWithdrawalV2").size());
    }

    @Test
    public void yesterdaysIncomeInTheMillionsKeepsItsCents() throws Exception {
        final Accounts.User u = SignedIn.as(app, backend, "13800138217", "宝友");
        backend.td().open(u.uid, "8800015102", "135790");
        AccountBindHelper.syncBoundAccount(app, backend.accounts().tokenOf(u), null);
        assertTrue("account synced", Until.holds(() -> AccountBindHelper.hasTradeAccounts(app)));
        final OpenJiaoyibaoActivity join = Robolectric.buildActivity(OpenJiaoyibaoActivity.class,
                new Intent(app, OpenJiaoyibaoActivity.class)).setup().get();
        Lists.tap(join.findViewById(R.id.tv_open_jiaoyibao));
        assertTrue("joined", Until.holds(() -> backend.bao().joined(u.uid) && join.isFinishing()));
        assertTrue(backend.bao().credit(u.uid, "1234567.89"));
        // the income was paid yesterday
        Backend.shiftClock(86400000L);
        try {
            final JiaoyibaoActivity wallet = open(shadowOf(join).getNextStartedActivity(), JiaoyibaoActivity.class);
            assertTrue("yesterday's income", Until.holds(() -> "1234567.89".equals(text(wallet, R.id.tv_yesterday_income))));
        } finally {
            Backend.shiftClock(0);
        }
    }

    @Test
    public void withdrawalWithoutACardIsNotSent() throws Exception {
        SignedIn.as(app, backend, "13800138216", "宝友");
        Intent start = new Intent(app, WithdrawalActivity.class).putExtra("income_over", "500.00");
        final WithdrawalActivity withdraw = Robolectric.buildActivity(WithdrawalActivity.class, start).setup().get();
        assertTrue("no card", Until.holds(() -> backend.last("BaoGetBankCard") != null
                && "选择到账银行卡".equals(text(withdraw, R.id.tv_bank_name))));
        while (shadowOf(withdraw).getNextStartedActivityForResult() != null) {
            // drop the screens opened so far
        }
        ((EditText) withdraw.findViewById(R.id.et_input_money)).setText("150");
        Lists.tap(withdraw.findViewById(R.id.rlyt_withdrawal));
        assertEquals("请先添加提现银行卡", ShadowToast.getTextOfLatestToast());
        assertNull("no code screen", shadowOf(withdraw).getNextStartedActivityForResult());
    }
}
