/*
 * Shows a bottom-anchored, full-width dialog with trading statistics for one user's account.
 * showDialog puts the user id in the arguments and onCreate reads it back. onCreateView styles the
 * window, looks up the sixteen statistic text views and binds the loading, content and failure
 * panels. onStart sizes the window and calls loadData, which shows the loading panel and queries
 * the repository. A response with data fills each statistic, while a null response, null data or a
 * failure shows the failure panel, whose retry button calls loadData again; onDestroyView cancels
 * the query and releases the bound views.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.ResultCallback;
import org.veltarel.finance.tradeAnalyse.Mt4AccountRepository;
import org.veltarel.finance.tradeAnalyse.models.MT4AccountOvervewInfo;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * Implements OnClickListener itself, so the root layout and the close icon share one handler that
 * dismisses the dialog.
 */
public class MT4AccountOverviewDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The account whose statistics are queried. It stays empty until onCreate copies the argument
     * set by showDialog.
     */
    private String userId = "";

    /**
     * The statistic text views are found by id in initViews rather than bound, and each write to
     * them is null-checked in setTextOrPlaceholder.
     */
    private TextView tvDayMaxRevenue;
    private TextView tvOptimalTrade;
    private TextView tvWorstTrade;
    private TextView tvAverageProfit;
    private TextView tvAverageLoss;
    private TextView tvAveragePositionTime;
    private TextView tvTradeTimes;
    private TextView tvProfitTradeNum;
    private TextView tvLossTradeNum;
    private TextView tvSuccessBuyNum;
    private TextView tvSuccessSellNum;
    private TextView tvMaxTradeNum;
    private TextView tvAccountType;
    private TextView tvCurrencyType;
    private TextView tvLeverage;
    private TextView tvTradeStartTime;

    /**
     * Handle of the in-flight overview query, kept so that a reload or onDestroyView can cancel
     * it.
     */
    private CallRequest callRequest;
    /**
     * Result of ButterKnife.bind. Unbinding it nulls the six bound panel fields below.
     */
    private Unbinder unbinder;
    @BindView(R.id.ll_mt4_overview_content)
    LinearLayout llMt4OverviewContent;
    /**
     * These panel fields are not private because the binding class in the same package assigns
     * them directly.
     */
    @BindView(R.id.lly_network_failure)
    public LinearLayout llyNetWork;
    @BindView(R.id.tv_network_failure)
    public TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    public ImageView ivNetWorK;
    @BindView(R.id.btn_network_failure)
    public Button btnNetWork;
    @BindView(R.id.llyt_loading)
    public LinearLayout llytLoading;

    /**
     * Adds the dialog through a transaction with a fade transition under the tag "mt4dialog" and
     * returns it. The user id travels in the arguments bundle, so it survives re-creation of the
     * fragment.
     */
    public static MT4AccountOverviewDialogFragment showDialog(FragmentManager fm, String userId) {
        MT4AccountOverviewDialogFragment dialogFragment = new MT4AccountOverviewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_global_userId", userId);
        dialogFragment.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialogFragment.show(transaction, "mt4dialog");
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // If the bundle lacks this key, getString returns null and userId becomes null instead
            // of the empty default.
            userId = bundle.getString("dialog_global_userId");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Anchors the window to the bottom at full width and content height, with the dialog
        // style's animations. The background is transparent, so only the inflated layout's own
        // background shows.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layoutParams.windowAnimations = R.style.dialog_mt4_style;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.fragment_mt4_account_overview_dialog, container, false);
        // initViews runs before bind, but the two set separate fields, so their order does not
        // change which views are held.
        initViews(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Full width and content height are reapplied on every start. loadData then runs on
            // every start too, so coming back to the dialog refreshes the statistics.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        loadData();
    }

    /**
     * Cancels any earlier query before starting a new one, so callRequest holds only the latest.
     * showLoading hides the failure panel but does not change the content panel's visibility.
     */
    private void loadData() {
        if (null != callRequest) {
            callRequest.cancel();
        }
        showLoading();
        callRequest = Mt4AccountRepository.queryAccountOverview(userId, new ResultCallback<BaseObjectResponse<MT4AccountOvervewInfo>>() {
            @Override
            public void onSuccess(BaseObjectResponse<MT4AccountOvervewInfo> response) {
                // Only a response that carries data counts as success. A null response or null
                // data shows the same failure panel as a failed request.
                if (null != response && null != response.getData()) {
                    showContent();
                    MT4AccountOvervewInfo info = response.getData();
                    // Every value goes through setTextOrPlaceholder, so a null or empty value
                    // shows "--" instead of blank text.
                    setTextOrPlaceholder(tvDayMaxRevenue, info.dayMaxRevenue);
                    setTextOrPlaceholder(tvOptimalTrade, info.optimalTrade);
                    setTextOrPlaceholder(tvWorstTrade, info.worstTrade);
                    setTextOrPlaceholder(tvAverageProfit, info.averageProfit);
                    setTextOrPlaceholder(tvAverageLoss, info.averageLoss);
                    setTextOrPlaceholder(tvAveragePositionTime, info.averagePositionTime);
                    setTextOrPlaceholder(tvTradeTimes, info.tradeTimes);
                    setTextOrPlaceholder(tvProfitTradeNum, info.profitTradeNum);
                    setTextOrPlaceholder(tvLossTradeNum, info.lossTradeNum);
                    setTextOrPlaceholder(tvSuccessBuyNum, info.successBuyNum);
                    setTextOrPlaceholder(tvSuccessSellNum, info.successSellNum);
                    setTextOrPlaceholder(tvMaxTradeNum, info.maxTradeNum);
                    setTextOrPlaceholder(tvAccountType, info.accountType);
                    setTextOrPlaceholder(tvCurrencyType, info.currencyType);
                    setTextOrPlaceholder(tvLeverage, info.leverage);
                    setTextOrPlaceholder(tvTradeStartTime, info.tradeStartTime);
                } else {
                    showNetworkError(getResources().getString(R.string.public_network_fail));
                }
            }

            @Override
            public void onFailure(int statusCode, String failureMsg) {
                // statusCode and failureMsg are not displayed. Every failure shows the same
                // generic network-failure string.
                showNetworkError(getResources().getString(R.string.public_network_fail));
            }
        });
    }

    private void initViews(View rootView) {
        // The root layout and the close icon both get this fragment as their listener, and onClick
        // dismisses on either.
        RelativeLayout rlRoot = (RelativeLayout) rootView.findViewById(R.id.rl_mt4_dialog_root);
        ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_mt4_dialog_close);
        rlRoot.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        tvDayMaxRevenue = (TextView) rootView.findViewById(R.id.tv_mt4_dayMaxRevenue);
        tvOptimalTrade = (TextView) rootView.findViewById(R.id.tv_mt4_optimalTrade);
        tvWorstTrade = (TextView) rootView.findViewById(R.id.tv_mt4_worstTrade);
        tvAverageProfit = (TextView) rootView.findViewById(R.id.tv_mt4_averageProfit);
        tvAverageLoss = (TextView) rootView.findViewById(R.id.tv_mt4_averageLoss);
        tvAveragePositionTime = (TextView) rootView.findViewById(R.id.tv_mt4_averagePositionTime);
        tvTradeTimes = (TextView) rootView.findViewById(R.id.tv_mt4_tradeTimes);
        tvProfitTradeNum = (TextView) rootView.findViewById(R.id.tv_mt4_profitTradeNum);
        tvLossTradeNum = (TextView) rootView.findViewById(R.id.tv_mt4_lossTradeNum);
        tvSuccessBuyNum = (TextView) rootView.findViewById(R.id.tv_mt4_successBuyNum);
        tvSuccessSellNum = (TextView) rootView.findViewById(R.id.tv_mt4_successSellNum);
        tvMaxTradeNum = (TextView) rootView.findViewById(R.id.tv_mt4_maxTradeNum);
        tvAccountType = (TextView) rootView.findViewById(R.id.tv_mt4_accountType);
        tvCurrencyType = (TextView) rootView.findViewById(R.id.tv_mt4_currencyType);
        tvLeverage = (TextView) rootView.findViewById(R.id.tv_mt4_leverage);
        tvTradeStartTime = (TextView) rootView.findViewById(R.id.tv_mt4_tradeStartTime);
    }

    /**
     * Skips a null view. Otherwise null or empty text shows "--": for example, a leverage of ""
     * becomes "--" and "100" stays "100".
     */
    private void setTextOrPlaceholder(TextView textView, String text) {
        if (null != textView)
            textView.setText(TextUtils.isEmpty(text) ? "--" : text);
    }

    /**
     * 展示内容
     */
    private void showContent() {
        llMt4OverviewContent.setVisibility(View.VISIBLE);
        llytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
    }

    /**
     * 展示loading
     */
    private void showLoading() {
        llytLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    /**
     * 展示网络缺省页
     * @param error
     */
    private void showNetworkError(String error){
        // Hides content and loading, sets the message and the empty-state icon, then shows the
        // failure panel and its retry button. Each call replaces the retry listener, which reruns
        // loadData.
        llMt4OverviewContent.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
        tvNetWork.setText(error);
        ivNetWorK.setImageResource(R.drawable.public_empty_ic_empty);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending query first, then unbinds, which nulls the six bound panel fields.
        if (null != callRequest) {
            callRequest.cancel();
        }
        if(null != unbinder){
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View view) {
        // Any other id falls to default and is ignored.
        switch (view.getId()) {
            case R.id.rl_mt4_dialog_root:
            case R.id.iv_mt4_dialog_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
