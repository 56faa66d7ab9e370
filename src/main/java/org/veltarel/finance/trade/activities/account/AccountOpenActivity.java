/*
 * Runs a multi-step account-opening flow for one exchange. It shows one fragment per step in
 * R.id.contentView and draws a clickable step strip in llyt_desc. onCreate either resumes the
 * saved TradeOpenState for the exchange code or starts a fresh one at status 0 on the identity
 * fragment. onEvent acts on a state's status: -1 ends on the success screen, -2 takes new step
 * details, -3 shows a retry prompt, and any other value redraws the strip and swaps in that step's
 * fragment through refreshSteps and showFragment. These methods and the back key handler share
 * currentStep, openState and stepModels.
 */
package org.veltarel.finance.trade.activities.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.activities.AccountOpenSuccessActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeOpenState;
import org.veltarel.finance.trade.fragments.AccountBindingFragment;
import org.veltarel.finance.trade.fragments.AccountRisktFragment;
import org.veltarel.finance.trade.fragments.AccountSettingPwdFragment;
import org.veltarel.finance.trade.fragments.AccountUserVailFragment;
import org.veltarel.finance.trade.modules.OpenAccountMsgStepModel;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.presenter.ExchangeGetPresenter;
import cn.feng.skin.manager.loader.SkinManager;

public class AccountOpenActivity extends AbstractActivity {
    @BindView(R.id.lly_desc)
    LinearLayout llyt_desc;
    @BindView(R.id.public_tb_tv_icon1_left)
    TextView ivBack;

    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;
    @BindView(R.id.tb_tv_content)
    TextView tv_exname;

    @BindView(R.id.public_tb_tv_right)
    TextView tb_tv_right;

    /**
     * Each step fragment is created once in onCreate and reused whenever its step is shown.
     * bindingFragment serves step 3, and also step 4 when ex_autopass is 1.
     */
    AccountUserVailFragment userVerifyFragment;
    AccountBindingFragment bindingFragment;

    AccountSettingPwdFragment settingPwdFragment;
    AccountRisktFragment riskFragment;

    // 所属的交易商
    private String exchangeCode = "csrpme";


    /**
     * Set in onCreate. When showPosition is true it records the current time with
     * setOaSuccessJson, both on completion and on steps 2 to 4.
     */
    private Preferences preferences30;

    /**
     * Starts the flow. The extra keys must match what onCreate reads, including the spelling
     * isShowPostion. The transition is applied only when context is an Activity, since a plain
     * Context has no overridePendingTransition.
     */
    public static void openActivity(Context context, String exchangeCode, String name, boolean isShowPosition) {
        Intent intent = new Intent(context, AccountOpenActivity.class);
        intent.putExtra("exchangeCode", exchangeCode);
        intent.putExtra("exchangeName", name);
        intent.putExtra("isShowPostion", isShowPosition);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    private InputMethodManager inputMethodManager;
    /**
     * Stays true when the caller passes no exchangeCode extra or no flag. False stops the
     * timestamp writes in onEvent and showFragment.
     */
    private boolean showPosition = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_open_account);
        setSwipeBackEnable(false);
        ButterKnife.bind(this);
        preferences30 = Preferences.getInstance(getApplicationContext());
        String exname = "";
        tvTitle.setText(getResources().getText(R.string.tr_oa));
        // All three extras are read only when exchangeCode is present. Otherwise the default
        // exchange code, an empty name and showPosition of true are kept.
        if (getIntent() != null && getIntent().hasExtra("exchangeCode")) {
            exchangeCode = getIntent().getStringExtra("exchangeCode");
            exname = getIntent().getStringExtra("exchangeName");
            showPosition = getIntent().getBooleanExtra("isShowPostion", true);
        }
        tv_exname.setText(exname);
        initOnlineConsult();

        // The toolbar back arrow always closes the activity, unlike the hardware back key on later
        // steps.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        userVerifyFragment = new AccountUserVailFragment();
        bindingFragment = new AccountBindingFragment();
        settingPwdFragment = new AccountSettingPwdFragment();
        riskFragment = new AccountRisktFragment();

        openState = TradeData.getInstance(this).getOpenAccount(exchangeCode);

