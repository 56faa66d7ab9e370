/*
 * Lets the user enter an amount to move from the bank into the market account and submits it
 * through a BankToMarketTransferPresenter. A text watcher normalises the entry (adds a leading
 * zero, allows at most two decimals) and enables submit only for a positive amount. On submit the
 * amount is compared with maxAmount; a larger amount opens a dialog that leads to the recharge
 * screen instead of submitting. Results come back through the view callbacks, which close the
 * loading dialog and show a toast; on success they also post an IcbcAccountBean.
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

import java.math.BigDecimal;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.icbc.event.IcbcAccountBean;
import org.veltarel.finance.icbc.models.ICBCTransferBankToMarketInfo;
import org.veltarel.finance.icbc.presenter.BankToMarketTransferPresenter;
import org.veltarel.finance.icbc.view.BankToMarketView;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class ICBCTransferTwoBankToMarketFragment extends BaseFragment implements View.OnClickListener,BankToMarketView {

    /**
     * Upper limit as a decimal string. It is shown in the title by initViews and parsed on every
     * submit, so it must be set before the views are initialised.
     */
    public String maxAmount = "0";
    public String bankName = "";
    public String bankNo = "";
    public String eCardNo = "";

    @BindView(R.id.et_input_money)
    EditText et_input_money;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.tv_rujin_title)
    TextView tv_rujin_title;

    @BindView(R.id.rl_change_bank)
    RelativeLayout rl_change_bank;

    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;


    /**
     * Both dialogs are built on first use and then reused.
     */
    private AlertDialog loadingDialog;

    private AlertDialog rechargeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_transfer_banktomarket;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createBankToMarketPresenter();
    }

    public BankToMarketTransferPresenter createBankToMarketPresenter() {
        return new BankToMarketTransferPresenter(getActivity().getApplicationContext());
    }

    public void showRechargeDialog() {
        // The first call only builds the dialog through DialogHelper. Later calls re-show the
        // cached instance if it is hidden.
        if (rechargeDialog == null) {
            rechargeDialog = DialogHelper.create2(getActivity())
                    .showTwoButtonDialog("提示", "您想要入金的金额大于您的可入金金额，如需入金更多金额，请先进行充值操作", "去充值", "我知道了", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog alertDialog) {
                            // Closes the dialog and opens the charge fragment, passing bankName,
                            // bankNo and eCardNo as Intent extras.
                            dismissRechargeDialog();
                            Intent i = new Intent(getActivity(), EmptyActivity.class);
                            i.putExtra("bankName",bankName);
                            i.putExtra("bankNo",bankNo);
                            i.putExtra("eCardNo",eCardNo);
                            EmptyActivityLauncher.startFragmentContext(getActivity(), ICBCTransferChargeFragment.class.getName(), i);
                        }
                    }, null);
        } else if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
    }

    public void dismissRechargeDialog() {
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        // Submit stays disabled until a positive amount is typed.
        setSubmitEnabled(false);
        tv_rujin_title.setText("当前最大可入金金额" + maxAmount);
        // The bank-change row from the layout is hidden on this screen.
        rl_change_bank.setVisibility(View.GONE);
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
                String content = s.toString();
                // Example: typing ".5" becomes "0.5" and the cursor moves to index 2, right after
                // "0.". setText runs this watcher again with the corrected text.
                if (content.startsWith(".")) {
                    content = "0" + content;
                    et_input_money.setText(content);
                    et_input_money.setSelection(2);
                }
                // Example: "12.345" has three decimals, so the last character is dropped to give
                // "12.34". Only one character is removed per pass, and the setText call re-runs
                // the watcher on the result.
                if (org.veltarel.finance.util.AppUtils.countDecimalPlaces(content) > 2) {//小数位是否大于2
                    content = content.subSequence(0, content.length() - 1).toString();
                    et_input_money.setText(content);
                    et_input_money.setSelection(et_input_money.length());
                }
                if (TextUtils.isEmpty(content)) {
                    setSubmitEnabled(false);
                } else {
                    // Only values above zero enable submit, so "0" or "0.00" keep it disabled.
                    double input_money = NumberUtils.toDouble(content);
                    if (input_money <= 0) {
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
     * When enabled, the green background is taken from the skin manager. When disabled, the plain
     * gray resource is used.
     */
    public void setSubmitEnabled(boolean b) {
        if (b) {
            btn_submit.setEnabled(true);
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }

    /**
     * Opens the loading dialog: built with a loading tip on first call, re-shown later if hidden.
     * dismissLoading closes it.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showTransferError(String error) {
        dismissLoading();
        AppUtils.showShortToast(getActivity(), error);
    }

    @Override
    public void showBankToMarketInfo(ICBCTransferBankToMarketInfo i) {
        dismissLoading();
        AppUtils.showShortToast(getActivity().getApplicationContext(), "入金成功");
        // Posting IcbcAccountBean on the default EventBus notifies subscribers that the account
        // has changed.
        EventBus.getDefault().post(new IcbcAccountBean());
    }

    @Override
    public void showSuccess() {
        AppUtils.showShortToast(getActivity(), "暂无数据");
    }

    @Override
    public void showFailure() {
        // Finishes the host activity unless it is gone, destroyed or already finishing.
        // Activity.isDestroyed requires API 17.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        if (!getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                double inputMoney = NumberUtils.toDouble(et_input_money.getText().toString());
                // Example: with maxAmount "100", entering 150 opens the recharge dialog and
                // nothing is submitted, while entering 100 is submitted.
                if (inputMoney > NumberUtils.toDouble(maxAmount)) {
                    showRechargeDialog();
                    return;
                }
                ((BankToMarketTransferPresenter)presenter).submitBankToMarketTransfer("0", BigDecimal.valueOf(inputMoney).toPlainString());
                break;
            default:
                break;
        }
    }
}
