package org.veltarel.finance.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Until;

/** The portfolio choice dialog opens and its 取消 closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class PorInvestCombinationDialogFragmentTest {

    @Test
    public void opensAndCancels() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PorInvestCombinationDialogFragment dialog = new PorInvestCombinationDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "d");
        assertTrue(Until.holds(() -> dialog.getDialog() != null && dialog.getDialog().isShowing()));
        Lists.tap(dialog.getDialog().findViewById(R.id.tv_cancel));
        assertTrue(Until.holds(() -> !dialog.isAdded()));
    }
}
