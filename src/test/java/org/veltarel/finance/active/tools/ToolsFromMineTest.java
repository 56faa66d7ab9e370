package org.veltarel.finance.active.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.Call;

import org.veltarel.finance.Lists;
import org.veltarel.finance.StartRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import org.veltarel.finance.active.tools.defer.DeferActivity;
import org.veltarel.finance.active.tools.entity.EntityActivity;
import org.veltarel.finance.active.tools.etf.ETFActivity;

/**
 * The Mine tab's tool entries open the ETF holdings (gold and silver), the brand gold prices
 * and the deferral-fee directions, each listing what the base server writes from its prices; the
 * refresh icon asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ToolsFromMineTest {

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Taps a Mine entry and opens the screen it starts, as the system would. */
    private static Activity open(MainActivity main, int entry, Class<? extends Activity> type) {
        Lists.tap(main.findViewById(entry));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static JsonArray list(Call call) {
        JsonObject reply = new JsonParser().parse(call.reply()).getAsJsonObject();
        return reply.get("data").isJsonArray() ? reply.getAsJsonArray("data") : reply.getAsJsonObject("data").getAsJsonArray("list");
    }

    private static boolean shows(Activity a, String text) {
        return Lists.shows(a.getWindow().getDecorView(), text);
    }

    @Test
    public void toolEntriesListWhatTheServerWrites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> main.findViewById(R.id.cl_mine_speedy_etf) != null));

        // ETF: the gold page and the silver page each ask for their own fund's holdings
        final Activity etf = open(main, R.id.cl_mine_speedy_etf, ETFActivity.class);
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.calls("GetETFList").size() >= 2));
        Call gold = null;
        for (Call c : backend.calls("GetETFList")) {
            if ("gold".equals(c.param("type"))) {
                gold = c;
            }
        }
        assertNotNull(gold);
        final JsonArray golds = list(gold);
        assertTrue(Until.holds(() -> shows(etf, golds.get(0).getAsJsonObject().get("d").getAsString())
                && shows(etf, golds.get(1).getAsJsonObject().get("dat").getAsString())));
        // a day's rise shows on a badge in the rise colour of the user's setting (红涨绿跌 or the reverse)
        String riseDay = null;
        for (JsonElement d : golds) {
            riseDay = riseDay == null && d.getAsJsonObject().get("ud").getAsDouble() > 0 ? d.getAsJsonObject().get("dat").getAsString() : riseDay;
        }
        android.graphics.Bitmap badge = ((android.graphics.drawable.BitmapDrawable) Lists.shownRow(etf.getWindow().getDecorView(), riseDay)
                .findViewById(R.id.tv_hold_change).getBackground()).getBitmap();
        int c = badge.getPixel(badge.getWidth() / 2, badge.getHeight() / 2);
        int rise = org.veltarel.finance.common.SettingData.getInstance(app).isColor() ? android.graphics.Color.red(c) : android.graphics.Color.green(c);
        assertTrue(Integer.toHexString(c), rise > android.graphics.Color.blue(c)
                && rise > android.graphics.Color.red(c) + android.graphics.Color.green(c) - rise);
        int asked = backend.calls("GetETFList").size();
        // the refresh control carries its word
        assertTrue(Lists.shows((View) etf.findViewById(R.id.iv_right).getParent(), "刷新"));
        Lists.tap(etf.findViewById(R.id.iv_right));
        assertTrue(Until.holds(() -> backend.calls("GetETFList").size() > asked));
        etf.finish();

        // physical gold: the brands' prices a gram
        final Activity entity = open(main, R.id.cl_mine_speedy_jinjia, EntityActivity.class);
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.last("RealGolds") != null && backend.last("RealGolds").reply() != null));
        final JsonArray brands = list(backend.last("RealGolds"));
        assertTrue(Until.holds(() -> shows(entity, brands.get(0).getAsJsonObject().get("price").getAsString())
                && shows(entity, brands.get(1).getAsJsonObject().get("brand").getAsString())));
        entity.finish();

        // deferral: a month heading, then each day's direction for each contract
        final Activity defer = open(main, R.id.cl_mine_speedy_diyan, DeferActivity.class);
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.last("GetExtensions") != null && backend.last("GetExtensions").reply() != null));
        final JsonArray days = list(backend.last("GetExtensions"));
        assertEquals(1, days.get(0).getAsJsonObject().get("type").getAsInt());
        assertTrue(Until.holds(() -> shows(defer, days.get(0).getAsJsonObject().get("date").getAsString())
                && shows(defer, days.get(1).getAsJsonObject().get("date").getAsString())
                && shows(defer, days.get(2).getAsJsonObject().get("date").getAsString())));
        assertTrue(days.get(1).getAsJsonObject().get("auDirection").getAsString().matches("多付空|空付多"));
    }
}
