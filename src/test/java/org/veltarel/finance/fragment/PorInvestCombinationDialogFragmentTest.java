package org.veltarel.finance.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;

/** The portfolio choice dialog opens, its 取消 closes it and its 新建 opens the create screen. */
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

    @Test
    public void createOpensTheCreateScreen() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PorInvestCombinationDialogFragment dialog = new PorInvestCombinationDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "d");
        assertTrue(Until.holds(() -> dialog.getDialog() != null && dialog.getDialog().isShowing()));
        Lists.tap(dialog.getDialog().findViewById(R.id.cl_create_btn));
        Activity create = Robolectric.buildActivity(EmptyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(((EmptyActivity) create).getFragment() instanceof PorIPorEditOrCreateInvestAccountFragment);
    }
}
