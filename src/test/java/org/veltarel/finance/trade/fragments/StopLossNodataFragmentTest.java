package org.veltarel.finance.trade.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.activities.StopLossActivity;

/** The stop-loss screen without positions shows its empty state, also when its view is made again. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StopLossNodataFragmentTest {

    @Test
    public void viewMadeAgainShowsTheEmptyState() {
        ActivityController<StopLossActivity> screen = Robolectric.buildActivity(StopLossActivity.class).setup();
        StopLossFragment shell = Fragments.child(screen.get().getSupportFragmentManager(), StopLossFragment.class);
        FragmentManager fm = shell.getChildFragmentManager();
        StopLossNodataFragment empty = Fragments.find(fm.getFragments(), StopLossNodataFragment.class, false);
        assertNotNull(empty);

        // detached and attached again, as a back-stack return does: its view is destroyed and made again
        fm.beginTransaction().detach(empty).commitNow();
        fm.beginTransaction().attach(empty).commitNow();

        TextView text = empty.getView().findViewById(R.id.tv_network_failure);
        assertEquals(screen.get().getString(R.string.tr_zyzs), text.getText().toString());
        screen.pause().stop().destroy();
    }
}
