/*
 * Runs the transfer-in page. It shows the largest allowed amount, cleans up the typed amount as it
 * changes and enables submit only for a positive value. On submit, an amount above balance opens a
 * prompt that leads to the charge screen. A smaller or equal amount goes to a
 * BankToMarketPresenter. A non-null result opens a routed page with the returned data as its url.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.router.Router;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.spdb.callback.BankToMarketView;
import org.veltarel.finance.spdb.models.TransferBankToMarketInfo;
import org.veltarel.finance.spdb.presenter.BankToMarketPresenter;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;

/**
 * 资金转入fragment
 */
public class TransferBankToMarketFragment extends BaseFragment implements View.OnClickListener, BankToMarketView {

    /**
     * Public fields that the host fragment assigns right after creating this one. initViews reads
     * balance, so it must be set before the view is created, or the defaults are shown.
     */
    public String balance = "0";
    public String bankName = "";
    public String bankNo = "";
    public String eCardNo = "";

    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;

    @BindView(R.id.et_input_money)
    EditText et_input_money;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.tv_rujin_title)
    TextView tv_rujin_title;

    private AlertDialog loadingDialog; // 加载进度
    /**
     * Built once on first use and shown again afterwards.
     */
    private AlertDialog confirmDialog;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public BankToMarketPresenter newPresenter() {
        return new BankToMarketPresenter(getActivity().getApplicationContext());
    }

    /**
     * The "go charge" button closes the prompt and opens the charge screen with the three bank
     * fields. The second listener is null.
     */
    public void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("提示", "您想要入金的金额大于您的可入金金额，如需入金更多金额，请先进行充值操作", "去充值", "我知道了", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    // 启动充值界面
                    hideConfirmDialog();
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("bankName", bankName);
                    intent.putExtra("bankNo", bankNo);
                    intent.putExtra("eCardNo", eCardNo);
                    EmptyActivityLauncher.startFragmentActivity(getActivity(), TransferChargeFragment.class.getName(), intent);
                }
            }, null);
        } else if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    public void hideConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        // Submit starts disabled until the watcher sees a positive amount.
        setSubmitEnabled(false);
        tv_rujin_title.setText("当前最大可入金金额" + balance);
        btn_submit.setOnClickListener(this);
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint shows only while the field is empty.
                if(TextUtils.isEmpty(s)){
                    tv_input_hint.setVisibility(View.VISIBLE);
                }else{
                    tv_input_hint.setVisibility(View.GONE);
                }
                String str = s.toString();
                // A leading dot becomes "0."-prefixed, e.g. ".5" becomes "0.5", with the cursor at
                // 2, just after "0.". setText fires this watcher again with the new text.
                if (str.startsWith(".")) {
                    str = "0" + str;
                    et_input_money.setText(str);
                    et_input_money.setSelection(2);
                }
                // More than two decimal places drops the last character, e.g. "1.234" becomes
                // "1.23", and the cursor moves to the end; the check runs on the text the dot fix
                // produced.
                if (AppUtils.countDecimalPlaces(str) > 2) {
                    str = str.subSequence(0, str.length() - 1).toString();
                    et_input_money.setText(str);
                    et_input_money.setSelection(et_input_money.length());
                }

                // Zero parses as not positive, so "0" or "0.00" keeps submit disabled.
                if (TextUtils.isEmpty(str) || NumberUtils.toDouble(str) <= 0) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The enabled state uses a drawable from the skin manager; the disabled state uses a fixed
     * gray resource.
     */
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            btn_submit.setEnabled(true);
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }

    @Override
    public void showBankToMarketLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A failure is reported only as a toast.
     */
    @Override
    public void hideBankToMarketLoading() {
        org.ellalix.utils.AppUtils.showToast(getActivity(), "网络错误");
    }

    /**
     * The routed page gets the returned data as url, no token, and a "refreshTransfer" event
     * extra. A null result opens nothing.
     */
    @Override
    public void showBankToMarket(TransferBankToMarketInfo infoModel) {
        hideLoading();
        if (infoModel != null) {
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
            intent.putExtra("url", infoModel.data);
            intent.putExtra("isNeedToken", false);
            intent.putExtra("event", "refreshTransfer");
            startActivity(intent);
        }
    }

    @Override
    public void refreshBankToMarket() {
        org.ellalix.utils.AppUtils.showToast(getActivity(), "暂无数据");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // An amount above balance leads to the charge prompt instead of a transfer. The
                // amount is sent as a plain decimal, so 100 becomes "100.0".
                double money = NumberUtils.toDouble(et_input_money.getText().toString());
                if (money > NumberUtils.toDouble(balance)) {
                    showConfirmDialog();
                } else {
                    ((BankToMarketPresenter) presenter).transferToMarket(java.math.BigDecimal.valueOf(money).toPlainString());
                }
                break;
        }
    }

    /**
     * Layout that TransferBankToMarketFragment_ViewBinding looks up views in.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_banktomarket;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
