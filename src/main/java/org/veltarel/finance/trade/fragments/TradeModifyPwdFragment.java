/*
 * Final step of the trade password reset flow. It takes the new password twice, validates it and
 * asks ModifyPwdPresenter to reset either the fund password or the trade login password, as chosen
 * by the isMoney argument. initViews reads the phone, exchange code, trade account, card id and
 * user name from the arguments and sets the titles, and the Next click validates and calls the
 * presenter. The presenter answers through showData, showRetryEmpty or the error callbacks;
 * showData, showRetryEmpty and showError close the loading dialog, and the success paths finish
 * the activity. The back icon posts a TradeStatusInfo with index 2 on the EventBus instead of
 * closing the screen.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.activities.account.TradeLoginActivity;
import org.veltarel.finance.trade.event.TradeIntState;
import org.veltarel.finance.trade.event.TradeStatusInfo;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.modules.ModifyPwdModuleInfo;
import org.veltarel.finance.trade.presenter.ModifyPwdPresenter;
import org.veltarel.finance.trade.views.RetryView;
import org.veltarel.finance.util.AppUtils;

/**
 * 交易密码输入界面
 *
 */

public class TradeModifyPwdFragment extends BaseFragment implements RetryView {
    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    /**
     * Not bound by annotation, because both inputs use the id fm_middle_et_input inside different
     * parent containers; initViews finds each one through its parent.
     */
    EditText newPwdInput;
    EditText confirmPwdInput;

    private AlertDialog loadingDialog;
    /**
     * Defaults to the fund password when there are no arguments or no isMoney key.
     */
    private boolean isMoney = true;
    private String phone;
    private String exchangeCode;
    private String tradeAccount;
    private String cardId;
    public String userName;


    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public ModifyPwdPresenter buildPresenter() {
        return new ModifyPwdPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_modifyloginpassword;
    }

    @Override
    protected void initViews() {

        newPwdInput = (EditText) rootView.findViewById(R.id.fm_new_pwd).findViewById(R.id.fm_middle_et_input);
        confirmPwdInput = (EditText) rootView.findViewById(R.id.fm_news_pwd).findViewById(R.id.fm_middle_et_input);
        if (getArguments() != null) {
            isMoney = getArguments().getBoolean("isMoney", true);
            phone = getArguments().getString("phone");
            exchangeCode = getArguments().getString("exchangeCode");
            tradeAccount = getArguments().getString("tradeAccount");
            cardId = getArguments().getString("cardId");
            userName = getArguments().getString("userName");
        }
        tvTitle.setText(getResources().getString(isMoney ? R.string.tr_safe_modify_trademoney_pwd : R.string.tr_safe_modify_trade_pwd));
        tv_sub_title.setText(getResources().getString(isMoney ? R.string.tr_modifypwd_money : R.string.tr_modifypwd_login));
    }

    @OnClick({R.id.btn_next, R.id.public_tb_tv_icon1_left})
    public void onClickListenest(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                // Back does not finish the activity; it only posts this status event with index 2
                // and selected set.
                TradeStatusInfo y1 = new TradeStatusInfo();
                y1.index = 2;
                y1.selected=true;
                EventBus.getDefault().post(y1);
                break;
            case R.id.btn_next:
                String newPwd = newPwdInput.getText().toString();
                String confirmPwd = confirmPwdInput.getText().toString();

                // Checks run in order and stop at the first failure: an empty new password, then
                // its format (AppUtils.isSixDigitCode for the fund password,
                // AppUtils.isValidPassword otherwise), then an empty confirmation, then a
                // mismatch. Each failure sets an error on the field and focuses it, so at most one
                // error shows per click.
                if (TextUtils.isEmpty(newPwd)) {
                    newPwdInput.setError("不能为空");
                    newPwdInput.requestFocus();
                    return;
                } else if (isMoney) {
                    if (!AppUtils.isSixDigitCode(newPwd)) {
                        newPwdInput.setError("请输入6位数字密码");
                        newPwdInput.requestFocus();
                        return;
                    }
                } else {
                    if (!AppUtils.isValidPassword(newPwd)) {
                        newPwdInput.setError("密码格式为6~18位字母或数字");
                        newPwdInput.requestFocus();
                        return;
                    }
                }

                if (TextUtils.isEmpty(confirmPwd)) {
                    confirmPwdInput.setError("不能为空");
                    confirmPwdInput.requestFocus();
                    return;
                } else if (!TextUtils.equals(newPwd, confirmPwd)) {
                    confirmPwdInput.setError("密码不一致");
                    confirmPwdInput.requestFocus();
                    return;
                }

                // The dialog is kept in loadingDialog so the presenter callbacks can close it
                // through dismissLoading.
                loadingDialog = DialogHelper.create2(getActivity())
                        .showLoadingDialogWithTips("正在修改");
                // The new password goes into a different argument slot depending on the type, with
                // an empty string in the other slot: the sixth argument for the fund password, the
                // fifth for the login password.
                if (isMoney) {
                    ((ModifyPwdPresenter) presenter).resetTradePassword(userName, cardId, phone, tradeAccount, "", newPwd, exchangeCode);
                } else {
                    ((ModifyPwdPresenter) presenter).resetTradePassword(userName, cardId, phone, tradeAccount, newPwd, "", exchangeCode);
                }

                break;
        }
    }

    @Override
    public void showRetryError(Throwable e) {
        org.ellalix.utils.AppUtils.showShortToast(getActivity(), e.getMessage());
    }

    @Override
    public void setRefreshing(boolean refresh) {

    }

    @Override
    public void setEmpty(boolean enable) {

    }

    @Override
    public void showData(Object object) {
        dismissLoading();
        // Only a ModifyPwdModuleInfo result has an effect. Status 1000 toasts success and finishes
        // the activity; status 1005 toasts the server's desc, posts TradeIntState(1) and also
        // finishes. Any other status only closes the dialog and leaves the screen open.
        if (object != null && object instanceof ModifyPwdModuleInfo) {
            ModifyPwdModuleInfo mpmInfo = (ModifyPwdModuleInfo) object;
            if (mpmInfo.status == 1000) {
                org.ellalix.utils.AppUtils.showShortToast(getActivity(), "修改交易密码成功");
                getActivity().finish();
            } else if (mpmInfo.status == 1005) {
                org.ellalix.utils.AppUtils.showShortToast(getActivity(), mpmInfo.desc);
                EventBus.getDefault().post(new TradeIntState(1));
                getActivity().finish();
            }
        }
    }

    /**
     * Nulls the reference after dismissing, so later callbacks find nothing to close.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        dismissLoading();
    }

    @Override
    public void showRetryEmpty() {
        dismissLoading();
        // For the fund password an empty success result only toasts. For the login password it
        // also posts TradeStepInfo(1000) and opens TradeLoginActivity for the same exchange code
        // and trade account before this activity finishes.
        if(isMoney){
            org.ellalix.utils.AppUtils.showShortToast(getActivity().getApplicationContext(),"重置资金成功");
        }else{
            org.ellalix.utils.AppUtils.showShortToast(getActivity().getApplicationContext(),"重置交易成功");
            TradeStepInfo i = new TradeStepInfo(1000);
            EventBus.getDefault().post(i);
            TradeLoginActivity.openActivity(getActivity(),exchangeCode,"",tradeAccount,"");
        }
        getActivity().finish();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
