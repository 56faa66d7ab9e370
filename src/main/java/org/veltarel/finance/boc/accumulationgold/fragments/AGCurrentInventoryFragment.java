/*
 * Shows current holding details and, when the info area is tapped and TradeGuard allows it, opens
 * AGTradeOperatePositionActivity with a module built from the displayed new price and the stored
 * amount. The network-failure button either opens QuotesTradeActivity for the default variety or
 * asks the parent AGTradeHomeFragment to refresh, depending on the button's text. The presenter is
 * a GoldPresenter, and the fragment is its BocBankView callback.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.boc.accumulationgold.activities.AGTradeOperatePositionActivity;
import org.veltarel.finance.boc.accumulationgold.helper.TradeGuard;
import org.veltarel.finance.boc.accumulationgold.models.AGTradeClosePositionModule;
import org.veltarel.finance.boc.accumulationgold.presenter.GoldPresenter;
import org.veltarel.finance.boc.accumulationgold.views.BocBankView;

public class AGCurrentInventoryFragment extends BaseFragment implements BocBankView {


    @BindView(R.id.cl_current_info)
    ConstraintLayout cl_currentInfo;
    @BindView(R.id.cl_parent)
    ConstraintLayout cl_parent;
    @BindView(R.id.tv_reference_price)
    TextView tv_referencePrice;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_new_price)
    TextView tv_newPrice;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.llyt_loading)
    LoadingLayout mLoadingLayout;
    /**
     * Formatted into the module's totalAmount with the module's digit count when the info area is
     * tapped.
     */
    private double amount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_current_inventory;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public Presenter createPresenter() {
        return createPresenter2();
    }

    /**
     * Typed factory, so callers receive a GoldPresenter rather than the base Presenter.
     */
    public GoldPresenter createPresenter2() {
        return new GoldPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    @OnClick({R.id.cl_current_info, R.id.btn_network_failure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_current_info:
                // The module is built inside the callback, so it is created only if
                // TradeGuard.checkAndRun decides to run it.
                TradeGuard.checkAndRun(getActivity(), new TradeGuard.GuardCallback() {
                    @Override
                    public void run() {
                        AGTradeClosePositionModule closePositionModuleTemp = new AGTradeClosePositionModule();
                        // The same value of 2 is stored as the module's precision and passed to
                        // NumberFormatter for totalAmount.
                        closePositionModuleTemp.digits = 2;
                        closePositionModuleTemp.qid = QuotesUtils.defaultVarietyCode;
                        closePositionModuleTemp.agreementName = "";
                        // The new price is parsed from the displayed text, so tv_newPrice must
                        // hold a value NumberUtils.parse accepts.
                        closePositionModuleTemp.newPrice = NumberUtils.parse(tv_newPrice.getText().toString());
                        closePositionModuleTemp.totalAmount = NumberFormatter.format(amount, closePositionModuleTemp.digits, false);
                        AGTradeOperatePositionActivity.openActivity(getActivity(), closePositionModuleTemp);
                    }
                });
                break;
            case R.id.btn_network_failure:
                if(TextUtils.equals(btnNetWork.getText().toString(),"")){
                    Intent intent = new Intent(getContext(), QuotesTradeActivity.class);
                    intent.putExtra("", QuotesUtils.defaultVarietyCode);
                    startActivity(intent);
                }else {
                    // Refreshing happens only when this fragment is nested inside
                    // AGTradeHomeFragment; under any other parent the tap does nothing.
                    if (getParentFragment() != null && getParentFragment() instanceof AGTradeHomeFragment) {
                        ((AGTradeHomeFragment) getParentFragment()).refreshData();
                    }
                }
                break;
        }
    }

}
