/*
 * Shows one day's simulated-trading settlement statement for an exchange code taken from the
 * launching intent, and lets the user pick another date to query. initViews reads the code, sets
 * the profit and loss colors, and starts loadData. loadData shows the spinner and asks the
 * presenter for a statement. The presenter answers through showDiurnalKnot, or through the panel
 * methods showMessage, showLoading or hideLoading. The selectedDate field is shared by the date
 * picker, the retry button and each statement that arrives, so every reload queries the date last
 * set by any of them.
 */
package org.veltarel.finance.simulation.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.Calendar;
import java.util.Date;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.simulation.model.SLDiurnalKnotModule;
import org.veltarel.finance.simulation.presenter.DailyStatementPresenter;
import org.veltarel.finance.simulation.views.SLDiurnalKnotView;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.calendar.DatePickerPopup;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

/**
 * 仿真交易日结算单
 */
public class SLDiurnalKnotFragment extends BaseFragment implements SLDiurnalKnotView {

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.loadingView)
    LoadingLayout loadingView;
    //账户权益
    @BindView(R.id.tv_account_right)
    TextView tv_accountRight;
    //可用资金
    @BindView(R.id.tv_usable_balance)
    TextView tv_usableBalance;
    //保证金
    @BindView(R.id.tv_bail_balance)
    TextView tv_bailBalance;
    //平仓盈亏
    @BindView(R.id.tv_close_position_loss)
    TextView tv_closePositionLoss;
    //浮动盈亏
    @BindView(R.id.tv_floating_profit_loss)
    TextView tv_floatingProfitLoss;
    //手续费
    @BindView(R.id.tv_procedure_cost)
    TextView tv_procedureCost;
    //递延费
    @BindView(R.id.tv_defer_cost)
    TextView tv_deferCost;
    //内容区域
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    //递延费区域，仅TD时显示
    @BindView(R.id.rl_defer_cost)
    RelativeLayout rl_deferCost;
    //交易所代码
    private String exchangeCode;
    //选中查询的日期
    private Date selectedDate;
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    @BindView(R.id.single_date_picker)
    SingleDatePickerLayout singleDatePickerLayout;


    /**
     * These hold color resource ids rather than resolved colors; showDiurnalKnot resolves them
     * through getResources each time a statement is shown.
     */
    private int upColor;
    private int downColor;

    /**
     * The exchange code travels as the "exchangeCode" intent extra on the hosting activity, and
     * initViews reads it back from there.
     */
    public static void launch(Context context, String exchangeCode){
        Intent intent=new Intent(context, EmptyActivity.class);
        intent.putExtra("exchangeCode",exchangeCode);
        EmptyActivityLauncher.startFragmentContext(context,SLDiurnalKnotFragment.class.getName(),intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.sl_fragment_diurnal_knot;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        // The presenter gets the application context rather than the activity.
        return newPresenter();
    }

    @Override
    @OnClick(value = {R.id.btn_network_failure,
            R.id.public_tb_tv_icon1_left})
    public void onClick(View v) {
        // Retry reloads with the current selectedDate, so a failed query for a picked date repeats
        // that same date; the toolbar's left icon closes the hosting activity.
        if (v.getId() == R.id.btn_network_failure) {
            loadData();
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    public DailyStatementPresenter newPresenter(){
        return new DailyStatementPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        exchangeCode = getActivity().getIntent().getStringExtra("exchangeCode");
        // Only the exact code "TD" makes the deferred-cost row visible; for any other code,
        // including null, its visibility stays as the layout sets it.
        if (TextUtils.equals(exchangeCode,"TD")){
            rl_deferCost.setVisibility(View.VISIBLE);
        }
        singleDatePickerLayout.setOnCompletePickListener(new SingleDatePickerLayout.OnCompletePickListener() {
            @Override
            public void onPickComplete(DatePickerPopup popup, Date selectedDate) {
                // A completed pick passes the popup so it can be closed once the date is accepted,
                // while a plain date change passes null and leaves nothing to dismiss.
                applyQueryDate(popup,selectedDate);
            }

            @Override
            public void onDateChanged(Date changeDate) {
                applyQueryDate(null,changeDate);
            }
        });
        // The color scheme must be set before loadData, because a statement's profit and loss
        // colors are read from upColor and downColor.
        updateColorScheme();
        loadData();
    }


    /**
     * 刷新显示时间
     */
    private void refreshShowTime() {
        singleDatePickerLayout.setShowTime(selectedDate);
    }

    private void updateColorScheme() {
        // When the setting is on, gains are red and losses green; otherwise the two are swapped.
        if (SettingData.getInstance(getActivity()).isColor()) {
            upColor = R.color.quote_red_color;
            downColor = R.color.quote_green_color;
        } else {
            upColor = R.color.quote_green_color;
            downColor = R.color.quote_red_color;
        }

    }
    private void loadData() {
        showLoadingView();
        // With no date chosen yet the request carries an empty date; otherwise it carries eight
        // digits in year, month, day order.
        if (selectedDate == null) {
            ((DailyStatementPresenter) presenter).loadDailyStatement(exchangeCode, "");
        } else {
            ((DailyStatementPresenter) presenter).loadDailyStatement(exchangeCode, RequestSigner.formatDate(selectedDate, "yyyyMMdd"));
        }
    }

    @Override
    public void showDiurnalKnot(SLDiurnalKnotModule knotModule) {
        ll_content.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        ll_select.setVisibility(View.VISIBLE);
        //更新显示的日期
        selectedDate=new Date(knotModule.date);
        refreshShowTime();
        setTextOrDash(tv_accountRight, knotModule.accountRight);
        setTextOrDash(tv_usableBalance, knotModule.useAbleBalance);
        setTextOrDash(tv_bailBalance, knotModule.bailBalance);
        setTextOrDash(tv_closePositionLoss, knotModule.closePositionEarn);
        setTextOrDash(tv_floatingProfitLoss, knotModule.floatingProfitAndLoss);
        setTextOrDash(tv_procedureCost, knotModule.procedureCost);
        setTextOrDash(tv_deferCost, knotModule.deferCost);

        // A positive closed-position result uses upColor, a negative one downColor, and zero falls
        // back to the skin manager's main text color; the floating result below follows the same
        // three-way rule.
        if (NumberUtils.parseDouble(knotModule.closePositionEarn)>0){
            tv_closePositionLoss.setTextColor(getResources().getColor(upColor));
        }else if (NumberUtils.parseDouble(knotModule.closePositionEarn)<0){
            tv_closePositionLoss.setTextColor(getResources().getColor(downColor));
        }else{
            tv_closePositionLoss.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
        if (NumberUtils.parseDouble(knotModule.floatingProfitAndLoss)>0){
            tv_floatingProfitLoss.setTextColor(getResources().getColor(upColor));
        }else if (NumberUtils.parseDouble(knotModule.floatingProfitAndLoss)<0){
            tv_floatingProfitLoss.setTextColor(getResources().getColor(downColor));
        }else{
            tv_floatingProfitLoss.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }

    /**
     * Shows a toast and the failure panel with its retry button, hiding the spinner.
     */
    @Override
    public void showMessage(String msg) {
        AppUtils.showShortToast(getActivity().getApplication(), msg);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        ivNetWor.setImageResource(R.drawable.public_empty_ic_event);
        tvNetWork.setText(R.string.pf_clear_state);
        btnNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }
    /**
     * The real loading state: content and failure panel hidden, spinner shown. Only
     * showDiurnalKnot brings the content back.
     */
    private void showLoadingView() {
        ll_content.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void applyQueryDate(DatePickerPopup datePickerPopup,Date currentSelectDate) {
        Calendar curDate = Calendar.getInstance();
        curDate.add(Calendar.DATE, 0);

        Date selectDate = currentSelectDate;
        // A date later than the current moment is rejected with a toast and nothing changes: the
        // popup stays open, selectedDate keeps its old value and no reload starts.
        if (selectDate.after(curDate.getTime())) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "查询日期不能超过今天，请您重选");
            return;
        }

        if (datePickerPopup!=null){
            datePickerPopup.dismiss();
        }
        // The new date is stored and shown before loadData runs, so the request and the picker
        // agree on the date.
        selectedDate=selectDate;
        refreshShowTime();

        loadData();
    }

    private void setTextOrDash(TextView view,String text){
        // Null or empty values show as "--" so a missing figure never leaves a blank cell.
        if (TextUtils.isEmpty(text)){
            view.setText("--");
        }else{
            view.setText(text);
        }
    }
}
