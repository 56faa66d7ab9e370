/*
 * Takes an amount from the user, checks it against maxAmount and submits it through
 * MarketToBankTransferPresenter. A TextWatcher on the amount field rewrites the text as it changes
 * and turns the submit button on or off through setSubmitEnabled. The presenter answers through
 * the MarketToBankView callbacks, which show or dismiss one shared loading dialog and toast the
 * result. On success an IcbcAccountBean is posted on the default EventBus.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.event.IcbcAccountBean;
import org.veltarel.finance.icbc.models.ICBCTransferMarketToBankInfo;
import org.veltarel.finance.icbc.presenter.MarketToBankTransferPresenter;
import org.veltarel.finance.icbc.view.MarketToBankView;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 行情账户到工行出金
 **/
public class ICBCTransferTwoMarketToBankFragment extends BaseFragment implements View.OnClickListener, MarketToBankView {


    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;


    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;


    @BindView(R.id.et_input_money)
    EditText et_input_money;

    @BindView(R.id.tv_tixian_title)
    TextView tv_tixian_title;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Upper bound for a submit, held as a string and parsed with NumberUtils.parseDouble on every
     * tap. With the default "0", onClick refuses any amount above zero. Its value is copied into
     * the title text only once, in initViews.
     */
    public String maxAmount = "0";

    /**
     * Created on the first hideLoading call and reused after that; hideLoading14 only dismisses
     * it.
     */
    private AlertDialog loadingDialog;

    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;

    @BindView(R.id.rl_change_bank)
    RelativeLayout rl_change_bank;


    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public MarketToBankTransferPresenter buildPresenter() {
        return new MarketToBankTransferPresenter(getActivity().getApplicationContext());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_transfer_markettobank;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Submit starts disabled because the field starts empty; the TextWatcher enables it once a
        // positive amount is typed.
        setSubmitEnabled(false);
        rl_change_bank.setVisibility(View.GONE);
        btn_submit.setOnClickListener(this);
        tv_tixian_title.setText("当前最大可出金金额" + maxAmount);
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
                String amount = s.toString();
                if (amount.startsWith(".")) {
                    // An amount typed as ".5" becomes "0.5" with the cursor at index 2, just
                    // before the "5". setText fires onTextChanged again for the new text, while
                    // this call goes on with its local copy.
                    amount = "0" + amount;
                    et_input_money.setText(amount);
                    et_input_money.setSelection(2);
                }
                // More than two decimals drops the last character of the text after any zero was
                // added. For example, "1.234" (length 5) becomes "1.23" with the cursor at 4.
                if (org.veltarel.finance.util.AppUtils.countDecimalPlaces(amount) > 2) {
                    amount = amount.subSequence(0, amount.length() - 1).toString();
                    et_input_money.setText(amount);
                    et_input_money.setSelection(et_input_money.length());
                }
                // Empty text, or text that parses to zero or less, keeps submit off: "0" and
                // "0.00" leave it disabled, while "0.01" enables it.
                if (TextUtils.isEmpty(amount) == true) {
                    setSubmitEnabled(false);
                } else if (NumberUtils.parseDouble(amount) <= 0D) {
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
     * Changes both the enabled state and the background. The green drawable comes from
     * SkinManager, so it follows the current skin; the gray one is a plain resource.
     */
    public void setSubmitEnabled(boolean isEnable) {
        if (isEnable) {
            btn_submit.setEnabled(true);
            btn_submit.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // With maxAmount "100" and an input of "100.01", the toast is shown and nothing is
                // sent. "100" itself passes because the test is strictly greater.
                double max = NumberUtils.parseDouble(maxAmount);
                double current = NumberUtils.parseDouble(et_input_money.getText().toString());
                if (current > max) {
                    AppUtils.showShortToast(getActivity(), "您想要出金的金额大于您的可出金金额");
                    return;
                }
                ((MarketToBankTransferPresenter) presenter).submitMarketToBankTransfer("1", java.math.BigDecimal.valueOf(current).toPlainString());
                break;
        }
    }

    /**
     * Shows the loading dialog: it is built once through DialogHelper, then only reshown when
     * hidden.
     */
    @Override
    public void hideLoading() {
        if (null == loadingDialog) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载");
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading14();
        AppUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public void showSuccess() {
        AppUtils.showShortToast(getActivity(), "暂无数据");
    }

    /**
     * Closes the host activity only when one is attached and not already finishing.
     */
    @Override
    public void showFailure() {
        if (null != getActivity() && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void showMarketToBankInfo(ICBCTransferMarketToBankInfo marketToBankInfo) {
        // Uses the application context for the toast, then posts an IcbcAccountBean so any
        // EventBus subscriber for that type is notified.
        hideLoading14();
        AppUtils.showShortToast(getActivity().getApplicationContext(), "出金成功");
        EventBus.getDefault().post(new IcbcAccountBean());
    }


    /**
     * Only dismisses; the dialog object is kept so the next hideLoading call can show it again.
     */
    public void hideLoading14() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
