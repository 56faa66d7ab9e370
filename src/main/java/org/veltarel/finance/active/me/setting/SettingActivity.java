/*
 * Builds the settings screen. It looks up the rows of the layout and wires one shared click
 * handler that dispatches on view id to other screens, web pages, dialogs or actions, and it
 * stores a few toggles in shared preferences. Slow work runs off the main thread and reports back
 * through SettingHandler messages: message 0 after measuring the image cache, and message 1 after
 * clearing the image disk cache. The theme picker returns through onActivityResult with request
 * code 2. That code either follows the system night mode, restores the default skin or loads the
 * night skin, then posts a SkinChangeEvent; messages 2 and 3 show and hide a progress dialog.
 * onThemeUpdate repaints the title bar and the forms after a skin change.
 */
package org.veltarel.finance.active.me.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.download.ApkDownloader;
import com.download.PathConfig;
import com.veltarel.account.AccountManager;
import com.veltarel.account.LoginNavigator;
import com.veltarel.setting.fragment.OpenWeChatRemindFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.skin.NightSkinHelper;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.RemindSettingsActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.trade.modules.UpdateModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.SingleSelectActivity;
import org.veltarel.finance.view.SingleSelectItem;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.networkDetection.NetworkDetectionActivity;
import org.veltarel.redpoint.RedPointCenter;
import org.veltarel.redpoint.RedPointListener;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * Holds the row views and dialogs that the click listener, the static handler and the skin result
 * code all reach through these instance fields.
 */
public class SettingActivity extends AbstractActivity {


    /**
     * Sits inside the screenshot row; its checked state mirrors Preferences.isShowOrder, and each
     * toggle writes the new state back.
     */
    private Switch notifySwitch;
    /**
     * Every form listed here is re-skinned in onThemeUpdate, so a new row added here also needs an
     * applySkin call there.
     */
    private PublicForm screenShotForm, aboutForm, shareForm, checkUpdateForm, notifyForm, noticeForm,
            clearCacheForm, priceSettingForm, newsSettingForm, skinForm, riskForm, updateExplainForm,
            userForm, optimizationForm, notificationForm, weixinForm, networkDetectionForm, remindForm;
    /**
     * cacheSizeText holds the formatted cache size, and the clear-cache click compares it against
     * the literal "0.00 MB", so its exact format matters.
     */
    private TextView updateText, redPointText, cacheSizeText, skinText, notificationValueText;

    /**
     * Set only by getUpdateText; it gates both the update dialog on click and whether the
     * red-point badge may be shown.
     */
    private boolean hasNewVersion;
    /**
     * The skin-switch progress dialog is created lazily by handler message 2 and reused
     * afterwards; updateDialog is kept so a second tap while the prompt is showing does not stack
     * another one.
     */
    AlertDialog dialog = null;
    AlertDialog updateDialog = null;
    /**
     * Created on the first cache clear and shown again on later clears; handler message 1
     * dismisses it.
     */
    private AlertDialog clearDialog = null;

    private Preferences preferences20;
    /**
     * True when no external skin is active. It is read at creation and updated only by the
     * explicit day or night choices in onActivityResult, and it decides which theme option is
     * pre-selected in the picker.
     */
    private boolean isDayMode = false;

    private SettingData settingData;

    /**
     * Must exist before the size thread starts, because that thread posts its result through it.
     */
    private SettingHandler handler;


    private TitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        preferences20 = Preferences.getInstance(getApplicationContext());
        // preferences20 and settingData are assigned before initViews, which reads both (update
        // data and the follow-system flag).
        settingData = SettingData.getInstance(getApplicationContext());
        handler = new SettingHandler(this);
        isDayMode = !SkinManager.getInstance().isExternalSkin();
        initViews();

        boolean isShow = preferences20.isShowOrder();

        // The listener registered in initViews is already attached at this point, so if isShow
        // changes the switch state, the listener runs, logs its analytics event and writes the
        // same value back.
        notifySwitch.setChecked(isShow);

