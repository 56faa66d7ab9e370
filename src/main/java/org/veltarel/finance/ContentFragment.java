package org.veltarel.finance;

import android.os.Bundle;

import cn.feng.skin.manager.base.BaseSkinFragment;

import org.veltarel.finance.common.LogUtil;

/**
 * Base fragment that logs each lifecycle callback under the concrete subclass name, so every
 * subclass shows up in the log as itself.
 */
public class ContentFragment extends BaseSkinFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d("Fragment", "onCreate:" + getClass().getName());
    }

    @Override
    public void onDestroy() {
        // Teardown callbacks log before calling super, so the entry comes before the superclass's
        // own teardown.
        LogUtil.d("Fragment", "onDestroy:" + getClass().getName());
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.d("Fragment", "onDetach:" + getClass().getName());
        super.onDetach();
    }

    @Override
    public void onPause() {
        LogUtil.d("Fragment", "onPause:" + getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d("Fragment", "onResume:" + getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        LogUtil.d("Fragment", "onStart:" + getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtil.d("Fragment", "onStop:" + getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("Fragment", "onDestroyView:" + getClass().getName());
        super.onDestroyView();
    }

}
