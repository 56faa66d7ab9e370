/*
 * Runs the chart indicator settings screen. It sends each indicator row to
 * SettingIndicatorDetailActivity with an integer type code, can reset every stored indicator
 * parameter to defaults, and shows the order state of two paid products read through PayOrderUtil.
 * onCreate binds the views and makes the activity the click listener for them, and onResume
 * refreshes the two product rows each time the screen comes to the front. The product rows and the
 * explanation links open routed pages. The product rows must first pass checkSuccess, which checks
 * login, phone binding and a changed nickname in that order and stops at the first check that
 * fails.
 */
package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.veltarel.account.LoginNavigator;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.PayOrderUtil;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PublicForm;

public class SettingIndicatorActivity extends AbstractActivity {
    /**
     * Bound once in onCreate but not read anywhere in this class; the reset branch writes through
     * org.veltarel.finance.common.data.Preferences, a different class.
     */
    private Preferences appPreferences;

    private PublicForm macdForm;
    private PublicForm bollForm;
    private PublicForm kdjForm;
    private PublicForm rsiForm;
    private PublicForm maForm;
    private PublicForm envForm;
    private PublicForm wrForm;
    private PublicForm vrForm;
    private PublicForm cciForm;
    private PublicForm biasForm;
    private PublicForm sarForm;
    private PublicForm bbiForm;

    private Button resetButton;

    private ImageView cgLogoImage;
    private ImageView xLogoImage;
    private ImageView cgRightImage;
    private ImageView xRightImage;
    private TextView cgTimeText;
    private TextView xTimeText;
    private TextView cgTypeText;
    private TextView xTypeText;

    private TextView targetExplainPortraitText;//指标说明-竖屏
    private TextView targetExplainLandText;//指标说明-横屏

    /**
     * Holds the most recent dialog from checkBlindPhone or checkNickName; their confirm handlers
     * dismiss it through this field, not through the callback parameter.
     */
    private AlertDialog dialog;

