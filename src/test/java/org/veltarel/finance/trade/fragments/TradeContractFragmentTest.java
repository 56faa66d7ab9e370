package org.veltarel.finance.trade.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import backend.Backend;
import backend.Call;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.trade.activities.TradeContractActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.TradeAccountModel;
import org.veltarel.finance.trade.modules.TradeExchangeModel;

/**
 * The bank contract page: the trader's info fills the form, and the code request sends the holder's
 * ID card and the trading account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class TradeContractFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void codeRequestSendsTheHoldersIdCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13800138092", "签约人");
        TradeExchangeModel current = new TradeExchangeModel();
        current.tradeAccount = "880012345";
        current.exchange_code = "NJS";
        TradeData.getInstance(app).setCurrentExchangeAccount(current);
        final TradeContractActivity screen = Robolectric.buildActivity(TradeContractActivity.class).setup().get();
        TradeContractFragment contract = Fragments.find(screen.getSupportFragmentManager().getFragments(), TradeContractFragment.class, false);
        // the stand-in serves no trader info: its answer is waited for, then the info is handed as the presenter hands it
        assertTrue(Until.holds(() -> screen.findViewById(R.id.lly_network_failure).getVisibility() == View.VISIBLE));

        TradeAccountModel info = new TradeAccountModel();
        info.name = "张三";
        info.idcard = "110101199001011234";
        info.tradeAccount = "880012345";
        info.bankname = "工商银行";
        info.bankCode = "ICBC";
        info.bankcard = "6222020200112233";
        contract.showAccountInfo(info);
        ((EditText) screen.findViewById(R.id.fm_phone).findViewById(R.id.fm_middle_et_input)).setText("13800138092");
        Lists.tap(screen.findViewById(R.id.fm_security_code).findViewById(R.id.fm_input_btn));

        assertTrue(Until.holds(() -> backend.last("TradeServer/api", "account/applyYibao") != null));
        Call apply = backend.last("TradeServer/api", "account/applyYibao");
        assertEquals("110101199001011234", apply.param("idcard"));
        assertEquals("880012345", apply.param("tradeAccount"));
    }
}
