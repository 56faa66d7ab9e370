/*
 * Lets the user make a market-to-bank transfer of up to maxAmount. A TextWatcher on the amount
 * field keeps the input to at most two decimals and enables submit only for a positive value;
 * onClick checks the amount against maxAmount and a one-second window before asking
 * MarketToBankTransferPresenter to submit. The presenter answers through the MarketToBankView
 * callbacks: on success the fragment posts a CountRatio event with the entered amount on the
 * default EventBus, on error it shows the message, and both dismiss the loading dialog.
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
import android.widget.LinearLayout;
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
import org.veltarel.finance.icbc.models.ICBCTransferMarketToBankInfo;
import org.veltarel.finance.icbc.presenter.MarketToBankTransferPresenter;
import org.veltarel.finance.icbc.view.MarketToBankView;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
/**
 * 行情到银行
 */

public class ICBCTransferMarketToBankFragment extends BaseFragment implements View.OnClickListener,MarketToBankView{
    /**
     * Created on the first hideLoading call and reused afterwards; hideLoading12 dismisses it.
     */
    private AlertDialog loadingDialog;

    @BindView(R.id.rl_change_bank)
    RelativeLayout rl_change_bank;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.tv_tixian_title)
    TextView tv_tixian_title;
    @BindView(R.id.et_input_money)
    EditText et_input_money;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;

    public String maxAmount = "0";


    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public MarketToBankTransferPresenter buildPresenter(){
        return new MarketToBankTransferPresenter(getActivity().getApplicationContext());
    }

    /**
     * The null check lets this run before the views are bound or after they are cleared, so
     * maxAmount can be updated and shown from outside.
     */
    public void refreshMaxAmountText() {
        if (tv_tixian_title != null){
            tv_tixian_title.setText("当前最大可出金金额" + maxAmount);
        }
    }

    public void clearAmountInput() {
        if (et_input_money != null){
            et_input_money.setText("");
        }
    }

    @Override
    protected void initViews() {
        // The change-bank row is shown only when the stored ability switch equals 1.
        if (Preferences.getInstance(getActivity().getApplicationContext()).getIcbcRechargeWithdrawAbilitySwitch() == 1) {
            rl_change_bank.setVisibility(View.VISIBLE);
        } else {
            rl_change_bank.setVisibility(View.GONE);
        }

        // Submit starts disabled because the field starts empty and the watcher has not run yet.
        setSubmitEnabled(false);
        btn_submit.setOnClickListener(this);

        tv_tixian_title.setText("当前最大可出金金额" + maxAmount);
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)) {
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_input_hint.setVisibility(View.GONE);
                }
                String curText = charSequence.toString();
                // A leading dot gets a zero in front, e.g. ".5" becomes "0.5" with the cursor
                // after "0."; setText re-enters this watcher, which then sees the corrected text.
                if (curText.startsWith(".")) {
                    curText = "0" + curText;
                    et_input_money.setText(curText);
                    et_input_money.setSelection(2);
                }
                // A third decimal is cut by removing the last character, e.g. "1.234" becomes
                // "1.23", and the cursor moves to the end.
                if (org.veltarel.finance.util.AppUtils.countDecimalPlaces(curText) > 2) {
                    curText = curText.subSequence(0, curText.length() - 1).toString();
                    et_input_money.setText(curText);
                    et_input_money.setSelection(et_input_money.length());
                }
                // Submit is enabled only for text that parses to more than zero, so "0" or "0.00"
                // keep it disabled.
                if (TextUtils.isEmpty(curText)) {
                    setSubmitEnabled(false);
                } else if (NumberUtils.toDouble(curText) <= 0) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setSubmitEnabled(boolean isEnabled){
        if (isEnabled) {
            btn_submit.setEnabled(true);
            // The enabled background comes from the skin manager so it follows the current skin;
            // the disabled one is a fixed resource.
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);

        }
    }

    /**
     * Time of the last submit actually sent; the starting 0 lets the first click through.
     */
    private long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            double avaAmount = NumberUtils.toDouble(maxAmount);
            double needTransAmount = NumberUtils.toDouble(et_input_money.getText().toString());
            // The limit check runs before the time window, so a rejected amount does not start the
            // window.
            if (needTransAmount > avaAmount) {
                AppUtils.showShortToast(getActivity(), "您想要出金的金额大于您的可出金金额");
                return;
            }
            if (System.currentTimeMillis() - lastClickTime <= 1000) {
                return;
            }
            // The window starts only when a request is actually sent. The amount is sent as a
            // plain decimal, so 100 goes out as "100.0".
            lastClickTime = System.currentTimeMillis();
            ((MarketToBankTransferPresenter)presenter).submitMarketToBankTransfer("1", java.math.BigDecimal.valueOf(needTransAmount).toPlainString());
        }
    }

    @OnClick({
            R.id.lin_change
    })
    public void click(View view) {
        // Opens ICBCImproveAccountInfoFragment inside EmptyActivity with the isFromI extra set to
        // true.
        switch (view.getId()) {
            case R.id.lin_change:
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("isFromI", true);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), ICBCImproveAccountInfoFragment.class.getName(), intent);
                break;
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading12() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String error) {
        AppUtils.showShortToast(getActivity(), error);
        hideLoading12();
    }

    @Override
    public void showMarketToBankInfo(ICBCTransferMarketToBankInfo data) {
        hideLoading12();
        AppUtils.showShortToast(getActivity(), "出金成功");
        // The amount is read back from the field, which is not cleared here, so the event carries
        // what is still typed in it.
        double transAmount = NumberUtils.toDouble(et_input_money.getText().toString());
        EventBus.getDefault().post(new CountRatio(1, transAmount));
    }

    @Override
    public void showSuccess() {
        AppUtils.showShortToast(getActivity(), "暂无数据");
    }

    @Override
    public void showFailure() {
        // Finishes the host only while it is still alive, so a late callback does not act on a
        // destroyed or finishing activity.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_transfer_markettobank;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
