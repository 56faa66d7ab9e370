/*
 * Collects the details for opening an account: chosen bank, bank card number, phone number, and
 * identity data that is either typed in or returned by the ID upload screen. Every text change and
 * every agreement-checkbox click runs updateButtonState, which enables the next button only when
 * all fields are filled and the agreement is checked. A click on next validates the values in a
 * fixed order, splits the validity period into two dates and hands everything to the presenter's
 * submitOpenAccount. The presenter restores earlier input through showCacheData after initData,
 * and onPause passes the current field values back to it. handleOpenResult then routes the
 * response to a web page or the result screen.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.activities.AGChooseBankActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountResultActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGUploadIDActivity;
import org.veltarel.finance.boc.accumulationgold.presenters.BocOpenAccountPresenter2;
import org.veltarel.finance.boc.accumulationgold.util.AGFormatUtils;
import org.veltarel.finance.boc.accumulationgold.views.OpenAccountView;
import org.veltarel.finance.event.EmptyModelC;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.trade.modules.BocOpenAccountCacheData;
import org.veltarel.finance.trade.modules.BocOpenAccountResBean;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.WebViewActivity;

/**
 * Implements View.OnTouchListener only for the address field, so that a long address can scroll
 * inside its box instead of scrolling the page.
 */
public class NoBocOpenAccountFragment extends BaseFragment implements OpenAccountView, View.OnTouchListener {
    private Context context;
    @BindView(R.id.bj3)
    PublicForm fm_chooseBank;          //选择银行
    EditText etChooseBank;

    @BindView(R.id.bsg)
    PublicForm fm_bank_card;           //银行卡号
    EditText etBankCard;
    @BindView(R.id.bsz)
    PublicForm fm_identityAuthentication;
    ImageView ivIdentityAuthentication;
    @BindView(R.id.bsf)
    PublicForm fm_idCard;
    EditText etIdCard;
    @BindView(R.id.alv)
    PublicForm fm_phone;                //手机号码
    EditText etPhone;

    @BindView(R.id.bt3)
    PublicForm fm_certValidDate;
    EditText etCertValidDate;

    @BindView(R.id.bt5)
    PublicForm fm_nation;
    EditText etNation;

    @BindView(R.id.adp)
    Button btn_next;
    @BindView(R.id.b8b)
    TextView tv_userAgreement;
    @BindView(R.id.b8a)
    CheckBox cb_userAgreement;
    @BindView(R.id.bt0)
    ConstraintLayout cl_identityInfo;
    @BindView(R.id.bse)
    EditText et_name;   // 名
    @BindView(R.id.bsd)
    EditText et_surName;   // 姓
    @BindView(R.id.bt7)
    EditText et_address;   // 地址

    /**
     * Created lazily on the first showLoading(true) call and reused afterwards, so at most one
     * loading dialog exists per fragment.
     */
    private AlertDialog loadingDialog;

    private boolean hasLoaded = false;

