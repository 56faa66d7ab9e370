/*
 * Withdraw screen that moves money out of an electronic account. It reads the available balance
 * and bank-card details from the hosting activity's intent, checks the typed amount as the user
 * edits, and hands the amount to TransferWithdrawPresenter. The presenter replies through
 * WithdrawCashView: showWithdrawCashInfo opens the returned URL in a routed web page, while
 * showWithdrawError shows a failure dialog. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy. It finishes its activity on a ClosePageEvent and, if a withdraw reply
 * came in, posts EmptyModelAk as it is destroyed.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.event.ClosePageEvent;
import org.veltarel.finance.event.EmptyModelAk;
import org.veltarel.finance.spdb.callback.WithdrawCashView;
import org.veltarel.finance.spdb.models.TransferWithdrawCashInfo;
import org.veltarel.finance.spdb.presenter.TransferWithdrawPresenter;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;

/**
 * 提现账户
 */

public class TransferWithdrawCashFragment extends BaseFragment implements View.OnClickListener, WithdrawCashView {

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.et_input_money)
    EditText et_input_money;
    @BindView(R.id.tv_tixian_title)
    TextView tv_tixian_title;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;
    @BindView(R.id.tv_max_money)
    TextView tv_max_money;

    /**
     * Available balance as text. initViews replaces it with the intent's "balance" extra, and
     * every submit parses it again to cap the amount.
     */
    public String balance = "0";

    private AlertDialog loadingDialog;
    private AlertDialog cashLimitDialog;
    private AlertDialog tipDialog;

    private String bankName = "";
    private String bankNo = "";
    private String eCardNo = "";

    /**
     * Set when showWithdrawCashInfo runs and read in onDestroy.
     */
    private boolean withdrawSucceeded = false;

    @Override
    public Presenter createPresenter() {
        return createPresenter96();
    }

    /**
     * Builds the presenter with the application context. onClick casts presenter to
     * TransferWithdrawPresenter, so createPresenter must keep returning this type.
     */
    public TransferWithdrawPresenter createPresenter96(){
        return new TransferWithdrawPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Submit starts disabled; the text watcher enables it only for a positive amount.
        setSubmitEnabled(false);

        btn_submit.setOnClickListener(this);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            balance = intent.getStringExtra("balance");

            bankName = intent.getStringExtra("bankName");
            bankNo = intent.getStringExtra("bankNo");
            eCardNo = intent.getStringExtra("eCardNo");
        }

        // The specific transfer sentence needs all three card details; if any is missing, a
        // generic description is shown instead.
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankNo) && !TextUtils.isEmpty(eCardNo)) {
            tv_max_money.setText("提现将会从您尾号为" + eCardNo + "的浦发电子账户余额转入至您的对应尾号为" + bankNo + "的" + bankName + "卡内");
        } else {
            tv_max_money.setText("提现将会将您的浦发电子账户转入至您的对应绑定银行卡");
        }
        tv_input_hint.setText("可提资金" + balance + "元");

        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The hint showing the available amount is visible only while the field is empty.
                if (TextUtils.isEmpty(s)) {
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_input_hint.setVisibility(View.GONE);
                }

                String inputs = s.toString();
                int originalLength = inputs.length();

                // A leading dot gets a zero in front, so ".5" becomes "0.5" with the cursor after
                // "0.". setText fires this watcher again with the new text, and the outer call
                // then carries on with the padded string.
                if (inputs.startsWith(".")) {
                    inputs = 0 + inputs;
                    et_input_money.setText(inputs);
                    et_input_money.setSelection(2);
                }

                if (AppUtils.countDecimalPlaces(inputs) > 2) {
                    // cut is the index of the character just typed, shifted by any zero added
                    // above; when nothing was inserted it is the last character. Example: typing
                    // '4' at the end of "1.23" gives start 4, count 1 and no shift, so cut is 4,
                    // the '4' is removed, and the text returns to "1.23" with the cursor at 4.
                    int cut = count > 0 ? start + count - 1 + (inputs.length() - originalLength) : inputs.length() - 1;
                    inputs = inputs.substring(0, cut) + inputs.substring(cut + 1);

                    et_input_money.setText(inputs);
                    et_input_money.setSelection(Math.min(cut, et_input_money.length()));
                }

                // Blank or non-positive amounts such as "0" or "0.00" keep submit disabled; the
                // balance cap is checked only on click.
                if (TextUtils.isEmpty(inputs)) {
                    setSubmitEnabled(false);
                } else {
                    double inputMoney = NumberUtils.parseDouble(inputs);

                    if (inputMoney <= 0) {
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
     * Enabled state and background always change together: the red skin drawable when enabled, the
     * gray resource when disabled.
     */
    public void setSubmitEnabled(boolean enabled) {

        if (enabled) {
            btn_submit.setEnabled(true);
            btn_submit.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_bank_description, R.id.btn_submit, R.id.public_tb_tv_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:

                double inputMoney = NumberUtils.parseDouble(et_input_money.getText().toString());
                double maxMoney = NumberUtils.parseDouble(balance);

                // An amount above the parsed balance only opens the limit dialog. Otherwise the
                // amount is sent as plain decimal text: BigDecimal.valueOf(1.0E7).toPlainString()
                // yields "10000000", where Double.toString would give "1.0E7".
                if (inputMoney > maxMoney) {
                    showCashLimitDialog();
                } else {
                    ((TransferWithdrawPresenter) presenter).withdrawCash(java.math.BigDecimal.valueOf(inputMoney).toPlainString());
                }

                break;
            case R.id.tv_bank_description:
                // Opens the route class registered under this numeric id and passes it the bank
                // description page URL.
                Intent webIntent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                webIntent.putExtra("url", "https://static.finance-app.example/bank/index.html");
                startActivity(webIntent);
                break;
            case R.id.public_tb_tv_icon1_left:
                hideKeyboard();
                getActivity().finish();
                break;
            case R.id.public_tb_tv_right:
                EmptyActivityLauncher.startEmptyActivity(getActivity(), WithdrawCashRecordFragment.class.getName());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_withdraw_cash;
    }


    @Override
    public void showLoading() {

        // The loading dialog is built once and reused; later calls reshow it only if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载");
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showCashLimitDialog() {

        // Built on first use and reshown afterwards. Its button dismisses it through the field,
        // which is already assigned by the time a click can happen.
        if (cashLimitDialog == null) {

            cashLimitDialog = DialogHelper.create2(getActivity()).showTitledDialog("提示", "提现金额不可大于您的可提资金，请修改至合理金额后再操作", "我知道了", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog d) {

                    cashLimitDialog.dismiss();
                }
            });

        } else {
            if (!cashLimitDialog.isShowing()) {
                cashLimitDialog.show();
            }
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void showTipDialog(String tips) {

        // Unlike the other two dialogs, a new tip dialog is built on each call, and the field
        // holds only the latest one.
        tipDialog = DialogHelper.create2(getActivity()).showTitledDialog("提示", tips, "我知道了", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog d) {

                tipDialog.dismiss();
            }
        });
    }

    @Override
    public void showWithdrawError(String msg) {

        // msg is not displayed; the user always sees the same fixed failure text.
        dismissLoading();

        showTipDialog("提现申请提交失败");
    }

    private void hideKeyboard() {
        // Does nothing when no view in the activity holds focus.
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getActivity().getCurrentFocus().
                            getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showWithdrawCashInfo(TransferWithdrawCashInfo info) {
        // Marks that a reply arrived even when it carries no URL, so onDestroy still posts
        // EmptyModelAk.
        withdrawSucceeded = true;

        dismissLoading();
        et_input_money.setText("");

        // Only a non-empty data.url opens the web page, with isNeedToken set to false. A null info
        // or data falls through to the failure dialog.
        if (info != null && info.data != null && !TextUtils.isEmpty(info.data.url)) {

            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
            intent.putExtra("url", info.data.url);
            intent.putExtra("isNeedToken", false);
            startActivity(intent);

        } else {
            showTipDialog("提现申请提交失败");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EmptyModelAk is posted only if a withdraw reply arrived while this page was
        // open.
        if (withdrawSucceeded) {
            EventBus.getDefault().post(new EmptyModelAk());
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRetry2() {
        super.onRetry2();
        hideKeyboard();
    }

    /**
     * EventBus calls this on the main thread for each ClosePageEvent. It finishes the activity
     * unless the activity is gone or already finishing.
     */
    public void onEventMainThread(ClosePageEvent m) {
        if (m == null) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
