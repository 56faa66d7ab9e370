/*
 * Runs a bank and futures transfer screen. transferType chooses between transfer-in mode, which
 * shows the bank password form, and transfer-out mode, which shows the fund password form.
 * initViews wires watchers on the amount field and both password fields, and each edit re-runs
 * updateSubmitState to grey out or enable the submit button. The selected account lives in the
 * public bankName, bankId, bankLogo and bankNo fields: updateBankAccounts or the picker fills
 * them, and refreshBankInfo draws them. A custom password keyboard popup opens and closes through
 * focus and tap listeners on both password fields. The view callbacks close the loading dialog,
 * show toasts and clear the inputs after a successful submit.
 */
package org.veltarel.finance.futures.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.KeyboardUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.futures.presenter.FuturesBankTransferPresenter;
import org.veltarel.finance.futures.view.FuturesBankTransferView;
import org.veltarel.finance.futures.models.XJYFuturesTransferInfo;
import org.veltarel.finance.futures.models.XJYUserBankAccountModel;
import org.veltarel.finance.futures.widget.TradePasswordPopWindow;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.widget.BankPickWindow;

/**
 * 银期转账
 */
public class XJYFuturesTransferFragment extends BaseFragment implements View.OnClickListener, FuturesBankTransferView {

    @BindView(R.id.iv_bank_logo)
    ImageView iv_bankLogo;

    @BindView(R.id.tv_bank_name)
    TextView tv_bankName;


    @BindView(R.id.tv_bank_account)
    TextView tv_bankAccount;

    @BindView(R.id.bank_info)
    RelativeLayout rlBankInfoItem;

