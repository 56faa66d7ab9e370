/*
 * Runs an account-opening form: it collects name, bank card, phone, SMS code, an identity upload
 * result, a bank choice and two six-digit passwords typed into secure edit widgets, and enables
 * the commit button only once all of them are present. Requests go through OpenAccountPresenter,
 * and results come back through the OpenAccountView callbacks below. showAuthzInfo installs key
 * material into each password widget and sets tradePassReady or queryPassReady. submitOpenAccount
 * encrypts and sends only when both flags are true; otherwise it fetches the missing keys and
 * showAuthzInfo calls it again. After a submission, showOpenAccountInfo stores the uuid and
 * queries the status, and showOpenStatus starts or stops a one-second polling loop gated by
 * readyForStatusPoll. A Timer posting to CountdownHandler drives the 60-second resend countdown,
 * and onDestroy saves a draft that restoreDraft reloads.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pf.passguard.PFPassGuardEdit;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.UrlUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.finance.spdb.activities.UploadIDActivity;
import org.veltarel.finance.spdb.callback.OpenAccountView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeAuthzModule;
import org.veltarel.finance.spdb.models.PFTradeBankModel;
import org.veltarel.finance.spdb.models.PFTradeBankModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountDraftModel;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountStatusModel;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountStatusModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountStepModel;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountStepModuleInfo;
import org.veltarel.finance.spdb.presenter.OpenAccountPresenter;
import org.veltarel.finance.spdb.widget.BankPickerPopup;
import org.veltarel.finance.spdb.widget.PFTradeOpenAccountIdentityView;
import org.veltarel.finance.spdb.widget.PublicKeyPopup;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.trade.widget.CardNumberTextWatcher;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.WebStepView;
import org.veltarel.finance.view.dialog.OpenAccountTipDialog;

/**
 * The fragment is itself the TextWatcher for every text input. onTextChanged is not told which
 * field changed, so it checks which field has focus to decide what to do.
 */