    //横竖屏方向标记
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Portrait is forced on every API level except 26. On 26 the requested orientation is left
        // alone, so the landscape branches below can run.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Orientation is read once, after the request above. It decides both the full-screen
        // transparent status bar here and which explanation link is shown further down; nothing in
        // this class reads it again.
        screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            setStatusBarColor(getResources().getColor(R.color.public_trans));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_setting_indicator);

        setSwipeBackEnable(false);

        appPreferences = Preferences.getInstance(getApplicationContext());

        cgLogoImage = findViewById(R.id.cg_iv_logo);
        xLogoImage = findViewById(R.id.x_iv_logo);

        cgRightImage = findViewById(R.id.iv_cg_right);
        xRightImage = findViewById(R.id.iv_x_right);

        findViewById(R.id.cg_cons).setOnClickListener(this);
        findViewById(R.id.x_cons).setOnClickListener(this);

        cgTimeText = findViewById(R.id.cg_time);
        xTimeText = findViewById(R.id.x_time);

        macdForm = findViewById(R.id.fm_macd);  //MACD
        cgTypeText = findViewById(R.id.cg_type);


        xTypeText = findViewById(R.id.x_type);

        bollForm = findViewById(R.id.fm_boll);//BOLL
        kdjForm = findViewById(R.id.fm_kdj);//KDJ
        rsiForm = findViewById(R.id.fm_rsi);//RSI
        maForm = findViewById(R.id.fm_ma);//MA
        sarForm = findViewById(R.id.fm_sar);//SAR
        envForm = findViewById(R.id.fm_env);//ENV
        wrForm = findViewById(R.id.fm_wr);//WR
        vrForm = findViewById(R.id.fm_vr);//VR
        cciForm = findViewById(R.id.fm_cci);//CCI
        biasForm = findViewById(R.id.fm_bias);//BIAS
        bbiForm = findViewById(R.id.fm_bbi);//BBI
        targetExplainPortraitText = findViewById(R.id.tv_target_explain_portrait);//指标说明竖屏
        targetExplainLandText = findViewById(R.id.tv_target_explain_land);//指标说明横屏
        // Only one of the two explanation links is ever visible. Both get the same click handling
        // below, so this choice affects layout only.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            targetExplainPortraitText.setVisibility(View.VISIBLE);
            targetExplainLandText.setVisibility(View.GONE);
        } else {
            targetExplainPortraitText.setVisibility(View.GONE);
            targetExplainLandText.setVisibility(View.VISIBLE);
        }
        resetButton = findViewById(R.id.btn_reset_all);

        resetButton.setOnClickListener(this);

        macdForm.setOnClickListener(this);
        bollForm.setOnClickListener(this);
        kdjForm.setOnClickListener(this);
        rsiForm.setOnClickListener(this);
        maForm.setOnClickListener(this);
        sarForm.setOnClickListener(this);
        envForm.setOnClickListener(this);
        wrForm.setOnClickListener(this);
        vrForm.setOnClickListener(this);
        cciForm.setOnClickListener(this);
        biasForm.setOnClickListener(this);
        bbiForm.setOnClickListener(this);
        // The support/pressure row has no field because only its click id is used.
        findViewById(R.id.fm_support_pressure).setOnClickListener(this);
        targetExplainLandText.setOnClickListener(this);//通过横竖屏区分指标说明
        targetExplainPortraitText.setOnClickListener(this);//通过横竖屏区分指标说明

        initBackButton();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The product rows are refreshed on every resume rather than once in onCreate, so order
        // state that changed while another screen was open shows when the user comes back.
        updateVipStatus();
    }

    private void initBackButton() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Logs a display event to both analytics SDKs, then fills the two product rows from the pay
     * orders at indexes 0 and 1. A valid order hides the lock image and shows a status badge, an
     * arrow and an expiry date. An invalid order shows the lock image and hides the badge and
     * arrow. Each branch sets the visibility of all three views, so a row that changes state
     * between resumes switches cleanly.
     */
    private void updateVipStatus() {
        MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_setting");
        StatService.onEvent(getApplicationContext(), "display_cgzb_setting", "show");
        PayOrdersBean cgOrder = PayOrderUtil.getPayOrder(getApplicationContext(), 0);
        PayOrdersBean xOrder = PayOrderUtil.getPayOrder(getApplicationContext(), 1);
        if (PayOrderUtil.isOrderValid(cgOrder)) {
            cgLogoImage.setVisibility(View.GONE);
            cgTypeText.setVisibility(View.VISIBLE);
            cgRightImage.setVisibility(View.VISIBLE);
            // isOrderFromSource selects the trial badge; any other valid order gets the monitoring
            // badge.
            if (PayOrderUtil.isOrderFromSource(cgOrder)) {
                cgTypeText.setBackground(getDrawable(R.drawable.bg_cg_type_try));
                cgTypeText.setText("试用中");
            } else {
                cgTypeText.setBackground(getDrawable(R.drawable.bg_cg_type_jiance));
                cgTypeText.setText("监测中");
            }
            // endTime is converted with NumberUtils.toLong and printed as a year-month-day date in
            // Chinese style after the valid-until prefix.
            cgTimeText.setText("有效期至" + RequestSigner.formatTime(NumberUtils.toLong(cgOrder.endTime), "yyyy年MM月dd日"));
        } else {
            cgLogoImage.setVisibility(View.VISIBLE);
            cgTypeText.setVisibility(View.GONE);
            cgRightImage.setVisibility(View.GONE);
            cgLogoImage.setImageResource(R.drawable.cg_set_lock);
        }

        if (PayOrderUtil.isOrderValid(xOrder)) {
            xLogoImage.setVisibility(View.GONE);
            xTypeText.setVisibility(View.VISIBLE);
            xRightImage.setVisibility(View.VISIBLE);
            if (PayOrderUtil.isOrderFromSource(xOrder)) {
                xTypeText.setBackground(getDrawable(R.drawable.bg_cg_type_try));
                xTypeText.setText("试用中");
            } else {
                xTypeText.setBackground(getDrawable(R.drawable.bg_cg_type_jiance));
                xTypeText.setText("监测中");
            }
            xTimeText.setText("有效期至" + RequestSigner.formatTime(NumberUtils.toLong(xOrder.endTime), "yyyy年MM月dd日"));
        } else {
            xLogoImage.setVisibility(View.VISIBLE);
            xTypeText.setVisibility(View.GONE);
            xRightImage.setVisibility(View.GONE);
            xLogoImage.setImageResource(R.drawable.x_set_lock);
        }
    }

    @Override
    public void onClick(View v) {
        // AbstractActivity gets the click first; the switch below only adds the handling for this
        // screen.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.cg_cons:

                // Both product rows call checkSuccess first. When it fails it has already opened
                // login or shown a dialog, so this branch only logs the click and navigates when
                // every check passed.
                if (checkSuccess()) {
                    MobclickAgent.onEvent(getApplicationContext(), "click_cgzb_setting");
                    StatService.onEvent(getApplicationContext(), "click_cgzb_setting", "click");
                    Intent cg = new Intent(this, (Class) Router.getInstance().getRoute(100663297));
                    // The time parameter carries the current millisecond clock, so each launch
                    // builds a different URL.
                    cg.putExtra("url", ServerUrls.mockTradeStrategy2Url + "?source=setting&time=" + System.currentTimeMillis());
                    startActivity(cg);
                }
                break;
            case R.id.x_cons:
                if (checkSuccess()) {
                    MobclickAgent.onEvent(getApplicationContext(), "click_cgzb_setting");
                    StatService.onEvent(getApplicationContext(), "click_cgzb_setting", "click");
                    Intent x = new Intent(this, (Class) Router.getInstance().getRoute(100663297));
                    x.putExtra("url", ServerUrls.mockTradeStrategyWavesUrl + "?source=setting&time=" + System.currentTimeMillis());
                    startActivity(x);
                }
                break;
            case R.id.fm_macd:  //MACD
                

                final Intent detailIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                // Type codes used in this switch: MACD 0, BOLL 1, KDJ 2, RSI 3, MA 4, ENV 6, WR 7,
                // VR 8, CCI 9, BIAS 10, SAR 11, BBI 12, support/pressure 13. Each code must match
                // what the detail activity expects in its type extra.
                detailIntent.putExtra("type", 0);
                startActivity(detailIntent);

                break;
            case R.id.btn_reset_all:

                // The defaults are written one by one. Anything stored in these preferences that
                // is not set below keeps its current value.
                org.veltarel.finance.common.data.Preferences preferences = org.veltarel.finance.common.data.Preferences.getInstance(getApplicationContext());

                // MACD resets to periods 12, 26 and 9. BOLL, KDJ and RSI follow with 20, 9/3/3 and
                // 7/14.
                preferences.setMacdShortPeriod(12);
                preferences.setMacdLongPeriod(26);
                preferences.setMacdSignalPeriod(9);
                preferences.setBollPeriodsCount(20);
                preferences.setKdjPeriodsCount(9);
                preferences.setKdjPeriodsCount2(3);
                preferences.setKdjPeriodsCount3(3);
                preferences.setRsiPeriodsCount1(7);
                preferences.setRsiPeriodsCount2(14);

                //MA线1-3默认显示，其余隐藏
                for (int i = 1; i < 9; i++) {
                    // Covers MA slots 1 to 8. Every slot's period is set to 0, slots 1 to 3 are
                    // checked and slots 4 to 8 are unchecked.
                    preferences.setSmaPeriodsCount(i, 0);

                    if (i == 1 || i == 2 || i == 3) {
                        preferences.setSmaChecked(i, true);
                    } else {
                        preferences.setSmaChecked(i, false);
                    }
                }

                // The SAR values are stored exactly as written here (4, 2, 20); this class applies
                // no scaling to them.
                preferences.setSarPeriodsCount(4);
                preferences.setSarStep(2);
                preferences.setSarMoveValue(20);

                preferences.setEnvPeriodsCount(14);
                preferences.setEnvPeriodsCount1(1);
                preferences.setWrPeriodsCount(14);
                preferences.setVrPeriodsCount(26);
                preferences.setCciPeriodsCount(14);
                preferences.setBiasPeriodsCount1(6);
                preferences.setBiasPeriodsCount2(12);
                preferences.setBiasPeriodsCount3(24);
                preferences.setBbiPeriodsCount1(3);
                preferences.setBbiPeriodsCount2(6);
                preferences.setBbiPeriodsCount3(12);
                preferences.setBbiPeriodsCount4(24);

                // The support indicator setting is reset to 0 along with the periods.
                preferences.setSupportIndicator(0);

                AppUtils.showShortToast(this, "重置成功");

                // The screen closes straight after the reset instead of refreshing its own rows.
                finish();
                break;
            case R.id.fm_sar:

                final Intent sarIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                sarIntent.putExtra("type", 11);
                startActivity(sarIntent);

                break;
            case R.id.fm_bias:

                final Intent biasIntent = new Intent(this, SettingIndicatorDetailActivity.class);


                biasIntent.putExtra("type", 10);
                startActivity(biasIntent);
                break;

            case R.id.fm_cci:
                final Intent cciIntent = new Intent(this, SettingIndicatorDetailActivity.class);
                cciIntent.putExtra("type", 9);
                startActivity(cciIntent);
                break;
            case R.id.fm_vr:

                final Intent vrIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                vrIntent.putExtra("type", 8);
                startActivity(vrIntent);
                break;
            case R.id.fm_wr:

                final Intent wrIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                wrIntent.putExtra("type", 7);
                startActivity(wrIntent);
                break;
            case R.id.fm_env:

                final Intent envIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                envIntent.putExtra("type", 6);
                startActivity(envIntent);

                break;

            case R.id.fm_kdj: //kdj

                final Intent kdjIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                kdjIntent.putExtra("type", 2);
                startActivity(kdjIntent);
                break;

            case R.id.fm_rsi:

                final Intent rsiIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                rsiIntent.putExtra("type", 3);
                startActivity(rsiIntent);
                break;

            case R.id.fm_ma:

                final Intent maIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                maIntent.putExtra("type", 4);
                startActivity(maIntent);
                break;

            case R.id.fm_boll:

                final Intent bollIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                bollIntent.putExtra("type", 1);
                startActivity(bollIntent);
                break;
            case R.id.fm_bbi:

                final Intent bbiIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                bbiIntent.putExtra("type", 12);
                startActivity(bbiIntent);
                break;

            //支撑阻力线
            case R.id.fm_support_pressure:

                final Intent supportIntent = new Intent(this, SettingIndicatorDetailActivity.class);

                supportIntent.putExtra("type", 13);
                startActivity(supportIntent);

                break;

            case R.id.tv_target_explain_land://横屏
            case R.id.tv_target_explain_portrait://竖屏
                // Both explanation links open the same routed page with a fixed address and a
                // title from resources, whichever orientation is showing.
                Intent intent = new Intent(this, (Class) Router.getInstance().getRoute(100663297));
                intent.putExtra("url", "https://activity.example/s/2017/finance/K/list/index.html");
                intent.putExtra("title", getResources().getString(R.string.target_explain_title));
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns true only when the stored user has an access token, a validated phone, and a
     * nickname that differs from the user name. The first check that fails opens login or a
     * dialog, and the method returns false without running the later checks.
     */
    protected boolean checkSuccess() {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(UserData.getInstance(this).getUserBean().accessToken)) {
            checkLogin();
        } else if (!UserData.getInstance(getApplicationContext()).getUserBean().phoneValide) {
            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
        } else if (TextUtils.equals(UserData.getInstance(getApplicationContext()).getUserBean().nick
                , UserData.getInstance(getApplicationContext()).getUserBean().user)) {
            // TextUtils.equals also treats two null values as equal, so a user with both nick and
            // user null gets the nickname dialog.
            checkNickName("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    //前往登录
    protected void checkLogin() {
        LoginNavigator.toLogin(this, "", -1);
    }


    //手机号未绑定
    protected void checkBlindPhone(String title, String msg) {
        // The dialog heading and cancel label come from resources, and the title argument becomes
        // the confirm button label. The null second listener means cancel runs no extra code here.
        dialog = DialogHelper.create2(SettingIndicatorActivity.this).showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title), msg
                , title, getResources().getString(R.string.tr_bind_phone_btnno)
                , new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // Dismisses through the field, which holds this dialog once
                        // showTwoButtonDialog has returned.
                        SettingIndicatorActivity.this.dialog.dismiss();
                        // The route lookup may return null; in that case the dialog is still
                        // dismissed but nothing is started.
                        Class cls = (Class) Router.getInstance().getRoute(16777230);
                        if (cls != null) {
                            Intent intent = new Intent(SettingIndicatorActivity.this, cls);
                            startActivity(intent);
                        }
                    }
                }, null);

    }


    //昵称未修改
    protected void checkNickName(String title, String msg) {
        dialog = DialogHelper.create2(SettingIndicatorActivity.this).showTwoButtonDialog(title, msg
                , "前往修改", "残忍拒绝"
                , new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        SettingIndicatorActivity.this.dialog.dismiss();
                        // Confirming opens ModifyInfoActivity. Cancel has no handler, so the user
                        // stays on this screen.
                        startActivity(new Intent(SettingIndicatorActivity.this, ModifyInfoActivity.class));
                    }
                }, null);

    }
}
