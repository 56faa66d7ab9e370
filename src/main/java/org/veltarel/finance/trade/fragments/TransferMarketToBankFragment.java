/*
 * Lets the user move money from the exchange account to a bank card. Bank details arrive through
 * showData, which shows only the first card, its limits and the available balance as the amount
 * hint. The amount field accepts only digits and a point, and its watcher reverts any edit that is
 * not a valid amount of up to two decimals. Confirm checks the amount with the presenter, stores
 * it there, asks for the fund password and calls withdraw. A loading dialog stays up until the
 * presenter calls showMarketToBankEmpty. Bank info is loaded 50 ms after the fragment becomes
 * visible, and by pull-to-refresh while no bank module has been loaded.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshScrollView;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TransferBankModule;
import org.veltarel.finance.trade.modules.TransferMarketToBankModuleInfo;
import org.veltarel.finance.trade.presenter.TransferMarketToBankPresenter;
import org.veltarel.finance.trade.views.TransferMarketToBankView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 从交易所转账到银行卡的界面。
 */

public class TransferMarketToBankFragment extends BaseFragment implements TransferMarketToBankView {
    /**
     * Not bound by annotation; initViews finds it inside the included transfer layout.
     */
    EditText amountInput;

    // 上一次点击的时间
    private long lastClickTime;

    /**
     * Kept in a field because the dialog's click listener reads the password view through it.
     */
    private AlertDialog passwordDialog;

    /**
     * Set once the withdraw call returns and cleared by showMarketToBankEmpty.
     */
    private AlertDialog submitDialog;

    private boolean isLoading = false;

    // 银行名称
    TextView bankNameView;

    // 银行图标
    @BindView(R.id.public_fm_iv_left)
    ImageView icon;

    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;

