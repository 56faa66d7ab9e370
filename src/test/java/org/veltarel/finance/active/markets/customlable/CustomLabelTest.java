package org.veltarel.finance.active.markets.customlable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.event.ItemsHolder;

/** The chart period labels the user orders are kept and handed to the quote page; stored labels are mended on load. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomLabelTest {

    private ItemsHolder posted;

    public void onEvent(ItemsHolder holder) {
        posted = holder;
    }

    @Test
    public void movedLabelIsSavedAndPostedOnLeaving() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            Preferences.getInstance(app).setCustomLabelNew("{\"selected\":[{\"sort\":0,\"label\":\"分时\"},{\"sort\":13,\"label\":\"五日\"},"
                    + "{\"sort\":1,\"label\":\"两日\"},{\"sort\":2,\"label\":\"三日\"},{\"sort\":8,\"label\":\"日线\"}],\"candidates\":[]}");
            CustomLableActivity activity = Robolectric.buildActivity(CustomLableActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView up = (RecyclerView) activity.findViewById(R.id.rv_grid);
            CustomLabelAdapter<?> adapter = (CustomLabelAdapter<?>) up.getAdapter();
            // the first label (time-share) stays first
            assertFalse(adapter.onItemMoved(2, 0));
            // a drag from 1 to 3 moves 五日 behind 三日, keeping the ones between in order
            adapter.onItemMoved(1, 3);
            Lists.tap(activity.findViewById(R.id.public_tb_tv_icon1_left));

            assertNotNull(posted);
            assertArrayEquals(new String[]{"分时", "两日", "三日", "五日", "日线"}, java.util.Arrays.copyOf(posted.items, 5));
            assertArrayEquals(posted.items, CustomLableFragment.getSelectedLableNames(app));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void storedLabelsLoseTheRetiredOneAndRegainFiveDays() {
        Application app = RuntimeEnvironment.getApplication();
        Preferences.getInstance(app).setCustomLabelNew("{\"selected\":[{\"sort\":0,\"label\":\"分时\"},{\"sort\":14,\"label\":\"闪电\"},"
                + "{\"sort\":8,\"label\":\"日线\"}],\"candidates\":[{\"sort\":14,\"label\":\"闪电\"},{\"sort\":9,\"label\":\"周线\"}]}");
        String[] names = CustomLableFragment.getSelectedLableNames(app);
        assertArrayEquals(new String[]{"分时", "五日", "日线"}, names);
        assertEquals(1, CustomLableFragment.loadConfig(app).candidates.size());
    }
}
