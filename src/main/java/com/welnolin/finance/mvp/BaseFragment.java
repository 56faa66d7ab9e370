/*
 * Base fragment for the MVP screens. It inflates the subclass's layout once, binds ButterKnife
 * fields, creates the presenter and attaches the subclass's view callback, then keeps rootView so
 * later onCreateView calls reuse it. The presenter is detached in onDestroyView and reattached
 * when the view is recreated, while the ButterKnife unbinder is released only in onDestroy.
 * onResume and onPause report page start and end to StatService, and onPause also sends a MAN
 * page-hit with the time spent since resume.
 */
package com.welnolin.finance.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.log.Logger;
import org.veltarel.finance.swipebacklayout.DensityUtil2;

import java.util.Map;

public abstract class BaseFragment<T extends Presenter> extends Fragment {

    protected View rootView;
    protected boolean viewCreated;
    private Unbinder unbinder;
    protected T presenter;
    private long resumeTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This branch runs only on the first call for a fragment instance, because rootView
        // outlives onDestroyView. Presenter creation, inflation and initViews therefore happen
        // once.
        if (rootView == null) {
            int layoutId = getLayoutId();
            presenter = createPresenter();
            // The layout is inflated with a null parent, so the container argument is not used and
            // no parent supplies layout params for the root element.
            rootView = getActivity().getLayoutInflater().inflate(layoutId, null);
            unbinder = ButterKnife.bind(this, rootView);
            viewCreated = true;
            // initViews runs after the presenter is attached, so subclasses can already call the
            // presenter from it.
            if (presenter != null) {
                presenter.attachView(getViewCallback());
            }
            initViews();
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            if (rootView.getParent() != null) {
                // The cached view must be removed from its old parent, or adding it to the new
                // container fails because it already has a parent.
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
            // onDestroyView detached the presenter, so the reused view is bound again and the
            // callback reattached.
            unbinder = ButterKnife.bind(this, rootView);
            if (presenter != null) {
                presenter.attachView(getViewCallback());
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.logDebug("BaseFragment setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.logWarning("titleBarLocation", "fragment " + this.getClass().getSimpleName());
    }

    protected abstract int getLayoutId();

    public abstract T createPresenter();

    protected abstract BaseView getViewCallback();

    protected abstract void initViews();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the presenter is detached here. rootView and the ButterKnife binding stay, so the
        // next onCreateView can reuse them.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of the interval that onPause reports.
        resumeTime = System.currentTimeMillis();
        if (getActivity() != null) {
            StatService.onPageStart(getActivity().getApplicationContext(), this.getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MANPageHitBuilder builder = new MANPageHitBuilder(getClass().getSimpleName());
        // Wall-clock milliseconds since the last onResume. For example, resume at 10000 and pause
        // at 13500 gives 3500.
        builder.setDurationOnPage(System.currentTimeMillis() - resumeTime);
        // getProperties returns null unless a subclass overrides it.
        builder.setProperties(getProperties());
        // The page-hit is sent even when getActivity() is null. Only the StatService call below
        // checks for that.
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(builder.build());
        if (getActivity() != null) {
            StatService.onPageEnd(getActivity().getApplicationContext(), this.getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * Does not call super, so the default handling is skipped. Subclasses override this to receive
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public void onClick(View v) {

    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    /**
     * Called by the hosting activity just before it finishes; subclasses override to react.
     */
    public void onActivityFinish() {

    }


    /**
     * 获取状态栏高度
     *
     * @param context 上下文环境
     * @return 返回状态栏高度
     */
    public int getStatusBarHeight2(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. If it is missing, the id is
        // 0 and the pixel size stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        // The pixel size goes through DensityUtil2.px2dip before it is returned, and 0 passes in
        // when the lookup failed.
        return DensityUtil2.px2dip(context, result);
    }

    /**
     * Extra properties for the page-hit sent in onPause. The default is null.
     */
    public Map<String, String> getProperties() {
        return null;
    }

    public void onRetry2() {

    }


}