    /**
     * These hold the trimmed text last captured from the views by updateButtonState or by the next
     * click. onPause saves these values rather than reading the views again.
     */
    private String surNameText = "";
    private String nameText = "";//证件的名字
    private String bankCardNo = "";
    private String idCardNo = "";
    private String phoneNo = "";
    private String bankName = "";
    private String certValidDateText = "";
    private String certValidDateFrom = "";//证件有效开始日期
    private String certValidDateTo = "";//证件有效结束日期
    private String nationText = "";
    private String addressText = "";
    /**
     * The image locations returned by the upload screen are handed back to that screen when the
     * identity row is tapped again.
     */
    private String frontUrl = "";
    private String backUrl = "";

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public BocOpenAccountPresenter2 newPresenter() {
        // The presenter is given the application context, not the hosting activity.
        return new BocOpenAccountPresenter2(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        // layout resource id
        return 2130904202;
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected void initData() {
        context = getActivity().getApplicationContext();
        initViews();

        ((BocOpenAccountPresenter2) presenter).loadCacheData();
    }

    /**
     * Each PublicForm row contains an inner EditText with the same id, so each one is looked up
     * inside its own row. The text watchers are attached here, before the presenter delivers
     * cached data, so restored text also refreshes the button state.
     */
    public void initViews() {
        //选择银行
        etChooseBank = (EditText) fm_chooseBank.findViewById(R.id.ape);
        etChooseBank.setFocusable(false);
        etChooseBank.setFocusableInTouchMode(false);
        etChooseBank.setClickable(false);
        // The bank field is not focusable, so it cannot be typed into; tapping it opens the bank
        // chooser with request code 1, the same path as a tap on the row in onClick.
        etChooseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AGChooseBankActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        etBankCard = (EditText) fm_bank_card.findViewById(R.id.ape);
        etIdCard = (EditText) fm_idCard.findViewById(R.id.ape);
        etPhone = (EditText) fm_phone.findViewById(R.id.ape);
        etCertValidDate = (EditText) fm_certValidDate.findViewById(R.id.ape);
        etNation = (EditText) fm_nation.findViewById(R.id.ape);
        ivIdentityAuthentication = (ImageView) fm_identityAuthentication.findViewById(R.id.bex);


        // The bank card field gets its own watcher, which groups digits into fours; that watcher
        // also calls updateButtonState.
        etBankCard.addTextChangedListener(new BankCardTextWatcher(etBankCard, null));
        etPhone.addTextChangedListener(commonTextWatcher);
        et_surName.addTextChangedListener(commonTextWatcher);
        et_name.addTextChangedListener(commonTextWatcher);
        etIdCard.addTextChangedListener(commonTextWatcher);
        etCertValidDate.addTextChangedListener(commonTextWatcher);
        etNation.addTextChangedListener(commonTextWatcher);
        et_address.addTextChangedListener(commonTextWatcher);
        // This touch listener enables the scroll handling in onTouch for the address field.
        et_address.setOnTouchListener(this);

        //协议
        SpannableString spannableString = new SpannableString("我已阅读并同意《客户服务协议》《中行个人电子账户服务协议》《用户授权协议》");
        // Offset 7 is the first character after the leading consent phrase, so this colour span
        // covers all three bracketed agreement titles. The clickable spans below split that range
        // at 7–15, 15–29 and 29–end, one per title.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(com.veltarel.tcpservice.R.color.public_blue_color)), 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Each clickable span opens its own agreement page in WebViewActivity. updateDrawState
        // sets the same blue colour and removes the underline that ClickableSpan draws by default.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://c.example/trade/gold_agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(com.veltarel.tcpservice.R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.example/m/agreements/BOC-personal-account-service-agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(com.veltarel.tcpservice.R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        }, 15, 29, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.example/m/agreements/jlj-user-authorization-agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(com.veltarel.tcpservice.R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        }, 29, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_userAgreement.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        tv_userAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        //下一步
        btn_next.setClickable(false);
    }

    /**
     * ButterKnife routes clicks from four views here: the bank row, the agreement checkbox, the
     * next button and the identity row.
     */
    @OnClick({R.id.bj3, R.id.b8a, R.id.adp, R.id.bsz})
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.bj3://选择银行
                Intent intent1 = new Intent(context, AGChooseBankActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.b8a://我已阅读并同意
                updateButtonState();
                break;
            case R.id.adp://next
                surNameText = getTrimmedText(et_surName);
                nameText = getTrimmedText(et_name);
                // Spaces inserted by BankCardTextWatcher are removed, so only digits are
                // submitted.
                bankCardNo = getTrimmedText(etBankCard).replace(" ", "");
                idCardNo = getTrimmedText(etIdCard);
                phoneNo = getTrimmedText(etPhone);
                bankName = getTrimmedText(etChooseBank);
                certValidDateText = getTrimmedText(etCertValidDate);
                nationText = getTrimmedText(etNation);
                addressText = getTrimmedText(et_address);
                // Validation stops at the first failing check, in this order: phone, combined
                // surname and given name, ID number, then validity period. On a failed check the
                // matching field usually gets focus and a message is shown.
                if (!AppUtils.isPhoneNumber(phoneNo)) {
                    etPhone.requestFocus();
                    RequestSigner.showMessage(context, "手机号格式错误，请重新输入");
                } else if (!AGFormatUtils.isValidName(surNameText + nameText)) {
                    et_surName.requestFocus();
                    RequestSigner.showToast(context, "姓名格式错误，请重新输入");
                } else if (!AppUtils.isIdCardNumber(idCardNo)) {
                    etIdCard.requestFocus();
                    RequestSigner.showToast(context, "身份证号格式错误，请重新输入");
                } else if (!Pattern.matches("^[0-9]{4}[.][0-9]{2}[.][0-9]{2}[-][0-9]{4}[.][0-9]{2}[.][0-9]{2}$", certValidDateText)) {
                    RequestSigner.showToast(context, "身份证有效期格式错误，请重新输入");
                } else if (!certValidDateText.contains("-") || certValidDateText.split("-").length != 2) {
                    etCertValidDate.requestFocus();
                    RequestSigner.showToast(context, "身份证有效期格式错误，请重新输入");
                } else {
                    // Example: "2015.03.01-2035.03.01" becomes certValidDateFrom "20150301" and
                    // certValidDateTo "20350301".
                    certValidDateFrom = certValidDateText.split("-")[0].replace(".", "");
                    certValidDateTo = certValidDateText.split("-")[1].replace(".", "");

                    // The loading dialog opens before the request starts; closing it is left to
                    // showLoading(false), which onDestroy also calls.
                    showLoading(true);
                    ((BocOpenAccountPresenter2) presenter).submitOpenAccount(phoneNo, surNameText, nameText, idCardNo, bankCardNo, certValidDateFrom, certValidDateTo, addressText,nationText );
                }
                break;
            case R.id.bsz:
                Intent intent2 = new Intent(context, AGUploadIDActivity.class);
                intent2.putExtra("frontUrl", frontUrl);
                intent2.putExtra("backUrl", backUrl);
                startActivityForResult(intent2, 2);
                break;
        }
    }

    /**
     * This refreshes all cached field values from the views and then toggles both clickability and
     * background. A gray background therefore always goes with a button that ignores clicks.
     */
    public void updateButtonState() {
        surNameText = getTrimmedText(et_surName);
        nameText = getTrimmedText(et_name);
        bankCardNo = getTrimmedText(etBankCard);
        idCardNo = getTrimmedText(etIdCard);
        phoneNo = getTrimmedText(etPhone);
        bankName = getTrimmedText(etChooseBank);
        certValidDateText = getTrimmedText(etCertValidDate);
        nationText = getTrimmedText(etNation);
        addressText = getTrimmedText(et_address);

        if (!TextUtils.isEmpty(bankName)
                && !TextUtils.isEmpty(bankCardNo)
                && !TextUtils.isEmpty(phoneNo)
                && !TextUtils.isEmpty(surNameText)
                && !TextUtils.isEmpty(nameText)
                && !TextUtils.isEmpty(phoneNo)
                && !TextUtils.isEmpty(certValidDateText)
                && !TextUtils.isEmpty(nationText)
                && !TextUtils.isEmpty(idCardNo)
                && !TextUtils.isEmpty(addressText)
                && cb_userAgreement.isChecked()
                ) {
            // Clickability and background are changed together so the button's look matches
            // whether it can be pressed.
            btn_next.setClickable(true);
            btn_next.setBackgroundResource(com.veltarel.tcpservice.R.drawable.public_corner_bg_blue);
        } else {
            btn_next.setClickable(false);
            btn_next.setBackgroundResource(com.veltarel.tcpservice.R.drawable.public_button_bg_gray);
        }
    }

    /**
     * The bank, card and phone fields are always restored. The identity block is shown and filled
     * only when all six cached identity values are non-empty, so partial identity data is ignored.
     */
    @Override
    public void showCacheData(BocOpenAccountCacheData data) {
        etChooseBank.setText(data.getBankName());
        etBankCard.setText(data.getCardNo());
        etPhone.setText(data.getMobile());
        if (TextUtils.isEmpty(data.getSurName())
                || TextUtils.isEmpty(data.getName())
                || TextUtils.isEmpty(data.getCertNo())
                || TextUtils.isEmpty(data.getCertValidDate())
                || TextUtils.isEmpty(data.getNation())
                || TextUtils.isEmpty(data.getAddress())) {

        } else {
            cl_identityInfo.setVisibility(View.VISIBLE);
            et_surName.setText(data.getSurName());
            et_name.setText(data.getName());
            etIdCard.setText(data.getCertNo());
            etCertValidDate.setText(data.getCertValidDate());
            etNation.setText(data.getNation());
            et_address.setText(data.getAddress());

            // After 300 ms the identity row's image is replaced. The Handler posts on the looper
            // of the calling thread, so the update is then moved to the UI thread, and it is
            // skipped if the fragment has lost its activity in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ivIdentityAuthentication != null) {
                                // drawable resource id
                                ivIdentityAuthentication.setImageDrawable(getResources().getDrawable(2130840244));
                            }
                        }
                    });
                }
            }, 300);


        }

    }

    @Override
    public void onDestroy() {
        // Closes a loading dialog that is still showing before the fragment is destroyed.
        showLoading(false);
        super.onDestroy();
    }

    /**
     * Saves the values last captured by updateButtonState or by the next click; text typed after
     * the last capture is not read again here.
     */
    @Override
    public void onPause() {
        ((BocOpenAccountPresenter2) presenter).saveCacheData(
                bankName, bankCardNo, phoneNo, surNameText, nameText, idCardNo, certValidDateText, nationText, addressText);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 is treated as success for both child screens. Request code 1 is the bank
        // chooser and request code 2 is the ID upload screen.
        if (requestCode == 1 && resultCode == 100 && data != null) {
            bankName = data.getStringExtra("bankName");
            etChooseBank.setText(bankName);
            updateButtonState();
        } else if (requestCode == 2 && resultCode == 100 && data != null) {
            cl_identityInfo.setVisibility(View.VISIBLE);
            String validDateFrom = AGFormatUtils.formatDate(data.getStringExtra("certValidDateFrom"));
            String validDateTo = AGFormatUtils.formatDate(data.getStringExtra("certValidDateTo"));

            et_surName.setText(data.getStringExtra("surName"));
            et_name.setText(data.getStringExtra("name"));
            etIdCard.setText(data.getStringExtra("idCard"));
            et_address.setText(data.getStringExtra("address"));
            etNation.setText(data.getStringExtra("nation"));
            frontUrl = data.getStringExtra("frontUrl");
            backUrl = data.getStringExtra("backUrl");
            // drawable resource id
            ivIdentityAuthentication.setImageDrawable(getResources().getDrawable(2130840244));

            // The validity field is written only when both formatted dates are non-empty. They are
            // joined with "-" so that the next-button check can split them.
            if (!TextUtils.isEmpty(validDateFrom)
                    && !TextUtils.isEmpty(validDateTo)) {
                etCertValidDate.setText(validDateFrom + "-" + validDateTo);
            }

            updateButtonState();
        }
    }

    /**
     * Formats the bank card number into groups of four separated by spaces while the user types,
     * and moves the cursor past any inserted separator.
     */
    public class BankCardTextWatcher implements TextWatcher {
        private Handler handler;
        private EditText editText;

        /**
         * The handler is optional; initViews passes null, so afterTextChanged sends no message
         * there.
         */
        public BankCardTextWatcher(EditText editText, Handler handler) {
            this.editText = editText;
            this.handler = handler;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * setText below calls this method again with the formatted text. That call rebuilds an
         * identical string, so the comparison stops the recursion.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonState();
            // Empty text, or text longer than 26 characters, is left unformatted; the button state
            // has already been refreshed.
            if (s == null || s.length() == 0 || s.length() > 26) {
                return;
            }

            StringBuilder builder = new StringBuilder();

            // Spaces are kept only at separator positions 4, 9, 14, and so on; anywhere else they
            // are dropped.
            for (int i = 0; i < s.length(); i++) {
                if (i == 4 || i == 9 ||
                        i == 14 || i == 19
                        || i == 24 || i == 29
                        || s.charAt(i) != ' ') {
                    builder.append(s.charAt(i));
                    // When the builder reaches a group boundary (length 5, 10, …) and the last
                    // character is a digit, a space is inserted before that digit. Example: typing
                    // the fifth digit of "12345" gives "1234 5".
                    if ((builder.length() == 5 ||
                            builder.length() == 10 ||
                            builder.length() == 15 ||
                            builder.length() == 20
                            || builder.length() == 25
                            || builder.length() == 30)
                            && builder.charAt(builder.length() - 1) != ' ') {
                        builder.insert(builder.length() - 1, ' ');
                    }
                }
            }

            if (!builder.toString().equals(s.toString())) {
                // Cursor placement. Typing "5" gives start 4 and before 0. The builder holds a
                // space at index 4, so the index goes from 5 to 6 and the cursor lands after "1234
                // 5". When a character is deleted next to a separator, the index moves back by one
                // instead.
                int index = start + 1;
                if (builder.length() > 0 && start < builder.length()) {
                    if (builder.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    editText.setText(builder.toString());
                    editText.setSelection(index);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Notifies the optional handler after each edit.
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * A shared watcher for every plain field; its only job is to re-evaluate the next button on
     * each change.
     */
    private TextWatcher commonTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns "" for a null view, so callers can pass any bound field without a null check.
     */
    public String getTrimmedText(TextView textView) {
        return textView != null ? textView.getText().toString().trim() : "";
    }

    /**
     * While the address text can scroll, the parent is asked not to intercept the gesture, and it
     * is allowed to intercept again on ACTION_UP. Returning false lets the EditText handle the
     * touch normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.bt7) {
            if (isTextScrollable(et_address)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }


    /**
     * 检测editText是否显示滚动条
     */
    private boolean isTextScrollable(final EditText editText) {
        // Example: with a layout height of 300 and a visible height of 200, the scroll range is
        // 100, and the method returns true while scrollY is above 0 or below 99. With equal
        // heights it returns false. When the layout is shorter than the visible area and scrollY
        // is 0, both conditions fail and the result is false.
        int top = editText.getScrollY();
        int height = editText.getLayout().getHeight();
        int contentHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();//可显示的高度
        if (height - contentHeight == 0) {
            return false;
        } else {
            return top > 0 || top < height - contentHeight - 1;
        }
    }


    /**
     * Showing creates the dialog on the first call and does nothing if it is already visible.
     * Hiding does nothing if no dialog exists or it is already closed.
     */
    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            if (loadingDialog == null) {
                loadingDialog = DialogHelper.getInstance(getContext()).createLoadingDialog();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onLoadingDone() {

    }

    @Override
    public void showError(Throwable throwable, boolean choosePush) {
        // Errors are reported only as a toast containing the throwable's message.
        RequestSigner.showToast(context, throwable.getMessage());
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {

    }

    public void handleOpenResult(BocOpenAccountResBean bean) {
        // Status "2" opens the returned url in a web page. Every other status goes to the result
        // screen. "1" and "4" also post EmptyModelC through EventBus post().
        if (bean.openStatus.equals("2")) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", bean.url);
            intent.putExtra("title", "中行二类户开户");
            startActivity(intent);
        } else {
            AGOpenAccountResultActivity.start(getContext(), bean.url, bean.openStatus, bean.msg, bean.buttonText);
            if (bean.openStatus.equals("1") || bean.openStatus.equals("4")) {
                EventBus.getDefault().post(new EmptyModelC());
            }
        }
    }
}