        //计算大小
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The directory walk recurses the whole tree, so it runs on a plain thread; the
                // size shown comes from externalFile only.
                File internalFile = new File(GloableData.imageCacheDir);
                File externalFile = new File(GloableData.imageCacheUrl);
                // The megabyte value goes through RequestSigner.formatDoubleGrouped with 2 as its
                // digit argument and gets a " MB" suffix; it is sent as message 0 so the TextView
                // is updated on the main thread.
                String cacheSize = RequestSigner.formatDoubleGrouped(getSize(externalFile), 2) + " MB";
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = cacheSize;
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * 获取文件大小
     *
     * @param f 文件或目录
     * @return 大小，单位 MB
     */
    public double getSize(File f) {
        // Sums recursively in megabytes: a missing path gives 0, and so does a directory that is
        // empty or whose listFiles returns null; a directory gives the sum of its children.
        double size = 0;
        if (f.exists()) {
            if (!f.isFile()) {
                File[] files = f.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        size += getSize(files[i]);
                    }
                    return size;
                } else return 0;

            } else {
                // Converts bytes to megabytes, e.g. 3,145,728 bytes / 1024 / 1024 = 3.0; files in
                // nested directories add up through the recursion above.
                return f.length() / 1024.0 / 1024.0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onThemeUpdate() {
        super.onThemeUpdate();
        // The title bar background and its title and back texts are recolored from the current
        // skin's color resources, then each form re-applies its own skin.
        titleBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        ((TextView) titleBar.findViewById(R.id.public_tb_tv_title)).setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        ((TextView) titleBar.findViewById(R.id.public_tb_tv_icon1_left)).setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        aboutForm.applySkin();
        shareForm.applySkin();
        checkUpdateForm.applySkin();
        notifyForm.applySkin();
        notificationForm.applySkin();
        noticeForm.applySkin();
        priceSettingForm.applySkin();
        newsSettingForm.applySkin();
        clearCacheForm.applySkin();
        screenShotForm.applySkin();
        skinForm.applySkin();
        remindForm.applySkin();
        riskForm.applySkin();
        updateExplainForm.applySkin();
        userForm.applySkin();
        optimizationForm.applySkin();
        weixinForm.applySkin();
        networkDetectionForm.applySkin();

    }


    private void initViews() {
        // Finds every row, reads its child text views, attaches listeners, and sets the initial
        // skin and update labels; it needs preferences20 and settingData already assigned.
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        aboutForm = (PublicForm) findViewById(R.id.fm_tools_about);
        shareForm = (PublicForm) findViewById(R.id.fm_tools_share);
        checkUpdateForm = (PublicForm) findViewById(R.id.fm_tools_check_update);
        notificationForm = (PublicForm) findViewById(R.id.fm_tools_notification);
        notificationValueText = notificationForm.findViewById(R.id.public_fm_tv_left);
        updateExplainForm = findViewById(R.id.fm_tools_update_explain);


        // Only when lastLoginAccount equals this literal does the notification row's left label
        // change; Preferences.isNOp picks between the two texts, and otherwise the layout's text
        // stays.
        if (TextUtils.equals("huawei", GloableData.lastLoginAccount)) {
            if (Preferences.getInstance(getApplicationContext()).isNOp()) {
                notificationValueText.setText("悬浮窗/通知栏设置");
            } else {
                notificationValueText.setText("悬浮窗设置");
            }

        }
        notifyForm = (PublicForm) findViewById(R.id.fm_setting_notify);
        // These labels are looked up inside their row containers, so each PublicForm must contain
        // the public_fm_tv_right and public_fm_tv_red_point child ids.
        skinText = (TextView) findViewById(R.id.fm_setting_skin).findViewById(R.id.public_fm_tv_right);
        updateText = (TextView) findViewById(R.id.fm_tools_check_update).findViewById(R.id.public_fm_tv_right);
        redPointText = (TextView) findViewById(R.id.fm_tools_check_update).findViewById(R.id.public_fm_tv_red_point);


        screenShotForm = (PublicForm) findViewById(R.id.fm_screen_shot);
        skinForm = (PublicForm) findViewById(R.id.fm_setting_skin);
        remindForm = findViewById(R.id.fm_setting_remind);


        clearCacheForm = (PublicForm) findViewById(R.id.fm_setting_clear);
        cacheSizeText = (TextView) clearCacheForm.findViewById(R.id.public_fm_tv_right);
        // Gives the clear-cache row its special text color from public_red_color.
        clearCacheForm.setTrSpecialColor(R.color.public_red_color);
        // onClick() builds a new listener object on each call, but every instance runs the same id
        // switch, so which row was tapped is decided by v.getId().
        skinForm.setOnClickListener(onClick());
        remindForm.setOnClickListener(onClick());
        clearCacheForm.setOnClickListener(onClick());

        noticeForm = (PublicForm) findViewById(R.id.fm_tools_notice);
        riskForm = findViewById(R.id.fm_tools_risk);
        userForm = findViewById(R.id.fm_tools_user);
        optimizationForm = findViewById(R.id.fm_optimization);
        networkDetectionForm = findViewById(R.id.fm_network_detection);
        weixinForm = findViewById(R.id.fm_setting_weixin);

        // The switch is a child of the screenshot row, which itself gets no click listener; only
        // the switch reacts.
        notifySwitch = (Switch) screenShotForm.findViewById(R.id.fm_right_switch);

        priceSettingForm = (PublicForm) findViewById(R.id.fm_setting_1);
        newsSettingForm = (PublicForm) findViewById(R.id.fm_setting_2);
        priceSettingForm.setOnClickListener(onClick());
        newsSettingForm.setOnClickListener(onClick());


        // The title bar's left icon closes the screen through the public_tb_tv_icon1_left case.
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(onClick());

        aboutForm.setOnClickListener(onClick());
        shareForm.setOnClickListener(onClick());
        checkUpdateForm.setOnClickListener(onClick());
        notificationForm.setOnClickListener(onClick());
        noticeForm.setOnClickListener(onClick());
        notifyForm.setOnClickListener(onClick());
        updateExplainForm.setOnClickListener(onClick());
        riskForm.setOnClickListener(onClick());
        userForm.setOnClickListener(onClick());
        optimizationForm.setOnClickListener(onClick());
        networkDetectionForm.setOnClickListener(onClick());
        weixinForm.setOnClickListener(onClick());


        // Each change sends an on or off analytics event and persists the new value through
        // setShowOrder.
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MobclickAgent.onEvent(SettingActivity.this.getApplicationContext(), "setting_jpfx_on");
                    preferences20.setShowOrder(true);
                } else {
                    MobclickAgent.onEvent(SettingActivity.this.getApplicationContext(), "setting_jpfx_off");
                    preferences20.setShowOrder(false);
                }
            }
        });

        // Follow-system takes precedence over the day or night label, matching how the picker
        // pre-selects its option.
        if (settingData.isSkinFlowSystem()) {
            skinText.setText("跟随系统");
        } else {
            if (isDayMode) {
                skinText.setText("日间主题");
            } else {
                skinText.setText("夜间主题");
            }
        }
        // Must run before registerRedPoint, because the red-point listener reads the hasNewVersion
        // flag this call sets.
        updateText.setText(getUpdateText());

        registerRedPoint();


    }


    /**
     * Resets hasNewVersion and sets it again only when the server flag useServer is 1 and the
     * cached versionCode is above the installed one. E.g. installed 120 and cached 121 with
     * useServer 1 give "有新版本"; with useServer 0 the text stays "当前已是最新版本" whatever the versions.
     */
    private String getUpdateText() {
        String title = "当前已是最新版本";
        hasNewVersion = false;
        UpdateModule updateModule = preferences20.getUpdateData();
        if (updateModule.useServer == 1 && updateModule.versionCode > AppUtils.getVersionCode(this)) {
            title = "有新版本";
            hasNewVersion = true;
        }
        return title;
    }

    private View.OnClickListener onClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ids with no matching case fall through and do nothing.
                switch (v.getId()) {
                    case R.id.fm_tools_about:
                        Intent intent = new Intent(SettingActivity.this.getApplicationContext(), AboutActivity.class);
                        SettingActivity.this.startActivity(intent);
                        break;
                    case R.id.fm_tools_share:
                        shareApp();
                        break;
                    case R.id.fm_tools_notice://法律资讯
                        // The web page target comes from the router; title and url are passed as
                        // extras for the page to load.
                        Intent intent1 = new Intent(SettingActivity.this, (Class) Router.getInstance().getRoute(100663297));
                        intent1.putExtra("title", SettingActivity.this.getResources().getString(R.string.notice));
                        intent1.putExtra("url", "https://www.finance-app.example/p/law.html");
                        SettingActivity.this.startActivity(intent1);
                        break;
                    case R.id.fm_tools_risk:
                        Intent intentRisk = new Intent(SettingActivity.this, WebViewActivity.class);
                        intentRisk.putExtra("url", "https://activity.finance-app.example/m/agreements/privacy.html");
                        intentRisk.putExtra("title", "用户隐私权限");
                        startActivity(intentRisk);
                        break;

                    case R.id.fm_tools_update_explain:
                        Intent intentExplain = new Intent(SettingActivity.this, (Class) Router.getInstance().getRoute(100663297));
                        intentExplain.putExtra("title", getResources().getString(R.string.update_explain));
                        intentExplain.putExtra("url", "http://activity.finance-app.example/s/h5/version-update/update-state/");
                        startActivity(intentExplain);
                        break;
                    case R.id.fm_tools_check_update:
                        // hasNewVersion reflects the data read when the screen was built, not a
                        // fresh server check.
                        if (hasNewVersion) {
                            // Re-reads the cached update data; an empty tips string is replaced by
                            // a default line before display.
                            final UpdateModule data = preferences20.getUpdateData();
                            if (TextUtils.isEmpty(data.tips)) {
                                data.tips = "1、修复已知问题，使用更流畅";
                            }
                            // The file name comes from the version, e.g. versionCode 121 gives
                            // "financeapp_v121.data", which is later used both to test for the
                            // file and to install it.
                            final String apkName = "financeapp_v" + data.versionCode + ".data";
                            final ApkDownloader downloader = ApkDownloader.getInstance(getApplicationContext());
                            downloader.prepare(data.apkUrl, apkName);
                            // apkExists is captured when the dialog opens and decides both the
                            // button label and whether the button installs or downloads.
                            final boolean apkExists = PathConfig.isFileExists(apkName);
                            // A new prompt is built only when none exists or the previous one is
                            // no longer showing.
                            if (updateDialog == null || !updateDialog.isShowing()) {
                                updateDialog = DialogHelper.create2(SettingActivity.this).showAlertDialog(
                                        data.title,
                                        data.tips,
                                        apkExists ? "立刻安装" : "立刻下载",
                                        "不了",
                                        new DialogHelper.DialogClickListener() {
                                            @Override
                                            public void onClick(View v, AlertDialog alertDialog) {
                                                updateDialog.dismiss();
                                                if (apkExists) {
                                                    // Installs from GloableData.downloadDir plus the
                                                    // same apkName that download() writes to.
                                                    AppUtils.installApk(getApplicationContext(), GloableData.downloadDir + apkName);
                                                } else {
                                                    AppUtils.showShortToast(getApplicationContext(), "正在下载");
                                                    ApkDownloader.getInstance(getApplicationContext())
                                                            .download(data.apkUrl, apkName, GloableData.downloadDir, 1);
                                                }
                                            }
                                        }, null);
                            }

                            // The version red point is cleared as soon as the row is tapped with
                            // an update pending, whatever the user picks in the dialog.
                            RedPointCenter.getInstance().clearNode("version_red_point");
                        } else {
                            AppUtils.showShortToast(SettingActivity.this, "当前已是最新版本");
                        }

                        break;

                    case R.id.fm_setting_notify://通知设置
                        startActivity(new Intent(SettingActivity.this, SettingNotifyActivity.class));
                        break;

                    case R.id.fm_setting_1:
                        startActivity(new Intent(SettingActivity.this, SettingsPriceActivity.class));
                        break;
                    case R.id.fm_k_color:
                        // Builds a two-option picker whose item values are the indices "0" and
                        // "1"; the current option is marked selected from the common
                        // SettingData.isColor, and the picker opens with request code 1.
                        Intent kcolorIntet = new Intent(SettingActivity.this, SingleSelectActivity.class);
                        Bundle kcolorBundle = new Bundle();
                        ArrayList<SingleSelectItem> kcolorDataList = new ArrayList<SingleSelectItem>();
                        String[] kcolorStr = {"红涨绿跌", "绿涨红跌"};
                        boolean isRiseColor = org.veltarel.finance.common.SettingData.getInstance(SettingActivity.this).isColor();
                        String kcolorStr2 = isRiseColor ? "红涨绿跌" : "绿涨红跌";
                        for (int i = 0; i < kcolorStr.length; i++) {
                            SingleSelectItem item = new SingleSelectItem();
                            item.name = kcolorStr[i];
                            item.value = "" + i;
                            if (kcolorStr[i].equals(kcolorStr2))
                                item.selected = 1;
                            kcolorDataList.add(item);

                        }

                        kcolorBundle.putParcelableArrayList("list", kcolorDataList);
                        kcolorIntet.putExtra("resultCode", 1);
                        kcolorIntet.putExtra("title", "设置涨跌颜色");
                        kcolorIntet.putExtras(kcolorBundle);
                        startActivityForResult(kcolorIntet, 1);
                        break;
                    case R.id.fm_tools_user://用户使用协议

                        Intent intentGtoudai = new Intent(SettingActivity.this, (Class) Router.getInstance().getRoute(100663297));
                        intentGtoudai.putExtra("url", "https://c.finance-app.example/trade/app_reg_agreement.html");
                        intentGtoudai.putExtra("title", "用户使用协议");
                        SettingActivity.this.startActivity(intentGtoudai);

                        break;
                    case R.id.fm_optimization:
                        Intent intentOptimizationUrl = new Intent(SettingActivity.this, (Class) Router.getInstance().getRoute(100663297));
                        intentOptimizationUrl.putExtra("url", "https://act.finance-app.example/futures/battery-optimization/index.html");
                        intentOptimizationUrl.putExtra("title", "优化使用");
                        SettingActivity.this.startActivity(intentOptimizationUrl);
                        break;
                    case R.id.fm_network_detection:
                        Intent intentNetWork = new Intent(SettingActivity.this, NetworkDetectionActivity.class);
                        startActivity(intentNetWork);
                        break;
                    case R.id.fm_setting_weixin:
                        // 未登录时先跳转登录
                        String token = AccountManager.getInstance().getToken();
                        // Without a token the login screen opens, passing an empty string and -1;
                        // with a token the remind fragment opens instead.
                        if (TextUtils.isEmpty(token)) {
                            LoginNavigator.startLogin(SettingActivity.this, "", -1);
                        } else {
                            OpenWeChatRemindFragment.start(SettingActivity.this);
                        }
                        break;
                    case R.id.fm_setting_2:
                        startActivity(new Intent(SettingActivity.this, SettingsNewsActivity.class));
                        break;
                    case R.id.fm_setting_skin://跳转皮肤切换页面设置
                        Intent intent2 = new Intent(SettingActivity.this, SingleSelectActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<SingleSelectItem> skinList = new ArrayList<SingleSelectItem>();
                        String[] skinStr;
                        // From Android Q on, a third option "跟随系统" is added at index 2;
                        // onActivityResult treats value "2" as follow-system, "0" as day and
                        // anything else as night, so the order of these labels must stay in step
                        // with that code.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            skinStr = new String[]{"日间主题", "夜间主题", "跟随系统"};
                        } else {
                            skinStr = new String[]{"日间主题", "夜间主题"};
                        }
                        // Pre-selects the current mode; the follow-system flag wins over
                        // isDayMode.
                        String skinStr2 = settingData.isSkinFlowSystem()
                                ? "跟随系统" : (isDayMode ? "日间主题" : "夜间主题");
                        for (int i = 0; i < skinStr.length; i++) {
                            SingleSelectItem item = new SingleSelectItem();
                            item.name = skinStr[i];
                            item.value = "" + i;
                            if (skinStr[i].equals(skinStr2))
                                item.selected = 1;
                            skinList.add(item);

                        }

                        bundle.putParcelableArrayList("list", skinList);
                        intent2.putExtra("title", "主题切换");
                        intent2.putExtras(bundle);
                        // The same code 2 goes in as the resultCode extra and as the request code
                        // that onActivityResult checks.
                        intent2.putExtra("resultCode", 2);
                        startActivityForResult(intent2, 2);
                        break;
                    case R.id.fm_setting_clear:
                        // Compares the displayed text, set by message 0 or message 1, against the
                        // zero string to skip an empty clear.
                        if (cacheSizeText.getText().equals("0.00 MB")) {
                            AppUtils.showShortToast(SettingActivity.this, "缓存无需清理");
                        } else {
                            if (clearDialog == null) {
                                clearDialog = DialogHelper.create2(SettingActivity.this).showLoadingDialogWithTips("正在请除缓存");
                            } else {
                                if (!clearDialog.isShowing())
                                    clearDialog.show();
                            }

                            // Glide's clearDiskCache does disk I/O and must not run on the main
                            // thread, so it runs on the task executor; completion is sent as
                            // message 1.
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    com.bumptech.glide.Glide.get((Context) SettingActivity.this).clearDiskCache();

                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            });

                        }
                        break;


                    case R.id.fm_tools_notification:
                        startActivity(new Intent(SettingActivity.this, SettingQuoteNotifyActivity.class));
                        break;

                    case R.id.fm_setting_remind:
                        startActivity(new Intent(SettingActivity.this, RemindSettingsActivity.class));
                        break;

                    case R.id.public_tb_tv_icon1_left:
                        finish();
                        break;
                }
            }
        };
    }


    /**
     * Static, and holding the activity only through a WeakReference, so queued messages do not
     * keep a closed screen alive.
     */
    static class SettingHandler extends Handler {
        WeakReference<SettingActivity> activityRef;

        SettingHandler(SettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or finishing are dropped.
            if (activity == null || activity.isFinishing()) return;
            if (msg.what == 0) {//显示缓存大小

                // An empty or null size result leaves the current text unchanged.
                if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                    return;
                }
                activity.cacheSizeText.setText(msg.obj.toString());
            } else if (msg.what == 1) {//清除缓存完成

                if (activity.clearDialog != null)
                    activity.clearDialog.dismiss();
                // Writes the same "0.00 MB" string that the clear-cache click checks, so a second
                // tap reports nothing to clear.
                activity.cacheSizeText.setText("0.00 MB");
                AppUtils.showShortToast(activity, "缓存已清除");
            } else if (msg.what == 2) {//弹出“正在换肤”
                // Built lazily and not cancelable by an outside touch, so the user cannot dismiss
                // it mid-switch; later requests just show it again.
                if (activity.dialog == null) {
                    activity.dialog = DialogHelper.create2(activity).showLoadingDialogWithTips("正在换肤");
                    activity.dialog.setCanceledOnTouchOutside(false);
                    activity.dialog.show();
                } else {
                    if (!activity.dialog.isShowing()) {
                        activity.dialog.show();
                    }
                }
            } else if (msg.what == 3) {//取消“正在换肤”
                // Hides the dialog only if it exists and is visible, so a stray 3 before any 2 is
                // harmless.
                if (activity.dialog != null && activity.dialog.isShowing())
                    activity.dialog.dismiss();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2, the theme picker, is handled here; results with no extras are
        // ignored.
        if (requestCode == 2) {//切换皮肤
            if (data != null && data.getExtras() != null) {

                // Returns without changing anything, not even the label or the follow-system flag,
                // when no night skin file is present.
                if (!NightSkinHelper.hasNightSkinFile(getApplicationContext())) {
                    return;
                }
                SingleSelectItem item = data.getExtras().getParcelable("item");
                skinText.setText(item.name);
                // Value "2" is the follow-system option, so the flag is stored and the skin is
                // matched to the current system UI mode.
                if(item.value.equals("2")) {
                    settingData.setSkinFlowSystem(true);
                    AppUtils.showShortToast(getApplicationContext(), "主题已为您切换至“跟随系统”，当手机系统变为浅色/深色时，APP会对应切换至日间/夜间模式");
                    Logger.logWarning("nightMode: 当前系统模式" + NightSkinHelper.getUiModeType(getApplicationContext()));
                    //首次选择“跟随系统”的时候需要做以下几种情况的切换
                    if (NightSkinHelper.getUiModeType(getApplicationContext()) == Configuration.UI_MODE_NIGHT_NO) {
                        // Under a light system mode with the default skin active, only the event
                        // is posted. With an external skin active, the default theme is restored
                        // right away, while messages 2 and 3 are handled after this method
                        // returns, in send order.
                        if (!SkinManager.getInstance().isExternalSkin()) {
                            EventBus.getDefault().post(new SkinChangeEvent(false));
                        } else {
                            handler.sendEmptyMessageDelayed(2, 0);
                            SkinManager.getInstance().restoreDefaultTheme();
                            handler.sendEmptyMessageDelayed(3, 0);
                            EventBus.getDefault().post(new SkinChangeEvent(false));
                            MobclickAgent.onEvent(getApplicationContext(), "setting_ztqh_rjzt");
                        }
                    }else if(NightSkinHelper.getUiModeType(getApplicationContext()) == Configuration.UI_MODE_NIGHT_YES){
                        // Under a dark system mode, if an external skin is active only the event
                        // is posted; otherwise the night skin loads asynchronously. Other UI mode
                        // values match neither branch, so no skin change happens.
                        if (SkinManager.getInstance().isExternalSkin()) {
                            EventBus.getDefault().post(new SkinChangeEvent(true));
                        }else{
                            MobclickAgent.onEvent(getApplicationContext(), "setting_ztqh_yjzt");
                            NightSkinHelper.loadNightSkin(getApplicationContext(), new cn.feng.skin.manager.listener.ILoaderListener() {
                                @Override
                                public void onStart() {
                                    // Loader callbacks drive the dialog: onStart shows it,
                                    // onSuccess posts the event and hides it, and onFailed shows a
                                    // toast and hides it.
                                    handler.sendEmptyMessageDelayed(2, 0);

                                }

                                @Override
                                public void onSuccess() {
                                    EventBus.getDefault().post(new SkinChangeEvent(true));
                                    handler.sendEmptyMessageDelayed(3, 0);

                                }

                                @Override
                                public void onFailed() {
                                    AppUtils.showShortToast(getApplicationContext(), "换肤失败");
                                    handler.sendEmptyMessageDelayed(3, 0);
                                }
                            });
                        }
                    }
                }else{
                    // Any explicit choice turns off follow-system before applying day or night.
                    settingData.setSkinFlowSystem(false);
                    if ("0".equals(item.value)) {//日间主题
                        // Day mode: with no external skin, only the event is posted; otherwise the
                        // default theme is restored first. isDayMode becomes true in both paths.
                        if (!SkinManager.getInstance().isExternalSkin()) {
                            EventBus.getDefault().post(new SkinChangeEvent(false));
                            isDayMode = true;
                        } else {
                            handler.sendEmptyMessageDelayed(2, 0);
                            SkinManager.getInstance().restoreDefaultTheme();
                            handler.sendEmptyMessageDelayed(3, 0);
                            EventBus.getDefault().post(new SkinChangeEvent(false));
                            Logger.logDebug("devuser ChangeSkinEvent post false");
                            isDayMode = true;
                            MobclickAgent.onEvent(getApplicationContext(), "setting_ztqh_rjzt");
                        }
                    } else {//夜间主题

                        // Night mode loads the night skin only when the default skin is active;
                        // isDayMode flips to false only in onSuccess, so a failed load leaves it
                        // unchanged.
                        if (!SkinManager.getInstance().isExternalSkin()) {
                            MobclickAgent.onEvent(getApplicationContext(), "setting_ztqh_yjzt");
                            NightSkinHelper.loadNightSkin(getApplicationContext(), new cn.feng.skin.manager.listener.ILoaderListener() {
                                @Override
                                public void onStart() {
                                    handler.sendEmptyMessageDelayed(2, 0);

                                }

                                @Override
                                public void onSuccess() {
                                    EventBus.getDefault().post(new SkinChangeEvent(true));
                                    Logger.logDebug("devuser ChangeSkinEvent post true");
                                    handler.sendEmptyMessageDelayed(3, 0);
                                    isDayMode = false;
                                }

                                @Override
                                public void onFailed() {
                                    AppUtils.showShortToast(getApplicationContext(), "换肤失败");
                                    handler.sendEmptyMessageDelayed(3, 0);
                                }
                            });

                        } else {
                            // An external skin is already active, so only the event is posted and
                            // the flag updated.
                            EventBus.getDefault().post(new SkinChangeEvent(true));
                            isDayMode = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * 分享给好友
     */
    private void shareApp() {
        // The shared text is the share_context string followed directly by the down_url string,
        // with no separator added.
        String shareUrl = getResources().getString(R.string.down_url);
        StringBuffer send_text = new StringBuffer();
        send_text.append(getResources().getString(R.string.share_context) + shareUrl);
        // startActivity throws ActivityNotFoundException when no app handles ACTION_SEND; any
        // exception here ends in the toast instead of a crash.
        try {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            it.putExtra(Intent.EXTRA_TEXT, send_text.toString());
            startActivity(it);
        } catch (Exception e) {
            AppUtils.showShortToast(SettingActivity.this.getApplicationContext(), "该手机不支持该操作");
        }
    }

    private void registerRedPoint() {
        // The badge is shown only when the node count is above zero and hasNewVersion is true; the
        // flag must be set before this binding, as initViews does.
        RedPointCenter.getInstance().bindNode("version_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                if (hasNewVersion)
                    redPointText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                else
                    redPointText.setVisibility(View.GONE);
            }
        });
    }

    private void unregisterRedPoint() {
        // Pairs with the binding made in initViews, so the red-point center no longer calls back
        // into this destroyed screen.
        RedPointCenter.getInstance().unbindNode("version_red_point");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding happens after the superclass teardown, and this is the only place it is done.
        unregisterRedPoint();
    }
}
