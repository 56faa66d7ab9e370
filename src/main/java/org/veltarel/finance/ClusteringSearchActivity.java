/*
 * Hosts the clustering search screen: on first creation it places a ClusteringSearchMvvmFragment
 * in the layout container, and it closes itself when a ClusteringCloseEvent of type 2 arrives.
 */
package org.veltarel.finance;

import android.os.Bundle;

import org.veltarel.finance.common.BaseActivity;
import org.veltarel.finance.trade.clusteringsearch.ClusteringSearchMvvmFragment;
import org.veltarel.finance.trade.event.ClusteringCloseEvent;

public class ClusteringSearchActivity extends BaseActivity{

    private ClusteringSearchMvvmFragment clusteringFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ha);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            showSearchFragment();
        }
    }

    private void showSearchFragment() {
        clusteringFragment = new ClusteringSearchMvvmFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.ac7,clusteringFragment).commit();
    }

    /**
     * Null events and any type other than 2 are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ClusteringCloseEvent event) {
        //关闭搜索页面
        if (event != null && event.type == 2) {
            finish();
        }
    }
}
