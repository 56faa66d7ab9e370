/*
 * Debug settings screen. Two switches persist debug flags through Preferences, and a set of rows
 * opens explanation dialogs, confirms deleting or restoring trace files, adds a push tag, opens
 * device info, or runs a fingerprint check. onCreate has to run setContentView, ButterKnife
 * binding, view lookup, state loading and listener binding in that order. ButterKnife routes row
 * clicks to onClick, and onDestroy releases that binding. Trace file work is handed to
 * TaskExecutor, while dialogs and toasts are shown directly from the click handlers.
 */
package org.veltarel.finance;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarel.device.finger.FingerAuthenticator;

import java.io.File;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.FileUtils2;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.push.PushTagManager;
import org.veltarel.finance.util.files.OkFileProcessor;

/**
 * Description: 调试设置
 */
public class DebugSettingActivity extends AbstractActivity {

    /**
     * Set from ButterKnife.bind in onCreate; onDestroy calls unbind on it, so it must be non-null
     * by then.
     */
    private Unbinder unbinder;

    /**
     * Both switches share the id fm_right_switch inside different rows, so each one is looked up
     * within its own row rather than from the activity root.
     */
    private Switch loginOutSwitch;

    private Switch cacheUrlSwitch;

    /**
     * Created on the first showMessageDialog call and reused on later calls.
     */
    private AlertDialog messageDialog;

