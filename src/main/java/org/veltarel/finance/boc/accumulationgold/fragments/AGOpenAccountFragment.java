/*
 * Runs a form for opening an account. It collects bank, card number, phone, name, ID number, ID
 * expiry, nation and address, and keeps the next button enabled only when the fields the current
 * card type needs are filled. On press it validates the input and passes it to
 * BocOpenAccountPresenter, which reports back through the BocOpenAccountView methods:
 * showCacheData refills the form from saved input, showOpenAccountResult sends the user to a web
 * page or a result screen, and onOpenAccountFinished closes the loading dialog. Bank choice and ID
 * upload run as child activities whose results come back in onActivityResult under request codes 1
 * and 2. The shared cardType decides which fields are required and which sections show, and the
 * mirrored string fields are saved through the presenter in onPause.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.activities.AGChooseBankActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountResultActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGUploadIDActivity;
import org.veltarel.finance.boc.accumulationgold.presenter.BocOpenAccountPresenter;
import org.veltarel.finance.boc.accumulationgold.helper.FormUtils;
import org.veltarel.finance.boc.accumulationgold.views.BocOpenAccountView;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.trade.modules.BocOpenAccountCacheData;
import org.veltarel.finance.trade.modules.BocOpenAccountResBean;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.WebViewActivity;

/**
 * 积利金开户
 */

public class AGOpenAccountFragment extends BaseFragment implements View.OnTouchListener, BocOpenAccountView {


