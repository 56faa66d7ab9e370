/*
 * Lets a user bind either a bank card or an Alipay account by entering the account, a name and a
 * phone number. The account is checked before submit. For a bank card, losing focus or picking the
 * bank-card type sends a card-type lookup, and its reply, delivered through the handler, fills in
 * the bank name, icon and type and sets valid. For Alipay, the text is checked on the device as an
 * email address or a mobile number. Editing any field switches the add button on or off, and
 * editing the account field clears the earlier check. On submit, bindCard posts the request. A
 * success reply stores the account, logo and bank name in preferences and closes the screen.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.BankCardBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BankCardModelInfo;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PublicForm;

/**
 * 添加银行卡或支付宝账号的Activity
 */
public class AddBankcardActivity extends AbstractActivity {

    private TextView noticeView, bankcardOption, alipayOption, cardTypeView, addButton, bankNameView;

    private LinearLayout chooseTypeLayout;

    private ImageView arrowView;

    /**
     * Type chooser built in initPopup. Its two options send their clicks back to this activity's
     * onClick.
     */
    private PopupWindow popupWindow;

    private EditText cardNumberInput, nameInput, phoneInput;

    private PublicForm phoneForm, nameForm;//添加手机号的Form,添加姓名的Form

    private Preferences preferences;

    /**
     * Created on the first submit and reused after that. Both bind-result messages dismiss it.
     */
    private AlertDialog loadingDialog = null;
    /**
     * account holds the account sent by the latest bind, which the success message saves. bankName
     * and bankIcon come from the card-type lookup for a bank card, or are fixed at submit for
     * Alipay. cardType is the lookup's type, sent as bankType.
     */
    private String account = "", bankName = "", bankIcon = "", cardType = "";
    /**
     * Gates the add request. It is set by the card-type lookup for bank cards and by the
     * email/phone format check for Alipay. It is cleared whenever the account field changes.
     */
    private boolean valid = false;


    /**
     * Starts as bank card; only the two type options in onClick change it.
     */
    private int accountType = 1; // 1代表银行卡，2代表支付宝