        // A saved state is resumed only if it has reached status 1 or more and still carries its
        // exchange model. Otherwise the flow restarts at status 0.
        if (openState == null || openState.status < 1 || openState.exchangeModel == null) {
            openState = new TradeOpenState(0);
            // Icon and name come from the logged-in exchange record when one exists, and only the
            // first icon is used.
            TradeLoginExchangeModel lemodel = TradeData.getInstance(this).getLoginExchange(exchangeCode);
            if (lemodel != null) {
                if (lemodel.icon != null && lemodel.icon.length > 0) openState.exchangeIcon = lemodel.icon[0];
                openState.exchangeName = lemodel.name;
            }
            openState.exchangeCode = exchangeCode;
            Bundle bundle = new Bundle();
            bundle.putSerializable("AccountEvent", openState);
            userVerifyFragment.setArguments(bundle);
            // This fresh path does not fill stepModels, so the strip stays empty until onEvent
            // receives a state whose exchange model has step details.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentView, userVerifyFragment).commitAllowingStateLoss();
        } else {
            // Resumed path: requests the exchange again, then rebuilds the strip from the saved
            // model's steps. Because status is at least 1 here, replaying the state through
            // onEvent reaches the default branch and shows the saved step's fragment.
            new ExchangeGetPresenter(getApplicationContext()).loadExchange(openState.exchangeCode);
            setStepDetails(openState.exchangeModel.ex_step_detail);
            if (TextUtils.isEmpty(openState.exchangeName)) {
                TradeLoginExchangeModel lemodel = TradeData.getInstance(this).getLoginExchange(exchangeCode);
                if (lemodel != null) {
                    if (lemodel.icon != null && lemodel.icon.length > 0) openState.exchangeIcon = lemodel.icon[0];
                    openState.exchangeName = lemodel.name;
                }
            }
            onEvent(openState);
        }

