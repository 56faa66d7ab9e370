/*
 * Runs a bank-to-futures-account transfer form. The host sets the public fields, initViews builds
 * the form according to transferType, and three text watchers feed updateSubmitState, which
 * enables the submit button only when there is an amount and a six-character password. A submit
 * click is debounced to one per second and passed to BankToMarketPresenter.transfer with the
 * amount, both passwords and extraParam. The presenter reports back through the BankToMarketView
 * callbacks, which toast the outcome and, on success, clear the inputs. initViews must run before
 * clearInputs or updateSubmitState, because it assigns the two password fields they read.
 */
package org.veltarel.finance.futures.fragments;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.futures.presenter.BankToMarketPresenter;
import org.veltarel.finance.futures.view.BankToMarketView;
import org.veltarel.finance.futures.models.ZDFuturesTransferBankToMarketInfo;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PublicForm;

import cn.feng.skin.manager.loader.SkinManager;

public class ZDFuturesTransferBankToMarketFragment extends BaseFragment implements View.OnClickListener, BankToMarketView {

    @BindView(R.id.et_input_money)
    EditText et_input_money;
    @BindView(R.id.fm_bank_pw)
    PublicForm fmBankPw;
    @BindView(R.id.fm_fund_pw)
    PublicForm fmFundPw;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.iv_bank_logo)
    ImageView iv_bankLogo;
    @BindView(R.id.tv_bank_name)
    TextView tv_bankName;
    @BindView(R.id.tv_bank_account)
    TextView tv_bankAccount;
    @BindView(R.id.tv_desc)
    TextView tv_desc;

    /**
     * These password boxes sit inside the two PublicForm widgets and are not bound by annotation.
     * initViews looks them up, so they stay null until it has run.
     */
    EditText fundPwInput;
    EditText bankPwInput;

    /**
     * Time of the last accepted submit click in epoch milliseconds; because it starts at 0, the
     * first click always passes the debounce.
     */
    private long lastClickTime = 0;
    /**
     * The bank details and the mode fields below are public so the host can set them before the
     * view is built. initViews reads them only once, so later changes never reach the screen.
     */
    public String bankName = "";
    public String bankAccount = "";
    public String bankLogoUrl = "";
    /**
     * 转账方式：1入金，2出金
     */
    public String transferType = "1";
    /* 附加参数 */
    public String extraParam = "";

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Passes the application context, not the activity, and needs getActivity() to be non-null, so
     * it only works while the fragment is attached.
     */
    public BankToMarketPresenter newPresenter() {
        return new BankToMarketPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfutures_transfer_banktomarket;
    }

    //清空所有输入框的数据
    public void clearInputs() {
        // Each setText fires that field's watcher, so updateSubmitState runs again and the button
        // goes back to its grey, unclickable look.
        et_input_money.setText("");
        fundPwInput.setText("");
        bankPwInput.setText("");

    }

    @Override
    protected void initViews() {

        // Type "1" shows the bank-password form with plain notes, and type "2" shows the
        // fund-password form with notes that contain a link. Any other value leaves the title and
        // both forms as the layout defines them.
        if (transferType.equals("1")) {
            tv_tips.setText("转入金额");
            fmBankPw.setVisibility(View.VISIBLE);
            tv_desc.setText("说明：\n1、银行密码：您在银行柜台设置的银行卡取款密码\n2、如需修改或遗忘，请您前往所在的银行柜台办理。\n3、银期出入金时间：\n      入金：周一至周五8:30-15:30 20:30-次日2:30（法定节假日除外） \n      出金：周一至周五9:00-15:30（法定节假日除外）");
        } else if (transferType.equals("2")) {
            tv_tips.setText("转出金额");
            fmFundPw.setVisibility(View.VISIBLE);
            //包含了可点击span的text文案
            String str = "说明：\n1、资金密码：您收到的开户短信里的银期转账密码即为初始的资金密码，请翻阅短信查看\n2、如您需要修改资金密码，请点击此处\n3、银期出入金时间：\n      入金：周一至周五8:30-15:30 20:30-次日2:30（法定节假日除外） \n      出金：周一至周五9:00-15:30（法定节假日除外）";
            // The span offsets 58 to 63 count UTF-16 characters of str, so any edit to the text
            // before that point moves the link onto different characters.
            SpannableString spannableString = new SpannableString(str);
            /* 资金密码修改文字span */
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    /* 跳转到修改资金密码页面 */
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    // The password type goes to the password-change fragment as an extra, and
                    // EmptyActivity hosts that fragment.
                    intent.putExtra("passwordType", 1);
                    EmptyActivityLauncher.startFragmentActivity(getActivity(), ZDFutureChangePassFragment.class.getName(), intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Replaces the default link style with the resource colour and no underline.
                    ds.setColor(getResources().getColor(R.color.public_blue_color));
                    ds.setUnderlineText(false);
                }
            }, 58, 63, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_desc.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
            tv_desc.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (!TextUtils.isEmpty(bankLogoUrl)) {
            Glide.with(getActivity().getApplicationContext()).load(bankLogoUrl).into(iv_bankLogo);
        }
        if (!TextUtils.isEmpty(bankAccount)) {
            // Only the last four characters are shown, so "6222021234" becomes "(1234)"; an
            // account of four characters or fewer is shown whole.
            if (bankAccount.length() > 4) {
                tv_bankAccount.setText("(" + bankAccount.substring(bankAccount.length() - 4, bankAccount.length()) + ")");
            } else {
                tv_bankAccount.setText("(" + bankAccount + ")");
            }
        }
        if (!TextUtils.isEmpty(bankName)) {
            tv_bankName.setText(bankName);
        }
        tv_bankName.setText(bankName);

        // Both PublicForm widgets use the same inner id, fm_middle_et_input, so each lookup is
        // scoped to its own form.
        bankPwInput = (EditText) fmBankPw.findViewById(R.id.fm_middle_et_input);
        fundPwInput = (EditText) fmFundPw.findViewById(R.id.fm_middle_et_input);

        // Limits each password to six characters, which is the length updateSubmitState checks
        // for.
        bankPwInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        bankPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The watchers are added only after both password fields are assigned, because
        // updateSubmitState reads both of them.
        bankPwInput.addTextChangedListener(new TextWatcher() {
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

        fundPwInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        fundPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fundPwInput.addTextChangedListener(new TextWatcher() {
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

        //输入金额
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

                //"."开头
                String inputNum = s.toString();
                // Length before any "0" prefix is added; it is used as the cut point below.
                int start2 = s.length();
                // A leading dot becomes "0.", and the cursor goes after it; the setText call makes
                // this watcher run again with the new text.
                if (inputNum.startsWith(".")) {
                    inputNum = "0" + inputNum;
                    et_input_money.setText(inputNum);
                    et_input_money.setSelection(2);
                }

                // More than two decimals drops the last character: "12.345" has length 6, start2
                // becomes 5, and the field is reset to "12.34" with the cursor at its end.
                if (AppUtils.countDecimalPlaces(inputNum) > 2) {
                    start2--;
                    //抛弃最后输入的
                    String content = inputNum.subSequence(0, start2).toString();
                    et_input_money.setText(content);
                    et_input_money.setSelection(start2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }


        });
        // The button starts unclickable and becomes clickable only when a watcher calls
        // updateSubmitState with valid input.
        btn_submit.setClickable(false);
    }

    public void updateSubmitState() {
        String bankPw = bankPwInput.getText().toString();
        String fundPw = fundPwInput.getText().toString();
        String money = et_input_money.getText().toString();
        if ((bankPw.length() != 6 && fundPw.length() != 6) || money.length() <= 0 || !(NumberUtils.toDouble(money) > 0)) {
            btn_submit.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
            btn_submit.setClickable(false);
        } else {
            btn_submit.setClickable(true);
            btn_submit.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        }
    }

    /**
     * Created on the first showLoading call and then reused, being shown and dismissed as needed.
     */
    private AlertDialog loadingDialog;

    @Override
    public void showLoading() {
        // The first call builds the dialog through DialogHelper; later calls show it again only if
        // it is hidden.
        if (null == loadingDialog) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        org.ellalix.utils.AppUtils.showToast(getActivity(), msg);
        // A message from the presenter also ends the loading state.
        hideLoading();
    }

    @Override
    public void showTransferResult(ZDFuturesTransferBankToMarketInfo info) {
        hideLoading();
        org.ellalix.utils.AppUtils.showToast(getActivity(), "转账申请提交成功！");
        // Clearing the inputs after success also disables the submit button, through the watchers.
        clearInputs();
    }

    @Override
    public void showLoginExpired() {
        org.ellalix.utils.AppUtils.showToast(getActivity(), "暂无数据");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The keyboard is hidden even for clicks that the debounce below rejects.
                org.veltarel.finance.util.AppUtils.hideKeyboard(getActivity());
                long currentTime = System.currentTimeMillis();
                // A click within 1000 ms of the last accepted one is dropped: with clicks at 5000
                // and 5800 ms, the second is ignored and lastClickTime stays at 5000.
                if (currentTime - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = currentTime;

                ((BankToMarketPresenter) presenter).transfer(transferType, et_input_money.getText().toString(), bankPwInput.getText().toString(), fundPwInput.getText().toString(), extraParam);
                break;
        }
    }

    @Override
    protected BaseView getViewCallback() {
        // The base fragment receives this fragment as the presenter's view callback.
        return this;
    }
}