    /**
     * Application context taken in initViews; used to start the child activities and to show
     * toasts.
     */
    private Context appContext;
    @BindView(R.id.fm_choose_bank)
    PublicForm fm_chooseBank;
    @BindView(R.id.fm_identity_authentication)
    PublicForm fm_identityAuthentication;
    /**
     * Not bound by BindView; initViews16 looks it up inside the choose-bank form, so it is null
     * until then.
     */
    TextView bankNameView;// 银行名称
    @BindView(R.id.fm_bank_card)
    PublicForm fm_bank_card;
    @BindView(R.id.fm_phone)
    PublicForm fm_phone;
    @BindView(R.id.fm_id_card)
    PublicForm fm_idCard;
    @BindView(R.id.fm_cert_validDate)
    PublicForm fm_certValidDate;
    @BindView(R.id.fm_nation)
    PublicForm fm_nation;
    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.tv_user_agreement)
    TextView tv_userAgreement;
    @BindView(R.id.cb_user_agreement)
    CheckBox cb_userAgreement;
    @BindView(R.id.cl_name_and_id)
    ConstraintLayout cl_nameAndId;
    @BindView(R.id.v_padding)
    View v_padding;
    @BindView(R.id.cl_other)
    ConstraintLayout cl_other;
    @BindView(R.id.et_sur_name)
    EditText et_surName;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_address)
    EditText et_address;

    // 以下从PublicForm中获取
    EditText bankCardInput;// 银行卡号
    EditText phoneInput;// 手机号码
    EditText idCardInput;// 身份证号码
    EditText certValidDateInput;// 证件有效期

    EditText nationInput;// 民族

    ImageView identityImageView;// 身份证图标

    /**
     * Copies of the trimmed input, refreshed by refreshNextButton on every edit and by the
     * next-button handler; idExpireFrom and idExpireTo are set only when the card type is "0".
     */
    private String surName = "", name = "", cardNo = "",certNo = "", mobile = "", bankName = "",idExpireFrom="",idExpireTo="";
    /**
     * cardType starts as "2", for which refreshNextButton has no branch and updateIdentityLayout
     * returns early, so neither changes the screen until a bank choice or cached data sets "0" or
     * "1".
     */
    private String certValidDate = "", nation = "", address = "", frontUrl = "", backUrl = "", cardType = "2";
    private String fromSource = "";
    /**
     * Set by showCacheData and read by trackSuccessEvent, where it takes precedence over the entry
     * source.
     */
    private boolean restoredFromCache; // 数据是否来自缓存
    /**
     * Created lazily by showLoading and reused for every later submission.
     */
    private AlertDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_open_account;
    }

    /**
     * Uses the application context, so the presenter does not keep a reference to the hosting
     * activity.
     */
    public BocOpenAccountPresenter newPresenter() {
        return new BocOpenAccountPresenter(this.getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The "isFrom" extra may be absent, in which case fromSource is null; TextUtils.equals
        // handles null, so the source checks simply fail.
        appContext = getActivity().getApplicationContext();
        fromSource = getActivity().getIntent().getStringExtra("isFrom");
        if (TextUtils.equals(fromSource, "h5")) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_ACTIVITY");
            StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_ACTIVITY", "click");
        }
        // Must run before loadCacheData, because showCacheData writes into the input views that
        // initViews16 looks up.
        initViews16();
        ((BocOpenAccountPresenter) this.presenter).loadCacheData();
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_JLGOLD_ALL");
        StatService.onEvent(getActivity().getApplicationContext().getApplicationContext(), "OPENACCOUNT_JLGOLD_ALL", "click");


    }

    public void initViews16() {
        // The bank name, phone, ID, expiry and nation inputs live inside PublicForm widgets and
        // share their inner view ids, so each one is found through its own form.
        bankNameView = fm_chooseBank.findViewById(R.id.fm_md_tv);
        bankNameView.setTextColor(SkinManager.getInstance().getColor(R.color.public_form_input_input_tex_color));
        bankNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        bankCardInput = fm_bank_card.findViewById(R.id.fm_middle_et_input);
        idCardInput = fm_idCard.findViewById(R.id.fm_middle_et_input);
        phoneInput = fm_phone.findViewById(R.id.fm_middle_et_input);
        certValidDateInput = fm_certValidDate.findViewById(R.id.fm_middle_et_input);
        nationInput = fm_nation.findViewById(R.id.fm_middle_et_input);

        identityImageView = fm_identityAuthentication.findViewById(R.id.public_fm_iv_right);

        // The card field gets its own watcher, which adds spaces and also refreshes the button;
        // every other input shares inputWatcher.
        bankCardInput.addTextChangedListener(new BankCardTextWatcher(bankCardInput, null));//监听银行卡号的输入
        phoneInput.addTextChangedListener(inputWatcher);
        et_surName.addTextChangedListener(inputWatcher);
        et_name.addTextChangedListener(inputWatcher);
        idCardInput.addTextChangedListener(inputWatcher);
        certValidDateInput.addTextChangedListener(inputWatcher);
        nationInput.addTextChangedListener(inputWatcher);
        et_address.addTextChangedListener(inputWatcher);
        // Lets a long address scroll inside the field instead of the enclosing layout; see
        // onTouch.
        et_address.setOnTouchListener(this);

        // 用户协议添加点击事件
        SpannableString ss = new SpannableString("我已阅读并同意《中行个人电子账户服务协议》《用户授权协议》《积利金业务交易协议》");
        // Offsets are character indices into the literal. Index 7 is the first "《", so 7-21 covers
        // the first title, 21-29 the second and 29-40 the third. If the text is edited, every
        // offset has to move with it.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.public_blue_color)), 7, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Each of the three clickable spans opens WebViewActivity with a fixed "url" extra.
        // updateDrawState keeps the blue colour and turns off the underline that ClickableSpan
        // draws by default.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.example/m/agreements/BOC-personal-account-service-agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }


        },7,21,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.example/m/agreements/jlj-user-authorization-agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }


        },21,29,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.example/m/jlj/agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }


        },29,40,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_userAgreement.setText(ss);
        // ClickableSpan only receives clicks when the TextView uses LinkMovementMethod.
        tv_userAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // The button starts non-clickable; only refreshNextButton turns it on, and it does so only
        // for card types "0" and "1".
        btn_next.setClickable(false);

    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.fm_choose_bank, R.id.fm_identity_authentication, R.id.cb_user_agreement, R.id.btn_next})
        public void onClick(View v) {
        // The superclass handler runs first for every id, including the ones not handled in the
        // switch.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.fm_choose_bank:
                Intent chooseBankIntent = new Intent(appContext, AGChooseBankActivity.class);
                // Request code 1 is matched in onActivityResult to read the chosen bank and card
                // type.
                startActivityForResult(chooseBankIntent,1);
                break;
            case R.id.fm_identity_authentication:
                Intent intent = new Intent(appContext,AGUploadIDActivity.class);
                // The earlier image URLs are passed along so the upload screen can show what was
                // already uploaded; both start empty.
                intent.putExtra("frontUrl",frontUrl);
                intent.putExtra("backUrl",backUrl);
                startActivityForResult(intent,2);
                break;
            case R.id.cb_user_agreement:
                // A checkbox toggle changes whether the button can be enabled, so its state is
                // recomputed.
                refreshNextButton();
                break;
            case R.id.btn_next:
                surName = getTrimmedText(et_surName);
                name = getTrimmedText(et_name);
                // The card field shows spaces every four digits, so they are removed before
                // submission; cardNo itself keeps the spaced form.
                String cardNumber = getTrimmedText(bankCardInput).replace(" ","");
                certNo = getTrimmedText(idCardInput);
                mobile = getTrimmedText(phoneInput);
                bankName = getTrimmedText(bankNameView);
                certValidDate = getTrimmedText(certValidDateInput);
                nation = getTrimmedText(nationInput);
                address = getTrimmedText(et_address);

                // Checks run in the order phone, name, ID number, then expiry. The first failure
                // focuses its field, shows a toast and stops before any request is sent.
                if (!AppUtils.isMobilePhone(mobile)) {
                    phoneInput.requestFocus();
                    org.ellalix.utils.AppUtils.showLongToast(appContext, "手机号格式错误，请重新输入");
                    return;
                }
                // Surname and given name are entered separately but checked as one joined string.
                if (!FormUtils.isChineseName(surName+name)) {
                    et_surName.requestFocus();
                    org.ellalix.utils.AppUtils.showShortToast(appContext, "姓名格式错误，请重新输入");
                    return;
                }
                if (!AppUtils.isIdCardNumber(certNo)) {
                    idCardInput.requestFocus();
                    org.ellalix.utils.AppUtils.showShortToast(appContext, "身份证号格式错误，请重新输入");
                    return;
                }
                // Only card type "0" collects an expiry, so only then are the dates parsed; for
                // other types idExpireFrom and idExpireTo keep their earlier values, which start
                // empty.
                if(TextUtils.equals(cardType,"0")){
                    String regex = "^[0-9]{4}[.][0-9]{2}[.][0-9]{2}[-][0-9]{4}[.][0-9]{2}[.][0-9]{2}$";
                    // 证件有效期格式："2000.01.02-2019.10.11"
                    boolean isLegitDate = Pattern.matches(regex,certValidDate);
                    if(!isLegitDate){
                        org.ellalix.utils.AppUtils.showShortToast(appContext, "身份证有效期格式错误，请重新输入");
                        return;
                    }
                    if (!certValidDate.contains("-") || certValidDate.split("-").length != 2) {
                        certValidDateInput.requestFocus();
                        org.ellalix.utils.AppUtils.showShortToast(appContext, "身份证有效期格式错误，请重新输入");
                        return;
                    }
                    // 格式转换
                    idExpireFrom = certValidDate.split("-")[0]
                            .replace(".", "");
                    // Example: "2000.01.02-2019.10.11" splits at "-", and removing the dots gives
                    // idExpireFrom "20000102" and idExpireTo "20191011".
                    idExpireTo = certValidDate.split("-")[1]
                            .replace(".", "");
                }

                // The dialog is shown before the request and is closed only by
                // onOpenAccountFinished.
                showLoading();
                ((BocOpenAccountPresenter)presenter).openAccount(mobile,surName,name,certNo,cardNumber,idExpireFrom,idExpireTo,address,nation,cardType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both results need resultCode 100 and a non-null Intent; anything else, such as a
        // cancelled screen, is ignored.
        if (requestCode == 1 && resultCode == 100 && data != null) { // 选择银行结果回调
            bankName = data.getStringExtra("bankName");
            String boc = data.getStringExtra("boc");
            // A missing or empty "boc" extra is treated as card type "0".
            if (TextUtils.isEmpty(boc)) {
                boc = "0";
            }
            // The layout is rebuilt only when the type really changes, so choosing another bank of
            // the same type keeps the visible sections as they are.
            if (!TextUtils.equals(cardType, boc)) {
                cardType = boc;
                updateIdentityLayout();
            }
            bankNameView.setText(bankName);
            // Called after the bank name is set, because it reads the bank name from bankNameView.
            refreshNextButton();
        } else if (requestCode == 2 && resultCode == 100 && data != null) {
            // An ID upload reveals both the name/ID section and the other-details section,
            // whatever their state before.
            cl_nameAndId.setVisibility(View.VISIBLE);
            cl_other.setVisibility(View.VISIBLE);
            String dateFrom = data.getStringExtra("certValidDateFrom");
            String dateTo  = data.getStringExtra("certValidDateTo");
            // The dates are reformatted with dots and, below, joined with "-" so the text matches
            // the pattern checked on submit.
            dateFrom = FormUtils.formatDateDots(dateFrom);
            dateTo = FormUtils.formatDateDots(dateTo);
            // Each setText fires inputWatcher, so the button state follows the filled-in values
            // without an explicit refresh.
            et_surName.setText(data.getStringExtra("surName"));
            et_name.setText(data.getStringExtra("name"));
            idCardInput.setText(data.getStringExtra("idCard"));
            et_address.setText(data.getStringExtra("address"));
            nationInput.setText(data.getStringExtra("nation"));
            frontUrl = data.getStringExtra("frontUrl");
            backUrl = data.getStringExtra("backUrl");

            identityImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_jilijin_card));

            // The expiry field is filled only when both dates are present; otherwise it keeps what
            // it held.
            if(!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)){
                certValidDateInput.setText(dateFrom + "-" + dateTo);
            }

        }
    }

    /**
     * Shared by the phone, name, ID, expiry, nation and address inputs; any change recomputes the
     * button state.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Re-reads every input into the string fields, then enables the button and turns it blue only
     * if the fields required for cardType are non-empty and the agreement is checked. Type "0"
     * needs all nine values; type "1" needs bank, card, phone, surname, name and ID number. Any
     * other type leaves the button as it is.
     */
    public void refreshNextButton() {
        surName = getTrimmedText(et_surName);
        name = getTrimmedText(et_name);
        // Unlike the submit path, cardNo keeps the spaces added by BankCardTextWatcher; only
        // emptiness matters here.
        cardNo = getTrimmedText(bankCardInput);
        certNo = getTrimmedText(idCardInput);
        mobile = getTrimmedText(phoneInput);
        bankName = getTrimmedText(bankNameView);
        certValidDate = getTrimmedText(certValidDateInput);
        nation = getTrimmedText(nationInput);
        address = getTrimmedText(et_address);

        if(TextUtils.equals(cardType,"0")){
            if(!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(mobile)
                    && !TextUtils.isEmpty(surName) && !TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(certValidDate) && !TextUtils.isEmpty(nation)
                    && !TextUtils.isEmpty(certNo) && !TextUtils.isEmpty(address)
                    && cb_userAgreement.isChecked()){
                btn_next.setClickable(true);
                btn_next.setBackgroundResource(R.drawable.public_corner_bg_blue);
            } else {
                btn_next.setClickable(false);
                btn_next.setBackgroundResource(R.drawable.public_button_bg_gray);
            }
        } else if(TextUtils.equals(cardType,"1")){
            if(!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(mobile)
                    && !TextUtils.isEmpty(surName) && !TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(certNo)
                    && cb_userAgreement.isChecked()){
                btn_next.setClickable(true);
                btn_next.setBackgroundResource(R.drawable.public_corner_bg_blue);
            } else {
                btn_next.setClickable(false);
                btn_next.setBackgroundResource(R.drawable.public_button_bg_gray);
            }
        }
    }

    @Override
    public void showCacheData(BocOpenAccountCacheData data) {
        // Setting this flag makes a later successful open count as a continued session in
        // trackSuccessEvent.
        restoredFromCache = true;
        bankNameView.setText(data.getBankName());
        // Each setText here fires the field watchers, so refreshNextButton runs during the restore
        // with partly filled data.
        bankCardInput.setText(data.getCardNo());
        if (!TextUtils.isEmpty(data.getCardNo())) {
            // Puts the cursor after the restored card number rather than at the start.
            bankCardInput.setSelection(data.getCardNo().length());
        }
        phoneInput.setText(data.getMobile());

        et_surName.setText(data.getSurName());
        et_name.setText(data.getName());
        idCardInput.setText(data.getCertNo());
        certValidDateInput.setText(data.getCertValidDate());
        nationInput.setText(data.getNation());
        et_address.setText(data.getAddress());

        // An empty cached type keeps the current cardType and leaves the layout as it is.
        if (!TextUtils.isEmpty(data.getCardType())) {
            cardType = data.getCardType();
            if (TextUtils.equals(cardType, "0")) {
                fm_identityAuthentication.setVisibility(View.VISIBLE);
                v_padding.setVisibility(View.VISIBLE);
                // For type "0" the name/ID and other-details sections show only when all six
                // identity values were cached; otherwise they keep their layout state.
                if (!TextUtils.isEmpty(data.getSurName()) && !TextUtils.isEmpty(data.getName())
                        && !TextUtils.isEmpty(data.getCertNo()) && !TextUtils.isEmpty(data.getCertValidDate())
                        && !TextUtils.isEmpty(data.getNation()) && !TextUtils.isEmpty(data.getAddress())) {
                    cl_nameAndId.setVisibility(View.VISIBLE);
                    cl_other.setVisibility(View.VISIBLE);
                    // The icon swap is posted to the view's queue 30 ms later rather than applied
                    // at once.
                    identityImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            identityImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_jilijin_card));
                        }
                    }, 30);
                }
            } else if (TextUtils.equals(cardType, "1")) {
                cl_nameAndId.setVisibility(View.VISIBLE);
                v_padding.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showOpenAccountResult(BocOpenAccountResBean bean) {
        // Status "1" records success analytics; "2" opens a web page titled for the second-class
        // account; every other status goes to the result screen, and "1" or "4" also post an
        // EmptyModelC event on EventBus.
        if(TextUtils.equals(bean.openStatus, "1")){
            trackSuccessEvent();
        }
        if (bean.openStatus.equals("2")) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", bean.url);
            intent.putExtra("title", "中行二类户开户");
            startActivity(intent);
        } else {
            AGOpenAccountResultActivity.openActivity(getContext(),bean.url,bean.openStatus,bean.msg,bean.buttonText);
            if(bean.openStatus.equals("1") || bean.openStatus.equals("4")){
                EventBus.getDefault().post(new EmptyModelC());
            }
        }
    }

    @Override
    public void onPause() {
        ((BocOpenAccountPresenter) this.presenter).saveAccountInfo(bankName, cardNo, mobile,surName,name,certNo,certValidDate,nation,address,cardType);
        super.onPause();
    }

    @Override
    public void showOpenAccountError(String errMsg) {
        org.ellalix.utils.AppUtils.showShortToast(appContext, errMsg);
    }

    /**
     * Reuses one dialog across submissions and does not show it twice if it is already up.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getContext()).showLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onOpenAccountFinished() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Type "2" changes nothing. Type "1" hides the ID-upload row and the other-details section and
     * shows name/ID entry. Any other type shows the upload row and reveals the detail sections
     * with the card icon only when all six identity values captured earlier are non-empty;
     * otherwise it hides them and shows the arrow icon.
     */
    private void updateIdentityLayout() {
        if (TextUtils.equals(cardType, "2")) {
            return;
        }
        if (TextUtils.equals(cardType, "1")) {
            fm_identityAuthentication.setVisibility(View.GONE);
            cl_nameAndId.setVisibility(View.VISIBLE);
            cl_other.setVisibility(View.GONE);
            v_padding.setVisibility(View.VISIBLE);
        } else {
            fm_identityAuthentication.setVisibility(View.VISIBLE);
            v_padding.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(surName) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(certNo)
                    && !TextUtils.isEmpty(certValidDate) && !TextUtils.isEmpty(nation) && !TextUtils.isEmpty(address)) {
                cl_nameAndId.setVisibility(View.VISIBLE);
                cl_other.setVisibility(View.VISIBLE);
                identityImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_jilijin_card));
            } else {
                identityImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_jilijin_right));
                cl_nameAndId.setVisibility(View.GONE);
                cl_other.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null view gives "", so callers never have to handle null text.
     */
    public String getTrimmedText(TextView textView){
        if(textView!=null){
            return textView.getText().toString().trim();
        }else{
            return "";
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the user leaves with both the card number and phone still empty, an off-page event
        // is logged; the null checks cover a fragment destroyed before initViews16 ran.
        if (bankCardInput != null && phoneInput != null
                && TextUtils.isEmpty(bankCardInput.getText().toString())
                && TextUtils.isEmpty(phoneInput.getText().toString())) {
            MobclickAgent.onEvent(getContext(), "OPENACCOUNT_JLGOLD_OFFPAGE");
            StatService.onEvent(getContext(), "OPENACCOUNT_JLGOLD_OFFPAGE", "click");
        }
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the address text can scroll, the parent is told not to intercept, so a drag
        // scrolls the field; ACTION_UP gives control back. Returning false lets the EditText
        // handle the touch as usual.
        if (v.getId() == R.id.et_address) {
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
     * 文本是否可以滚动
     */
    private boolean isTextScrollable(EditText editText){
        int scrollY = editText.getScrollY();
        // scrollRange is the laid-out text height minus the visible content height. Example: text
        // 300 px high in a 200 px view with 20 px top and bottom padding gives 300 - 160 = 140.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // A range of 0 means the text fits exactly and cannot scroll. With range 140, a scrollY of
        // 0 passes because 0 < 139. If the text is shorter than the view, the range is negative
        // and only a positive scrollY returns true.
        return scrollRange != 0 && (scrollY > 0 || scrollY < scrollRange -1);
    }

    /**
     * 开户成功的所有埋点
     */
    private void trackSuccessEvent(){
        // The "ALL" success event is always sent. At most one more follows: the continue event
        // when the data came from cache, otherwise the one matching fromSource.
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_ALL");
        StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_ALL", "click");
        if(restoredFromCache){
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_CONTINUE");
            StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_CONTINUE", "click");
            return;
        }

        if(TextUtils.equals(fromSource,"aghome")){
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_OLDHOMEPAGE");
            StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_OLDHOMEPAGE", "click");
            return;
        }
        if(TextUtils.equals(fromSource,"agtrade")){
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_TRADEPAGE");
            StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_TRADEPAGE", "click");
            return;
        }
        if(TextUtils.equals(fromSource,"agdetail")){
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_TRADE");
            StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_TRADE", "click");
            return;
        }
        if(TextUtils.equals(fromSource,"h5")){
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_ACTIVITY");
            StatService.onEvent(getActivity().getApplicationContext(), "OPENACCOUNT_SUCCESS_JLGOLD_ACTIVITY", "click");
            return;
        }

    }


    /**
     * 银行卡格式监听，使得银行卡号4位空格
     */
    public class BankCardTextWatcher implements TextWatcher {

        /**
         * When set, it gets message 0 after each change; this fragment builds the watcher with
         * null, so nothing is sent.
         */
        private Handler handler;
        private EditText editText;

        public BankCardTextWatcher(EditText editText, Handler handler) {
            this.editText = editText;
            this.handler = handler;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            // The button is refreshed before any early return, so emptying the field still
            // disables the button.
            refreshNextButton();
            // Text longer than 26 characters is left unformatted. 26 is five spaced groups of four
            // plus one more digit.
            if (text == null || text.length() == 0 || text.length() > 26) {
                return;
            }

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                // A character at a separator index (4, 9, 14, ...) is kept even if it is a space,
                // and spaces anywhere else are dropped, so stray spaces disappear while the
                // existing separators stay.
                if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24 || i == 29 || text.charAt(i) != ' ') {
                    builder.append(text.charAt(i));
                    // When the builder reaches 5, 10, 15, ... characters and the last one is not a
                    // space, a space goes in before it. Example: typing "12345" gives "1234" and
                    // then "12345", which becomes "1234 5".
                    if (builder.length() == 5 || builder.length() == 10 ||
                            builder.length() == 15 || builder.length() == 20 || builder.length() == 25 || builder.length() == 30) {
                        if (builder.charAt(builder.length() - 1) == ' ') {
                            continue;
                        }
                        builder.insert(builder.length() - 1, ' ');
                    }
                }
            }

            // setText below fires this watcher again; the second pass builds the same string, so
            // this check ends the recursion.
            if (!builder.toString().equals(text.toString())) {
                // The cursor moves past an inserted space and back over a deletion. Example:
                // typing the fifth digit gives start 4 and lengthBefore 0; builder[4] is a space,
                // so index becomes 6, after "1234 5".
                int index = start + 1;
                if (builder.length() > 0 && start < builder.length()) {
                    if (builder.charAt(start) == ' ') {
                        if (lengthBefore == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        // Example of a deletion: removing the first digit of "1234 5678" gives
                        // start 0 and lengthBefore 1; builder[0] is '2', so index drops from 1 to
                        // 0 and the cursor stays at the front of "2345 678".
                        if (lengthBefore == 1) {
                            index--;
                        }
                    }

                    editText.setText(builder.toString());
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
}
