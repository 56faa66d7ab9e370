/*
 * Hosts the trade news list screen. onCreate starts a TradeNewsWorker thread, sets the layout and
 * a translucent status bar, and binds rlyrBack with ButterKnife. It then puts a new
 * TradeNewsFragment into the R.id.ih container and gives the back image a TradeNewsBackListener.
 * The Unbinder kept from binding is released in onDestroy.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.StatusBarHelper;
import org.veltarel.finance.trade.fragments.TradeNewsFragment;

public class TradeNewsActivity extends AbstractActivity {
    private Unbinder unbinder;

    @BindView(R.id.dm)
    ImageView rlyrBack;


    private FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the worker thread is started before any view of this
        // screen exists.
        startWorker();

        setContentView(R.layout.c0);

        StatusBarHelper.setTranslucent(this);

        // Must follow setContentView, since binding looks up R.id.dm in the layout just set.
        unbinder = ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();

        // replace swaps out whatever fragment is already in R.id.ih rather than stacking a second
        // one.
        fragmentManager.beginTransaction().replace(R.id.ih, new TradeNewsFragment()).commit();

        rlyrBack.setOnClickListener(new TradeNewsBackListener(this));



    }

    /***
     * 启动线程
     **/
    private void startWorker() {
        TradeNewsWorker threadWorker = new TradeNewsWorker(this);
        threadWorker.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears rlyrBack after the base teardown; unbinder is set in onCreate, so this assumes
        // onCreate has completed.
        unbinder.unbind();
    }


}
