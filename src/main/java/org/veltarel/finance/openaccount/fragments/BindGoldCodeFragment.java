/*
 * Lets the user pick a bank and enter a gold-account code (plus a password for bank_gxj), then
 * submits it to bind or log in. initViews wires the inputs and calls loadData, which fetches the
 * bank list, filters it through AccountBindHelper and passes it to showBankList; that picks a
 * starting bank through selectBank and updateHintView. selectedBankCode is the shared state that
 * drives the hint text, the password row, the next-button rules and which submitBind channel
 * onClick uses. Results arrive through the OpenAccountView callbacks and through EventBus onEvent
 * handlers, which open follow-up screens or finish the activity.
 */
package org.veltarel.finance.openaccount.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelEvent;
import org.veltarel.finance.event.LabelHolder;
import org.veltarel.finance.icbc.event.IcbcTransferInfo;
import org.veltarel.finance.icbc.fragments.ICBCTradeBindAccountFragment;
import org.veltarel.finance.openaccount.activitys.SettingSafeCodeActivity;
import org.veltarel.finance.openaccount.presenter.OpenAccountPresenter;
import org.veltarel.finance.openaccount.view.OpenAccountView;
import org.veltarel.finance.spdb.activities.ModefiySafeCodeActivity;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.spdb.models.BankListModule;
import org.veltarel.finance.spdb.models.PFTradeBankModel;
import org.veltarel.finance.spdb.widget.BankPickerPopup;
import org.veltarel.finance.spdb.widget.ChooseBankDialog;
import org.veltarel.finance.trade.event.TradeStepResult;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PublicForm;

/**
 * 绑定黄金账户
 */
public class BindGoldCodeFragment extends BaseFragment implements OpenAccountView {

    private List<PFTradeBankModel> bankModels = new ArrayList<>(); // 银行列表数据
    @BindView(R.id.fm_choose_bank)
    PublicForm fmChooseBank;
    @BindView(R.id.fm_card_number)
    PublicForm fmCardNumber;
    @BindView(R.id.fm_card_password)
    PublicForm fmCardPassword;
    @BindView(R.id.btn_next)
    Button btnNext;
    private AlertDialog loadingDialog;
    private InputMethodManager inputMethodManager;
    private EditText passwordEdit;
    private EditText accountEdit;

    @BindView(R.id.tv_hint_pf)
    View tvHintPF;

    @BindView(R.id.tv_hint_icbc)
    View tvHintICBC;

    @BindView(R.id.view_password_line)
    View viewPasswordLine;

