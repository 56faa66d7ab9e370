/*
 * Base fragment that pairs one cached view with a presenter of type T. The first onCreateView
 * inflates the subclass layout and binds it with ButterKnife. It also creates the presenter,
 * attaches getMvpView to it, then calls initViews. Later calls reuse the cached rootView, so
 * initViews runs once per fragment instance. onDestroy detaches the presenter and releases the
 * bindings.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import org.ellalix.log.Logger;

public abstract class TCBaseFragment<T extends BasePresenter> extends Fragment {
    private Unbinder unbinder;
    protected T presenter;
    /**
     * Set true after the first inflation and never reset in this class.
     */
    protected boolean isViewInflated;

    public abstract T createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract BaseView getMvpView();

    protected View rootView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            final int layoutId = getLayoutId();
            // The presenter is attached before initViews, so subclasses can already use it inside
            // initViews.
            if (presenter == null) {
                presenter = createPresenter();
                presenter.attachView(getMvpView());
            }

            // Inflating with a null parent ignores the layout params on the XML root; the fragment
            // manager attaches the returned view afterwards.
            rootView = getActivity().getLayoutInflater().inflate(layoutId, null);
            unbinder = ButterKnife.bind(this, rootView);
            isViewInflated = true;
            initViews();
        } else {
            // the cached view is reused, so detach it from its old parent first
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            if (presenter == null) {
                presenter = createPresenter();
                presenter.attachView(getMvpView());
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("titleBarLocation", "fragment " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Bindings are released only here, not in onDestroyView, so they stay valid while the
        // cached rootView is reused across view recreations.
        if (presenter != null)
            presenter.detachView();
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }
}
