/*
 * Base fragment for screens that switch among a loading view, a content view and an error layout,
 * all looked up by fixed ids once the view exists. The presenter-facing calls setRefreshing,
 * showLoading and showError map onto three helpers that hand all three views to
 * ViewVisibilityAnimator. The retry button on the error layout leads back into loading through
 * retryLoad.
 */
package org.veltarel.finance.trade.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.finance.mvp.view.ListView2;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

public abstract class MvpLceFragment<M, P extends Presenter> extends BaseFragment<P> implements ListView2<M> {
    protected View loadingView;
    protected View contentView;
    protected LinearLayout errorLayout;
    protected Button retryButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are resolved here, so the show methods below may only run after onViewCreated.
        loadingView = view.findViewById(R.id.loadingView);
        contentView = view.findViewById(R.id.contentView);
        errorLayout = (LinearLayout) view.findViewById(R.id.lly_network_failure);
        retryButton = (Button) view.findViewById(R.id.btn_network_failure);
        Logger.logWarning("titleBarLocation", "fragment " + getClass().getSimpleName());
        // Loading, content and error views are checked in that order; a layout lacking any of them
        // fails at once with a NullPointerException instead of later in an animation.
        if (loadingView == null) {
            throw new NullPointerException("Loading view is null! Have you specified a loading view in your layout xml file?"
                    + " You have to give your loading View the id R.id.loadingView");
        }
        if (contentView == null) {
            throw new NullPointerException("Content view is null! Have you specified a content view in your layout xml file?"
                    + " You have to give your content View the id R.id.contentView");
        }

        if (errorLayout == null) {
            throw new NullPointerException("Error view is null! Have you specified a content view in your layout xml file?"
                    + " You have to give your error View the id R.id.errorView");
        }


        // Retry clicks go to retryLoad, which subclasses can override.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });


    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        // A pull-to-refresh request leaves the views as they are; only a non-pull load shows the
        // loading view.
        if (!pullToRefresh) {
            showLoading3();
        }
    }


    protected void showLoading3() {
        ViewVisibilityAnimator.showFirstOnly(loadingView, contentView, errorLayout);
    }

    /**
     * This shows the content view, through showContent.
     */
    @Override
    public void showLoading() {
        showContent();
    }

    protected void showContent() {
        ViewVisibilityAnimator.transitionToContent(loadingView, contentView, errorLayout);
    }

    protected void showToast(String message) {
        // Skipped when the fragment is detached, since getActivity is then null; the application
        // context is used for the toast.
        if (getActivity() != null) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), message);
        }
    }

    protected void retryLoad() {
        setEmpty(false);
    }

    /**
     * Show toast if error can be omitted, else show error view
     *
     * @param e         Error throwable
     * @param ignoreError Flag show if the error can be ignored
     */
    @Override
    public void showError(Throwable e, boolean ignoreError) {
        // With ignoreError true only a toast with the throwable's message appears and the current
        // views stay; otherwise the error layout replaces the loading view.
        if (ignoreError) {
            showToast(e.getMessage());
        } else {
            showError();
        }
    }

    protected void showError() {
        ViewVisibilityAnimator.crossFadeTo(loadingView, contentView, errorLayout);
    }


}