    @BindView(R.id.tv_tips)
    TextView tips;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.view, R.id.ll_parent, R.id.btn_confirm, R.id.tv_marketToBack})
    public void click(View v) {
        switch (v.getId()) {
            // 隐藏输入法
            case R.id.ll_parent:
            case R.id.view:
                // Tapping the background or the spacer view closes the soft keyboard.
                this.hideKeyboard();
                break;
            case R.id.btn_confirm:

                // 防止重复点击
                if (isRapidClick())
                    return;

                // validateAmount returns an empty or null string for a valid amount, or otherwise
                // a message that is shown as a toast.
                String amountValue = amountInput.getText().toString();
                String validateType = ((TransferMarketToBankPresenter) presenter)
                        .validateAmount(amountValue);

                if (TextUtils.isEmpty(validateType)) {
                    ((TransferMarketToBankPresenter) presenter).withdrawAmount = amountValue;

                    // The amount is stored on the presenter before the dialog opens, so withdraw
                    // is then called with only the password.
                    passwordDialog = DialogHelper
                            .create2(getActivity())
                            .showEditPasswordDialog("请输入资金密码", "确定", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog passwordDialog) {

                                    try {
                                        // The password view is read through the field, not the
                                        // listener's dialog argument.
                                        EditText passwordText = (EditText) TransferMarketToBankFragment.this.passwordDialog
                                                .findViewById(R.id.et_password);

                                        ((TransferMarketToBankPresenter) presenter)
                                                .withdraw(passwordText.getText()
                                                        .toString());
                                        // The password dialog closes only after withdraw returns;
                                        // the submit dialog then shows until the presenter reports
                                        // back.
                                        TransferMarketToBankFragment.this.passwordDialog
                                                .dismiss();
                                        hideKeyboard();

                                        // 显示加载框
                                        submitDialog = DialogHelper
                                                .create2(getActivity())
                                                .showLoadingDialogWithTips(
                                                        "正在提交转账请求");

                                    } catch (Exception e) {
                                        // If any step throws, the trace is printed, and no later
                                        // step in the block runs.
                                        e.printStackTrace();
                                    }
                                }

                            }, null);

                } else {
                    AppUtils.showShortToast(getActivity(), validateType);
                }

                break;
            case R.id.tv_marketToBack:
                // Starts the activity class the Router returns for this id, passing a help page
                // address and its title.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.example/tip/");
                intent.putExtra("title", "为什么有钱却无法转出");
                getActivity().startActivity(intent);
                break;

        }
    }

    public TransferMarketToBankPresenter newPresenter() {
        return new TransferMarketToBankPresenter(
                getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The bank name view and the amount field live in included layouts, so they are looked up
        // by hand here.
        View bankView = rootView.findViewById(R.id.fm_bank);

        bankNameView = (TextView) bankView.findViewById(R.id.public_fm_tv_left);

        amountInput = (EditText) rootView.findViewById(R.id.fm_transfer)
                .findViewById(R.id.fm_middle_et_input);
        // Only digits and '.' can be typed; the watcher below checks the shape of the number.
        amountInput.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        amountInput.addTextChangedListener(new TextWatcher() {
            String lastText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A lone "." becomes "0." with the cursor after it, and "0." passes isValidAmount.
                if (s.toString().trim()
                        .substring(0).equals(".")) {
                    s = "0" + s;
                    amountInput.setText(s);
                    amountInput.setSelection(2);
                } else {

                    // Setting the text re-enters this watcher, but the restored text was valid, so
                    // the loop stops. For example, typing 5 after "12.34" gives "12.345", which
                    // fails, so the field reverts to "12.34" and the cursor goes to start, 5.
                    if (!isValidAmount(s.toString())) {

                        amountInput.setText(lastText);
                        if (count == 0) {
                            amountInput.setSelection(before);
                        } else {
                            amountInput.setSelection(start);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Snapshots the text before each edit so an invalid result can be rolled back.
                lastText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            // 验证字符串是否会是有效金额
            private boolean isValidAmount(String value) {
                // Accepts the empty string, "0", "0." with up to two decimals, or a number without
                // a leading zero and up to two decimals. For example, "00" and "12.345" are
                // rejected.
                return value
                        .matches("^(0?)||(0\\.(\\d{0,2}))||([1-9]\\d*\\.?\\d{0,2})$");
            }
        });

        scrollView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                        // Once the presenter's model holds a bank module, a pull ends at once
                        // without reloading.
                        if (((TransferMarketToBankPresenter) presenter)
                                .getModel().bankModule != null) {
                            scrollView.onRefreshComplete();
                        } else {
                            ((TransferMarketToBankPresenter) presenter)
                                    .loadBankInfo(true);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        this.hideKeyboard();
        super.onDestroyView();
    }

    /**
     * 隐藏键盘。
     */
    private void hideKeyboard() {
        // Runs only when the activity has a focused view, whose window token the input manager
        // needs.
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    /**
     * 显示错误信息。
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

        // Ends any pull-to-refresh, then toasts the error message only while the fragment is
        // attached.
        isLoading = false;

        if (scrollView != null) {
            scrollView.onRefreshComplete();
        }

        if (getActivity() != null) {
            AppUtils.showShortToast(getActivity(), e.getMessage());
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 关闭提交对话框。
     */
    @Override
    public void showMarketToBankEmpty() {
        // The dialog is nulled after dismissing, so a repeated call does nothing.
        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }


    /**
     * 显示银行信息。
     */
    @Override
    public void showData(TransferMarketToBankModuleInfo info) {
        isLoading = false;
        if (scrollView != null) {
            scrollView.onRefreshComplete();
        }

        try {
            // Only the first bank entry is shown. A missing module or an empty list falls to the
            // catch, which shows a zero balance and an error toast.
            TransferBankModule module = info.bankModule.data.get(0);

            // The label is the bank name followed by the card's last four digits, as the presenter
            // derives them from bank_no.
            bankNameView
                    .setText(module.bank_name
                            + "(尾号:"
                            + ((TransferMarketToBankPresenter) presenter)
                            .lastFourDigits(module.bank_no) + ")");

            // 加载银行图标
            ImageLoader.display(getActivity(),
                    module.icon, icon,
                    ImageLoader.options().placeholder(R.drawable.tr_defalut_bg));
            // The limit description and transfer time are joined with no separator.
            tips.setText(module.limit_desc + module.transfer_time);
            // The hint shows the withdrawable amount with two decimals.
            amountInput.setHint("可用余额"
                    + RequestSigner.formatMoney(module.enableOutMoney, 2,
                    false));
        } catch (Exception e) {
            amountInput.setHint("可用余额0.00");
            AppUtils.showShortToast(getActivity(), "获取银行信息失败");
        }
    }

    @Override
    public void setEmpty(boolean pullToRefresh) {
        if (presenter != null) {
            // Sets isLoading before asking the presenter for bank info; showData and showError
            // clear it.
            isLoading = true;
            ((TransferMarketToBankPresenter) presenter)
                    .loadBankInfo(pullToRefresh);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            // The load runs 50 ms later on this thread's looper, and is skipped if the presenter
            // still doesn't exist.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // presenter可能尚未创建
                    if (presenter != null) {
                        ((TransferMarketToBankPresenter) presenter)
                                .loadBankInfo(true);
                    }
                }
            }, 50);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_transfer_markettobank;
    }

    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        // A click within 300 ms of the last accepted one is rejected, and rejected clicks don't
        // move lastClickTime. After an accepted click at 1000 ms, a click at 1200 is rejected and
        // one at 1350 is accepted. A negative gap, from a clock set back, counts as accepted.
        if (elapsedTime >= 0 && elapsedTime <= 300) {

            return true;// 在300毫秒以内

        }
        lastClickTime = currentTime;
        return false;
    }

}
