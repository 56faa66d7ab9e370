/*
 * Screen for moving money from a bank card into the trading account: it shows the first linked
 * bank, takes an amount and a fund password, and hands both to TransferBankToMarketPresenter.
 * Pull-to-refresh, becoming visible and loadData ask the presenter to load, and showBankInfo or
 * onLoadFailed end the refresh. startPayment, a TransferBankView callback, hands the order in the
 * presenter's module info to the CyberPay SDK, whose result arrives in payListener. The amount
 * field is filtered twice, by a key listener and by AmountTextWatcher, and isDoubleClick throttles
 * the confirm button.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.lanvelix.cyberpay.assist.main.CyberPay;
import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.lanvelix.cyberpay.util.PayClient;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.lang.reflect.Field;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshScrollView;
import org.veltarel.finance.trade.modules.TransferBankModule;
import org.veltarel.finance.trade.modules.TransferBankToMarketModuleInfo;
import org.veltarel.finance.trade.modules.TransferMoneyInModuleInfo;
import org.veltarel.finance.trade.presenters.TransferBankToMarketPresenter;
import org.veltarel.finance.trade.views.TransferBankView;

public class TransferBankToMarketFragment extends BaseFragment implements TransferBankView {
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    /**
     * Found by hand in initViews rather than bound, because the lookup is scoped to the included
     * fm_bank container.
     */
    TextView bankNameView;//支持的银行
    /**
     * Scoped to the fm_transfer container the same way; its text is the raw amount string given to
     * checkAmount.
     */
    EditText amountEdit;
    @BindView(R.id.public_fm_iv_left)
    ImageView icon;
    @BindView(R.id.tv_tips)
    TextView tips;
    /**
     * Kept in a field because the dialog's own click listener reads the password view through it
     * and dismisses it.
     */
    private AlertDialog passwordDialog;
    /**
     * Shown after submitTransfer, then dismissed and cleared by hideLoading; null means no loading
     * dialog is up.
     */
    private AlertDialog loadingDialog;
    /**
     * Time of the last accepted confirm click; it starts at 0, so the first click is always
     * accepted.
     */
    private long lastClickTime;
    /**
     * Created in initViews; startPayment and payListener both use it, so initViews must run first.
     */
    private CyberPay cyberPay = null;
    private PayClient payClient = null;
    /**
     * Set true in loadData and back to false in showBankInfo and onLoadFailed.
     */
    private boolean refreshing = false;

    @OnClick({R.id.btn_confirm, R.id.ll_parent, R.id.view})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm://确认转账
                // A rejected click returns before any validation, so no second password dialog
                // opens.
                if (isDoubleClick()) {
                    return;
                }
                String errMsg = null;
                String amount = amountEdit.getText().toString();
                // checkAmount returns an error message, or empty or null when the amount is
                // acceptable; the assignment inside the condition keeps the message for the toast.
                if (TextUtils.isEmpty(errMsg = ((TransferBankToMarketPresenter) presenter).checkAmount(amount))) {
                    //请求转账
                    ((TransferBankToMarketPresenter) presenter).transferAmount = amount;
                    // The amount is stored on the presenter before the dialog opens; the dialog's
                    // click only passes the password.
                    passwordDialog = DialogHelper.getInstance(getActivity())
                            .showInputDialog("请输入资金密码", "确定", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    // Reads the password, submits, then dismisses and hides the
                                    // keyboard before the loading dialog appears; if any step
                                    // throws, such as a missing et_password view, it is printed
                                    // and the later steps, including the loading dialog, are
                                    // skipped.
                                    try {
                                        EditText et_password = (EditText) passwordDialog.findViewById(R.id.et_password);
                                        ((TransferBankToMarketPresenter) presenter).submitTransfer(et_password.getText().toString());
                                        passwordDialog.dismiss();
                                        hideKeyboard();
                                        loadingDialog = DialogHelper.getInstance(getActivity()).showLoadingDialog("正在提交转账请求");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, null);
                } else {
                    AppUtils.showToast(getActivity(), errMsg);
                }
                break;
            // Taps on the background views only close the keyboard.
            case R.id.ll_parent:
            case R.id.view:
                hideKeyboard();
                break;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_transfer_banktomarket;
    }

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Gives the presenter the application context rather than the activity; getActivity() must be
     * non-null here.
     */
    public TransferBankToMarketPresenter buildPresenter() {
        return new TransferBankToMarketPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Reflectively sets field a of the CyberPay library's LoggerUtil to false before the
        // CyberPay instance is built; a missing class or field, or refused access, is printed and
        // initViews carries on.
        try {
            Class<?> clazz = Class.forName("com.lanvelix.cyberpay.assist.common.util.LoggerUtil");
            Field field = clazz.getDeclaredField("a");
            field.setAccessible(true);
            field.set("a", false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The application object is passed, not the activity.
        cyberPay = new CyberPay(getActivity().getApplication());
        bankNameView = (TextView) rootView.findViewById(R.id.fm_bank).findViewById(R.id.public_fm_tv_left);//银行
        amountEdit = (EditText) rootView.findViewById(R.id.fm_transfer).findViewById(R.id.fm_middle_et_input);
        // Allows only digit and '.' keys; AmountTextWatcher then checks the shape of the number.
        amountEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        amountEdit.addTextChangedListener(new AmountTextWatcher());
        amountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Pull-to-refresh always reloads with reset set to true.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                ((TransferBankToMarketPresenter) presenter).loadData(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the activity and focused view are still reachable, before the
        // view is torn down.
        hideKeyboard();
        super.onDestroyView();
    }

    /**
     * Keeps the amount field in a shape isValidAmount accepts by undoing any edit that breaks it.
     */
    class AmountTextWatcher implements TextWatcher {

        /**
         * Text before the current edit, saved in beforeTextChanged so an invalid edit can be
         * rolled back.
         */
        String lastText = "";

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            lastText = s.toString();
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //非法输入了
            if (s.toString().trim().substring(0).equals(".")) {
                // A lone '.' becomes "0." with the cursor after it; "0." passes isValidAmount, so
                // the setText that re-enters this watcher stops there.
                s = "0" + s;
                amountEdit.setText(s);
                amountEdit.setSelection(2);
            } else if (!isValidAmount(s.toString())) {
                // Any other invalid text is replaced by lastText, and setText re-enters the
                // watcher with that earlier, valid text. Example: typing 3 at the end of 12.34
                // gives 12.343, which is rejected, and the field returns to 12.34.
                amountEdit.setText(lastText);

                // For a deletion (count 0) the cursor moves to index before, the number of removed
                // characters; for an insertion it returns to start, where the rejected text began.
                if (count == 0) {
                    amountEdit.setSelection(before);
                } else {
                    amountEdit.setSelection(start);
                }

            }

        }

        /**
         * Must match the whole string: empty, 0, 0. or 0 with up to two decimals, or a number
         * without a leading zero and with up to two decimals. 12.5 and 0.05 pass; 00, 01, .5,
         * 1.234 and 1.2.3 fail.
         */
        private boolean isValidAmount(String s) {
            String regex = "^(0?)||(0\\.(\\d{0,2}))||([1-9]\\d*\\.?\\d{0,2})$";
            return s.matches(regex);
        }

        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Needs the fragment attached, as getActivity() is used without a null check; does nothing
     * when no view has focus.
     */
    private void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public void hideLoading() {
        // The field is nulled after dismissal, so a repeated call does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    public void onLoadingChanged(boolean changed) {

    }

    @Override
    public void onLoadingIdle() {

    }

    @Override
    public void onEmptyResult() {

    }

    @Override
    public void onLoadFailed(Throwable t, boolean isEmptyResult) {
        // scrollView and the activity are null-checked because the failure can arrive after the
        // view or the activity is gone.
        refreshing = false;
        if (scrollView != null) {
            scrollView.onRefreshComplete();
        }
        if (getActivity() != null) {
            AppUtils.showToast(getActivity(), t.getMessage());
        }
    }

    /**
     * Returns true for a click 0 to 300 ms after the last accepted one, without updating
     * lastClickTime, so the window runs from the accepted click: clicks at 0, 200 and 400 ms give
     * false, true, false. A negative delta, from a clock set back, counts as a new click.
     */
    public boolean isDoubleClick() {
        // 两次点击按钮之间的点击间隔不能少于300毫秒
        long currentMillis = System.currentTimeMillis();
        long minSpanMillis = 300;
        long delta = currentMillis - lastClickTime;
        if (delta >= 0 && delta <= minSpanMillis) {
            return true;
        } else {
            lastClickTime = currentMillis;
            return false;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The presenter is checked when the delayed task runs, 50 ms after the hint, not when
            // the hint arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        ((TransferBankToMarketPresenter) presenter).onVisibleToUser();
                    }
                }
            },50);
        }
    }

    @Override
    public void startPayment() {
        // Does nothing unless the activity is attached and the presenter holds module info with
        // moneyInModule.data set.
        if (getActivity() != null && presenter != null && ((TransferBankToMarketPresenter) presenter).getModuleInfo() != null) {
            TransferMoneyInModuleInfo data = ((TransferBankToMarketPresenter) presenter).getModuleInfo().moneyInModule;
            if (data != null && data.data != null) {
                // Registered just before pay and removed again in onPayEnd.
                cyberPay.registerCallback(payListener);
                // Payment request string built from the order number and merchant id in the
                // money-in data.
                String payString = "{ORDERNO:" + data.data.orderNo + ",MERID:" + data.data.merId + "}";
                cyberPay.pay(getActivity(), payString);
            }
        }
    }

    /**
     * 支付状态回调
     */
    private CyberPayListener payListener = new CyberPayListener() {
        @Override
        public void onPayEnd(String resultCode) {
            // 01 clears the amount and shows the success string, 02 and 03 show failure and cancel
            // toasts, and any other code shows nothing. getActivity() is dereferenced, so the
            // activity must still be attached when the result arrives.
            if ("01".equals(resultCode)) {
                amountEdit.setText("");
                AppUtils.showToast(getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.tr_transfer_success));
            } else if ("02".equals(resultCode)) {
                AppUtils.showToast(getActivity().getApplicationContext(), "支付失败");
            } else if ("03".equals(resultCode)) {
                AppUtils.showToast(getActivity().getApplicationContext(), "已取消支付");
            }

            // Runs for every result code, pairing with registerCallback in startPayment.
            cyberPay.unregisterCallback(payListener);
        }
    };


    public void showBankInfo(TransferBankToMarketModuleInfo info) {
        // The refresh is ended before the views are filled, so a failure below still stops the
        // spinner.
        refreshing = false;
        if (scrollView != null) {
            scrollView.onRefreshComplete();
        }
        try {
            // Only the first bank in the list is shown. An empty list or a null field shows an
            // error toast.
            TransferBankModule bankModule = info.bankModule.data.get(0);
            // Bank name followed by the card-number tail from getBankNoTail in brackets.
            bankNameView.setText(bankModule.bank_name + "(尾号:" + ((TransferBankToMarketPresenter) presenter).getBankNoTail(bankModule.bank_no) + ")");
            Glide.with(getActivity().getApplicationContext()).load(bankModule.icon).placeholder(R.drawable.tr_defalut_bg).into(icon);
            // Limit text and transfer time are joined with no separator.
            tips.setText(bankModule.limit_desc + bankModule.transfer_time);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(getActivity(), "获取银行信息失败");
        }
    }

    @Override
    public void loadData(boolean reset) {
        // Without a presenter the call is dropped and refreshing stays unchanged.
        if (presenter != null) {
            refreshing = true;
            ((TransferBankToMarketPresenter) presenter).loadData(reset);
        }
    }
}
