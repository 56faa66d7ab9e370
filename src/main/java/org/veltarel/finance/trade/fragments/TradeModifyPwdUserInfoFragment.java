/*
 * Identity step of the password reset flow. It loads the trade account's holder name and bound
 * phone through ModifyPwdPresenter, shows the name and checks the ID card number the user enters.
 * The screen has three panels (loading, content and network failure), and showData and showError
 * switch between them. initViews shows the loading panel, onViewCreated starts the first query,
 * and showData fills in the name and reveals the content. When the ID check succeeds,
 * showRetryEmpty posts a TradeStatusInfo with index 2 that carries the name, card number and phone
 * to the next step.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.event.TradeStatusInfo;
import org.veltarel.finance.trade.modules.TradeModifyInfoModel;
import org.veltarel.finance.trade.presenter.ModifyPwdPresenter;
import org.veltarel.finance.trade.views.RetryView;
import org.veltarel.finance.util.AppUtils;

/**
 * 身份认证界面
 *
 */

public class TradeModifyPwdUserInfoFragment extends BaseFragment implements RetryView {
    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;
    /**
     * Found in initViews through their parent containers, because both inputs use the same child
     * id.
     */
    EditText nameInput;
    EditText idCardInput;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.lly_content)
    LinearLayout lly_content;
    @BindView(R.id.llyt_loading)
    LinearLayout llyt_loading;

    private String exchangeCode;
    private String tradeAccount;
    /**
     * Set from the server result in showData, not from what the user types in nameInput.
     */
    private String realName;
    private String idCard;
    private AlertDialog loadingDialog = null;
    /**
     * An instance field, so it stays false when the view is recreated and returning to this
     * fragment does not query again.
     */
    private boolean firstLoad = true;
    private boolean isMoney = true;
    private String bindPhone;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public ModifyPwdPresenter buildPresenter() {
        return new ModifyPwdPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_modifytpwd_shenfenzheng;
    }

    @Override
    protected void initViews() {

        nameInput = (EditText) rootView.findViewById(R.id.fm_name).findViewById(R.id.fm_middle_et_input);
        idCardInput = (EditText) rootView.findViewById(R.id.fm_idcard).findViewById(R.id.fm_middle_et_input);

        if (getArguments() != null) {
            isMoney = getArguments().getBoolean("isMoney", true);
            exchangeCode = getArguments().getString("exchangeCode");
            tradeAccount = getArguments().getString("tradeAccount");
        }
        tvTitle.setText(getResources().getString(isMoney ? R.string.tr_safe_modify_trademoney_pwd : R.string.tr_safe_modify_trade_pwd));
        // Starts in the loading state; the account query started in onViewCreated moves the screen
        // on from here.
        llyNetWork.setVisibility(View.GONE);
        lly_content.setVisibility(View.GONE);
        llyt_loading.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_next, R.id.btn_network_failure})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                // Back closes the activity here, whereas the later steps post a status event
                // instead.
                getActivity().finish();
                break;
            case R.id.btn_next:
                // Spaces anywhere are removed, so " 1101 0119 " becomes "11010119" before the
                // empty and format checks.
                idCard = idCardInput.getText().toString().trim().replaceAll(" ", "");

                if (TextUtils.isEmpty(idCard)) {
                    idCardInput.setError(getString(R.string.tr_error_usercard_null));
                    idCardInput.requestFocus();
                } else if (!AppUtils.isIdCardNumber(idCard)) {
                    idCardInput.setError(getString(R.string.tr_error_usercard));
                    idCardInput.requestFocus();
                } else {
                    // verifyIdCard receives realName as loaded from the server, so edits in the
                    // name box are not part of the check.
                    loadingDialog = DialogHelper.create2(getActivity())
                            .showLoadingDialogWithTips("正在验证");
                    ((ModifyPwdPresenter) presenter).verifyIdCard(realName, idCard,exchangeCode);
                }
                break;
            case R.id.btn_network_failure:
                // The retry button puts the screen back into the loading state and repeats the
                // account query.
                llyNetWork.setVisibility(View.GONE);
                lly_content.setVisibility(View.GONE);
                llyt_loading.setVisibility(View.VISIBLE);
                ((ModifyPwdPresenter) presenter).queryTradeAccountInfo(exchangeCode,tradeAccount);
                break;
        }
    }

    private void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (firstLoad) {
            firstLoad = false;
            ((ModifyPwdPresenter) presenter).queryTradeAccountInfo(exchangeCode,tradeAccount);
        }
    }

    /**
     * Closes the dialog and toasts the message; unlike showError, it does not change panels.
     */
    @Override
    public void showRetryError(Throwable e) {
        dismissLoading();
        if(e != null) {
            org.ellalix.utils.AppUtils.showShortToast(getActivity().getApplicationContext(), e.getMessage());
        }
    }

    @Override
    public void setRefreshing(boolean refresh) {

    }

    @Override
    public void setEmpty(boolean enable) {

    }

    @Override
    public void showRetryEmpty() {
        dismissLoading();
        TradeStatusInfo y1 = new TradeStatusInfo();
        y1.index = 2;
        // The event's fields carry these values: password holds the real name, accountName the ID
        // card number and bankNo the bound phone.
        y1.password = realName;
        y1.accountName = idCard;
        y1.bankNo = bindPhone;
        EventBus.getDefault().post(y1);

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Skips the panel switch when the bound views are null.
        if (llyNetWork != null) {
            llyNetWork.setVisibility(View.VISIBLE);
            lly_content.setVisibility(View.GONE);
            llyt_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showData(Object object) {
        // A result of any other type leaves the panels unchanged.
        if (object != null && object instanceof TradeModifyInfoModel) {
            TradeModifyInfoModel userInfo = (TradeModifyInfoModel)object;
            if (userInfo != null) {
                realName = userInfo.name;
                bindPhone = userInfo.phone;
                nameInput.setText("" + realName);
                nameInput.setEnabled(true);
                if (llyNetWork != null) {
                    llyNetWork.setVisibility(View.GONE);
                    lly_content.setVisibility(View.VISIBLE);
                    llyt_loading.setVisibility(View.GONE);
                }
            } else {
                if (llyNetWork != null) {
                    llyNetWork.setVisibility(View.VISIBLE);
                    lly_content.setVisibility(View.GONE);
                    llyt_loading.setVisibility(View.GONE);
                }
            }
        }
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