public class PFTradeOpenAccountFragment extends BaseFragment implements TextWatcher,
        OpenAccountView {

    /**
     * ButterKnife binds these from the layout. showOpenLoading, hideOpenLoading and showStepError
     * each leave exactly one of mLoadingLayout, mLlNetWork and mLlOpenAccountContent visible.
     */
    @BindView(R.id.llyt_loading)
    LinearLayout mLoadingLayout;
    @BindView(R.id.lly_network_failure)
    LinearLayout mLlNetWork;
    @BindView(R.id.ll_open_account_content)
    LinearLayout mLlOpenAccountContent;
    @BindView(R.id.iv_network_failure)
    ImageView mIvNetWork;
    @BindView(R.id.tv_network_failure)
    TextView mTvNetWork;
    @BindView(R.id.btn_network_failure)
    Button mBtNetWork;
    @BindView(R.id.ll_root)
    LinearLayout mRoot;
    /**
     * Button that requests the SMS code. Its clickable state and its green or gray background are
     * always changed together, and while the countdown runs it shows the remaining seconds.
     */
    @BindView(R.id.fm_input_btn)
    Button mBtSendCode;
    @BindView(R.id.bt_open_account_commit)
    Button mBtCommit;
    /**
     * Secure password inputs. Their plain text is read only to check that it is present and has
     * length 6; the value that is sent comes from getCiphertext.
     */
    @BindView(R.id.pf_trade_pass)
    PFPassGuardEdit mPeTradePass;
    @BindView(R.id.pf_query_pass)
    PFPassGuardEdit mPeQueryPass;
    @BindView(R.id.fm_open_account_name)
    PublicForm mFmName;
    @BindView(R.id.fm_open_account_bank_card)
    PublicForm mFmBankCard;
    @BindView(R.id.fm_open_account_bank)
    PublicForm mFmBankKind;
    @BindView(R.id.fm_open_account_phone_number)
    PublicForm mFmPhoneNumber;
    @BindView(R.id.fm_open_account_check_code)
    PublicForm mFmCheckCode;
    @BindView(R.id.fm_open_account_identity)
    PublicForm mFmIdentity;
    @BindView(R.id.cb_open_account_agreement)
    CheckBox mCbAgreement;
    @BindView(R.id.sv_step)
    WebStepView mStepView;

    /**
     * Bank picker popup. It receives bankList lazily and its selection is reported back through
     * OnBankSelectedListener.
     */
    private BankPickerPopup bankSelectDialog;

    /**
     * Seconds shown on the send button. Every path that ends or stops the countdown resets it to
     * 60.
     */
    private int countdownSeconds = 60;
    /**
     * These inner views are looked up inside the PublicForm containers in initViews36, so they
     * stay null until initViews has run.
     */
    private TextView bankKindText;
    private EditText nameEdit;
    private EditText bankCardEdit;
    private EditText phoneEdit;
    private EditText checkCodeEdit;
    /**
     * Stays null until showBankInfo stores a list. A bank click while it is null fetches the list
     * first instead of opening the picker.
     */
    private List<PFTradeBankModel> bankList;
    /**
     * Null until a bank is picked or restored from the draft. isFormComplete requires it to be
     * non-null, and that check gates the commit button that leads to submitOpenAccount.
     */
    private PFTradeBankModel selectedBank;
    /**
     * Set by showOpenStep and showOpenAccountInfo, then passed to every status query, including
     * the polled ones.
     */
    private String uuid = "";
    private PFTradeOpenAccountIdentityView identityView;
    /**
     * Both dialogs are created on first use and reused afterwards. Neither can be cancelled by the
     * user.
     */
    private AlertDialog loadingDialog;
    private AlertDialog submitDialog;
    /**
     * Key sets stored by showAuthzInfo for type 0 (trade) and type 1 (query). submitOpenAccount
     * reads iv, apiPubKey and corePubKey from them.
     */
    private PFTradeAuthzModule tradeAuthz;
    private PFTradeAuthzModule queryAuthz;
    /**
     * Popup shown while password keys are being fetched. It receives the state codes 222 and 223
     * as they stand and offers a retry.
     */
    private PublicKeyPopup keyboardHelper;
    /**
     * Timer and task behind the SMS countdown. A non-null countdownTimer is what other methods
     * treat as "countdown running".
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Single-thread scheduler and its repeating task for status polling. Both are set to null when
     * polling stops.
     */
    private ScheduledExecutorService pollExecutor;
    private Future pollFuture;
    /**
     * Created in initViews before bindListeners, because the card-number watcher and the countdown
     * task both post to it.
     */
    private CountdownHandler handler;

    /**
     * True once showAuthzInfo has installed keys for that password. Both flags are cleared on
     * commit, after a successful submit response and in showStatusError, so every submission
     * fetches fresh keys.
     */
    private boolean tradePassReady;
    private boolean queryPassReady;
    /**
     * True means no polled status query is in flight. The poll task sets it false before querying,
     * and showOpenStatus and showBankError set it back to true.
     */
    private boolean readyForStatusPoll = true;

    /**
     * Identity data comes from the upload activity result or from the restored draft, and is sent
     * along with the submission.
     */
    private String identityId = "";
    private String identityNumber = "";
    private String facePath = "";
    private String reversePath = "";

    static {
        // Loads the native library used by the secure password widget once, when the class is
        // initialised, before any instance exists.
        System.loadLibrary("PFPassGuard");
    }

    /**
     * Builds the presenter with the application context rather than the activity. createPresenter
     * delegates here.
     */
    public OpenAccountPresenter newPresenter() {
        return new OpenAccountPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_open_account;
    }

    @Override
    protected void initViews() {
        // The order of these calls matters. The license is set before initViews36 configures the
        // password widgets, and the listeners are attached before restoreDraft fills in text.
        handler = new CountdownHandler(this);
        // Records an analytics event for entering the page.
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "enter_newkh");
        initPassGuardLicense();
        initViews36();
        bindListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar colour is changed only when the host activity is a SwipeBackActivity;
        // other hosts are left untouched.
        if (getActivity() instanceof SwipeBackActivity) {
            final SwipeBackActivity swipeBackActivity = (SwipeBackActivity) getActivity();
            swipeBackActivity.setStatusBarColor(getResources().getColor(R.color.sk_bg_color));
        }
    }

    private void initViews36() {
        identityView = (PFTradeOpenAccountIdentityView) mFmIdentity.findViewById(R.id.identity_view);
        bankKindText = mFmBankKind.findViewById(R.id.fm_md_tv);
        nameEdit = mFmName.findViewById(R.id.fm_middle_et_input);
        bankCardEdit = mFmBankCard.findViewById(R.id.fm_middle_et_input);
        phoneEdit = mFmPhoneNumber.findViewById(R.id.fm_middle_et_input);
        checkCodeEdit = mFmCheckCode.findViewById(R.id.fm_middle_et_input);
        // keyboardHelper and bankSelectDialog are built here, so they exist before bindListeners
        // attaches listeners to them.
        keyboardHelper = new PublicKeyPopup(getContext());
        setupPassEdits();
        // Caps each field's length: phone at 11, bank card at 23 characters (spaces included,
        // since submitOpenAccount strips spaces before sending) and SMS code at 6.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        bankCardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
        checkCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The phone field takes digits only; onTextChanged further requires the first digit to be
        // 1.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.bankSelectDialog = new BankPickerPopup(getActivity());
        initStepView();
    }

    /**
     * Shows the two process steps in the step header with style 1.
     */
    private void initStepView() {
        WebMoreModelInfo.MenuTitle menuTitle = new WebMoreModelInfo.MenuTitle();
        menuTitle.style = 1;
        menuTitle.items.add("① 开通浦发电子账户");
        menuTitle.items.add("② 浦发TD签约");
        mStepView.setStepInfo(menuTitle);
    }

    /**
     * 初始化浦发键盘配置
     */
    private void initPassGuardLicense() {
        // The license string is passed unchanged to the password widget's static setLicense.
        String key =
               "RjY4VmZNOXFnS3d2NUNwVXByeGY2Yks0eVppYkJwSW0zLzNpaEVsTE5ROTlVT0tLTXJDaVpjVUE3elBQZXRHcXVhMHRmTlBrSC83b0lsRlp3aGpFbjlNTzhiQ25IUzdPekh3V2kyck9LbmR0TjZVTXFub0tlU2hFeEc0YnhySU16UmJQaUtDYnJKSFFaa1ZPZk05MG9TcHF2OEJlV2JOckdxUXZSMmlheDIwPXsiaWQiOjAsInR5cGUiOiJwcm9kdWN0IiwicGFja2FnZSI6WyJvcmcuc29qZXguZmluYW5jZSJdLCJhcHBseW5hbWUiOlsi5Y+j6KKL6LS16YeR5bGeIl0sInBsYXRmb3JtIjoyfQ==";
        PFPassGuardEdit.setLicense(key);
        // The send button starts disabled and gray. restoreDraft turns it back on only if it
        // restores a valid mobile number.
        mBtSendCode.setClickable(false);
        mBtSendCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // restoreDraft runs after bindListeners, so setting the text fires onTextChanged. The
        // fields are not focused at this point, though, so the send button is enabled explicitly
        // inside restoreDraft.
        restoreDraft();
        ((OpenAccountPresenter) presenter).cancelRequests();
    }

    /**
     * restore cache data
     */
    private void restoreDraft() {
        Logger.logDebug("OpenAccount:","get data from cache!");
        // The draft was saved by onDestroy. When no draft exists the form is left empty.
        PFTradeData pfTradeData = PFTradeData.getInstance(getActivity().getApplicationContext());
        PFTradeOpenAccountDraftModel draft = pfTradeData.getOpenAccountDraft();
        if (null != draft) {
            nameEdit.setText(draft.name);
            bankCardEdit.setText(draft.bankCard);
            phoneEdit.setText(draft.phoneNum);

            // The draft holds a single identity status, taken from the front side, and it is
            // applied to both sides.
            identityView.setFaceStatus(draft.identityStatus);
            identityView.setReverseStatus(draft.identityStatus);

            identityId = draft.identityId;
            identityNumber = draft.idNo;

            // The send button is enabled only when the saved phone passes AppUtils.isMobilePhone.
            // An empty or invalid number leaves it disabled.
            if (!TextUtils.isEmpty(draft.phoneNum)) {
                boolean isPhoneNum = AppUtils.isMobilePhone(draft.phoneNum);
                if (isPhoneNum) {
                    mBtSendCode.setClickable(true);
                    mBtSendCode.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                }
            }

            // Restoring the bank sets selectedBank as well as the label, so isFormComplete counts
            // the bank as chosen.
            if (draft.bankModel != null) {
                bankKindText.setText(draft.bankModel.bankName);
                bankKindText.setTextColor(getResources().getColor(R.color.sk_main_text));
                selectedBank = draft.bankModel;
            }

            // Image paths are kept in fields so that onDestroy can save them again.
            facePath = draft.facePath;
            reversePath = draft.reversePath;

            identityView.setFaceDrawable(facePath);
            identityView.setReverseDrawable(reversePath);
        }
    }

    /**
     * 设置浦发键盘
     */
    private void setupPassEdits() {
        // Both widgets encrypt their input, use a number pad and accept at most 6 digits, which
        // matches the exact-length-6 check in submitOpenAccount.
        mPeTradePass.setEncrypt(true);
        mPeQueryPass.setEncrypt(true);
        mPeTradePass.useNumberPad(true);
        mPeQueryPass.useNumberPad(true);
        mPeTradePass.setMaxLength(6);
        mPeQueryPass.setMaxLength(6);
    }

    private void bindListeners() {
        // The fragment watches six inputs, so any edit can re-evaluate the commit button.
        nameEdit.addTextChangedListener(this);
        bankCardEdit.addTextChangedListener(this);
        // The bank-card field gets a second watcher that is given the handler.
        bankCardEdit.addTextChangedListener(new CardNumberTextWatcher(bankCardEdit,handler));
        checkCodeEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        mPeTradePass.addTextChangedListener(this);
        mPeQueryPass.addTextChangedListener(this);
        // Checking the agreement box runs the full form check. Unchecking it disables the button
        // directly, since the form cannot be complete without the agreement.
        mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    updateCommitButton();
                } else {
                    mBtCommit.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
                    mBtCommit.setClickable(false);
                }
            }
        });
        // A null selection falls back to the first bank in bankList when the list is non-empty;
        // otherwise selectedBank is left as it was. The label colour is set in either case.
        bankSelectDialog.setOnBankSelectedListener(new BankPickerPopup.OnBankSelectedListener() {
            @Override
            public void onBankSelected(PFTradeBankModel bankModel) {
                bankKindText.setTextColor(getResources().getColor(R.color.sk_main_text));
                if (bankModel != null){
                    selectedBank = bankModel;
                    bankKindText.setText(selectedBank.bankName);
                    Logger.logDebug("onBankSelect:",selectedBank.toString());
                } else {
                    if (bankList != null&&bankList.size()>0) {
                        selectedBank = bankList.get(0);
                        bankKindText.setText(selectedBank.bankName);
                        Logger.logDebug("onBankSelect:", selectedBank.toString());
                    }
                }
            }
        });
        // On focus, if the trade keys are missing, the popup is shown and keys are requested:
        // types 1 and 0 when neither is ready, otherwise only type 0. isFirst is true, so
        // showAuthzInfo will not auto-submit.
        mPeTradePass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !tradePassReady) {
                    keyboardHelper.show();
                    if (!queryPassReady) {
                        ((OpenAccountPresenter) presenter).queryAuthz(1, true);
                        ((OpenAccountPresenter) presenter).queryAuthz(0, true);
                    } else {
                        ((OpenAccountPresenter) presenter).queryAuthz(0, true);
                    }
                }
            }
        });
        // The same logic on click covers a tap on a field that already has focus, where no focus
        // change fires.
        mPeTradePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tradePassReady) {
                    keyboardHelper.show();
                    if (!queryPassReady) {
                        ((OpenAccountPresenter) presenter).queryAuthz(1, true);
                        ((OpenAccountPresenter) presenter).queryAuthz(0, true);
                    } else {
                        ((OpenAccountPresenter) presenter).queryAuthz(0, true);
                    }
                }
            }
        });
        // This mirrors the trade-password handling. If the trade keys are already ready, only the
        // query keys (type 1) are requested.
        mPeQueryPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !queryPassReady) {
                    keyboardHelper.show();
                    if (!tradePassReady) {
                        ((OpenAccountPresenter) presenter).queryAuthz(1, true);
                        ((OpenAccountPresenter) presenter).queryAuthz(0, true);
                    } else {
                        ((OpenAccountPresenter) presenter).queryAuthz(1, true);
                    }
                }
            }
        });
        // The click counterpart of the query focus listener, for taps on an already focused field.
        mPeQueryPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!queryPassReady) {
                    keyboardHelper.show();
                    if (!tradePassReady) {
                        ((OpenAccountPresenter) presenter).queryAuthz(1, true);
                        ((OpenAccountPresenter) presenter).queryAuthz(0, true);
                    } else {
                        ((OpenAccountPresenter) presenter).queryAuthz(1, true);
                    }
                }
            }
        });
        // Retry switches the popup to state 222 and re-requests only the key types whose flag is
        // still false.
        keyboardHelper.setOnRetryListener(new PublicKeyPopup.OnRetryListener() {
            @Override
            public void onRetry(View view) {
                keyboardHelper.showState(222);
                if (!tradePassReady) {
                    ((OpenAccountPresenter) presenter).queryAuthz(0, true);
                }
                if (!queryPassReady) {
                    ((OpenAccountPresenter) presenter).queryAuthz(1, true);
                }
            }
        });
    }

    /**
     * Sets the commit button's clickable state and background together from isFormComplete, which
     * is re-run on every call.
     */
    private void updateCommitButton() {
        boolean formComplete = isFormComplete();
        if (formComplete) {
            mBtCommit.setClickable(true);
            mBtCommit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            mBtCommit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
            mBtCommit.setClickable(false);
        }
    }

    /**
     * Every text field must contain non-blank text, the agreement must be checked and a bank
     * chosen. The identity check here only rejects status 1 on either side; submitOpenAccount
     * separately requires status 3.
     */
    private boolean isFormComplete() {
        boolean nameFilled = isFieldFilled(nameEdit);
        boolean bankCardFilled = isFieldFilled(bankCardEdit);
        boolean phoneFilled = isFieldFilled(phoneEdit);
        boolean checkCodeFilled = isFieldFilled(checkCodeEdit);
        boolean agreementChecked = mCbAgreement.isChecked();
        boolean isIdentityUploaded = (identityView.getFaceStatus() != 1)
                && (identityView.getReverseStatus() != 1);
        boolean isChooseBank = (selectedBank != null);
        boolean isPassFilled = isFieldFilled(mPeTradePass);
        boolean isQueryPassFilled = isFieldFilled(mPeQueryPass);
        return nameFilled && bankCardFilled && phoneFilled && checkCodeFilled && agreementChecked
                && isPassFilled
                && isQueryPassFilled
                && isChooseBank && isIdentityUploaded;
    }

    /**
     * A null field counts as not filled. Text that is only whitespace counts as empty because of
     * trim.
     */
    private boolean isFieldFilled(EditText fi) {
        return fi != null && !TextUtils.isEmpty(fi.getText().toString().trim());
    }

    /**
     * Any previous timer and task are cancelled first, so repeated taps never run two countdowns
     * at once.
     */
    private void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdownTimer = new Timer();
        // TimerTask runs on the timer's own thread, so it only posts message 101. CountdownHandler
        // then updates the button on the thread the handler was created on.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.obtainMessage(101)
                            .sendToTarget();
                }
            }
        };
        // The first tick fires immediately and the rest follow every 1000 ms, so the label
        // switches to the countdown without waiting a second.
        countdownTimer.schedule(countdownTask, 0, 1000);
        mBtSendCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
    }

    /**
     * Does nothing when no countdown is running. Otherwise Timer.cancel drops the scheduled task,
     * and the button is reset to 60 seconds and the resend label.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdownSeconds = 60;
            mBtSendCode.setClickable(true);
            mBtSendCode.setText("重新发送");
            mBtSendCode.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays up until a callback dismisses it. The commit
     * click also checks isShowing to ignore a second tap.
     */
    private void showSubmitDialog() {
        if (submitDialog == null) {
            DialogHelper helper = DialogHelper.create2(getActivity());
            submitDialog = helper.showLoadingDialogWithTips("正在提交...");
            submitDialog.setCanceledOnTouchOutside(false);
            submitDialog.setCancelable(false);
        }
        submitDialog.show();
    }

    private void dismissSubmitDialog() {
        if ((submitDialog != null) && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
    }

    /**
     * Used while the bank list is fetched on demand; showBankInfo and showOpenFailure dismiss it.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            DialogHelper dialogUtil = DialogHelper.create2(getActivity());
            loadingDialog = dialogUtil.showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_icon1_right, R.id.btn_network_failure, R.id.fm_input_btn,
            R.id.fm_open_account_bank, R.id.fm_open_account_identity, R.id.tv_open_account_user_agreement,
            R.id.tv_open_account_trade_risk, R.id.bt_open_account_commit, R.id.ll_open_account_phone})
    public void onClick(View v) {
        // Handles every view listed in @OnClick; unlisted ids never reach this switch.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.public_tb_tv_icon1_right:
                // Opens the routed web page activity (route id used as it stands) with a URL, a
                // title and a mark extra.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.finance-app.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "njs_open");
                startActivity(intent);
                break;
            // The network-failure button only calls cancelRequests, the same call initData makes.
            case R.id.btn_network_failure:
                ((OpenAccountPresenter) presenter).cancelRequests();
                break;
            case R.id.fm_input_btn:
                // When the phone field is empty nothing happens. Otherwise the code is requested,
                // focus moves to the code field and the countdown starts at once, without waiting
                // for the request's result; showOpenError stops it if sending fails.
                String phone = phoneEdit.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    ((OpenAccountPresenter) presenter).requestPhoneCode(phone);
                    checkCodeEdit.requestFocus();
                    startCountdown();
                }
                break;
            case R.id.fm_open_account_bank:
                // The click is ignored when the fragment has no activity.
                Context context = getActivity()==null?null:getActivity();
                if (null==context) return;
                MobclickAgent.onEvent(context.getApplicationContext(), "newkh_bank_select");
                // The system keyboard and both secure keyboards are closed so they do not sit over
                // the bank picker.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    View rootView = getActivity().getWindow().getDecorView();
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
                mPeTradePass.StopPassGuardKeyBoard();
                mPeQueryPass.StopPassGuardKeyBoard();
                // With no list cached, the banks are fetched with isFirst false, which makes
                // showBankInfo open the picker. With a list cached, the picker opens now and gets
                // the banks only if it has none yet.
                if (null == bankList) {
                    ((OpenAccountPresenter) presenter).queryBankInfo(false);
                    showLoadingDialog();
                } else {
                    if (bankSelectDialog != null) {
                        bankSelectDialog.show();
                        if (bankSelectDialog.getBanks()==null||bankSelectDialog.getBanks().size()<=0){
                            bankSelectDialog.setBanks(bankList);
                        }
                        bankSelectDialog.setSelectedBank(selectedBank);
                    }
                }
                break;
            case R.id.fm_open_account_identity:
                if (getActivity()!=null){
                    // Starts the upload activity with request code 300, the code onActivityResult
                    // matches.
                    Intent id_intent = new Intent(getActivity(), UploadIDActivity.class);
                    getActivity().startActivityForResult(id_intent, 300);
                }
                break;
            case R.id.tv_open_account_user_agreement: //跳转用户协议
                // The agreement and risk-notice pages open in the same routed web activity with
                // isNeedToken set to false.
                Intent agreementIntent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                agreementIntent.putExtra("url", "https://c.finance-app.example/trade/gold_agreement.html");
                agreementIntent.putExtra("isNeedToken", false);
                startActivity(agreementIntent);
                break;
            case R.id.tv_open_account_trade_risk: //跳转交易风险说明
                Intent riskIntent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                riskIntent.putExtra("url", "https://c.finance-app.example/trade/spdb_soft_agreement.html");
                riskIntent.putExtra("isNeedToken", false);
                startActivity(riskIntent);
                break;
            case R.id.bt_open_account_commit:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "newkh_submit");
                // A submission already in progress is ignored.
                if (submitDialog != null && submitDialog.isShowing()) {
                    return;
                }
                // Clearing both flags makes submitOpenAccount fetch fresh keys before it sends
                // anything.
                tradePassReady = false;
                queryPassReady = false;
                submitOpenAccount();
                break;
            case R.id.ll_open_account_phone:
                try {
                    // ACTION_DIAL opens the dialer with the service number filled in but does not
                    // place the call. Any exception, such as a missing dialer, is printed and
                    // otherwise ignored.
                    Uri uri = Uri.parse("tel:" + getActivity().getResources().getString(R.string.default_kf_tel));
                    Intent i = new Intent(Intent.ACTION_DIAL, uri);
                    getActivity().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 提交开户请求
     */
    private void submitOpenAccount() {
        String name = nameEdit.getText().toString();
        // Spaces are removed from the card number, so a value such as "6222 0000 1111" is sent as
        // "622200001111".
        String bankCard = bankCardEdit.getText().toString().replace(" ", "");
        String phoneNumber = phoneEdit.getText().toString();
        String checkNumber = checkCodeEdit.getText().toString();
        // Reads bankCode from selectedBank, which the commit button's gate requires to be
        // non-null.
        String bankId = selectedBank.bankCode;
        String tempPass = mPeTradePass.getText().toString();
        String tempQueryPass = mPeQueryPass.getText().toString();

        // The name format is checked by the presenter. A failure shows a toast and stops the
        // submission.
        boolean nameResult = ((OpenAccountPresenter) presenter).checkChineseName(name);
        if (!nameResult) {
            org.ellalix.utils.AppUtils.showShortToast(getActivity(), "姓名格式不正确");
            return;
        }
        // matchResult is true when the phone is empty or is not a valid mobile number. The checks
        // below run only when it is false; otherwise the tr_error_phone toast is shown.
        boolean matchResult = TextUtils.isEmpty(phoneNumber) || !AppUtils.isMobilePhone(phoneNumber);
        if (!matchResult) {
            // Each password must be exactly 6 characters. For example, 5 digits produce the format
            // toast and stop the submission.
            if (TextUtils.isEmpty(tempPass) || tempPass.length() != 6) {
                org.ellalix.utils.AppUtils.showShortToast(getActivity(), "交易密码格式不正确");
                return;
            }
            if (TextUtils.isEmpty(tempQueryPass) || tempQueryPass.length() != 6) {
                org.ellalix.utils.AppUtils.showShortToast(getActivity(), "查询密码格式不正确");
                return;
            }
            // Submission needs the front side's status to be 3 (set by a successful upload result)
            // and a non-empty identityId.
            if (identityView.getFaceStatus() != 3 || identityView.getFaceStatus() != 3
                    || TextUtils.isEmpty(identityId)) {
                org.ellalix.utils.AppUtils.showShortToast(getActivity(), "身份证上传失败，请重新上传");
                return;
            }
            // Sends only when both key sets have arrived since the last reset. Otherwise it
            // fetches the missing ones with isFirst = false, and showAuthzInfo calls this method
            // again once both flags are true. The ciphertext is computed only on this branch, from
            // the keys held now.
            if (tradePassReady && queryPassReady) {
                // Each ciphertext is computed from the key set stored for its own type, then
                // URL-encoded as UTF-8.
                String tradePassword = UrlUtils.encode(mPeTradePass.getCiphertext(tradeAuthz.iv, tradeAuthz
                        .apiPubKey, tradeAuthz.corePubKey), "UTF-8");
                String queryPassword = UrlUtils.encode(mPeQueryPass.getCiphertext(queryAuthz.iv, queryAuthz
                        .apiPubKey, queryAuthz.corePubKey), "UTF-8");
                // The countdown is stopped and the send button re-enabled before the submission
                // goes out.
                stopCountdown();
                showSubmitDialog();
                ((OpenAccountPresenter) presenter).openAccount(phoneNumber, bankCard, bankId, name, checkNumber,
                        identityId, identityNumber, queryPassword, tradePassword);
            } else {
                // The submit dialog stays up while the missing keys are fetched. isFirst false
                // makes showAuthzInfo call this method again, and showOpenAccountError dismiss the
                // dialog on failure.
                showSubmitDialog();
                if (!tradePassReady) {
                    ((OpenAccountPresenter) presenter).queryAuthz(0, false);
                }
                if (!queryPassReady) {
                    ((OpenAccountPresenter) presenter).queryAuthz(1, false);
                }
            }
        } else {
            org.ellalix.utils.AppUtils.showShortToast(getActivity(), getActivity().getResources().getString(R.string.tr_error_phone));
        }
    }

    /**
     * 开始轮询开户状态接口
     */
    private void startStatusPolling() {
        // A new single-thread scheduler is built whenever none exists or the old one was shut down
        // by stopStatusPolling.
        if (pollExecutor == null || pollExecutor.isShutdown()) {
            pollExecutor = Executors.newScheduledThreadPool(1);
        }
        // A task that is still scheduled is kept as it is, so repeated step "1" responses do not
        // stack extra tasks.
        if (pollFuture == null || pollFuture.isCancelled()) {
            pollFuture = pollExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("OpenAccount:", "开始轮询开户状态接口"+readyForStatusPoll);
                    // Runs on the scheduler's thread once per second. The flag allows only one
                    // query at a time: if a response takes 3 seconds, the ticks in between skip.
                    if (readyForStatusPoll) {
                        Logger.logDebug("OpenAccount:", "开始轮询开户状态接口");
                        readyForStatusPoll = false;
                        ((OpenAccountPresenter) presenter).queryAccountStatus(uuid);
                    }
                }
            }, 0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * 停止轮询开户状态接口
     */
    private void stopStatusPolling() {
        // The task is cancelled with interrupt and the scheduler is shut down, and both are set to
        // null so the next start builds new ones. Nothing happens when no task exists.
        if (pollFuture != null) {
            pollFuture.cancel(true);
            pollFuture = null;
            Logger.logDebug("OpenAccount:", "终止轮询");
            if (pollExecutor != null && !pollExecutor.isShutdown()) {
                pollExecutor.shutdownNow();
                pollExecutor = null;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * charSequence holds the text of whichever watched field changed. An empty value disables
     * commit at once without running the full check, and empties the send button only when the
     * phone field is focused and no countdown runs.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (TextUtils.isEmpty(charSequence)) {
            mBtCommit.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
            mBtCommit.setClickable(false);
            if (phoneEdit != null && phoneEdit.isFocused()) {
                if (countdownTimer == null) {
                    mBtSendCode.setClickable(false);
                    mBtSendCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
                }
            }
        } else {
            updateCommitButton();
            // If the phone's first character is anything other than "1", the field is cleared.
            // Typing "2" gives setText(""), which fires this method again with empty text and
            // disables the send button.
            if (phoneEdit != null && phoneEdit.isFocused()) {//为手机输入框,限制第一位只能输入1
                if (charSequence.length() == 1) {
                    if (!TextUtils.equals(charSequence, "1")) {
                        phoneEdit.setText("");
                    }
                }
                // While a countdown runs the send button is left alone. Otherwise it turns on only
                // for a valid mobile number, so an 11-digit entry enables it and 10 digits do not.
                if (countdownTimer == null) {
                    boolean isPhoneNum = AppUtils.isMobilePhone(phoneEdit.getText().toString());
                    if (isPhoneNum) {
                        mBtSendCode.setClickable(true);
                        mBtSendCode.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    } else {
                        mBtSendCode.setClickable(false);
                        mBtSendCode.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                    }
                }
            }
            // Records one analytics event per change in the focused field.
            if (nameEdit != null && nameEdit.isFocused()) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "newkh_name_edit");
            }
            if (bankCardEdit != null && bankCardEdit.isFocused()) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "newkh_bank_edit");
            }
            if (phoneEdit != null && phoneEdit.isFocused()) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "newkh_phone_edit");
            }
            if (checkCodeEdit != null && checkCodeEdit.isFocused()) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "newkh_phonecode_edit");
            }
            if (mPeTradePass != null && mPeTradePass.isFocused()) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "newkh_tradecode_edit");
            }
            if (mPeQueryPass != null && mPeQueryPass.isFocused()) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "newkh_querycode_edit");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void showOpenError(Throwable t) {
        // Stopping the countdown re-enables the send button, so the user can ask for a new code
        // after a failure.
        stopCountdown();
        org.ellalix.utils.AppUtils.showShortToast(getActivity(), t.getMessage());
    }

    @Override
    public void showOpenStep(PFTradeOpenAccountStepModuleInfo info) { // 获取开户步骤结果
        // A null response or null data is ignored and leaves the page as it is.
        boolean result = info == null || info.data == null;
        if (result) {
            return;
        }
        PFTradeOpenAccountStepModel stepModel = info.data;
        uuid = stepModel.uuid;
        Logger.logDebug("OpenAccount:", "开户步骤：" + stepModel.openStatus);
        // Status 0 and 2 prefetch the banks with isFirst true, which caches them silently. Status
        // 1 shows the submit dialog and queries the status, and status 3 queries the status
        // without a dialog. Any other value does nothing.
        switch (stepModel.openStatus) {
            case 0:
                ((OpenAccountPresenter) presenter).queryBankInfo(true);
                break;
            case 1:
                showSubmitDialog();
                ((OpenAccountPresenter) presenter).queryAccountStatus(uuid);
                break;
            case 2:
                ((OpenAccountPresenter) presenter).queryBankInfo(true);
                break;
            case 3:
                ((OpenAccountPresenter) presenter).queryAccountStatus(uuid);
                break;
        }
    }

    @Override
    public void showOpenLoading() {
        // Despite its name, this hides the loading panel and shows the form content.
        mLoadingLayout.setVisibility(View.GONE);
        mLlNetWork.setVisibility(View.GONE);
        mLlOpenAccountContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOpenLoading() {
        // Shows the loading panel and hides the content and failure panels.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLlNetWork.setVisibility(View.GONE);
        mLlOpenAccountContent.setVisibility(View.GONE);
    }

    @Override
    public void showStepError(Throwable t) {
        // A step request failure replaces the content with the network-failure panel and its retry
        // button.
        Logger.logDebug("OpenAccount:", "getStepFailed");
        org.ellalix.utils.AppUtils.showShortToast(getActivity(), t.getMessage());
        mLoadingLayout.setVisibility(View.GONE);
        mLlNetWork.setVisibility(View.VISIBLE);
        mIvNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
        mTvNetWork.setText(getResources().getString(R.string.public_network_fail));
        mBtNetWork.setVisibility(View.VISIBLE);
        mLlOpenAccountContent.setVisibility(View.GONE);
    }

    @Override
    public void showBankInfo(PFTradeBankModuleInfo info, boolean isFirst) {
        // A null response is ignored, so any loading dialog stays up.
        boolean result = info == null || info.data == null;
        if (result) {
            return;
        }
        Logger.logDebug("OpenAccount:", "getBankInfoSuccess");
        List<PFTradeBankModel> bankListData = info.data;
        this.bankList = bankListData;
        dismissLoadingDialog();
        // With isFirst true the list is only cached. With isFirst false the picker opens, is
        // filled only if it is empty, and marks the current selection.
        if (bankSelectDialog != null && !isFirst) {
            bankSelectDialog.show();
            if (bankSelectDialog.getBanks()==null||bankSelectDialog.getBanks().size()<=0){
                bankSelectDialog.setBanks(bankList);
            }
            bankSelectDialog.setSelectedBank(selectedBank);
        }
    }

    @Override
    public void showOpenFailure(Throwable t, boolean isFirst) {
        Logger.logDebug("OpenAccount:", "getBankInfoFailed: message:" + t.getMessage());
        // Failures of the silent prefetch are only logged. A user-initiated fetch also gets a
        // toast and its loading dialog is closed.
        if (!isFirst) {
            org.ellalix.utils.AppUtils.showShortToast(getActivity(), t.getMessage());
            dismissLoadingDialog();
        }
    }

    /**
     * Type 0 is the trade password and type 1 is the query password. The ready flag is set only
     * after the setup below completes, so it stays false if the setup throws.
     */
    @Override
    public void showAuthzInfo(int type, PFTradeAuthzModule authModel, boolean isFirst) {
        // Type 1 installs the query keys and type 0 the trade keys: iv becomes the cipher key and
        // apiPubKey the public key. corePubKey is kept in the stored module for getCiphertext.
        switch (type) {
            case 1:
                try {
                    TextUtils.equals(authModel.SPDB_IP, "https://etest2.spdb.com.cn");
                    this.queryAuthz = authModel;
                    mPeQueryPass.setCipherKey(authModel.iv);
                    mPeQueryPass.setPublicKey(authModel.apiPubKey);
                    Logger.logWarning("dev_user", "mPeQueryPass初始化完成");
                    mPeQueryPass.initPassGuardKeyBoard();
                    queryPassReady = true;
                } catch (Exception e) {
                }
                // When the popup is showing and the other type is already ready, the popup closes
                // and this type's secure keyboard starts. So when both are requested, whichever
                // set arrives second starts its own field's keyboard.
                if (keyboardHelper.isShowing() && tradePassReady) {
                    keyboardHelper.dismiss();
                    mPeQueryPass.StartPassGuardKeyBoard();
                }
                break;
            case 0:
                try {
                    TextUtils.equals(authModel.SPDB_IP, "https://etest2.spdb.com.cn");
                    this.tradeAuthz = authModel;
                    mPeTradePass.setCipherKey(authModel.iv);
                    mPeTradePass.setPublicKey(authModel.apiPubKey);
                    mPeTradePass.initPassGuardKeyBoard();
                    tradePassReady = true;
                } catch (Exception e) {
                }
                // The same rule as for type 1, with the flags swapped.
                if (keyboardHelper.isShowing() && queryPassReady) {
                    keyboardHelper.dismiss();
                    mPeTradePass.StartPassGuardKeyBoard();
                }
                break;
        }
        Logger.logDebug("OpenAccount:", "getAuthenticateSuccess", "isFirst:" + isFirst);
        // Only fetches triggered from submitOpenAccount (isFirst false) submit automatically, and
        // only once both flags are true. The first of the two responses just waits.
        if (!isFirst) {
            if (mPeTradePass == null || mPeQueryPass == null) {
                return;
            }
            if (tradePassReady && queryPassReady) {
                submitOpenAccount();
            }
        }
    }

    @Override
    public void showOpenAccountError(int type, Throwable t, boolean isFirst) {
        // Only the failing type's flag is cleared; a ready flag for the other type is kept.
        if (type == 1) {
            queryPassReady = false;
        }
        if (type == 0) {
            tradePassReady = false;
        }
        Logger.logDebug("OpenAccount:", "getAuthenticateFailed", "isFirst:" + isFirst);
        // Switches an open key popup to state 223, where the retry listener can request the keys
        // again.
        if (keyboardHelper.isShowing()) {
            keyboardHelper.showState(223);
        }
        // For a fetch started by a submission, the dialog closes and a two-button prompt appears.
        // "重新提交" calls submitOpenAccount again, which requests only the types still missing.
        if (!isFirst) {
            dismissSubmitDialog();
            org.ellalix.utils.AppUtils.showShortToast(getActivity(), t.getMessage());
            DialogHelper.create2(getActivity())
                    .showTwoButtonDialog("提示", "当前网络通信状况不佳，请检查网路后重试", "我知道了", "重新提交",
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View clickView, AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View clickView, AlertDialog dialog) {
                                    dialog.dismiss();
                                    submitOpenAccount();
                                }
                            }).show();
        }
    }

    @Override
    public void showOpenAccountInfo(PFTradeOpenAccountModuleInfo info) {
        // A null response or null data is ignored, and the submit dialog remains showing.
        boolean result = info == null || info.data == null;
        if (result) {
            return;
        }
        // Flags are cleared so any later submission fetches fresh keys. The returned uuid is used
        // for the status query that follows.
        tradePassReady = false;
        queryPassReady = false;
        this.uuid = info.data.uuid;
        Logger.logDebug("OpenAccount:", "openAccountSuccess\tuuid:\t" + uuid);
        ((OpenAccountPresenter) presenter).queryAccountStatus(uuid);
    }

    @Override
    public void showStatusError(Throwable t) {
        Logger.logDebug("OpenAccount:", "openAccountFailed");
        // Clears both key flags and closes the submit dialog, so the next commit starts from
        // fetching keys.
        tradePassReady = false;
        queryPassReady = false;
        dismissSubmitDialog();
        org.ellalix.utils.AppUtils.showShortToast(getActivity(), t.getMessage());
    }

    @Override
    public void showOpenStatus(PFTradeOpenAccountStatusModuleInfo data) {
        // Reset before the null check so polling keeps going even when a response has no data;
        // such a response returns without stopping the loop.
        readyForStatusPoll = true;
        Logger.logDebug("OpenAccount:", "getStatusSuccess");
        boolean result = data == null || data.data == null;
        if (result) {
            return;
        }
        PFTradeOpenAccountStatusModel model = data.data;
        String step = model.step;
        if (!TextUtils.isEmpty(step)) {
            // Step "1" (still processing) starts polling, or keeps the existing task. "2" stops
            // polling and shows the tip dialog with the model. "3" shows success, opens
            // redirectUrl and finishes the activity. Any other or empty step stops polling and
            // closes the dialog silently.
            if (TextUtils.equals(step, "1")) {
                startStatusPolling();
            } else if (TextUtils.equals(step, "2")) {
                stopStatusPolling();
                dismissSubmitDialog();
                OpenAccountTipDialog failDialog = new OpenAccountTipDialog(getActivity(), model);
                failDialog.show();
            } else if (TextUtils.equals(step, "3")) {
                stopStatusPolling();
                dismissSubmitDialog();
                org.ellalix.utils.AppUtils.showShortToast(getActivity(), "恭喜您，您的浦发电子账户开通成功");
                Intent iss = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                iss.putExtra("url", model.redirectUrl);
                iss.putExtra("isNeedToken", false);
                startActivity(iss);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                stopStatusPolling();
                dismissSubmitDialog();
            }
        } else {
            stopStatusPolling();
            dismissSubmitDialog();
        }
    }

    @Override
    public void showBankError(Throwable t) {
        Logger.logDebug("OpenAccount:", "getStatusFailed");
        // Closes the submit dialog, allows the next query and stops polling.
        dismissSubmitDialog();
        readyForStatusPoll = true;
        org.ellalix.utils.AppUtils.showShortToast(getActivity(), t.getMessage());
        stopStatusPolling();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the views were never initialised.
        if (identityView == null) {
            return;
        }
        switch (requestCode) {
            case 300:
                // Result 201 marks both sides with status 3 and stores the id, the number and the
                // image paths. 200 marks both sides with status 2 and updates only the images. Any
                // other result changes nothing; the commit button is re-checked in all cases.
                if (201 == resultCode) {
                    Logger.logDebug("OpenAccount:", "uploadIdentity: 上传成功");
                    identityView.setFaceStatus(3);
                    identityView.setReverseStatus(3);
                    if (data != null) {
                        identityId = data.getStringExtra("identityId");
                        identityNumber = data.getStringExtra("idNo");
                        facePath = data.getStringExtra("front");
                        reversePath = data.getStringExtra("back");
                        Logger.logDebug("OpenAccount:", "front:" + facePath);
                        Logger.logDebug("OpenAccount:", "back:" + reversePath);
                        identityView.setFaceDrawable(facePath);
                        identityView.setReverseDrawable(reversePath);
                    }
                } else if (200 == resultCode) {
                    Logger.logDebug("OpenAccount:", "uploadIdentity: 上传失败");
                    identityView.setFaceStatus(2);
                    identityView.setReverseStatus(2);
                    if (data != null) {
                        facePath = data.getStringExtra("front");
                        reversePath = data.getStringExtra("back");
                        Logger.logDebug("OpenAccount:", "front:" + facePath);
                        Logger.logDebug("OpenAccount:", "back:" + reversePath);
                        identityView.setFaceDrawable(facePath);
                        identityView.setReverseDrawable(reversePath);
                    }
                } else {
                    Logger.logDebug("OpenAccount:", "uploadIdentity: 未上传");
                }
                updateCommitButton();
                break;
        }
    }

    @Override
    public void onDestroy() {
        //处理数据缓存
        boolean dataResult = nameEdit != null && phoneEdit != null&&bankCardEdit != null&&identityView != null;
        if (dataResult) {
            PFTradeOpenAccountDraftModel draftModel = new PFTradeOpenAccountDraftModel();
            draftModel.name = nameEdit.getText().toString();
            draftModel.bankCard = bankCardEdit.getText().toString();
            draftModel.phoneNum = phoneEdit.getText().toString();
            draftModel.bankModel = this.selectedBank;
            draftModel.identityId = identityId;
            draftModel.idNo = identityNumber;
            draftModel.identityStatus = identityView.getFaceStatus();
            draftModel.facePath = facePath;
            draftModel.reversePath = reversePath;
            PFTradeData pfTradeData = PFTradeData.getInstance(getActivity().getApplicationContext());
            pfTradeData.saveOpenAccountDraft(draftModel);
        }

        // Cancels the countdown and polling so neither keeps firing after the fragment is
        // destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        //处理轮询的销毁
        stopStatusPolling();
        super.onDestroy();
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it alive.
     * Messages are dropped once the fragment is detached or its activity is gone or finishing.
     */
    static class CountdownHandler extends Handler {

        WeakReference<PFTradeOpenAccountFragment> fragmentRef;

        CountdownHandler(PFTradeOpenAccountFragment fragment) {
            this.fragmentRef = new WeakReference<PFTradeOpenAccountFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PFTradeOpenAccountFragment fragment = fragmentRef.get();
            if (fragment==null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity()
                    .isFinishing()) {
                return;
            }
            // Each message-101 tick shows the current count and then decrements it. The first tick
            // shows 60 and leaves 59; the tick that shows 1 brings it to 0, then relabels the
            // button, resets to 60, cancels the timer and re-enables the button. That makes 60
            // ticks in total.
            if (msg.what == 101) {
                if (fragment.mBtSendCode != null) {
                    fragment.mBtSendCode.setClickable(false);
                    fragment.mBtSendCode.setText("已发送(" + fragment.countdownSeconds + ")");
                    if (fragment.countdownTimer != null && fragment.countdownSeconds > 0) {
                        fragment.countdownSeconds--;
                        if (fragment.countdownSeconds == 0) {
                            fragment.mBtSendCode.setText("重新发送");
                            fragment.countdownSeconds = 60;
                            fragment.countdownTimer.cancel();
                            fragment.countdownTimer = null;
                            fragment.mBtSendCode.setClickable(true);
                            fragment.mBtSendCode.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance()
                                    .getDrawable(R.drawable.public_corner_bg_green));
                        }
                    }

                }
            }
        }
    }

    @Override
    protected BaseView getViewCallback() {
        // Returns this fragment as the BaseView, so presenter results reach the OpenAccountView
        // methods above.
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }
}
