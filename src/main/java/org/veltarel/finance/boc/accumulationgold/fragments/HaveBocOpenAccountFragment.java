/*
 * Collects a user's surname, given name, ID-card number, bank-card number and phone number for
 * opening an account, and submits the checked values through BocOpenAccountPresenter. The next
 * button is enabled only while every field is filled and the agreement box is ticked. initData
 * wires the views and asks the presenter for cached input, which comes back through showCacheData;
 * onPause hands the current values back to the presenter to be cached. The five String fields are
 * the shared state: every text watcher and click overwrites them, and onPause saves whatever they
 * last held. Open results arrive in handleOpenResult, which opens either a web page or the result
 * screen.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.tcpservice.R;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountResultActivity;
import org.veltarel.finance.boc.accumulationgold.presenter.BocOpenAccountPresenter;
import org.veltarel.finance.boc.accumulationgold.util.AGFormatUtils;
import org.veltarel.finance.boc.accumulationgold.views.BocOpenAccountView;
import org.veltarel.finance.event.EmptyModelC;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.trade.modules.BocOpenAccountCacheData;
import org.veltarel.finance.trade.modules.BocOpenAccountResBean;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.WebViewActivity;

/**
 * 中行账户开户：填写资料页
 */

public class HaveBocOpenAccountFragment extends BaseFragment implements BocOpenAccountView {

    /**
     * Bound views are assigned by the generated HaveBocOpenAccountFragment_ViewBinding and set
     * back to null when it unbinds.
     */
    @BindView(org.veltarel.finance.R.id.bsd)
    EditText et_surName; // 姓氏
    @BindView(org.veltarel.finance.R.id.bse)
    EditText et_name; // 名字
    @BindView(org.veltarel.finance.R.id.bsf)
    PublicForm fm_idCard;
    /**
     * Inner input of fm_idCard, looked up by id in initViews and null until then; the same holds
     * for bankCardEdit and phoneEdit.
     */
    EditText idCardEdit;
    @BindView(org.veltarel.finance.R.id.bsg)
    PublicForm fm_bank_card;
    EditText bankCardEdit;
    @BindView(org.veltarel.finance.R.id.alv)
    PublicForm fm_phone;
    EditText phoneEdit; // 绑定的手机号
    @BindView(org.veltarel.finance.R.id.adp)
    Button btn_next; // 下一步
    @BindView(org.veltarel.finance.R.id.b8a)
    CheckBox cb_userAgreement;
    @BindView(org.veltarel.finance.R.id.b8b)
    TextView tv_userAgreement;
    /**
     * Last trimmed values read from the inputs, rewritten by every watcher callback and click and
     * saved by onPause; they start empty, so a pause before any input caches empty strings.
     */
    private String surnameText = "";
    private String nameText = "";
    private String bankCardText = "";
    private String idCardText = "";
    private String phoneText = "";

    private Context appContext;
    /**
     * Created on the first showLoading(true) and reused after that.
     */
    private AlertDialog loadingDialog;

