package org.veltarel.finance.active.tools.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;
import android.widget.EditText;

import backend.Backend;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;

/** The gold converter (the Mine tab's entry) turns the spot gold price in dollars an ounce into yuan a gram at the served rate; its metal buttons switch the page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConversionTest {

    private static final double GRAMS_PER_OUNCE = 31.1034768;

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void spotGoldIsConvertedAtTheServedRate() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        final org.veltarel.finance.MainActivity main = Robolectric.buildActivity(org.veltarel.finance.MainActivity.class, org.veltarel.finance.StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_mine));
        org.veltarel.finance.Until.holds(() -> main.findViewById(R.id.cl_mine_speedy_huansuan) != null);
        Lists.tap(main.findViewById(R.id.cl_mine_speedy_huansuan));
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversionActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity a = Robolectric.buildActivity(ConversionActivity.class, started).setup().get();
        View gold = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoldConversionFragment) {
                gold = f.getView();
            }
        }
        EditText usd = (EditText) gold.findViewById(R.id.et_Usd);
        EditText rmb = (EditText) gold.findViewById(R.id.et_Rmb);
        for (int i = 0; i < 300 && rmb.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        double rate = new JsonParser().parse(backend.last("GetExchangeRate").reply()).getAsJsonObject()
                .getAsJsonObject("data").get("rate").getAsDouble();
        assertEquals("[\"12\",\"5\",\"3\"]", backend.last("GetBatchQuotes").param("ids"));
        double spot = Double.parseDouble(usd.getText().toString());
        assertEquals(spot * rate / GRAMS_PER_OUNCE, Double.parseDouble(rmb.getText().toString()), 0.006);

        // typing in either field converts into the other
        usd.requestFocus();
        usd.setText("2000");
        assertEquals(2000 * rate / GRAMS_PER_OUNCE, Double.parseDouble(rmb.getText().toString()), 0.006);
        rmb.requestFocus();
        rmb.setText("500");
        assertEquals(500 * GRAMS_PER_OUNCE / rate, Double.parseDouble(usd.getText().toString()), 0.01);

        // the metals are buttons a user taps: silver lies on screen with a size and opens its page
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) a.findViewById(R.id.segment_button)).getChildAt(0);
        View silver = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("白银".contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                silver = buttons.getChildAt(i);
            }
        }
        assertTrue(silver.getWidth() > 0 && silver.getHeight() > 0 && silver.getGlobalVisibleRect(new android.graphics.Rect()));
        Lists.tap(silver);
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
