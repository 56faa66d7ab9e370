/*
 * Hosts one fragment chosen at run time, so a single activity class can show many screens. The
 * class name comes from the "fragmentName" intent extra, or from the activity's meta-data if that
 * extra is empty. It is created by reflection and placed in the fl_parent container. Clicks, back
 * presses, finish and destroy are passed on to the fragment when it is a BaseFragment, and
 * activity results are passed to it in every case.
 */
package org.veltarel.finance.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.middleware.R;

import java.util.HashMap;
import java.util.Map;

public class EmptyActivity extends AbstractActivity {

    private String fragmentName;
    private boolean shouldClose;
    /**
     * Intent extra key; when true, the layout is set without an action bar and the status bar is
     * turned off.
     */
    public static final String IS_FULL_SCREEN_ACTIVITY  = "is_full_screen_activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = getIntent().getStringExtra("fragmentName");
        // Defaults to true, so back closes the screen unless the caller or setShouldClose turns it
        // off.
        shouldClose = getIntent().getBooleanExtra("shouldClose", true);
        if (TextUtils.isEmpty(fragmentName)) {
            try {
                ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
                        PackageManager.GET_META_DATA);
                fragmentName = info.metaData.getString("fragmentName");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (getIntent().getBooleanExtra(IS_FULL_SCREEN_ACTIVITY, false)) {
            //无顶部标题 支持全屏
            setHasStatusBar(false);
            setContentView_No_ActionBar(R.layout.public_activity_empty);
        } else {
            //有顶部标题  不支持全屏
            setContentView(R.layout.public_activity_empty);
        }

        // If no fragment can be built, showFragment finishes the activity, but the page-property
        // update below still runs with the name that was read.
        showFragment();
        //页面属性统计
        Map<String,String> mPageProperties = new HashMap<>();
        mPageProperties.put("fragmentName", fragmentName);
        MANServiceProvider.getService().getMANPageHitHelper().updatePageProperties(mPageProperties);
    }

    private void showFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getFragment();
        // A missing or bad class name leaves nothing to show, so the activity closes at once and
        // no transaction is committed.
        if (fragment == null) {

            finish();
            return;
        }
        ft.replace(R.id.fl_parent, fragment);
        ft.commit();
    }

    /**
     * Built at most once and cached, so later calls to getFragment and the forwarding methods all
     * reach the same instance.
     */
    private Fragment fragment;

    public Fragment getFragment() {

        if (fragment == null) {
            try {
                Class<?> clazz;
                // A null or unknown name, a class with no usable no-argument constructor, or a
                // class that is not a Fragment all throw here; the catch leaves fragment null.
                clazz = Class.forName(fragmentName);
                fragment = (Fragment) clazz.newInstance();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return fragment;
    }

    @Override
    public void finish() {
        super.finish();
        // The hook runs after super.finish(), so it runs whether finish is called by this class or
        // by other code.
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment)fragment).onRetry2();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on so that a hosted fragment gets results for requests it started
        // through this activity.
        super.onActivityResult(requestCode, resultCode, data);
        //此处意义在于BaseFragment与Fragment 共用时能 接收到返回的参数
        fragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment)fragment).onInvisible();
        }
    }


    @Override
    public void onClick(View v) {
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment)fragment).onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // The BaseFragment is told it is visible on every back press, even when shouldClose keeps
        // the activity open.
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment)fragment).onVisible();
        }
        if (shouldClose) {
            super.onBackPressed();
        }
    }

    public void setShouldClose(boolean shouldClose) {
        this.shouldClose = shouldClose;
    }
}
