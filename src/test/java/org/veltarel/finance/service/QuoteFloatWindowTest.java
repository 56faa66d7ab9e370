package org.veltarel.finance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import backend.Backend;
import backend.Call;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.active.me.setting.SettingQuoteNotifyActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.floatwindow.FloatWindowBigView;
import org.veltarel.finance.floatwindow.FloatWindowSmallView;
import org.veltarel.finance.floatwindow.MyWindowManager;

/**
 * The settings switch asks for the overlay permission first; with it, the switch starts the
 * floating window service, whose small window over other apps shows the chosen quote as the quote
 * push server moves it; a touch on it opens the big panel, whose change reads white on its band, whose
 * price reads on its row and whose settings control shows its word and opens the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuoteFloatWindowTest {

    private Backend backend;

    @After
    public void stop() {
        Backend.shiftClock(0);
        if (backend != null) {
            backend.stop();
        }
    }

    /** The window of this view class that the app has added, or null. */
    private static <T extends View> T window(Application app, Class<T> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** The now prices of a quote in every batch reply so far. */
    private Set<String> httpPrices(String id) {
        Set<String> prices = new HashSet<String>();
        for (Call c : backend.calls("GetBatchQuotes")) {
            if (c.reply() == null) {
                continue; // not answered yet
            }
            for (JsonElement q : new JsonParser().parse(c.reply()).getAsJsonObject().getAsJsonArray("data")) {
                if (q.getAsJsonObject().get("id").getAsString().equals(id)) {
                    prices.add(q.getAsJsonObject().get("nowPrice").getAsString());
                }
            }
        }
        return prices;
    }

    @Test
    public void switchStartsTheWindowWithThePushedQuote() throws Exception {
        // a weekday morning in Beijing, when the market moves
        Backend.shiftClock(Instant.parse("2026-12-15T02:30:00Z").toEpochMilli() - System.currentTimeMillis());
        final Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SettingData settings = SettingData.getInstance(app);
        settings.setFloatWindowOpen(false);
        settings.setFloatWindowQuoteId("6");
        settings.setFloatWindowQuoteName("白银T+D");
        // the window's quote is one of the watch list, which the settings list offers; no quotes of
        // an earlier watch list are cached (the window would take its first quote in place of one
        // the cache lacks)
        QuotesBean silver = new QuotesBean();
        silver.id = "6";
        silver.name = "白银T+D";
        CustomQuotesData.getInstance(app).addQuote(silver);
        CacheData.getInstance(app).setQuoteDataCache("");
        Activity screen = Robolectric.buildActivity(SettingQuoteNotifyActivity.class).setup().get();
        Switch floatSwitch = (Switch) screen.findViewById(R.id.fm_float_window).findViewById(R.id.fm_right_switch);
        assertFalse(floatSwitch.isChecked());

        // without the overlay permission the switch stays off and the system page that grants it opens
        Lists.tap(floatSwitch);
        assertFalse(floatSwitch.isChecked());
        assertFalse(settings.isFloatWindowOpen());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(Servers.startedService(app, QuoteFloatWindowService.class));

        ShadowSettings.setCanDrawOverlays(true);
        Lists.tap(floatSwitch);
        assertTrue(settings.isFloatWindowOpen());
        final Intent start = Servers.startedService(app, QuoteFloatWindowService.class);
        assertNotNull(start);
        // as the system delivers it, the start arrives before the main loop turns again
        shadowOf(Looper.getMainLooper()).runPaused(new Runnable() {
            @Override
            public void run() {
                Robolectric.buildService(QuoteFloatWindowService.class, start).create().startCommand(0, 1);
            }
        });

        // the small window shows the chosen quote at a price that came by push, not by a batch request
        assertTrue(backend.calls().toString(), Until.holds(new Callable<Boolean>() {
            public Boolean call() {
                FloatWindowSmallView window = window(app, FloatWindowSmallView.class);
                if (window == null || window.findViewById(R.id.tv_price) == null) {
                    return false;
                }
                String price = ((TextView) window.findViewById(R.id.tv_price)).getText().toString();
                return ((TextView) window.findViewById(R.id.tv_exchange_name)).getText().toString().equals("白银T+D")
                        && price.matches("[0-9.]+") && !httpPrices("6").contains(price);
            }
        }, 20000));
        boolean subscribed = false;
        for (Set<String> topics : backend.quoteSubscriptions()) {
            subscribed |= topics.contains("6");
        }
        assertTrue(backend.quoteSubscriptions().toString(), subscribed);

        // a touch on the small window (it takes touches, not clicks) opens the big panel, whose row
        // writes the quote's change in white on its red or green band
        FloatWindowSmallView small = window(app, FloatWindowSmallView.class);
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(Until.holds(() -> window(app, FloatWindowBigView.class) != null && Lists.row(window(app, FloatWindowBigView.class), "白银T+D") != null));
        TextView change = Lists.row(window(app, FloatWindowBigView.class), "白银T+D").findViewById(R.id.tv_change);
        assertEquals(app.getColor(R.color.public_white_color), change.getCurrentTextColor());

        // the price's colour stands out (4.5:1) from the drawn pixel just after its text, on the panel's picture
        FloatWindowBigView big = window(app, FloatWindowBigView.class);
        TextView price = Lists.shownRow(big, "白银T+D").findViewById(R.id.tv_price);
        Bitmap drawn = Bitmap.createBitmap(big.getWidth(), big.getHeight(), Bitmap.Config.ARGB_8888);
        big.draw(new Canvas(drawn));
        assertTrue("the price reads on its row", Lists.reads(price, drawn));
        // the settings control lies over its word 设置 and opens the float window's settings
        View setting = big.findViewById(R.id.ibtn_setting);
        Rect word = new Rect();
        Rect control = new Rect();
        big.findViewById(R.id.tv_setting_word).getGlobalVisibleRect(word);
        setting.getGlobalVisibleRect(control);
        assertTrue(Lists.shows(big.findViewById(R.id.tv_setting_word), "设置") && control.contains(word));
        Lists.tap(setting);
        assertEquals(SettingQuoteNotifyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smallWindowShowsEveryQuoteWhenTheListGrows() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<QuotesBean> quotes = new ArrayList<QuotesBean>();
        for (String id : new String[]{"6", "7"}) {
            QuotesBean bean = new QuotesBean();
            bean.id = id;
            bean.name = "q" + id;
            quotes.add(bean);
        }
        MyWindowManager manager = new MyWindowManager(app);
        manager.createSmallWindow(app, new ArrayList<QuotesBean>(quotes.subList(0, 1)));
        // the shown list grows from one quote to two; each gets its own flipper item
        manager.updateSmallView(app, quotes, true);
        ViewFlipper flipper = (ViewFlipper) window(app, FloatWindowSmallView.class).findViewById(R.id.vf_float);
        assertEquals(2, flipper.getChildCount());
        assertEquals("q7", ((TextView) flipper.getChildAt(1).findViewById(R.id.tv_exchange_name)).getText().toString());
    }
}
