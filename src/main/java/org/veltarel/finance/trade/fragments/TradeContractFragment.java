/*
 * Drives a bank signing screen: it loads the trader's current exchange account, shows the name, ID
 * card, account and any stored bank details, lets the user pick a bank, request a signing code and
 * submit the signing. Input is read from the views, checked in a fixed order, and handed to
 * presenter5 (applyYibao for the code, signYibao for the submission). The presenter reports back
 * through the ContractView callbacks implemented here. The chosen bank's code travels as the tag
 * of bankNameView, and the token from setSignToken is held until submission. After onCodeSent, a
 * Timer ticks once a second into FragmentHandler, which counts down on the send button on the
 * handler's thread until it reaches zero.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.activities.account.BankListActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.presenter.TraderAccountPresenter;
import org.veltarel.finance.trade.modules.TradeAccountModel;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.views.ContractView;
import org.veltarel.finance.trade.widget.CardNumberTextWatcher;
import org.veltarel.finance.view.PublicForm;

/**
 * 银行签约
 */

public class TradeContractFragment extends BaseFragment implements ContractView {

    /**
     * Receives countdown ticks posted from the Timer thread and applies them on the thread that
     * created it in initViews; holding the fragment only through a WeakReference keeps queued
     * messages from keeping a destroyed fragment alive.
     */
    static class FragmentHandler extends Handler {

        WeakReference<TradeContractFragment> fragmentRef;

        FragmentHandler(TradeContractFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TradeContractFragment fragment = fragmentRef.get();
            // Ticks that arrive after the fragment is gone or detached, or after its activity has
            // started finishing, are dropped so no view is touched after teardown.
            if (fragment == null || fragment.isDetached()
                    || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Message 1 is the only kind handled. The label shows the current value before
                    // decrementing, so starting from 60 the button reads (60), (59) ... (1). On
                    // the tick that shows (1) the count reaches 0, and stopCountdown restores the
                    // button and resets the count to 60.
                    if (fragment.sendCodeButton != null){
                        fragment.sendCodeButton.setText(fragment.getResources()
                                .getString(R.string.tr_oa_send_security_code) + "(" + fragment.countdownSeconds + ")");
                    }else{
                        return;
                    }

                    fragment.countdownSeconds--;
                    if (fragment.countdownSeconds == 0) {
                        //倒数到0，结束倒数
                        fragment.stopCountdown();
                    }
                    break;
            }
        }
    }

    /**
     * Matched in onActivityResult to recognise the result coming back from BankListActivity.
     */
    private static int bankRequestCode = 100;

    @Override
    public Presenter createPresenter() {
        // initPresenter also keeps the instance in presenter5, which every request in this class
        // goes through; presenter5 stays null until this has run.
        return initPresenter();
    }

