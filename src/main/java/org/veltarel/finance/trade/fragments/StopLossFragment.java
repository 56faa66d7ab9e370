/*
 * Hosts the stop-loss screen's title bar and chooses a child fragment for its body. initViews
 * fills both titles, then replaces the fl_parent container with either a no-data fragment or a
 * StopLossMatchFragment. The choice depends on the host activity's positions and the current login
 * exchange. Title-bar clicks either close the activity or open a router-resolved screen with url,
 * title and mark extras. The host activity must be a StopLossActivity, since createContentFragment
 * casts to it.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.activities.StopLossActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;

public class StopLossFragment extends BaseFragment implements BaseView {

    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;
    /**
     * Despite its name, this field holds the tb_tv_content view, which shows the exchange name;
     * the fixed title text goes to tb_tv_title.
     */
    @BindView(R.id.tb_tv_content)
    TextView tvTitle;

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_right})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
            return;
        }
        if (id == R.id.public_tb_tv_right) {
            // The destination class is resolved through the router by key rather than referenced
            // directly. The extras carry a page address, a localized title and a mark string for
            // that screen.
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getTarget(100663297));
            intent.putExtra("url", "https://activity.finance-app.example/s/goQQ/index.html");
            intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            intent.putExtra("mark", "njs_zyzs");
            getActivity().startActivity(intent);
        }
    }

    @Override
    public Presenter createPresenter() {
        // The application context is passed, so the presenter holds no reference to the Activity.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_stoploss;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        Logger.logWarning("titleBarLocation", "fragment " + getClass().getSimpleName());
        this.tb_tv_title.setText(getResources().getText(R.string.tr_stoploss));
        TradeLoginExchangeModel currentExchange = TradeData.getInstance(getActivity()).getCurrentLoginExchange();
        if (currentExchange != null) {
            // Concatenating with an empty string turns the name into text for setText, whatever
            // its declared type.
            this.tvTitle.setText("" + currentExchange.name);
        } else {
            this.tvTitle.setText(R.string.tr_no_exchange);
        }
        showContentFragment();
    }

    private void showContentFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes any child already in fl_parent, so a repeat call swaps the body instead
        // of stacking fragments. commit only schedules the change.
        transaction.replace(R.id.fl_parent, createContentFragment());
        transaction.commit();
    }

    Fragment createContentFragment() {
        // Checks run in order: missing positions, then no logged-in exchange, both fall back to
        // the no-data fragment before trade_type is read. Only trade_type 2 gets the match
        // fragment.
        if (((StopLossActivity) getActivity()).getPositions() == null) {
            return new StopLossNodataFragment();
        }
        TradeLoginExchangeModel currentExchange = TradeData.getInstance(getActivity()).getCurrentLoginExchange();
        if (currentExchange == null) {
            return new StopLossNodataFragment();
        }
        if (currentExchange.trade_type == 2) {
            return new StopLossMatchFragment();
        }
        // Any other trade_type shows a short toast asking the user to upgrade and still returns
        // the no-data fragment, so the container is never left empty.
        AppUtils.showShortToast(getActivity(), "该版本暂不支持止盈止损，请升级至最新版本");
        return new StopLossNodataFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
