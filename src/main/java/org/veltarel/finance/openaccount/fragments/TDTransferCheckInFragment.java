/*
 * Shows a password check-in screen for a trading account on one of several deal channels and hands
 * the entered password to a TDLoginPresenter. Fragment arguments decide the channel (types 1, 2
 * and 6 get their own setup), the account number, and whether a TradeAccountInfo2 event is posted
 * when the screen pauses. setDealChannel configures the password field and account label per
 * channel. The text watcher enables login once the input fits that channel, and the time picker
 * reads and stores a valid-time value in the channel's data store. Keyboard focus is requested
 * only while the parent TDTradeFragment is resumed and showing this fragment.
 */
package org.veltarel.finance.openaccount.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.spdb.activities.ModefiySafeCodeActivity;
import org.veltarel.finance.spdb.callback.ThrowableView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.presenter.TDLoginPresenter;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.trade.fragments.TDTradeFragment;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.widget.TimePickWindow;

public class TDTransferCheckInFragment extends BaseFragment implements ThrowableView, LoadingView2 {
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.tv_forget_ps)
    TextView tv_forget_ps;
    @BindView(R.id.btn_login)
    RoundButton btn_login;
    @BindView(R.id.tv_rule)
    TextView tv_rule;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_pf_valid_time)
    TextView tvPfValidTime;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.et_pass)
    EditText etPass;

    /**
     * Loading dialog, created on the first login click and reused afterwards; dismissDialog hides
     * it on errors and on view teardown.
     */
    private AlertDialog dialog;
    /**
     * Cleared by refreshThrowable. Once false, onPause stops posting the login event, and nothing
     * in this class sets it back to true.
     */
    private boolean shouldSendEvent = true;
    /**
     * Stays -1 until arguments supply a channel. With -1 the login button needs only non-empty
     * input, and a picked time is not stored anywhere.
     */
    private int dealChannelType = -1;
    /**
     * Account number sent with login. setDealChannel fills it, falling back to the channel's
     * stored status when the argument is empty.
     */
    private String goldNum = "";
    private TimePickWindow validTimePicker;
    private boolean needSendTradeLoginEvent = false;
    private boolean loginEventFlag = false;


    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Reads the event flags from the arguments before the presenter is built, so onPause can use
     * them later; without arguments both stay false.
     */
    public TDLoginPresenter buildPresenter() {
        if (getArguments() != null) {
            needSendTradeLoginEvent = getArguments().getBoolean("isNeedSendTradeLoginEvent");
            loginEventFlag = getArguments().getBoolean("");
        }
        // The presenter gets the application context plus the activity. The cast in OnClick relies
        // on this method being the one that creates the presenter.
        TDLoginPresenter presenter = new TDLoginPresenter(getActivity().getApplicationContext());
        presenter.setActivity(getActivity());
        return presenter;
    }

    @Override
    protected void initViews() {
        int middleIndex = Preferences.getInstance(getActivity().getApplicationContext()).getLastMiddleIndex();
        if (middleIndex == 0)//自动弹起键盘
        {
            etPass.setFocusableInTouchMode(true);
            etPass.setFocusable(true);
            etPass.requestFocus();
        }
        if (getArguments() != null) {
            dealChannelType = getArguments().getInt("deal_channel_type");
            // This local shadows the field. setDealChannel copies it, or a stored fallback, into
            // this.goldNum, and the following setText shows the field.
            String goldNum = getArguments().getString("goldNum", "");
            setDealChannel(dealChannelType, goldNum);
        }

        tvAccount.setText(goldNum);
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton(editable);
            }
        });
        // Starts disabled because the watcher only reacts to later edits.
        btn_login.setEnabled(false);

        initValidTimePicker();
    }

    /**
     * Returns early if the button is no longer bound. Channel types 1 and 2 need exactly six
     * characters: five digits keep the button off and the sixth turns it on. Other types accept
     * any non-empty text.
     */
    private void updateLoginButton(Editable editable) {
        if (btn_login == null || editable == null) {
            return;
        }
        if (this.dealChannelType == 2 || this.dealChannelType == 1)//工行和浦发
        {
            if (editable.toString().length() == 6) {
                btn_login.setEnabled(true);
            } else {
                btn_login.setEnabled(false);
            }
        } else {

            if (editable.toString().length() > 0) {
                btn_login.setEnabled(true);
            } else {
                btn_login.setEnabled(false);
            }
        }
    }


    private void initValidTimePicker() {
        validTimePicker = new TimePickWindow(getActivity());
        // Saves the picked time in the data store of channel 1, 2 or 6. For any other channel only
        // the label changes.
        validTimePicker.setTimeListener(new TimePickWindow.OnTimePickListener() {
            @Override
            public void onTimeSelected(int pos, String showTime, long currentTime) {
                if (dealChannelType == 1) {
                    PFTradeData.getInstance(getActivity()).saveValidTime("", currentTime);
                } else if (dealChannelType == 2) {
                    ICBCTradeData.getInstance(getActivity()).saveValidTime("", currentTime);
                } else if (dealChannelType == 6) {
                    GXTradeData.getInstance(getActivity()).saveValidTime("", currentTime);
                }
                showValidTime(showTime);
            }
        });
    }

    /**
     * Restores the picker selection and label from the channel's stored valid time, and falls back
     * to index 5 for channels other than 1, 2 and 6. It runs from onResume and relies on initViews
     * having already created validTimePicker.
     */
    private void refreshValidTime() {
        long tmpPfValidSeconds;
        int pos = 5;

        if (dealChannelType == 1) {
            tmpPfValidSeconds = PFTradeData.getInstance(getActivity()).getValidTime("");
            pos = validTimePicker.getIndexForSeconds(tmpPfValidSeconds);

        } else if (dealChannelType == 2) {
            tmpPfValidSeconds = ICBCTradeData.getInstance(getActivity()).getValidTime("");
            pos = validTimePicker.getIndexForSeconds(tmpPfValidSeconds);

        } else if (dealChannelType == 6) {
            tmpPfValidSeconds = GXTradeData.getInstance(getActivity()).getValidTime("");
            pos = validTimePicker.getIndexForSeconds(tmpPfValidSeconds);
        }

        validTimePicker.setSelection(pos);
        showValidTime(validTimePicker.getTimeLabel(pos));
    }

    public void showValidTime(String showText) {
        tvPfValidTime.setText("" + showText + "");
    }

    @OnClick({R.id.rl_bank, R.id.tv_rule, R.id.tv_risk, R.id.btn_login, R.id.tv_forget_ps, R.id.tv_pf_edit_valid_time})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The dialog is shown before the presenter call; showThrowable and
                // refreshThrowable dismiss it when they are invoked.
                if (dialog == null) {
                    dialog = DialogHelper.create2(getActivity()).showLoadingDialog();
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                // The password is trimmed of surrounding whitespace and sent with the account
                // number and channel type.
                String pwd = etPass.getText().toString().trim();
                ((TDLoginPresenter) presenter).login(goldNum, dealChannelType, pwd);
                break;

            case R.id.tv_forget_ps:
                // Channel 6 opens a web page titled with the customer-service string. Every other
                // channel goes to the safe-code change screen.
                if (dealChannelType == 6) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "");
                    intent.putExtra("title", getResources().getString(R.string.tr_kefu_title));
                    intent.putExtra("mark", "trade");
                    startActivity(intent);
                } else {
                    gotoModifySafeCode();
                }
                break;


            case R.id.tv_rule:
                Intent intent1 = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
                intent1.putExtra("url", "https://activity.finance-app.example/s/2017/app/illustration/ruls/index.html");
                intent1.putExtra("title", getResources().getString(R.string.transfer_rule));
                intent1.putExtra("mark", "");
                getActivity().startActivity(intent1);
                break;
            case R.id.tv_risk:
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("url", "https://activity.finance-app.example/m/agreements/TDRisk.html");
                intent2.putExtra("title", getResources().getString(R.string.td_login_risk));
                startActivity(intent2);
                break;

            case R.id.rl_bank:
                onBankClick();
                break;

            case R.id.tv_pf_edit_valid_time:
                // Hides the keyboard first so it does not cover the picker.
                if (validTimePicker != null) {
                    hideKeyboard();
                    validTimePicker.show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Passes the channel type and account number so the next screen works on the same account.
     */
    public void gotoModifySafeCode() {
        Intent intent = new Intent(getContext(), ModefiySafeCodeActivity.class);
        intent.putExtra("", true);
        intent.putExtra("deal_channel_type", dealChannelType);
        intent.putExtra("goldNum", goldNum);

        startActivity(intent);
    }

    public void clearPassword() {
        if (etPass != null) {
            etPass.setText("");
        }
    }

    @Override
    public void refreshThrowable() {
        clearPassword();
        shouldSendEvent = false;
        dismissDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_td_transfer_checkin;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showThrowable(Throwable e) {
        dismissDialog();
    }


    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Closes the picker and the loading dialog so neither window stays open once the fragment's
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (validTimePicker != null) {
            validTimePicker.dismiss();
        }
        dismissDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        // Posts a new TradeAccountInfo2 on every pause while both flags are true; isSigned copies
        // the second flag read from the arguments.
        if (shouldSendEvent && needSendTradeLoginEvent) {
            TradeAccountInfo2 account = new TradeAccountInfo2(0);
            account.isEnabled = true;
            account.isSigned = loginEventFlag;
            EventBus.getDefault().post(account);
        }
    }

    private void showChooseBankDialog() {
        ChooseBankDialogFragment.showChooser(this.getActivity().getSupportFragmentManager(), goldNum);
    }

    private void onBankClick() {
        showChooseBankDialog();
    }


    /**
     * Returns without any change, including to dealChannelType, if the views are not bound yet.
     * Every channel first gets a numeric password capped at six digits. Type 6 then switches to
     * text input of up to 100 characters with its own forget-password text. For types 1, 2 and 6,
     * an empty goldNum is replaced by the trimmed goldenNum from that channel's stored status. For
     * other types, this.goldNum keeps its earlier value.
     */
    public void setDealChannel(int type, String goldNum) {
        if (tvBank == null || ivBank == null || tvAccount == null) {
            return;
        }
        dealChannelType = type;

        tv_forget_ps.setText(R.string.transfer_forget_ps);

        etPass.setHint(R.string.transfer_key_hint);
        etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        if (type == 1)//浦发
        {
            if(TextUtils.isEmpty(goldNum))
            {
                goldNum = PFTradeData.getInstance(getContext().getApplicationContext()).getTdStatus().goldenNum.trim();
            }
            this.goldNum = goldNum;
            tvBank.setText("");
            ivBank.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.deal_ic_pf));
        } else if (type == 2)//工商
        {
            if(TextUtils.isEmpty(goldNum))
            {
                goldNum = ICBCTradeData.getInstance(getContext().getApplicationContext()).getTdStatus().goldenNum.trim();
            }
            this.goldNum = goldNum;
            tvBank.setText("");
            ivBank.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.deal_ic_gs));
        } else if (type == 6)//广西金
        {
            if(TextUtils.isEmpty(goldNum))
            {
                goldNum = GXTradeData.getInstance(getContext().getApplicationContext()).getTdStatus().goldenNum.trim();
            }
            this.goldNum = goldNum;
            tvBank.setText("");
            ivBank.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.deal_ic_gxj));

            etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            etPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            tv_forget_ps.setText("登录遇到问题？");
            etPass.setHint("");
        }
        tvAccount.setText(this.goldNum);
    }


    /**
     * Focus is taken at once, but the keyboard is shown 200 ms later. Visibility is checked again
     * at that point because the user may have switched tabs during the delay.
     */
    private void requestInputFocus() {
        if (etPass != null) {
            etPass.setFocusable(true);
            etPass.setFocusableInTouchMode(true);
            etPass.requestFocus();
            etPass.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logVerbose("", "");
                    if (!isTradeTabVisible()) {
                        return;
                    }
                    Logger.logVerbose("", "");
                    if (etPass != null) {
                        InputMethodManager imm = (InputMethodManager) etPass.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etPass, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }, 200);
        }
    }

    /**
     * Hides the keyboard of whichever view has focus. Any exception, including one from a missing
     * activity, is logged and swallowed.
     */
    private void hideKeyboard() {
        try {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                IBinder token = view.getWindowToken();
                if (token != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

    }

    /**
     * Refreshes the stored valid time on every resume, and asks for input focus only when this tab
     * is the one shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshValidTime();
        if (isTradeTabVisible()) {
            requestInputFocus();
        }
    }

    public void onTradePageReady() {

    }

    /**
     * This LoadingView2 callback only requests input focus here.
     */
    @Override
    public void showLoading20() {
        requestInputFocus();

    }

    /**
     * This LoadingView2 callback only hides the keyboard here.
     */
    @Override
    public void hideLoading17() {
        hideKeyboard();
    }


    /**
     * True only when the parent is a resumed TDTradeFragment whose current page is this fragment's
     * class. A null or different parent gives false.
     */
    private boolean isTradeTabVisible() {
        return getParentFragment() != null && getParentFragment() instanceof TDTradeFragment && ((TDTradeFragment)getParentFragment()).isFragmentResumed() && ((TDTradeFragment)getParentFragment()).isCurrentFragment(this.getClass());
    }
}