        // Fetched last in onCreate. finish() uses it to hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initOnlineConsult() {
        tb_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the consult page through the router's target class for this id, passing
                // url, title and mark extras.
                Intent intent = new Intent(AccountOpenActivity.this, (Class<?>) Router.getInstance().getTargetClass(100663297));
                intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                intent.putExtra("title", AccountOpenActivity.this.getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "njs_open");
                startActivity(intent);
            }
        });
    }

    /**
     * Copy of the current exchange's step list. It stays null until setStepDetails receives a
     * non-empty list.
     */
    private List<OpenAccountMsgStepModel> stepModels;

    /**
     * The state on screen. Step-strip clicks and the back key change its status in place before
     * redrawing.
     */
    private TradeOpenState openState;

    public void onEvent(TradeOpenState tradeOpenState) {
        switch (tradeOpenState.status) {
            // 开户完成
            case -1:
                // Completion: stores the current time if showPosition is true, hands the state to
                // the success screen and closes this one.
                if (showPosition)
                    preferences30.setOaSuccessJson(System.currentTimeMillis());
                Intent intent = new Intent(this, AccountOpenSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("AccountEvent", tradeOpenState);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
                finish();
                break;
            // 交易商信息已加载
            case -2:
                // The event is ignored unless step details are present. openState keeps its status
                // and takes the new model. refreshSteps(currentStep, null) only redraws the strip
                // and does not replace the fragment.
                if (tradeOpenState != null && tradeOpenState.exchangeModel != null && tradeOpenState.exchangeModel.ex_step_detail != null) {
                    openState.exchangeModel = tradeOpenState.exchangeModel;
                    setStepDetails(tradeOpenState.exchangeModel.ex_step_detail);
                    refreshSteps(currentStep, null);
                }
                break;
            // 加载失败
            case -3:
                // Load failure: replaces the strip with a tappable message. A tap asks the
                // identity fragment to reload the exchange model and shows a 15 dp progress bar,
                // which the next refreshSteps or -3 event clears.
                llyt_desc.removeAllViews();
                TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setText("加载失败,点击重新加载");
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userVerifyFragment.refreshExchangeModel();
                        llyt_desc.removeAllViews();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) dpToPx(15), (int) dpToPx(15));
                        ProgressBar progressBar = new ProgressBar(AccountOpenActivity.this);
                        progressBar.setLayoutParams(layoutParams);
                        llyt_desc.addView(progressBar);
                    }
                });
                llyt_desc.addView(textView);
                break;
            default:
                // Any other status is treated as a step id. The state is adopted and shown only if
                // it carries step details; otherwise it is dropped.
                if (tradeOpenState != null && tradeOpenState.exchangeModel != null && tradeOpenState.exchangeModel.ex_step_detail != null) {
                    this.openState = tradeOpenState;
                    refreshSteps(tradeOpenState.status, tradeOpenState);
                }
                break;
        }
    }

    /**
     * 根据屏幕密度,计算pix尺寸
     */
    private float dpToPx(float dip) {
        // Scales by densityDpi over the 160 dpi baseline. For example, 15 dp at 480 dpi gives 15 *
        // 3 = 45 px.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        return dip * (densityDpi / 160.0f);
    }

    /**
     * Copies a non-empty list into stepModels, reusing the existing list. A null or empty list
     * leaves the previous steps in place.
     */
    private void setStepDetails(List<OpenAccountMsgStepModel> stepDetails) {
        if (stepDetails != null && stepDetails.size() > 0) {
            if (stepModels == null)
                stepModels = new ArrayList<>();
            else
                stepModels.clear();
            stepModels.addAll(stepDetails);
        }
    }

    /**
     * Rebuilds the strip, or does nothing when stepModels is null. Each step becomes a TextView
     * with "  >>  " after every step except the last. The step whose id equals step is
     * highlighted, and its fragment is shown when state is non-null. Earlier ids are highlighted
     * and clickable, and later ids are dimmed. Example: ids 1, 2, 3 with step 2 give a clickable
     * 1, a current 2 and a dimmed 3.
     */
    private void refreshSteps(int step, TradeOpenState state) {
        if (stepModels != null) {
            llyt_desc.removeAllViews();
            int size = stepModels.size();
            for (int i = 0; i < size; i++) {
                final OpenAccountMsgStepModel model = stepModels.get(i);
                TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setText(model.name + (i == size - 1 ? "" : "  >>  "));
                if (step == model.id) {
                    textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                    if (state != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", model.desc);
                        bundle.putSerializable("AccountEvent", state);
                        bundle.putString("tips", model.tips);
                        showFragment(model.id, bundle);
                    }
                } else if (step > model.id) {
                    textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicking a finished step rewinds openState to that step and redraws
                            // with the state, which also shows that step's fragment.
                            if (step > model.id) {
                                openState.status = model.id;
                                refreshSteps(model.id, openState);
                            }
                        }
                    });
                } else {
                    textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                }
                llyt_desc.addView(textView);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any step other than 1 returns to step 1 and consumes the key. Only on step 1
        // does the activity handle back normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentStep != 1) {
                openState.status = 1;
                refreshSteps(1, openState);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Last id passed to showFragment. It starts at 1, so back closes the activity until a later
     * step has been shown.
     */
    private int currentStep = 1;

    /**
     * Records id as currentStep before switching, even for ids that have no fragment, which the
     * default case ignores.
     */
    private void showFragment(int id, Bundle bundle) {
        currentStep = id;
        switch (id) {
            case 1:
                userVerifyFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentView, userVerifyFragment).commitAllowingStateLoss();
                break;
            case 2:
                // Steps 2 to 4 record the time with setOaSuccessJson when showPosition is true;
                // step 1 does not.
                if (showPosition)
                    preferences30.setOaSuccessJson(System.currentTimeMillis());
                riskFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentView, riskFragment).commitAllowingStateLoss();
                break;
            case 3:
                if (showPosition)
                    preferences30.setOaSuccessJson(System.currentTimeMillis());
                bindingFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentView, bindingFragment).commitAllowingStateLoss();
                break;
            case 4:
                if (showPosition)
                    preferences30.setOaSuccessJson(System.currentTimeMillis());
                // Step 4 depends on the exchange model: ex_autopass of 1 shows the binding
                // fragment, and any other value shows the password fragment. This reads
                // openState.exchangeModel, so it must be non-null here.
                if (openState.exchangeModel.ex_autopass == 1) {
                    bindingFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentView, bindingFragment).commitAllowingStateLoss();
                } else {
                    settingPwdFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentView, settingPwdFragment).commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Applies the closing transition after super.finish() and hides the soft keyboard from
        // this window.
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Returns true; finish() supplies the closing transition itself.
     */
    @Override
    protected boolean isFinishAnimationDisable() {
        return true;
    }
}
