package org.veltarel.finance.active.markets.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;

/** Paid indicators stay locked without a valid order; an indicator's periods are saved only within range. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingIndicatorTest {

    private static EditText input(Activity a, int row) {
        return (EditText) a.findViewById(row).findViewById(R.id.m_trade_et_input);
    }

    @Test
    public void paidIndicatorsStayLockedWithoutAValidOrder() {
        Application app = RuntimeEnvironment.getApplication();
        PayOrdersBean expired = new PayOrdersBean();
        expired.code = "cgzb2";
        expired.endTime = String.valueOf(System.currentTimeMillis() - 60000L);
        UserData.getInstance(app).getUserBean().payOrders = new ArrayList<PayOrdersBean>();
        UserData.getInstance(app).getUserBean().payOrders.add(expired);

        Activity a = Robolectric.buildActivity(SettingIndicatorActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cg_iv_logo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.x_iv_logo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_cg_right).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_x_right).getVisibility());
    }

    @Test
    public void macdPeriodsAreSavedOnlyWithinTheirRanges() {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(SettingIndicatorActivity.class).setup().get();
        Lists.tap(settings.findViewById(R.id.fm_macd));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingIndicatorDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(SettingIndicatorDetailActivity.class, next).setup().get();
        input(detail, R.id.lin_indicator_1).setText("41");
        input(detail, R.id.lin_indicator_2).setText("30");
        input(detail, R.id.lin_indicator_3).setText("8");
        Lists.tap(detail.findViewById(R.id.btn_ok));
        assertFalse(detail.isFinishing());
        assertEquals(12, Preferences.getInstance(app).getMacdShortPeriod());

        input(detail, R.id.lin_indicator_1).setText("10");
        Lists.tap(detail.findViewById(R.id.btn_ok));
        assertTrue(detail.isFinishing());
        assertEquals(10, Preferences.getInstance(app).getMacdShortPeriod());
        assertEquals(30, Preferences.getInstance(app).getMacdLongPeriod());
        assertEquals(8, Preferences.getInstance(app).getMacdSignalPeriod());
    }

    @Test
    public void cciResetStoresTheDefaultItShows() {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(SettingIndicatorActivity.class).setup().get();
        Lists.tap(settings.findViewById(R.id.fm_cci));
        Intent next = shadowOf(app).getNextStartedActivity();

        Activity detail = Robolectric.buildActivity(SettingIndicatorDetailActivity.class, next).setup().get();
        input(detail, R.id.lin_indicator_1).setText("30");
        Lists.tap(detail.findViewById(R.id.btn_reset));
        assertEquals("14", input(detail, R.id.lin_indicator_1).getText().toString());
        assertEquals(14, Preferences.getInstance(app).getCciPeriodsCount());
    }
}