    @Override
    protected BaseView getViewContract() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Builds the presenter on the application context; getActivity() is dereferenced, so the
     * fragment must be attached.
     */
    public BocOpenAccountPresenter newPresenter() {
        return new BocOpenAccountPresenter(this.getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return 2130904189;
    }

    @Override
    protected void initData() {
        // initViews must run before loadCacheData, because showCacheData writes into the inner
        // EditTexts that initViews looks up.
        appContext = getActivity().getApplicationContext();
        initViews();
        // 触发接口，获取用户开户资料缓存数据
        ((BocOpenAccountPresenter) presenter).loadCacheData();
    }

    public void initViews() {
        // Each PublicForm holds its EditText under the same child id, so each lookup is scoped to
        // its own form view.
        bankCardEdit = (EditText) fm_bank_card.findViewById(org.veltarel.finance.R.id.ape);
        idCardEdit = (EditText) fm_idCard.findViewById(org.veltarel.finance.R.id.ape);
        phoneEdit = (EditText) fm_phone.findViewById(org.veltarel.finance.R.id.ape);

        et_surName.addTextChangedListener(inputWatcher);
        et_name.addTextChangedListener(inputWatcher);
        // The bank-card input gets the formatting watcher instead of inputWatcher; with no Handler
        // passed, its afterTextChanged sends nothing.
        bankCardEdit.addTextChangedListener(new CardNumberWatcher(bankCardEdit, null));
        idCardEdit.addTextChangedListener(inputWatcher);
        phoneEdit.addTextChangedListener(inputWatcher);

        // The offsets below match this exact text: 7 to 15 covers the first 《…》 title, 15 to 29
        // the second, and 29 to the end the third, so changing the wording means moving them.
        SpannableString spannableString = new SpannableString("我已阅读并同意《客户服务协议》《中行个人电子账户服务协议》《用户授权协议》");
        // Colours everything from offset 7 onward blue, which covers all three titles.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.public_blue_color)), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Each clickable span opens WebViewActivity on its own agreement page and redraws itself
        // in blue with no underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://c.finance.example/trade/gold_agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.finance.example/m/agreements/BOC-personal-account-service-agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        }, 15, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.finance.example/m/agreements/user-authorization-agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        }, 29, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_userAgreement.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        tv_userAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // default state
        btn_next.setClickable(false);
    }


    @Override
    @OnClick({org.veltarel.finance.R.id.adp, org.veltarel.finance.R.id.b8a})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case org.veltarel.finance.R.id.adp:
                // Submit reads fresh values from the views instead of trusting the cached fields.
                surnameText = getTrimmedText(et_surName);
                nameText = getTrimmedText(et_name);
                // Spaces inserted by CardNumberWatcher are stripped before sending, so "6222 0200"
                // becomes "62220200".
                bankCardText = getTrimmedText(bankCardEdit).replace(" ", "");
                idCardText = getTrimmedText(idCardEdit);
                phoneText = getTrimmedText(phoneEdit);
                // Checks run in the order name, ID card, phone, and the first failure focuses its
                // field, shows a toast and stops; surname and given name are validated joined but
                // sent separately, and the bank-card number gets no format check here.
                if (!AGFormatUtils.isValidName(surnameText + nameText)) {
                    et_surName.requestFocus();
                    RequestSigner.showToast(appContext, "姓名格式错误，请重新输入");
                } else if (!AppUtils.isIdCardNo(idCardText)) {
                    idCardEdit.requestFocus();
                    RequestSigner.showToast(appContext, "身份证号格式错误，请重新输入");
                } else if (!AppUtils.isMobileNo(phoneText)) {
                    phoneEdit.requestFocus();
                    RequestSigner.showToast(appContext, "手机号格式错误，请重新输入");
                } else {
                    showLoading(true);
                    ((BocOpenAccountPresenter) presenter).openAccount(surnameText, nameText, idCardText, bankCardText, phoneText);
                }
                break;
            // Ticking or unticking the agreement fires no text change, so this branch re-runs the
            // same enablement rule the watchers use.
            case org.veltarel.finance.R.id.b8a:
                surnameText = getTrimmedText(et_surName);
                nameText = getTrimmedText(et_name);
                // Unlike the submit branch, the bank-card value keeps its spaces here, since only
                // emptiness matters for enabling.
                bankCardText = getTrimmedText(bankCardEdit);
                idCardText = getTrimmedText(idCardEdit);
                phoneText = getTrimmedText(phoneEdit);
                // Values are trimmed first, so a field holding only whitespace counts as empty and
                // keeps the button disabled and grey.
                if (!TextUtils.isEmpty(surnameText) && !TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(bankCardText)
                        && !TextUtils.isEmpty(idCardText) && !TextUtils.isEmpty(phoneText) && cb_userAgreement.isChecked()) {
                    btn_next.setClickable(true);
                    btn_next.setBackgroundResource(R.drawable.public_corner_bg_blue);
                } else {
                    btn_next.setClickable(false);
                    btn_next.setBackgroundResource(R.drawable.public_button_bg_gray);
                }
                break;
        }
    }


    /**
     * Shared by the surname, name, ID-card and phone inputs; it rereads all five values on every
     * keystroke, not only the edited field, so the button state reflects the whole form.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            surnameText = getTrimmedText(et_surName);
            nameText = getTrimmedText(et_name);
            bankCardText = getTrimmedText(bankCardEdit);
            idCardText = getTrimmedText(idCardEdit);
            phoneText = getTrimmedText(phoneEdit);
            if (!TextUtils.isEmpty(surnameText) && !TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(bankCardText)
                    && !TextUtils.isEmpty(idCardText) && !TextUtils.isEmpty(phoneText) && cb_userAgreement.isChecked()) {
                btn_next.setClickable(true);
                btn_next.setBackgroundResource(R.drawable.public_corner_bg_blue);
            } else {
                btn_next.setClickable(false);
                btn_next.setBackgroundResource(R.drawable.public_button_bg_gray);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * 输入框监听事件：控制银行卡号输入格式：四位一空格
     */
    public class CardNumberWatcher implements TextWatcher {
        /**
         * Must be the same EditText this watcher is attached to, because onTextChanged formats the
         * incoming text and writes it back here.
         */
        private EditText editText;
        /**
         * When non-null, it receives an empty message with what 0 after every change.
         */
        private Handler handler;

        public CardNumberWatcher(EditText editText, Handler handler) {
            this.editText = editText;
            this.handler = handler;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Repeats the button enablement rule so the bank-card input behaves like the other
            // inputs.
            surnameText = getTrimmedText(et_surName);
            nameText = getTrimmedText(et_name);
            bankCardText = getTrimmedText(bankCardEdit);
            idCardText = getTrimmedText(idCardEdit);
            phoneText = getTrimmedText(phoneEdit);
            if (!TextUtils.isEmpty(surnameText) && !TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(bankCardText)
                    && !TextUtils.isEmpty(idCardText) && !TextUtils.isEmpty(phoneText) && cb_userAgreement.isChecked()) {
                btn_next.setClickable(true);
                btn_next.setBackgroundResource(R.drawable.public_corner_bg_blue);
            } else {
                btn_next.setClickable(false);
                btn_next.setBackgroundResource(R.drawable.public_button_bg_gray);
            }
            // 控制长度
            if (charSequence == null || charSequence.length() == 0) {
                return;
            }
            // Edits that leave more than 26 characters are not reformatted.
            if (charSequence.length() > 26) {
                return;
            }
            // Rebuilds the text: a space is kept only at index 4, 9, 14, 19, 24 or 29 of the
            // input, and a space is inserted before each 5th, 10th, 15th, 20th, 25th or 30th
            // character of the output; typing 5 after "1234" turns "12345" into "1234 5".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < charSequence.length(); i++) {
                if (i != 4 && i != 9 && i != 14 && i != 19 && i != 24 && i != 29
                        && charSequence.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(charSequence.charAt(i));
                    if (sb.length() == 5 || sb.length() == 10 || sb.length() == 15 || sb.length() == 20 || sb.length() == 25 || sb.length() == 30) {
                        if (sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            }
            // Rewrites only when formatting changed something, which also ends the recursion:
            // setText fires this watcher again with already formatted text, which compares equal.
            if (!sb.toString().equals(charSequence.toString())) {
                // Puts the cursor just after the typed character; if the output has a space at
                // start, an insertion skips past it and a deletion steps back. For "12345" with
                // start 4 and before 0, sb.charAt(4) is a space, so index goes from 5 to 6, right
                // after the 5 in "1234 5".
                int index = start + 1;
                // start < sb.length() keeps charAt in range; when it fails, the text is left as
                // typed.
                if (sb.length() > 0 && start < sb.length()) {
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        // before == 1 means one character was removed, so the cursor returns to
                        // start.
                        if (before == 1) {
                            index--;
                        }
                    }
                    editText.setText(sb.toString());
                    editText.setSelection(index);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * 显示页面缓存数据
     */
    @Override
    public void showCacheData(BocOpenAccountCacheData bocOpenAccountCacheData) {
        // Each setText fires the attached watcher, so the String fields and button state update
        // and the card number is regrouped.
        et_surName.setText(bocOpenAccountCacheData.getSurName());
        et_name.setText(bocOpenAccountCacheData.getName());
        idCardEdit.setText(bocOpenAccountCacheData.getCertNo());
        bankCardEdit.setText(bocOpenAccountCacheData.getCardNo());
        phoneEdit.setText(bocOpenAccountCacheData.getMobile());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Saves the String fields as last captured by watchers or clicks, not a fresh read of the
     * views, and does so before the superclass pause.
     */
    @Override
    public void onPause() {
        // 触发接口，缓存用户填写资料
        ((BocOpenAccountPresenter) presenter).saveCacheData(surnameText, nameText, idCardText, bankCardText, phoneText);
        super.onPause();
    }


    @Override
    public void onDataLoaded() {

    }

    /**
     * Shows only the throwable's message; isNetworkError does not change what is shown.
     */
    @Override
    public void showError(Throwable e, boolean isNetworkError) {
        RequestSigner.showToast(appContext, e.getMessage());
    }


    /**
     * Repeated calls do nothing extra: showing an already visible dialog or hiding one that is
     * absent or hidden has no effect.
     */
    @Override
    public void showLoading(boolean active) {
        if (active) {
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

    /**
     * 开户结果处理
     */
    public void handleOpenResult(BocOpenAccountResBean resultBean) {
        // Status "2" opens the returned url in WebViewActivity with a fixed title; any other
        // status goes to AGOpenAccountResultActivity with url, status, message and button text.
        // openStatus must be non-null, since equals is called on it.
        if (resultBean.openStatus.equals("2")) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", resultBean.url);
            intent.putExtra("title", "中行二类户开户");
            startActivity(intent);
        } else {
            AGOpenAccountResultActivity.start(getContext(), resultBean.url, resultBean.openStatus, resultBean.msg, resultBean.buttonText);
            // Only statuses "1" and "4" create an EmptyModelC and pass it to d.
            if (resultBean.openStatus.equals("1") || resultBean.openStatus.equals("4")) {
                EventBus.getDefault().post(new EmptyModelC());
            }
        }

    }


    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onLoadingStateChanged(boolean status) {

    }

    /**
     * A null view yields "", so callers never receive null.
     */
    public String getTrimmedText(TextView textView){
        return textView!=null ? textView.getText().toString().trim() : "";
    }

}
