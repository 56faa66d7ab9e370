package org.veltarel.finance.active.tools.td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.veltarel.finance.Lists;
import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;

import java.util.Locale;

/** The T+D profit calculator (the Mine tab's entry): its formulas for each kind and side, and its input checks. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TDCalculatorTest {

    private backend.Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    private static String profit(Activity a, int kind, int side, String fee, String hold, String open, String close) {
        Lists.tap(a.findViewById(kind));
        Lists.tap(a.findViewById(side));
        input(a, R.id.fm_fee).setText(fee);
        input(a, R.id.fm_hold).setText(hold);
        input(a, R.id.fm_open_price).setText(open);
        input(a, R.id.fm_close_price).setText(close);
        Lists.tap(a.findViewById(R.id.button_yes));
        return ((TextView) a.findViewById(R.id.calculator_tv_profit)).getText().toString();
    }

    private static EditText input(Activity a, int container) {
        return (EditText) a.findViewById(container).findViewById(R.id.fm_middle_et_input);
    }

    @Test
    public void profitFollowsKindAndSideAndBadInputKeepsTheLastResult() throws Exception {
        Locale.setDefault(Locale.US);
        backend = Servers.start(RuntimeEnvironment.getApplication());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> main.findViewById(R.id.cl_mine_speedy_jisuanqi) != null));
        Lists.tap(main.findViewById(R.id.cl_mine_speedy_jisuanqi));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TDActivity.class.getName(), started.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(TDActivity.class, started).setup().get();
        // gold scales prices by 1000, fee per ten thousand
        assertEquals("19024.000", profit(a, R.id.calculator_rb_gold, R.id.calculator_rb_buy, "8", "2", "300", "310"));
        assertEquals("-20976.000", profit(a, R.id.calculator_rb_gold, R.id.calculator_rb_sell, "8", "2", "300", "310"));
        // the other kind has no 1000 factor
        assertEquals("280.560", profit(a, R.id.calculator_rb_silver, R.id.calculator_rb_buy, "8", "3", "4000", "4100"));
        assertEquals("-319.440", profit(a, R.id.calculator_rb_silver, R.id.calculator_rb_sell, "8", "3", "4000", "4100"));
        // a decimal hold count is refused with an error on that field; the result stays
        assertEquals("-319.440", profit(a, R.id.calculator_rb_silver, R.id.calculator_rb_buy, "8", "1.5", "4000", "4100"));
        assertNotNull(input(a, R.id.fm_hold).getError());
        // a zero skips the calculation
        assertEquals("-319.440", profit(a, R.id.calculator_rb_gold, R.id.calculator_rb_buy, "8", "2", "0", "310"));
    }
}