    /**
     * 输入框失去焦点时，银行卡号查询卡类型，支付宝账号校验格式
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // 输入框失去焦点时获取内容
            if (!hasFocus) {

                // This local shadows the account field, which stays unchanged here.
                String account = cardNumberInput.getText().toString();
                if (accountType == 1) { //银行卡
                    if (!account.equals("")) {
                        // The lookup's result arrives later through the handler. Until then valid
                        // stays false, because typing in this field has already cleared it.
                        queryCardType(account);
                    } else {//当输入框输入内容为空时不显示卡品类
                        bankNameView.setVisibility(View.GONE);
                    }
                } else {//支付宝
                    // An empty Alipay account leaves valid as it is; the text watcher already
                    // cleared it when the field became empty.
                    if (!account.equals("")) {
                        // Text containing '@' must pass the email check; any other text must pass
                        // the mobile-phone check.
                        if (account.contains("@")) {
                            if (AppUtils.isEmail(account)) {
                                valid = true;
                            } else {
                                valid = false;
                            }
                        } else {
                            if (AppUtils.isMobilePhone(account)) {
                                valid = true;
                            } else {
                                valid = false;
                            }
                        }
                    }
                }
            }
        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Card-type lookup succeeded. The reply is dropped if the user has switched to
                // Alipay since the request, so a late bank lookup cannot mark an Alipay account as
                // valid.
                case 40502:
                    if (accountType != 1) {
                        break;
                    }
                    BankCardBean typeBean = (BankCardBean) msg.obj;
                    bankIcon = typeBean.newIcon;
                    bankName = typeBean.name;
                    cardType = typeBean.type;
                    bankNameView.setVisibility(View.VISIBLE);
                    bankNameView.setText(typeBean.name);
                    valid = true;
                    break;
                // Card-type lookup failed. With a message (the server's desc or the network error
                // text), only a toast is shown and the earlier check state is kept. Only a null
                // message, such as a failed reply with no desc, marks the card as malformed and
                // clears the lookup results.
                case 40503:
                    if (msg.obj != null) {
                        org.ellalix.utils.AppUtils.showShortToast(AddBankcardActivity.this, (String) msg.obj);
                    } else {
                        bankNameView.setVisibility(View.VISIBLE);
                        bankNameView.setText("银行卡格式错误");
                        valid = false;
                        bankIcon = "";
                        bankName = "";
                        cardType = "";
                    }
                    break;
                // Bind succeeded. The new account becomes the common account, stored under the
                // current user's uid, and then the screen closes.
                case 39802:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    preferences.setSaveCommonBankcardUid(UserData.getInstance(getApplicationContext()).getUserBean().uid);
                    preferences.setCommonBankAccount(account);
                    preferences.setCommonBankLogo(bankIcon);
                    preferences.setCommonBankName(bankName);
                    org.ellalix.utils.AppUtils.showShortToast(AddBankcardActivity.this, "添加成功");
                    finish();
                    break;
                // Bind failed. The account, and for Alipay the icon and name, are cleared so only
                // a later successful bind writes them to preferences.
                case 39803:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (accountType == 2) {
                        bankIcon = "";
                        bankName = "";
                    }
                    account = "";
                    org.ellalix.utils.AppUtils.showShortToast(AddBankcardActivity.this, msg.obj + "");
                    break;
            }
        }
    };

    /**
     * 监听EditText变化，是否可添加
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The same watcher is attached to all three fields. The add button is clickable only
            // while none of them is empty.
            if (cardNumberInput.getText().toString().equals("") || nameInput.getText().toString().equals("") || phoneInput.getText().toString().equals("")) {
                addButton.setBackgroundResource(R.drawable.public_button_bg_gray);
                addButton.setClickable(false);
            } else {
                addButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                addButton.setClickable(true);
            }

            // Any edit of the account field drops the earlier check result.
            if (s == cardNumberInput.getText()) {
                // Identity comparison: s is the account field's own Editable only when that field
                // fired the watcher, so edits to the name or phone keep the check result.
                valid = false;
                cardType = "";
            }

            // An empty account also clears the shown bank name, whichever field fired.
            if (cardNumberInput.getText().toString().equals("")) {
                bankNameView.setText("");
                valid = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        // Preferences must be ready before any bind result arrives, because the success message
        // writes to it.
        preferences = Preferences.getInstance((Context) this);
        initViews();
    }

    private void initViews() {

        // The popup is built first, so its option views already have their click listeners before
        // any click can reach onClick.
        initPopup();

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        noticeView = (TextView) findViewById(R.id.tv_name_notice);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        chooseTypeLayout = (LinearLayout) findViewById(R.id.llyt_choose_type);
        // The activity itself is the click listener, and onClick dispatches by view id.
        chooseTypeLayout.setOnClickListener(this);

        cardTypeView = (TextView) findViewById(R.id.tv_card_type); // 卡类型
        // The account field is the input inside a PublicForm. The name and phone inputs below are
        // found in their own forms with the same id.
        cardNumberInput = (EditText) findViewById(R.id.fm_card_number).findViewById(
                R.id.fm_middle_et_input);
        cardNumberInput.setOnFocusChangeListener(focusListener);
        cardNumberInput.addTextChangedListener(textWatcher); // 账号添加监听

        nameForm = (PublicForm) findViewById(R.id.fm_card_name);
        nameForm.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
        ((TextView) nameForm.findViewById(R.id.tv_card_type)).setText("姓    名");

        phoneForm = (PublicForm) findViewById(R.id.fm_phone_number);
        phoneForm.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
        ((TextView) phoneForm.findViewById(R.id.tv_card_type)).setText("手机号");

        nameInput = (EditText) nameForm.findViewById(R.id.fm_middle_et_input);
        nameInput.addTextChangedListener(textWatcher);

        phoneInput = (EditText) phoneForm.findViewById(R.id.fm_middle_et_input);
        phoneInput.addTextChangedListener(textWatcher);

        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        addButton = (TextView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Switching to bank card runs the lookup again on any text already typed, so valid is
            // set from the server reply and not kept from an earlier Alipay check.
            case R.id.tv_ppt_bankcard:
                cardTypeView.setText("银行卡");
                bankNameView.setVisibility(View.VISIBLE);
                accountType = 1;
                noticeView.setText("用户姓名必须是银行卡开户人姓名");
                cardNumberInput.setHint("请输入银行卡卡号");
                phoneInput.setHint("银行预留手机号码");
                cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                popupWindow.dismiss(); // 关闭弹出框
                String cardNumber = cardNumberInput.getText().toString();
                if (!cardNumber.equals("")) {
                    queryCardType(cardNumber);
                } else {
                    bankNameView.setVisibility(View.GONE);
                }
                break;
            // Switching to Alipay checks the current text on the device straight away. Unlike the
            // focus check, an empty account is also checked here, as a phone number.
            case R.id.tv_ppt_alipay:
                bankNameView.setText("");
                bankNameView.setVisibility(View.GONE);
                cardTypeView.setText("支付宝");
                cardNumberInput.setHint("请输入支付宝账号");
                noticeView.setText("请输入真实姓名");
                phoneInput.setHint("支付宝绑定手机号");
                cardNumberInput.setInputType(InputType.TYPE_CLASS_TEXT);
                accountType = 2;
                popupWindow.dismiss();  // 关闭弹出框
                String account2 = cardNumberInput.getText().toString();
                if (account2.contains("@")) {
                    if (AppUtils.isEmail(account2)) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                } else {
                    if (AppUtils.isMobilePhone(account2)) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                }
                break;
            case R.id.llyt_choose_type:
                // Drops the chooser below the arrow, shifted left by 45 dp converted to pixels.
                popupWindow.showAsDropDown(arrowView, -org.ellalix.utils.AppUtils.dpToPx(this, 45f), 0);
                break;
            case R.id.tv_add:
                // Moving focus to the phone field takes it from the account field if it held it,
                // which runs the focus listener's check. For a bank card that check only sends a
                // request, so valid still reflects earlier replies.
                phoneInput.requestFocus();
                String phoneNum = phoneInput.getText().toString();
                String name = nameInput.getText().toString();
                // The checks run in this order: phone, then account, then name. The first failure
                // puts an error on its field, focuses it and stops the submit.
                if (!AppUtils.isMobilePhone(phoneNum)) {
                    phoneInput.setError("请输入正确的手机号");
                    phoneInput.requestFocus();
                    return;
                }
                if (!valid) {
                    cardNumberInput.setError("账号格式不正确");
                    cardNumberInput.requestFocus();
                    return;
                }
                if (!AppUtils.isChineseName(name)) {
                    nameInput.setError("请输入正确的中文姓名");
                    nameInput.requestFocus();
                    return;
                }
                if (accountType == 1) { // 添加银行卡
                    // A bank card also needs the type from a successful lookup, which the request
                    // sends as bankType; without it only a toast is shown.
                    if (!TextUtils.isEmpty(cardType)) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogHelper.getInstance(this).createLoadingDialog("添加中...");
                            loadingDialog.setCanceledOnTouchOutside(false);
                        }
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        // The trimmed account is kept in the field, so the success message saves
                        // exactly the text that was sent.
                        account = cardNumberInput.getText().toString().trim();
                        bindCard(account, cardType, nameInput.getText().toString(), phoneInput.getText().toString());
                    } else {
                        org.ellalix.utils.AppUtils.showShortToast(this, "账号格式不正确");
                    }
                } else if (accountType == 2) { // 添加支付宝
                    if (loadingDialog == null) {
                        loadingDialog = DialogHelper.getInstance(this).createLoadingDialog("添加中...");
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    // For Alipay the icon and name are fixed here instead of coming from a lookup,
                    // and a failed bind clears them again. account keeps the untrimmed text, which
                    // the success message saves, while the request sends it trimmed.
                    bankIcon = "alipay";
                    bankName = "支付宝";
                    account = cardNumberInput.getText().toString();
                    bindCard(account.trim(), "ALIPAY", name.trim(), phoneNum.trim());
                }
                break;
        }
    }

    /**
     * 创建绑定卡
     */
    private void bindCard(String account, String modelCode, String userName, String phone) {

        // Builds the BaoAddBankcard request. All params are put before sign receives them in the
        // call below.
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("BaoAddBankcard");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        params.put("bankcard", account);
        params.put("bankType", modelCode);
        params.put("userName", userName);
        params.put("phone", phone);
        // 向服务器发送请求
        VolleyRequestManager.getInstance().sendRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        // Async replies are passed to a handler that does nothing, so only
                        // onResponse drives the screen.
                        handleAsyncResponse((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((BaseRespModel) o);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleryError) {
                        // Network errors end in the same failure message as a failed reply,
                        // carrying RequestSigner's error text.
                        handler.obtainMessage(39803, RequestSigner.getErrorMessage()).sendToTarget();
                    }

                    public void handleResponse(BaseRespModel response) {
                        if (response != null) {
                            // Status 1000 is the only success. Any other status passes the
                            // server's desc to the failure message, and a null reply passes the
                            // error text instead.
                            if (response.status == 1000) { // 添加成功
                                handler.sendEmptyMessage(39802);
                            } else { // 添加失败
                                handler.obtainMessage(39803, response.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(39803, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    public void handleAsyncResponse(BaseRespModel response) {

                    }
                });
    }

    /**
     * 查询卡的类型
     */
    private void queryCardType(String bankCard) {
        // Each call sends its own lookup, and whichever reply the handler processes last sets the
        // shown bank and type.
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("BaoGetCardType");

        params.put("card", bankCard);
        // 向服务器发送请求
        VolleyRequestManager.getInstance().sendRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, BankCardModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((BankCardModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((BankCardModelInfo) o);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleryError) {
                        handler.obtainMessage(40503, RequestSigner.getErrorMessage()).sendToTarget();
                    }

                    public void handleResponse(BankCardModelInfo response) {
                        if (response != null) {
                            // A success status without data is treated as a failure and passes
                            // desc. If desc is null, the handler shows the malformed-card state.
                            if (response.status == 1000 && response.data != null) {
                                handler.obtainMessage(40502, response.data).sendToTarget();
                            } else {
                                handler.obtainMessage(40503, response.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(40503, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    public void handleAsyncResponse(BankCardModelInfo response) {

                    }
                });
    }

    /**
     * 初始化自定义popupwindow弹出框
     */
    private void initPopup() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View v1 = getLayoutInflater().inflate(R.layout.ppt_choose_bankcard_type, null);
        v1.setBackgroundColor(Color.TRANSPARENT);
        // The popup is 170 by 120 dp, converted as densityDpi/160 with the multiply done first;
        // for example, at 480 dpi that gives 510 by 360 pixels.
        popupWindow = new PopupWindow(v1, dm.densityDpi * 170 / 160, dm.densityDpi * 120 / 160, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        bankcardOption = (TextView) v1.findViewById(R.id.tv_ppt_bankcard);
        alipayOption = (TextView) v1.findViewById(R.id.tv_ppt_alipay);
        bankcardOption.setOnClickListener(this);
        alipayOption.setOnClickListener(this);
    }
}
