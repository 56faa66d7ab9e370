/*
 * Base fragment that adds skin support through BaseSkinFragment and logs each lifecycle callback
 * under the tag "Fragment" with the concrete subclass name, so subclasses get lifecycle tracing
 * without code of their own.
 */
package org.veltarel.finance;

import android.os.Bundle;

import cn.feng.skin.manager.base.BaseSkinFragment;

import org.ellalix.log.Logger;

public class ContentFragment extends BaseSkinFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged after super so the line marks a completed create; the other callbacks below log
        // before calling super, so their lines appear ahead of the base class's own handling.
        Logger.d("Fragment", "onCreate:" + getClass().getName());
    }

    @Override
    public void onDestroy() {
        Logger.d("Fragment", "onDestroy:" + getClass().getName());
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.d("Fragment", "onDetach:" + getClass().getName());
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.d("Fragment", "onPause:" + getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.d("Fragment", "onResume:" + getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.d("Fragment", "onStart:" + getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.d("Fragment", "onStop:" + getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.d("Fragment", "onDestroyView:" + getClass().getName());
        super.onDestroyView();
    }

}
