/*
 * Collects an account number from the user and binds it through AccountBindingPresenter, or lets
 * the user skip to the transfer screen. Both paths look up the trade token by using the saved
 * channel token as the key into the shared trade data. The submit button is enabled only while the
 * trimmed input is non-empty. In this flow showEmpty and hideEmpty open and close the loading
 * dialog. showLoading records account status 2, posts the account-info event, closes this screen
 * and opens ICBCTransferTwoFragment in an empty activity, while hideLoading records status 1. An
 * "isFromI" intent extra hides the skip row.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import org.veltarel.finance.icbc.activities.ICBCTransferActivity;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.event.IcbcAccountInfo;
import org.veltarel.finance.icbc.presenter.AccountBindingPresenter;
import org.veltarel.finance.icbc.view.TradeProgressView;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.WebViewActivity;

/**
 * @description: 补充账户信息
 */
public class ICBCImproveAccountInfoFragment extends BaseFragment implements TradeProgressView {

    @BindView(R.id.et_account) EditText etAccount;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.tv_find_account) TextView tvFindAccount;
    @BindView(R.id.tv_ignore) TextView tvIgnore;
    @BindView(R.id.lin_ignore) LinearLayout linIgnore;

    private AlertDialog loadingDialog;

    /**
     * Read once in initViews from the host intent and false when the extra is absent; when true,
     * the skip row is hidden.
     */
    private boolean fromTransfer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_icbc_improve_account;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createAccountPresenter();
    }

    public AccountBindingPresenter createAccountPresenter() {
        return new AccountBindingPresenter(getContext().getApplicationContext());
    }

    @Override
    @OnClick({R.id.btn_submit, R.id.tv_ignore, R.id.tv_find_account, R.id.public_tb_tv_icon1_left})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // The dialog is opened before the bind call so it covers the request; the account text
            // is trimmed before it is sent.
            String token = ICBCTradeData.getInstance(getContext().getApplicationContext()).getTradeTokenByKey(AccountBindHelper.getSavedChannelToken(getContext().getApplicationContext()));
            showEmpty();
            ((AccountBindingPresenter) presenter).bindAccountBranch(token, etAccount.getText().toString().trim());
        } else if (v.getId() == R.id.tv_find_account) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // Opens the help page in WebViewActivity through the "url" extra.
            intent.putExtra("url", "https://activity.tradeapp.example/m/imgTutorial/findEaccount.html");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_ignore) {
            String token = ICBCTradeData.getInstance(getContext().getApplicationContext()).getTradeTokenByKey(AccountBindHelper.getSavedChannelToken(getContext().getApplicationContext()));
            ((AccountBindingPresenter) presenter).markAccountToI(token);
            ICBCTransferActivity.openActivity(getActivity());
            getActivity().finish();
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            // The keyboard is hidden before the activity finishes.
            hideKeyboard();
            getActivity().finish();
        }
    }

    private void hideKeyboard() {
        // The focused view is needed for its window token; with no focus, nothing is done.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initViews() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            fromTransfer = getActivity().getIntent().getBooleanExtra("isFromI", false);
        }
        // Starts disabled, so the button only turns on once the text watcher sees input.
        updateSubmitButton(false);
        initAccountInput();
    }

    private void initAccountInput() {
        if (fromTransfer) {
            linIgnore.setVisibility(View.GONE);
        } else {
            linIgnore.setVisibility(View.VISIBLE);
        }

        // The hint and text colours are read from SkinManager and not from plain resources.
        etAccount.setHintTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
        etAccount.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_form_input_input_tex_color));
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The enabled state follows the trimmed length: "   " stays disabled and " 6 "
                // enables the button.
                if (etAccount.getText().toString().trim().length() > 0) {
                    updateSubmitButton(true);
                } else {
                    updateSubmitButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void showLoading() {
        // The account status is read, changed and saved again under the same key. The event is
        // posted before finish so other screens see the new status.
        String accountId = AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext());
        TDStatusModel tdStatusModel = ICBCTradeData.getInstance(getContext().getApplicationContext()).getTdStatusByKey(accountId);
        tdStatusModel.accountStatus = 2;
        ICBCTradeData.getInstance(getContext().getApplicationContext()).saveTdStatusByKey(tdStatusModel, accountId);
        //发送通知绑定账户成功了
        EventBus.getDefault().post(new IcbcAccountInfo());
        getActivity().finish();
        // getActivity() still returns the finishing activity here, so the empty activity can be
        // started from it after finish.
        EmptyActivityLauncher.startEmptyActivity(getActivity(), ICBCTransferTwoFragment.class.getName());
    }

    @Override
    public void hideLoading() {
        // Records status 1 but leaves the screen and the loading dialog as they are.
        String accountId = AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext());
        TDStatusModel tdStatusModel = ICBCTradeData.getInstance(getContext().getApplicationContext()).getTdStatusByKey(accountId);
        tdStatusModel.accountStatus = 1;
        ICBCTradeData.getInstance(getContext().getApplicationContext()).saveTdStatusByKey(tdStatusModel, accountId);
    }

    /**
     * 更新按钮的显示
     */
    public void updateSubmitButton(boolean isEnable) {
        // Enabled uses the red drawable from SkinManager, and disabled uses the plain gray
        // resource.
        if (isEnable) {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
    }

    /**
     *显示正在加载的提示
     */
    @Override
    public void showEmpty() {
        // The dialog is built once and shown again on later calls.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideEmpty() {
        if (loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