    @BindView(R.id.et_input_money)
    EditText et_input_money;

    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.fm_bank_pw)
    PublicForm fmBankPw;

    @BindView(R.id.fm_fund_pw)
    PublicForm fmFundPw;

    @BindView(R.id.btn_submit)
    Button btn_submit;


    /**
     * Built on the first tap of the bank row in onClick and kept for the fragment's lifetime.
     */
    private BankPickWindow bankPicker;


    /**
     * Both fields are the inner edit boxes of the two PublicForms and are looked up in initViews.
     * They stay null until then, so clearInputs, updateSubmitState and initKeyboard need initViews
     * to have run first.
     */
    EditText bankPwEdit;
    EditText fundPwEdit;
    private TradePasswordPopWindow keyboard;


    /**
     * Stays null until updateBankAccounts first runs. If the bank row is tapped before that, the
     * picker is handed whatever value this field holds at that moment.
     */
    private List<XJYUserBankAccountModel> bankAccounts;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjyfutures_transfer;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    public FuturesBankTransferPresenter newPresenter() {
        return new FuturesBankTransferPresenter(getActivity().getApplicationContext());
    }

    /**
     * Created lazily by showLoading and then reused, so at most one loading dialog exists per
     * fragment.
     */
    private AlertDialog loadingDialog;

    /**
     * Each setText fires that field's watcher, so clearing the fields also sends the submit button
     * back to its grey, unclickable state.
     */
    public void clearInputs() {
        et_input_money.setText("");
        fundPwEdit.setText("");
        bankPwEdit.setText("");
    }


    /**
     * Time in milliseconds of the last accepted submit tap, used by the one-second guard in
     * onClick.
     */
    private long lastClickTime = 0;

    /**
     * An empty string means the value is not known. refreshBankInfo skips empty fields, so the
     * view keeps whatever it showed before.
     */
    public String bankName = "";
    public String bankId = "";
    public String bankLogo = "";

    /**
     * "1" means transfer in from the bank and "2" means transfer out to the bank. initViews reads
     * it only once, so it must be set before the views are built, and the same value is sent to
     * the presenter on submit.
     */
    public String transferType = "1";

    public String bankNo = "";

    @Override
    protected void initViews() {

        // Transfer-in mode shows only the bank password form. A value other than "1" or "2"
        // matches neither branch, so the tips, the description and both form visibilities keep
        // their layout defaults.
        if (transferType.equals("1")) {//银行转入
            tv_tips.setText("转入金额");
            fmBankPw.setVisibility(View.VISIBLE);
            SpannableString spannedString = new SpannableString("说明：\n1、银行密码：您在银行柜台设置的银行卡取款密码\n2、如需修改或遗忘，请您前往所在的银行柜台办理。\n3、银期出入金时间：点击此处查看");
            // The link covers a fixed character range of the literal text, given by the offsets
            // after this span. Rewording the text means recomputing those offsets. Tapping the
            // link opens the transfer-hours page in WebViewActivity.
            spannedString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", "https://activity.finance.example/m/publicity/transferBank.html");
                    intent.putExtra("title", "银期转账时间");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.public_blue_color));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, 63, 69, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            tv_desc.setText(spannedString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan,
            // and the links would do nothing.
            tv_desc.setMovementMethod(LinkMovementMethod.getInstance());

        } else if (transferType.equals("2")) {//转出到银行
            // Transfer-out mode shows only the fund password form. Its description text carries
            // two links, each with its own fixed offset range.
            tv_tips.setText("转出金额");

            fmFundPw.setVisibility(View.VISIBLE);
            SpannableString spannedString = new SpannableString("说明：\n1、资金密码：您收到的开户短信里的银期转账密码即为初始的资金密码，请翻阅短信查看\n2、如您需要修改资金密码，请点击此处\n3、银期出入金时间：点击此处查看");

            // The first link opens ZDFutureChangePassFragment in a host activity and passes
            // passwordType 1 through the intent extras.
            spannedString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("passwordType", 1);
                    EmptyActivityLauncher.startFragmentActivity(getActivity(), ZDFutureChangePassFragment.class.getName(), intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.public_blue_color));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, 58, 63, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // The second link opens the same transfer-hours web page as in transfer-in mode.
            spannedString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", "https://activity.finance.example/m/publicity/transferBank.html");
                    intent.putExtra("title", "银期转账时间");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.public_blue_color));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, 74, 80, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            tv_desc.setText(spannedString);
            tv_desc.setMovementMethod(LinkMovementMethod.getInstance());
        }


        // Both forms use the same inner id, so each lookup is scoped to its own form. The lookup
        // also runs for the hidden form, because the listeners below touch both fields.
        bankPwEdit = (EditText) fmBankPw.findViewById(R.id.fm_middle_et_input);
        fundPwEdit = (EditText) fmFundPw.findViewById(R.id.fm_middle_et_input);

        // The 16-character cap matches the length given to TradePasswordPopWindow in initKeyboard.
        bankPwEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        bankPwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        bankPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });


        fundPwEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        fundPwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fundPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });


        btn_submit.setOnClickListener(this);

        rlBankInfoItem.setOnClickListener(this);
        // Hides the placeholder hint while text is present, rewrites the amount to keep it
        // well-formed, and refreshes the submit state after every change.
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_input_hint.setVisibility(View.GONE);
                }

                String temp = s.toString();
                int posDot = temp.length();

                // For example, typing ".5" becomes "0.5" with the cursor at index 2. The setText
                // call re-enters this watcher with the corrected text.
                if (temp.startsWith(".")) {
                    temp = "0" + temp;
                    et_input_money.setText(temp);
                    et_input_money.setSelection(2);
                }
                // at most two decimal places: drop the last typed character
                int dotCount = AppUtils.countDecimalPlaces(temp);
                // posDot is the length before any change. For example, "12.345" has length 6, so
                // it is cut to the first 5 characters, "12.34", and the cursor goes to the end.
                // The re-entrant call then sees only two decimals and leaves the text alone.
                if (dotCount > 2) {
                    posDot = posDot - 1;
                    String newStr = temp.subSequence(0, posDot).toString();
                    et_input_money.setText(newStr);
                    et_input_money.setSelection(posDot);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        // The button starts unclickable, and only updateSubmitState makes it clickable.
        btn_submit.setClickable(false);


        // This must run after bankPwEdit and fundPwEdit are assigned above, because it attaches
        // listeners to both fields.
        initKeyboard();

        // Draws any account fields that were set before the views existed.
        refreshBankInfo();
    }

    /**
     * Pushes the current account fields into the bank row. Each part updates only when its field
     * is non-empty.
     */
    private void refreshBankInfo() {
        if (!TextUtils.isEmpty(bankLogo)) {
            Glide.with(getActivity().getApplicationContext()).load(bankLogo).into(iv_bankLogo);
        }

        if (!TextUtils.isEmpty(bankNo)) {

            // Only the last four digits are shown, so "6222021234" displays as "(1234)". A number
            // of four digits or fewer is shown whole.
            if (bankNo.length() > 4) {
                tv_bankAccount.setText("(" + bankNo.substring(bankNo.length() - 4, bankNo.length()) + ")");
            } else {
                tv_bankAccount.setText("(" + bankNo + ")");
            }
        }

        if (!TextUtils.isEmpty(bankName)) {
            tv_bankName.setText(bankName);
        }
    }


    /**
     * Enables submit when at least one password field is non-empty and the amount parses to more
     * than zero. For example, "0" or "0.00" keeps the button grey. The button's clickable flag and
     * background change together.
     */
    public void updateSubmitState() {
        String bankPw = bankPwEdit.getText().toString();
        String fundPw = fundPwEdit.getText().toString();
        String money = et_input_money.getText().toString();
        if (((bankPw.length() > 0) || fundPw.length() > 0) && (money.length() > 0) && (NumberUtils.parseDouble(money) > 0)) {
            btn_submit.setClickable(true);
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
            btn_submit.setClickable(false);
        }
    }

    /**
     * Copies the list into the fragment's own list and passes it to the picker if the picker
     * already exists. The first account becomes the selection. Only the fields change here, and
     * the bank row shows them when refreshBankInfo next runs.
     */
    public void updateBankAccounts(List<XJYUserBankAccountModel> accounts) {

        if (bankAccounts == null) {
            bankAccounts = new ArrayList<>();
        }
        bankAccounts.clear();
        bankAccounts.addAll(accounts);
        if (bankPicker != null) {
            bankPicker.setBankAccounts(bankAccounts, 0);
        }
        // The list must be non-empty, because the first entry is read directly.
        XJYUserBankAccountModel modelItem = accounts.get(0);
        if (modelItem != null) {
            bankLogo = modelItem.icon;
            bankName = modelItem.bankName;
            bankId = modelItem.bankId;
            bankNo = modelItem.bankNo;
        }
    }


    /**
     * The first call creates and shows the dialog. Later calls only re-show it if it is hidden.
     */
    @Override
    public void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = DialogHelper.create(getActivity()).showLoadingDialogWithTips("正在加载");
        } else {
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Errors also end the loading state, so the dialog does not stay open after a failure.
     */
    @Override
    public void showMessage(String error) {
        org.ellalix.utils.AppUtils.showShortToast(getActivity(), error);
        dismissLoading();
    }

    /**
     * Success closes the loading dialog, confirms with a toast, and clears the amount and both
     * passwords, which also greys out the submit button.
     */
    @Override
    public void showTransferInfo(XJYFuturesTransferInfo info) {
        dismissLoading();
        org.ellalix.utils.AppUtils.showShortToast(getActivity(), "转账申请提交成功！");
        clearInputs();

    }

    @Override
    public void showLoginExpired() {
        org.ellalix.utils.AppUtils.showShortToast(getActivity(), "暂无数据");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                AppUtils.hideKeyboard(getActivity());
                // Taps within 1000 ms of the last accepted one are dropped, so a double tap sends
                // only one transfer request. Both password fields are sent whatever the mode,
                // along with the current bankNo and bankId.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    return;
                }
                ((FuturesBankTransferPresenter) presenter).transfer(transferType, et_input_money.getText().toString(), bankPwEdit.getText().toString(),
                        fundPwEdit.getText().toString(), bankNo, bankId);

                break;
            case R.id.bank_info:
                // The picker is built once, and updateBankAccounts hands it any later list.
                if (bankPicker == null) {
                    bankPicker = new BankPickWindow(getActivity());
                    bankPicker.setBankListener(new BankPickWindow.OnBankPickListener() {
                        @Override
                        public void onBankSelected(int which, XJYUserBankAccountModel item) {

                            // A null selection leaves the current account as it is. A real
                            // selection replaces all four account fields and redraws the row at
                            // once.
                            if (item != null) {
                                bankLogo = item.icon;
                                bankName = item.bankName;
                                bankId = item.bankId;
                                bankNo = item.bankNo;
                                refreshBankInfo();
                            }
                        }
                    });
                    bankPicker.setBankAccounts(bankAccounts, 0);
                }
                KeyboardUtils.hideKeyboard(getActivity());
                // The system keyboard is hidden first so it does not cover the picker.
                bankPicker.show();
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initKeyboard() {

        // The popup keyboard is limited to 16 characters, and its listener feeds the typed
        // password into the fields.
        keyboard = new TradePasswordPopWindow(getContext(), 16, new TradePasswordPopWindow.OnPasswordListener() {
            @Override
            public void onPasswordChanged(String password) {
                // Every change is written to both password fields, whichever one is visible. Each
                // cursor is moved to the end of the text.
                bankPwEdit.setText(password);
                bankPwEdit.setSelection(bankPwEdit.getText().length());
                fundPwEdit.setText(password);
                fundPwEdit.setSelection(bankPwEdit.getText().length());
            }

            @Override
            public void onDismiss5() {
                // After the popup is dismissed, both fields are marked "1" so that the next tap is
                // treated specially by the touch listeners below.
                bankPwEdit.setTag(R.id.keyboard_edit_tag, "1");
                fundPwEdit.setTag(R.id.keyboard_edit_tag, "1");
            }
        });
        bankPwEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up over a focused field, a "1" tag only moves to "2", so the first tap
                // after a dismiss does not toggle the popup. Later taps with tag "2" toggle the
                // popup. A field whose tag was never set does neither.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.showKeyboard(bankPwEdit);
                    if (bankPwEdit.isFocused()) {
                        if (bankPwEdit.getTag(R.id.keyboard_edit_tag) == "1") {
                            bankPwEdit.setTag(R.id.keyboard_edit_tag, "2");
                        } else if (bankPwEdit.getTag(R.id.keyboard_edit_tag) == "2") {
                            if (keyboard.isShowing()) {
                                hideKeyboard();
                            } else {
                                showKeyboard();
                            }
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for example to
                // take focus and place the cursor.
                return false;
            }
        });

        fundPwEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.showKeyboard(fundPwEdit);
                    if (fundPwEdit.isFocused()) {
                        if (fundPwEdit.getTag(R.id.keyboard_edit_tag) == "1") {
                            fundPwEdit.setTag(R.id.keyboard_edit_tag, "2");
                        } else if (fundPwEdit.getTag(R.id.keyboard_edit_tag) == "2") {
                            if (keyboard.isShowing()) {
                                hideKeyboard();
                            } else {
                                showKeyboard();
                            }
                        }
                    }
                }
                return false;
            }
        });
        // Gaining focus opens the popup keyboard and losing focus closes it. This covers moving
        // between fields without a tap.
        bankPwEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(bankPwEdit);
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });

        fundPwEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(fundPwEdit);
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });
    }

    private void showKeyboard() {
        if (keyboard != null && !keyboard.isShowing()) {
            // The popup is pinned to the bottom of the window. et_input_money only supplies the
            // window to attach to, not the position.
            keyboard.showAtLocation(et_input_money, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideKeyboard() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }
}
