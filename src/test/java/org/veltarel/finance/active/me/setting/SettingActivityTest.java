package org.veltarel.finance.active.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.view.SingleSelectActivity;

/** J19: settings → price settings → rise/fall colours: choosing 绿涨红跌 is kept in SettingData. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingActivityTest {

    @Test
    public void choosingGreenRiseIsSaved() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(SettingData.getInstance(settings).isColor());
        settings.findViewById(R.id.fm_setting_1).performClick();
        Intent priceIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsPriceActivity.class.getName(), priceIntent.getComponent().getClassName());

        SettingsPriceActivity price = Robolectric.buildActivity(SettingsPriceActivity.class, priceIntent).setup().get();
        price.findViewById(R.id.fm_k_color).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(price).getNextStartedActivityForResult();
        assertEquals(SingleSelectActivity.class.getName(), pick.intent.getComponent().getClassName());

        SingleSelectActivity select = Robolectric.buildActivity(SingleSelectActivity.class, pick.intent).setup().get();
        ListView list = select.findViewById(R.id.lv_single);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        shadowOf(price).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertFalse("red-rise off", SettingData.getInstance(price).isColor());
    }
}
