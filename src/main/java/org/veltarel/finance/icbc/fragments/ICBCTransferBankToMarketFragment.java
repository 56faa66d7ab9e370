/*
 * Runs a bank-to-market transfer screen. The user types an amount, and a watcher keeps it in a
 * valid form and enables submit only for positive values. A tap on submit checks the amount
 * against maxAmount, throttles repeated taps and passes the amount to
 * BankToMarketTransferPresenter. Results come back through the BankToMarketView callbacks. On
 * success the loading dialog is dismissed, a toast is shown and a CountRatio event carrying the
 * entered amount is posted on EventBus. Callers set the public maxAmount and then call
 * updateMaxAmountText to refresh the title.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.event.CountRatio;
import org.veltarel.finance.icbc.presenter.BankToMarketTransferPresenter;
import org.veltarel.finance.icbc.view.BankToMarketView;
import org.veltarel.finance.icbc.models.ICBCTransferBankToMarketInfo;
import org.veltarel.finance.util.EmptyActivityLauncher;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 银证：银行到市场
 */
public class ICBCTransferBankToMarketFragment extends BaseFragment implements View.OnClickListener, BankToMarketView {

    /**
     * ButterKnife fills these view fields through the generated binding and sets them back to null
     * on unbind, which is why updateMaxAmountText and clearInput check for null.
     */
    @BindView(R.id.et_input_money)
    EditText et_input_money;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.tv_rujin_title)
    TextView tv_rujin_title;

    public String maxAmount = "0";

    /**
     * Starts at 0, so the first submit always passes the one-second throttle, because the current
     * time minus 0 is far above 1000.
     */
    private long lastClickTime = 0L;
    private AlertDialog loadingDialog;

    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;  //提示
    @BindView(R.id.rl_change_bank)
    RelativeLayout rl_change_bank;


    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Builds the presenter with the application context rather than the activity. getActivity()
     * must be non-null when this runs.
     */
    public BankToMarketTransferPresenter buildPresenter() {
        return new BankToMarketTransferPresenter(getActivity().getApplicationContext());
    }

    /**
     * Runs only while the views are bound. Before binding or after unbind the call does nothing.
     */
    public void updateMaxAmountText() {
        if (tv_rujin_title != null) {
            tv_rujin_title.setText("当前最大可入金金额" + maxAmount);
        }
    }

    /**
     * Clearing the field makes the watcher show the hint and disable submit. showBankToMarketInfo
     * reads this field to post the transferred amount, so clearing it before that callback runs
     * would post 0.
     */
    public void clearInput() {
        if (et_input_money != null) {
            et_input_money.setText("");
        }
    }

    @Override
    protected void initViews() {
        // A switch value of exactly 1 shows the change-bank row. Any other value hides it.
        if (Preferences.getInstance(getActivity().getApplicationContext()).getIcbcRechargeWithdrawAbilitySwitch() == 1) {
            rl_change_bank.setVisibility(View.VISIBLE);
        } else {
            rl_change_bank.setVisibility(View.GONE);
        }

        // Submit starts disabled because the field is empty. Only the watcher below enables it.
        setSubmitEnabled(false);
        tv_rujin_title.setText("当前最大可入金金额" + maxAmount);
        btn_submit.setOnClickListener(this);
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_input_hint.setVisibility(View.GONE);
                }

                // A leading dot gets a zero in front, e.g. typing "." gives "0." with the caret at
                // index 2, at the end. The setText call re-runs the watcher, and the new text no
                // longer starts with ".", so it does not repeat.
                String text = s.toString();
                if (text.startsWith(".")) {
                    text = "0" + text;
                    et_input_money.setText(text);
                    et_input_money.setSelection(2);
                }
                // at most two decimal places
                if (org.veltarel.finance.util.AppUtils.countDecimalPlaces(text) > 2) {
                    // Drops the last character, e.g. "1.234" (len 5) becomes "1.23" with the caret
                    // at the end. The setText call re-runs the watcher on the shortened text.
                    text = text.subSequence(0, text.length() - 1).toString();
                    et_input_money.setText(text);
                    et_input_money.setSelection(et_input_money.length());
                }
                // Uses the corrected text. "0" or "0.00" parse to 0 and keep submit disabled,
                // while "0.01" enables it.
                if (TextUtils.isEmpty(text)) {
                    setSubmitEnabled(false);
                } else {
                    double money = NumberUtils.toDouble(text);
                    if (money <= 0) {
                        setSubmitEnabled(false);
                    } else {
                        setSubmitEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The enabled look comes from the skin manager's green drawable. The disabled look is a fixed
     * gray resource.
     */
    public void setSubmitEnabled(boolean enable) {
        if (enable) {
            btn_submit.setEnabled(true);
            btn_submit.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_transfer_banktomarket;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void hideLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载");
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showTransferError(String des) {
        AppUtils.showShortToast(getActivity(), des);
        dismissLoadingDialog();
    }

    @Override
    public void showBankToMarketInfo(ICBCTransferBankToMarketInfo transferBankToMarketInfo) {
        dismissLoadingDialog();
        AppUtils.showShortToast(getActivity(), "入金成功");
        String money = et_input_money.getText().toString();
        double d = NumberUtils.toDouble(money);
        EventBus.getDefault().post(new CountRatio(0, d));
    }

    @Override
    public void showSuccess() {
        AppUtils.showShortToast(getActivity(), "暂无数据");
    }

    /**
     * Finishes the host activity unless it is missing or already finishing.
     */
    @Override
    public void showFailure() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The limit check comes before the throttle. An amount above the limit, e.g. "600"
            // against a maxAmount of "500", shows the toast on every tap and never updates
            // lastClickTime.
            case R.id.btn_submit:
                String amount = et_input_money.getText().toString();
                double money = NumberUtils.toDouble(amount);
                double max = NumberUtils.toDouble(maxAmount);
                if (money > max) {
                    AppUtils.showShortToast(getActivity(), "输入金额不能大于最大可入金金额");
                    return;
                }
                // ignore repeated taps within one second
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                }
                // The time is recorded only when a request goes out. The amount is sent as a
                // plain decimal, e.g. 100 becomes "100.0".
                lastClickTime = System.currentTimeMillis();
                ((BankToMarketTransferPresenter) presenter).submitBankToMarketTransfer("0", java.math.BigDecimal.valueOf(money).toPlainString());
                break;
            default:
                break;
        }
    }

    /**
     * Opens ICBCImproveAccountInfoFragment inside EmptyActivity through EmptyActivityLauncher,
     * with the "isFromI" extra set to true.
     */
    @OnClick(R.id.lin_change)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.lin_change:
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("isFromI", true);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), ICBCImproveAccountInfoFragment.class.getName(), intent);
                break;
        }
    }

}