    public TraderAccountPresenter initPresenter() {
        presenter5 = new TraderAccountPresenter(getActivity().getApplicationContext());
        return presenter5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_contract;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @BindView(R.id.fm_bank_choose)
    PublicForm rly_bank_choose;

    @BindView(R.id.btn_contract)
    Button btn_contract;

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    @BindView(R.id.btn_network_failure)
    Button btn_network_failure;

    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;

    @BindView(R.id.ll_info)
    LinearLayout ll_info;

    @BindView(R.id.iv_network_failure)
    ImageView ttv_network_failure;


    /**
     * Inner views of the included form rows, looked up by hand in initViews because each row
     * reuses the same child ids (fm_md_tv, fm_middle_et_input, fm_input_btn).
     */
    TextView nameView;
    TextView idCardView;
    TextView accountView;
    TextView bankNameView;
    EditText bankNumberInput;
    EditText phoneInput;
    EditText securityCodeInput;
    Button sendCodeButton;


    TraderAccountPresenter presenter5;

    private AlertDialog progressDialog;
    private AlertDialog sendingDialog;

    private FragmentHandler handler;

    /**
     * Seconds left in the send-code countdown; only FragmentHandler decrements it, and
     * stopCountdown resets it to 60.
     */
    private int countdownSeconds = 60;
    private Timer countdownTimer;
    private TimerTask countdownTask;

    private String pendingCode = "";
    /**
     * Set through setSignToken and passed to signYibao on submission; it stays empty until that
     * callback runs.
     */
    private String signToken = "";

    @Override
    protected void initViews() {
        // Created here so the handler is bound to the thread running initViews.
        handler = new FragmentHandler(this);
        nameView = (TextView) rootView.findViewById(R.id.fm_name).findViewById(R.id.fm_md_tv);
        idCardView = (TextView) rootView.findViewById(R.id.fm_idcard).findViewById(R.id.fm_md_tv);
        accountView = (TextView) rootView.findViewById(R.id.fm_account).findViewById(R.id.fm_md_tv);
        bankNumberInput = (EditText) rootView.findViewById(R.id.fm_bank_number).findViewById(R.id.fm_middle_et_input);
        phoneInput = (EditText) rootView.findViewById(R.id.fm_phone).findViewById(R.id.fm_middle_et_input);
        securityCodeInput = (EditText) rootView.findViewById(R.id.fm_security_code).findViewById(R.id.fm_middle_et_input);
        sendCodeButton = (Button) rootView.findViewById(R.id.fm_security_code).findViewById(R.id.fm_input_btn);
        bankNameView = (TextView) rootView.findViewById(R.id.fm_bank_choose).findViewById(R.id.fm_md_tv);

        bankNameView.setHint(getResources().getString(R.string.tr_oa_bank_choose_hint));
        sendCodeButton.setText("发送签约码");

        // Both request paths strip spaces from this field's text before using it.
        CardNumberTextWatcher bankCardWatcher = new CardNumberTextWatcher(bankNumberInput, null);
        bankNumberInput.addTextChangedListener(bankCardWatcher);

        // The info panel stays hidden until showAccountInfo or showNetworkError replaces this
        // loading state.
        showLoading();
        loadTradeAccount();

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSecurityCode();
            }
        });

    }

    private void loadTradeAccount() {
        // Uses the exchange account currently held by TradeData; its trade account and exchange
        // code decide whose details are queried.
        TradeExchangeModel model = TradeData.getInstance(getActivity().getApplicationContext()).getCurrentExchangeAccount();
        presenter5.queryTraderInfo(model.tradeAccount, model.exchange_code);
    }


    @Override
    @OnClick({R.id.btn_contract, R.id.fm_bank_choose, R.id.btn_network_failure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contract:
                //提交
                validateAndSubmit();
                break;
            case R.id.btn_network_failure:
                //重新加载
                loadTradeAccount();
                break;
            case R.id.fm_bank_choose:
                //选择银行
                TradeExchangeModel model = TradeData.getInstance(getActivity().getApplicationContext()).getCurrentExchangeAccount();
                // Without an exchange code there is nothing to pass to BankListActivity, so the
                // user gets a toast and no screen opens.
                if (model == null || TextUtils.isEmpty(model.exchange_code)) {
                    AppUtils.showShortToast(getActivity(), "交易所信息没取到,还是重新开户吧");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), BankListActivity.class);
                intent.putExtra("exchangeCode", model.exchange_code);
                intent.putExtra("sign_way", model.sign_way);
                // The picked bank comes back in onActivityResult under bankRequestCode.
                startActivityForResult(intent, bankRequestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the bank name, the card number, that the phone is present, the phone format, then the
     * signing code, and stops at the first failure by marking and focusing that field. Only when
     * every check passes does submitContract run. A card entered as "6222 0200" counts as
     * non-empty because the check uses the space-free "62220200".
     */
    public void validateAndSubmit() {
        String bankName = bankNameView.getText().toString();
        String bankNumber = bankNumberInput.getText().toString().trim();
        String phone = phoneInput.getText().toString();
        String securityCode = securityCodeInput.getText().toString().trim();
        String bankNumberDigits = bankNumber.replaceAll(" ", "");

        if (TextUtils.isEmpty(bankName)) {
            bankNameView.setHintTextColor(getResources().getColor(R.color.public_red_color));
            AppUtils.showShortToast(getActivity(), getString(R.string.tr_error_bank_name_null));
            bankNameView.requestFocus();
        } else if (TextUtils.isEmpty(bankNumberDigits)) {
            bankNumberInput.setError(getString(R.string.tr_error_bank_number_null));
            bankNumberInput.requestFocus();
        } else if (TextUtils.isEmpty(phone)) {
            phoneInput.setError(getString(R.string.tr_error_phone_null));
            phoneInput.requestFocus();
        } else if (!org.veltarel.finance.util.AppUtils.isMobilePhone(phone)) {
            phoneInput.setError(getString(R.string.tr_error_phone));
            phoneInput.requestFocus();
        } else if (TextUtils.isEmpty(securityCode)) {
            securityCodeInput.setError(getString(R.string.tr_error_contract_code_null));
            securityCodeInput.requestFocus();
        } else {
            //提交
            submitContract();
        }
    }

    private void submitContract() {
        // Name, ID card and account are read back from the display fields that showAccountInfo
        // filled.
        String name = nameView.getText().toString();
        String idCard = idCardView.getText().toString();
        String account = accountView.getText().toString();
        // The tag holds the bank code set by showAccountInfo or onActivityResult; without it the
        // submission is dropped with no message.
        if (bankNameView.getTag() == null) {
            return;
        }

        String exchange_code = TradeData.getInstance(getActivity().getApplicationContext()).getCurrentExchangeAccount().exchange_code;
        String accessToken = UserData.getInstance(getActivity()).getUserBean().accessToken;
        String paycode = (String) bankNameView.getTag();
        String bankNumber = bankNumberInput.getText().toString().trim();
        bankNumber = bankNumber.replaceAll(" ", "");
        String phone = phoneInput.getText().toString().trim();
        String securityCode = securityCodeInput.getText().toString().trim();
        presenter5.signYibao(phone, accessToken, idCard, exchange_code, name, account, securityCode, paycode, signToken, bankNumber);
    }

    /**
     * Runs the same checks as validateAndSubmit except the signing code and, on success, asks
     * presenter5 for a code. The countdown does not start here; it starts only when onCodeSent is
     * called.
     */
    public void requestSecurityCode() {
        String bankName = bankNameView.getText().toString();
        String bankNumber = bankNumberInput.getText().toString().trim();
        String bankNumberDigits = bankNumber.replaceAll(" ", "");
        String phone = phoneInput.getText().toString();

        if (TextUtils.isEmpty(bankName)) {
            bankNameView.setHintTextColor(getResources().getColor(R.color.public_red_color));
            AppUtils.showShortToast(getActivity(), getString(R.string.tr_error_bank_name_null));
            bankNameView.requestFocus();
        } else if (TextUtils.isEmpty(bankNumberDigits)) {
            bankNumberInput.setError(getResources().getString(R.string.tr_error_bank_number_null));
            bankNumberInput.requestFocus();
        } else if (TextUtils.isEmpty(phone)) {
            phoneInput.setError(getResources().getString(R.string.tr_error_phone_null));
            phoneInput.requestFocus();
        } else if (!org.veltarel.finance.util.AppUtils.isMobilePhone(phone)) {
            phoneInput.setError(getResources().getString(R.string.tr_error_phone));
            phoneInput.requestFocus();
        } else {
            //发送验证码
            //交易所代码
            String exchange_code = TradeData.getInstance(getActivity().getApplicationContext()).getCurrentExchangeAccount().exchange_code;
            //accessToken
            String accessToken = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().accessToken;
            //身份证号
            String idCard = idCardView.getText().toString();
            //姓名
            String name = nameView.getText().toString();
            // As in submitContract, a missing bank code tag ends the request with no message.
            if (bankNameView.getTag() == null) {
                return;
            }
            String paycode = (String) bankNameView.getTag();
            //客户号
            String account = accountView.getText().toString();
            presenter5.applyYibao(accessToken, phone, idCard, name, paycode, exchange_code, account, bankNumberDigits);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == bankRequestCode) {
            // Only the presence of data is checked. The bank name is shown and its code is stored
            // as the tag that both request paths read.
            if (data == null) {
                return;
            }
            bankNameView.setText(data.getStringExtra("bankName"));
            bankNameView.setTag(data.getStringExtra("bankCode"));
        }

    }

    @Override
    public void showAccountInfo(TradeAccountModel model) {
        // A null model leaves the current loading or error state in place.
        if (model == null) {
            return;
        }
        llyt_loading.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.GONE);
        ll_info.setVisibility(View.VISIBLE);

        nameView.setText(model.name);
        idCardView.setText(model.idcard);
        accountView.setText(model.tradeAccount);
        // Prefilling the bank name, code tag and card number lets a previously bound bank be
        // submitted again without reopening the bank list.
        bankNameView.setText(model.bankname);
        bankNameView.setTag(model.bankCode);
        bankNumberInput.setText(model.bankcard);

    }

    /**
     * The loading, network-failure and info panels are mutually exclusive: each state method shows
     * one and hides the other two.
     */
    public void showLoading() {
        llyt_loading.setVisibility(View.VISIBLE);
        lly_network_failure.setVisibility(View.GONE);
        ll_info.setVisibility(View.GONE);
    }


    @Override
    public void showNetworkError() {
        llyt_loading.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        ll_info.setVisibility(View.GONE);
    }

    @Override
    public void setSignToken(String token) {
        this.signToken = token;
    }

    @Override
    public void showProgress() {
        // The dialog is built once and reused; later calls only show it again when it is hidden.
        if (progressDialog == null) {
            progressDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void closeActivity() {
        // Skips finishing when the fragment has no activity or the activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()){
            getActivity().finish();
        }
    }

    @Override
    public void onCodeSent() {
        startCountdown();
    }

    @Override
    public void showSendingDialog() {
        // Kept separate from progressDialog so the code-sending and signing indicators are shown
        // and dismissed independently.
        if (sendingDialog == null) {
            sendingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在发送");
        } else if (!sendingDialog.isShowing()) {
            sendingDialog.show();
        }
    }

    @Override
    public void dismissSendingDialog() {
        if (sendingDialog != null && sendingDialog.isShowing()) {
            sendingDialog.dismiss();
        }
    }

    private void stopCountdown() {
        // Does nothing when no countdown is running, which makes the call from onDestroyView a
        // no-op in that case. Cancelling the timer also discards its scheduled task, and the
        // button is re-enabled with the green background.
        if (countdownTimer != null) {
            sendCodeButton.setText(getResources().getString(R.string.tr_oa_againsend_security_code));

            countdownSeconds = 60;
            countdownTimer.cancel();
            countdownTimer = null;
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        }
    }

    /**
     * Greys out and disables the button, then schedules a tick immediately and every 1000 ms. Each
     * tick only posts message 1 and leaves the view updates to FragmentHandler.
     */
    private void startCountdown() {
        sendCodeButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
        sendCodeButton.setClickable(false);
        // An existing timer is reused. stopCountdown nulls the timer after cancelling it because a
        // cancelled java.util.Timer cannot schedule again.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the views are torn down so no further ticks are posted for them.
        stopCountdown();
        super.onDestroyView();
    }
}