    /**
     * Assigned in loadSwitchStates; the switch listeners read it, so it must be set before they
     * can fire.
     */
    private Preferences preferences2;
    /**
     * Holds the most recent confirm dialog; each call to showConfirmDialog replaces it.
     */
    private AlertDialog confirmDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_setting);
        unbinder = ButterKnife.bind(this);

        // Views are looked up before their saved state is loaded, and the state is loaded before
        // the listeners are attached. As a result, setChecked here does not trigger the listeners,
        // write the value back, or show a toast.
        initViews();
        loadSwitchStates();
        bindSwitchListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        loginOutSwitch = (Switch) findViewById(R.id.fm_login_out).findViewById(R.id.fm_right_switch);
        cacheUrlSwitch = (Switch) findViewById(R.id.fm_cache_url).findViewById(R.id.fm_right_switch);
    }

    /**
     * 加载当前状态
     */
    private void loadSwitchStates() {
        preferences2 = Preferences.getInstance(getApplicationContext());
        loginOutSwitch.setChecked(preferences2.isLoginOutType());
        cacheUrlSwitch.setChecked(preferences2.isDynSaveUrl());
    }

    /**
     * 绑定开关监听
     */
    private void bindSwitchListeners() {
        loginOutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new value is written as soon as the switch changes, so no separate save step
                // is needed.
                preferences2.setTypeIsLoginOut(isChecked);
                showToggleToast("开启不被挤号", isChecked);
            }
        });

        cacheUrlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences2.setDynSaveUrl(isChecked);
                showToggleToast("开启地址缓存", isChecked);
            }
        });
    }

    /**
     * Builds messages such as 开启地址缓存: 已开启 from the row label and the new state.
     */
    private void showToggleToast(String label, boolean isOn) {
        AppUtils.showShortToast(this, label + ": " + (isOn ? "已开启" : "已关闭"));
    }

    private void showMessageDialog(String title, String content) {
        // Reusing the dialog depends on its layout having both ids below; the content text view id
        // comes from the com.veltarel.map resources, not from this module's R.
        if (messageDialog == null) {
            messageDialog = DialogHelper.create2(this).showTitledDialog(title, content, "我知道了", null);
        } else {
            TextView tvTitle = (TextView) messageDialog.findViewById(R.id.public_dl_tv_title);
            TextView tvContent = (TextView) messageDialog.findViewById(com.veltarel.map.R.id.dl_tv_content);
            tvTitle.setText(title);
            tvContent.setText(content);
            messageDialog.show();
        }
    }

    private void showConfirmDialog(String title, String content, final DialogHelper.DialogClickListener confirmListener) {
        // 确认监听只能在创建对话框时传入，所以每次都重新创建
        confirmDialog = DialogHelper.create2(this).showTwoButtonDialog(title, content, "确认", "取消", confirmListener, null);
    }


    /**
     * Row clicks arrive here through DebugSettingActivity_ViewBinding. The flags themselves change
     * only in the switch listeners, so clicks on the login-out and cache rows just show an
     * explanation dialog.
     */
    @Override
    @OnClick({R.id.public_tb_tv_icon1_left,
            R.id.fm_login_out,
            R.id.fm_cache_url,
            R.id.fm_clear_trace,
            R.id.fm_reset_trace,
            R.id.fm_set_tag,
            R.id.fm_temp_function,
            R.id.fm_device_msg,
            R.id.fm_auth_finger
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.fm_temp_function:
                showMessageDialog("提示", "占坑，敬请期待！");
                break;
            case R.id.fm_login_out:
                showMessageDialog("开启不被挤号", "开启不被挤号后，任意端登录相同账号将不会被挤退出登录。\n\n此开关需慎开，测交易可能会因为开此功能导致意想不到的 bug 发生!\n");
                break;
            case R.id.fm_cache_url:
                showMessageDialog("开启地址缓存", "开启地址缓存后, 正式和测试地址切换将会被缓存在本地，退出应用重进将使用上次切换的地址！\n");
                break;
            case R.id.fm_clear_trace:
                showConfirmDialog("删除 trace", "确定删除 trace？", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        // Deletion is queued and the toast is shown right away, so the message can
                        // appear before the directory is actually gone.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils2.deleteRecursively(new File(GloableData.performanceLogDir));
                            }
                        });
                        alertDialog.dismiss();
                        AppUtils.showShortToast(DebugSettingActivity.this, "trace 已删除!");
                    }
                });
                break;
            case R.id.fm_reset_trace:
                showConfirmDialog("还原性能trace", "将 trace 文件还原", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        // The dialog closes first, and no completion toast follows.
                        // OkFileProcessor then processes performanceLogDir through TaskExecutor.
                        alertDialog.dismiss();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                OkFileProcessor okFileProcessor = new OkFileProcessor();
                                okFileProcessor.processDirectory(GloableData.performanceLogDir);
                            }
                        });
                    }
                });
                break;
            case R.id.fm_set_tag:
                showConfirmDialog("设置 tag", "是否设置 jdoe tag？\n\n注：可以通过 Android Studio 查看日志，过滤 jpush 关键字段，可查看 tag 是否成功。\n", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        // The tag is added to the shared extra-tags collection before refreshTags
                        // runs, so the refresh includes it.
                        PushTagManager.getExtraTags().add("jdoe");
                        PushTagManager.refreshTags(DebugSettingActivity.this);
                        alertDialog.dismiss();
                        AppUtils.showShortToast(DebugSettingActivity.this, "tag 设置成功!");
                    }
                });
                break;

            case R.id.fm_device_msg:
                startActivity(new Intent(this, DeviceMsgActivity.class));
                break;
            case R.id.fm_auth_finger:
                // Each of the four outcomes only shows a toast; onFingerLockError ignores its lock
                // flag, lock time and error count.
                FingerAuthenticator.create(this).authenticate(true, new FingerAuthenticator.FingerAuthListener() {
                    @Override
                    public void onFingerSuccess() {
                        AppUtils.showShortToast(DebugSettingActivity.this, "解锁成功!");
                    }

                    @Override
                    public void onFingerUsePassword() {
                        AppUtils.showShortToast(DebugSettingActivity.this, "使用安全码登录!");
                    }

                    @Override
                    public void onFingerCancel() {
                        AppUtils.showShortToast(DebugSettingActivity.this, "验证取消!");
                    }

                    @Override
                    public void onFingerLockError(boolean isLocked, int lockTime, int errorCount) {
                        AppUtils.showShortToast(DebugSettingActivity.this, "操作太频繁，请稍后再试");
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // unbind runs after super.onDestroy, and the binding throws IllegalStateException if it is
        // unbound a second time.
        super.onDestroy();
        unbinder.unbind();
    }
}