    private ChooseBankDialog bankChooserDialog; // 底部选择银行弹窗
    private String selectedBankCode = ""; // 当前已选中银行编码
    private PFTradeBankModel selectedBank;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_pfd)
    ImageView ivPfd;
    @BindView(R.id.iv_icbc)
    ImageView ivIcbc;
    @BindView(R.id.iv_gxj)
    ImageView ivGxj;
    /**
     * Preselection channel read from the launching intent; -1 means none, and 1, 2 and 6 are
     * matched against bank_spd, bank_icbc and bank_gxj in showBankList, the same numbers onClick
     * passes to submitBind.
     */
    private int channelType = -1;
    @BindView(R.id.view_line)
    View viewLine;
    @Override
    public Presenter createPresenter() {
        // submitBind casts presenter back to OpenAccountPresenter, so this must keep returning
        // that type.
        return createOpenAccountPresenter();
    }

    public OpenAccountPresenter createOpenAccountPresenter() {
        return new OpenAccountPresenter(getActivity().getApplicationContext());
    }

    public void showBankList(List<BankListModel> arrayList,String recommendedBindingBankCode) {
        // Rebuilds bankModels in place on every call, turning each filtered BankListModel into a
        // PFTradeBankModel with its description collapsed; selection happens inside the same loop
        // as models are added.
        bankModels.clear();
       List<BankListModel> bankModules=filterBankList(arrayList);
        boolean isRecommendedBankCodeExist = false;
        for (int i = 0; i < bankModules.size(); i++) {
            BankListModel module = bankModules.get(i);
            // A null entry ends the method at once, keeping only the models added before it and
            // skipping updateHintView.
            if (module == null) {
                return;
            }
            PFTradeBankModel model = new PFTradeBankModel();
            model.bankDesc = module.description;
            model.bankLogo = module.imgUrl;
            model.bankCode = module.code;
            model.bankName = module.name;
            model.isDescVisible = false;//不打开描述
            bankModels.add(model);
            // With more than one bank left after filtering, the row acts as a picker with an
            // arrow; with exactly one, the row is not clickable, the arrow is hidden and that
            // single bank is selected.
            if (bankModules.size() > 1) {
                fmChooseBank.setClickable(true);
                arrowView.setVisibility(View.VISIBLE);
                // With a channelType from the intent, only the bank whose code matches it is
                // selected; if filtering removed that bank, nothing is selected here and
                // selectedBankCode keeps its previous value.
                if(channelType!=-1){
                    //如果是工行，默认选中工行
                   if(channelType==2){
                        if(TextUtils.equals(module.code, "bank_icbc")){
                            selectBank(model);
                        }
                   }else if(channelType==6){
                       if(TextUtils.equals(module.code, "bank_gxj")){
                           selectBank(model);
                       }
                   }else if(channelType==1){
                       if(TextUtils.equals(module.code, "bank_spd")){
                           selectBank(model);
                       }
                   }
                }else {
                    // Example with banks [A, B, C] and recommended code B: at A nothing is found
                    // yet, so A (index 0) is selected; at B the code matches, B is selected and
                    // the flag is set; at C the flag blocks any change, so B stays. If the code
                    // matches none, the first bank stays selected.
                    if (TextUtils.equals(module.code, recommendedBindingBankCode)) {
                        //选中推荐绑定的银行
                        selectBank(model);
                        isRecommendedBankCodeExist = true;
                    } else {
                        if (!isRecommendedBankCodeExist) {
                            selectBank(bankModels.get(0));
                        }
                    }
                }
            } else {
                fmChooseBank.setClickable(false);
                arrowView.setVisibility(View.GONE);
                selectBank(model);
            }
        }
        // Runs after the whole loop so the hints, password row and button label reflect only the
        // final selection.
        updateHintView();
    }

    private ImageView arrowView;// 右侧箭头
    private ImageView bankLogoView;

    /**
     * 按开关状态过滤银行列表
     */
    private List<BankListModel> filterBankList(List<BankListModel> arrayList) {
        // Applies only when AccountBindHelper returns a non-empty channel code list; a null or
        // empty list returns the input unchanged.
        List<String> banks=AccountBindHelper.getChannelCodes(getContext().getApplicationContext());
        if(banks==null||banks.size()==0){//没有拿到列表，就不过滤了
          return arrayList;
        }else{
            // Entries are removed from the caller's own list, so the returned list is the object
            // that was passed in. hasUnboundChannel drops bank_spd, hasPendingChannel drops
            // bank_icbc and hasOpenChannel drops bank_gxj, each independently.
            Iterator<BankListModel> iterator = arrayList.iterator();
            boolean pf = AccountBindHelper.hasUnboundChannel(getContext().getApplicationContext());
            boolean icbc = AccountBindHelper.hasPendingChannel(getContext().getApplicationContext());
            boolean gxj=AccountBindHelper.hasOpenChannel(getContext().getApplicationContext());
            while (iterator.hasNext()){
                BankListModel bankModel = iterator.next();
                if(pf){//如果开启了pf
                    if(TextUtils.equals(bankModel.code, "bank_spd")){
                        iterator.remove();
                    }
                }
                if(icbc){
                    if(TextUtils.equals(bankModel.code, "bank_icbc")){
                        iterator.remove();
                    }
                }

                if(gxj){
                    if(TextUtils.equals(bankModel.code, "bank_gxj")){
                        iterator.remove();
                    }
                }
            }
        }
        return   arrayList;
    }




    /**
     * 选中了银行,上面的UI更新即可。具体点击next的时候判断
     */
    private void selectBank(PFTradeBankModel module) {
        // Both inputs are cleared only when the bank code actually changes, so picking the same
        // bank again keeps what was typed, while switching banks never carries a code typed for
        // one bank over to another.
        if (!TextUtils.equals(selectedBankCode, module.bankCode)) {
            if (passwordEdit != null) {
                passwordEdit.setText("");
            }
            if (accountEdit != null) {
                accountEdit.setText("");
            }
        }
        selectedBankCode = module.bankCode;
        selectedBank = module;
        // Needs bankLogoView and fmChooseBank, which initViews sets up before loadData can deliver
        // the first list.
        ImageLoader.loadImage(getActivity(), module.bankLogo, bankLogoView);
        TextView textView = (TextView) fmChooseBank.findViewById(R.id.public_fm_tv_left);
        textView.setText(module.bankName);
    }

    /**
     * 更新顶部和底部的提示性视图
     */
    private void updateHintView() {
        // 调整“提示性”文字的位置，以及设置相应hint
        if (TextUtils.equals(selectedBankCode.trim(), "bank_icbc") || TextUtils.equals(selectedBankCode.trim(), "bank_gxj")) {
            // bank_icbc and bank_gxj share the top hint view and the auto-fitted account hint;
            // bank_spd uses the other hint view with a fixed-size hint.
            tvHintICBC.setVisibility(View.VISIBLE);
            tvHintPF.setVisibility(View.GONE);
            // 只有bank_gxj显示密码
            final String hint;
            // Only bank_gxj shows the password row and labels the button 登录, matching
            // updateNextButtonState, which requires a password only for that code.
            if(TextUtils.equals(selectedBankCode.trim(), "bank_gxj")){
                hint="请输入您的10位黄金账户编码";
                btnNext.setText("登录");
                fmCardPassword.setVisibility(View.VISIBLE);
                viewPasswordLine.setVisibility(View.VISIBLE);
            }else{
                btnNext.setText("下一步");
                hint="请输入以000131开头的16位工行黄金客户编码";
                viewPasswordLine.setVisibility(View.GONE);
                fmCardPassword.setVisibility(View.GONE);
            }

            // Posting defers the measurement until accountEdit has been laid out; before layout
            // getWidth returns 0 and the hint could not be fitted to the real width.
            accountEdit.post(new Runnable() {
                @Override
                public void run() {
                    int withwidth = accountEdit.getWidth() - accountEdit.getPaddingLeft() - accountEdit.getPaddingRight();
                    Logger.logDebug("et_account.with" + withwidth);
                    Paint paint = accountEdit.getPaint();
                    Context context = getContext();
                    int textSiezWith = 16;
                    paint.setTextSize(AppUtils.dpToPx(context, (float) textSiezWith));
                    float textMeasureWith = paint.measureText(hint);
                    Logger.logDebug("et_account.textwith" + textMeasureWith);
                    // 逐步缩小字号，直到提示文字能完整显示
                    while (textMeasureWith > withwidth) {
                        // Example: with 300px available and the hint measuring 330px at 16dp, the
                        // loop tries 15dp, then 14dp, and stops at the first size whose measured
                        // width is no more than 300px; that size then goes into the span.
                        textSiezWith -= 1;
                        paint.setTextSize(AppUtils.dpToPx(getContext(), (float) textSiezWith));
                        textMeasureWith = paint.measureText(hint);
                    }
                    SpannableString ss = new SpannableString(hint);
                    // The true flag makes the span size dp-based, matching the dpToPx conversion
                    // used while measuring.
                    AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan(textSiezWith, true);
                    ss.setSpan(aSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    accountEdit.setHint(new SpannedString(ss));
                }
            });
        } else if (TextUtils.equals(selectedBankCode.trim(), "bank_spd")) {
            tvHintICBC.setVisibility(View.GONE);
            tvHintPF.setVisibility(View.VISIBLE);
            fmCardPassword.setVisibility(View.GONE);
            viewPasswordLine.setVisibility(View.GONE);
            btnNext.setText("下一步");

            SpannableString ss = new SpannableString("请输入您的10位黄金账户编码");
            // bank_spd skips measuring and always uses a 16dp hint.
            AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan(16, true);

            ss.setSpan(aSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accountEdit.setHint(new SpannedString(ss));
        }
    }

    /**
     * 展示银行列表
     */
    private void showBankChooser() {
        // Hides the keyboard opened from the account field so it does not cover the bottom dialog.
        InputMethodManager imm = (InputMethodManager) accountEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
        // The dialog is built once; its listener and bank list are set only at creation, so later
        // calls reuse it and only refresh which bank is highlighted.
        if (bankChooserDialog == null) {
            bankChooserDialog = new ChooseBankDialog(getActivity());
            bankChooserDialog.setOnBankSelectedListener(new BankPickerPopup.OnBankSelectedListener() {
                @Override
                public void onBankSelected(PFTradeBankModel selectBankModel) {
                    // A pick from the dialog updates the selection and then the hints, the same
                    // order showBankList uses.
                    if (fmChooseBank != null && selectBankModel != null) {
                        selectBank(selectBankModel);
                        updateHintView();
                    }
                }
            });
            bankChooserDialog.setBanks(bankModels);
        }
        if (selectedBank != null) {
            bankChooserDialog.setSelectedBank(selectedBank);
        }
        bankChooserDialog.show();
    }

    /**
     * 更新下一步按钮的状态
     */
    private void updateNextButtonState() {
        // Enables the button for bank_spd and bank_icbc once the account is non-empty, and for
        // bank_gxj only when account and password are both non-empty; any other code leaves the
        // button as it was.
        String accountNumbr = accountEdit.getText().toString().trim();
        String passwordString = passwordEdit.getText().toString().trim();

        if (TextUtils.equals(selectedBankCode, "bank_spd") || TextUtils.equals(selectedBankCode, "bank_icbc")) {
            if (!TextUtils.isEmpty(accountNumbr)) {
                btnNext.setClickable(true);
                btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green_normal));
            } else {
                btnNext.setBackground(getResources().getDrawable(R.drawable.public_button_bg_gray));
                btnNext.setClickable(false);
            }
        } else {
            if (TextUtils.equals(selectedBankCode.trim(), "bank_gxj")) {
                if (!TextUtils.isEmpty(accountNumbr) && !TextUtils.isEmpty(passwordString)) {
                    btnNext.setClickable(true);
                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green_normal));
                } else {
                    btnNext.setBackground(getResources().getDrawable(R.drawable.public_button_bg_gray));
                    btnNext.setClickable(false);
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_gold_code;
    }

    @Override
    protected void initViews() {
        // The guard stops a second register call when initViews runs again; onDestroyView removes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The intent is read from the hosting activity, so channelType comes from whoever started
        // that activity.
        if(getActivity().getIntent()!=null){
            channelType=getActivity().getIntent().getIntExtra("channalType",-1);
        }

        // 无论从哪里进入，都打点
        AccountBindHelper.recordAccountOpen(getContext().getApplicationContext(),"goldLogin");

        arrowView = (ImageView) fmChooseBank.findViewById(R.id.public_fm_iv_right);
        bankLogoView = (ImageView) fmChooseBank.findViewById(R.id.public_fm_iv_left);
        bankLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = bankLogoView.getLayoutParams();
        // The 44dp size is only applied when the logo sits in a LinearLayout; other layout params
        // are set back unchanged.
        if (params instanceof LinearLayout.LayoutParams) {
            params.height = AppUtils.dpToPx(getActivity().getApplicationContext(), 44.0F);
            params.width = AppUtils.dpToPx(getActivity().getApplicationContext(), 44.0F);
        }
        bankLogoView.setLayoutParams(params);
        // Both fields share the id fm_middle_et_input, so each is looked up inside its own
        // PublicForm row to get the right EditText.
        accountEdit = (EditText) fmCardNumber.findViewById(R.id.fm_middle_et_input);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s.length() - count + after is the length after the edit; e.g. deleting both
                // characters of "ab" gives 2 - 2 + 0 = 0, so the empty field switches to 14sp to
                // fit the hint, and any text restores 16sp.
                if(s.length()-count+after==0){//就是没有文字了，显示小字体
                    accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                }else{
                    accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-checks the button rules for the current bank.
                updateNextButtonState();
            }
        });
        passwordEdit = (EditText) fmCardPassword.findViewById(R.id.fm_middle_et_input);
        // Masks the password input; only bank_gxj shows this row.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
        // The button starts disabled and gray until a text watcher finds the required input.
        btnNext.setClickable(false);
        btnNext.setBackground(getResources().getDrawable(R.drawable.public_button_bg_gray));
        // Loading comes last because its callbacks use the views and listeners set up above.
        loadData();
    }

    private void loadData() {
        showLoadingDialog();
        // The "1" argument is passed to fetchBankListByConfig unchanged.
        AccountBindHelper.fetchBankListByConfig(getActivity().getApplicationContext(), "1" , new AccountBindHelper.BankListCallback() {

            @Override
            public void onBankListLoaded(BankListModule module) {
                // Results arriving after the activity is finishing or destroyed are dropped so no
                // views are touched.
                if (!isActivityAlive()) return;
                // A null module, null list or empty list shows the empty state instead of the
                // form.
                if (module != null && module.bankList != null && module.bankList.size() > 0) {
                    showContent();
                    showBankList(module.bankList, module.recommendedBindingBankCode);
                }else {
                    showNetworkEmpty();
                }
            }

            @Override
            public void onBankListError(VolleyError volleyError) {
                if (!isActivityAlive()) return;
                // Shows the retry layout and also a toast with the failure message.
                showNetworkError();
                AppUtils.showToastById(getActivity().getApplicationContext(), R.string.public_network_fail);
            }
        });
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_next, R.id.public_tb_tv_icon1_left, R.id.fm_choose_bank,R.id.public_tb_tv_right,R.id.tv_hint_icbc})
    @Override
    public void onClick(View v) {
        // Routes the bound clicks: bank row, next button, back icon, the toolbar action and the
        // hint link.
        if (v.getId() == R.id.fm_choose_bank) {
            showBankChooser();
        } else if (v.getId() == R.id.btn_next) {
            // Maps selectedBankCode to the channel number submitBind validates against; with no
            // bank selected nothing is sent.
            if (TextUtils.equals(selectedBankCode, "bank_spd")) {
                submitBind(1);
            } else if (TextUtils.equals(selectedBankCode, "bank_icbc")) {
                submitBind(2);
            } else if(TextUtils.equals(selectedBankCode.trim(), "bank_gxj")){
                submitBind(6);
            }
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {//返回
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        } else if (v.getId() == R.id.public_tb_tv_right) {//在线客服
           // The target activity class is looked up in the Router by numeric route id, and the
           // page address, title and mark are passed as intent extras.
           Intent qqOnlineServiceIntent = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));

            qqOnlineServiceIntent.putExtra("url",
                    "https://activity.trade-app.example/s/goQQ/index.html");

            qqOnlineServiceIntent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            qqOnlineServiceIntent.putExtra("mark", "sj_aqm_dl");
            getActivity().startActivity(qqOnlineServiceIntent);
        }else if(v.getId()==R.id.tv_hint_icbc){
           String gotoUrl;
            // The help link for the hint depends on whether bank_gxj or another bank is selected.
            if(TextUtils.equals(selectedBankCode.trim(), "bank_gxj")){
                gotoUrl="https://activity.trade-app.example/s/h5/gxGolden/lookGoldCode/index.html";
            }else{
                gotoUrl="https://activity.trade-app.example/s/2017/app/illustration/findcode/index.html?accessToken=";
            }
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
            intent.putExtra("url",gotoUrl);
           getActivity().startActivity(intent);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoadingDialog() {
        // One loading dialog is created lazily and reused; touches outside do not cancel it, and
        // show is skipped when it is already visible.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create(getActivity()).createLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 校验输入后提交绑定/登录请求
     */
    public void submitBind(int channelName) {
        // Nothing happens until initViews has found accountEdit; the keyboard is hidden before
        // validating so the toast and dialog are not covered.
        if (accountEdit != null) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            //隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
            String goldenNumber = accountEdit.getText().toString().trim();
            // Channel 2 needs exactly 16 characters after trimming and channel 1 exactly 10; a
            // wrong length shows a toast and sends nothing, and no loading dialog appears.
            if (channelName==2) {
                if(goldenNumber.length() != 16) {
                    AppUtils.showShortToast(getActivity().getApplicationContext(), "请输入以000131开头的16位工行编码");
                    return;
                }
                showLoadingDialog();
                ((OpenAccountPresenter) presenter).requestGoldenNumStatus(goldenNumber, channelName);
            }else if(channelName==1){
                if(goldenNumber.length() != 10) {
                    AppUtils.showShortToast(getActivity().getApplicationContext(), "请输入您的10位黄金账户编码");
                    return;
                }
                showLoadingDialog();
                ((OpenAccountPresenter) presenter).requestGoldenNumStatus(goldenNumber, channelName);
            }else if(channelName==6){
                String psw = passwordEdit.getText().toString().trim();
                // Channel 6 needs a 10-character code and a non-empty password; the code is sent
                // to loginForOpenAccount with the user's access token instead of the status
                // request.
                if (TextUtils.isEmpty(goldenNumber)||goldenNumber.length() != 10||TextUtils.isEmpty(psw)) {
                    AppUtils.showShortToast(getActivity().getApplicationContext(), "请输入您的10位黄金账户编码");
                    return;
                }
                showLoadingDialog();
                UserData  userData= UserData.getInstance(getActivity().getApplicationContext());
                String token = userData.getAccessToken();
                ((OpenAccountPresenter) presenter).loginForOpenAccount(getActivity(),goldenNumber, psw, token,channelName);
            }
        }
    }

    @Override
    public void showErrorState(boolean isError) {
        // Errors from the presenter only close the loading dialog; the form stays as it was for
        // another try.
        dismissLoadingDialog();
    }

    @Override
    public void showGoldenNumResult(boolean netError) {
        dismissLoadingDialog();
        // On success, a non-empty value from getAccountByH5Info leads to setting a trade password,
        // an empty one to modifying it; when netError is true only the dialog is closed.
        String phoneNom = UserData.getInstance(getActivity().getApplicationContext()).getAccountByH5Info();
        if (!netError ) {
            if (!TextUtils.isEmpty(phoneNom)) {
                // 跳转设置交易密码界面
                jumpToSettingSafeCode();
            } else {
                // 跳转修改交易密码界面
                jumpToModifySafeCode();
            }
        }
    }

    public void jumpToSettingSafeCode() {
        Intent settingIntent = new Intent(getActivity(), SettingSafeCodeActivity.class);
        settingIntent.putExtra("deal_channel_type", 1);
        String goldNumber=accountEdit.getText().toString().trim();
        // The phone number is read from PFTradeData under the key "sge_" plus the trimmed code, so
        // the code still in accountEdit must be the one that was just checked.
        String phone=PFTradeData.getInstance(getActivity().getApplicationContext()).getTdStatusByKey( "sge_"+goldNumber).phoneNum;
        settingIntent.putExtra("phoneCode",phone);
        settingIntent.putExtra("isFogetPwd", false);
        settingIntent.putExtra("goldNum", accountEdit.getText().toString().trim());
        settingIntent.putExtra("jump_froms", 101);
        startActivity(settingIntent);
    }

    /**
     * 跳转到修改交易密码界面
     */
    public void jumpToModifySafeCode() {
        // Uses the same channel type 1, jump_froms 101 and goldNum extras as
        // jumpToSettingSafeCode, without a phone number.
        Intent modifyIntent = new Intent(getContext(), ModefiySafeCodeActivity.class);
        modifyIntent.putExtra("deal_channel_type", 1);
        modifyIntent.putExtra("jump_froms", 101);
        modifyIntent.putExtra("isFogetPwd", false);
        modifyIntent.putExtra("goldNum", accountEdit.getText().toString().trim());
        startActivity(modifyIntent);
    }

    //工行开户--success
    @Override
    public void showOpenAccountState(boolean openAccountState) {
        // On success, an EmptyActivity hosting ICBCTradeBindAccountFragment opens with the trimmed
        // code as goldenNumber; the dialog is closed either way.
        if (openAccountState) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("goldenNumber", accountEdit.getText().toString().trim());
            EmptyActivityLauncher.startFragmentActivity(getActivity(),
                    ICBCTradeBindAccountFragment.class.getName(),
                    intent);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * 登录成功
     */

    @Override
    public void onLoginSucceeded() {
        // After a successful login the hosting activity is finished, but only if it is not already
        // finishing or destroyed.
        dismissLoadingDialog();
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    //请求---failed
    @Override
    public void showRequestError(VolleyError volleyError) {
        dismissLoadingDialog();
    }
    /************ 生命周期 ************/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * IcbcTransferInfo, GestureLockSettings and EmptyModelEvent each finish the hosting activity
     * when a non-null event arrives and it is not already finishing.
     */
    public void onEvent(IcbcTransferInfo info) {
        if (info != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }
    public void onEvent(GestureLockSettings info) {
        if (info != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    private String pendingCode = "";

    public void onEvent(final LabelHolder labelResult) {
        if (labelResult != null) {
            // The label is kept in pendingCode so a later TradeStepResult can open it again; the
            // 500ms delay lets other screens finish closing before it is opened.
            pendingCode = labelResult.label;
            //等待页面完全的关闭之后再去跳转
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // 跳转webview或者app
                        AccountBindHelper.openUrlIfInstalled(getActivity(), labelResult.label, new AccountBindHelper.ActionCallback() {
                            @Override
                            public void onDone() {
                                // The loading dialog is shown once openUrlIfInstalled reports it
                                // is done.
                                showLoadingDialog();
                            }
                        });
                    }
                }
            }, 500);
        }
    }
    public void onEvent(final TradeStepResult stepResult) {
        if (stepResult != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Only acts when a LabelHolder event has already stored a non-empty pendingCode.
                if(!TextUtils.isEmpty(pendingCode)){
                    // 跳转webview或者app
                    AccountBindHelper.openUrlIfInstalled(getActivity(), pendingCode, new AccountBindHelper.ActionCallback() {
                        @Override
                        public void onDone() {
                            showLoadingDialog();
                        }
                    });
                }
            }
        }
    }
    public void onEvent(EmptyModelEvent emptyModel) {
        if (emptyModel != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a dialog left open by a pending request so it does not stay up after the screen
        // stops.
        dismissLoadingDialog();
    }

    /**
     * Empty state: no retry button, because the request worked but no bank was returned.
     */
    private void showNetworkEmpty() {
        dismissLoadingDialog();
        llyNetWork.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText("当前暂无银行支持绑定");
        btnNetWork.setVisibility(View.GONE);
    }

    /**
     * Called before showBankList so the form is visible when selection and hints are set.
     */
    private void showContent() {
        dismissLoadingDialog();
        llyNetWork.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
    }

    private void showNetworkError() {
        dismissLoadingDialog();
        llyNetWork.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        // The retry button runs loadData again, which shows the loading dialog and repeats the
        // fetch.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }
    private boolean isActivityAlive() {
        // Shared guard for async callbacks: true only while the activity exists and is neither
        // finishing nor destroyed.
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }
}
