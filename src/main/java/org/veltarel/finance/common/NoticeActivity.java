/*
 * Shows a server-supplied notice as a dialog-style activity. The static openActivity overloads
 * either toast the response's desc or pack its dialog block into intent extras. loadIntentData
 * reads those extras back into the title, body and buttons, and stores the button's action pair in
 * fields. onClick then uses that pair to open a native page, post a label event, or open a web
 * page class from the router, and closes the dialog after either button.
 */
package org.veltarel.finance.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.middleware.R;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.event.LabelHolder;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseResponse;

/**
 * 弹框
 */
public class NoticeActivity extends AbstractActivity implements View.OnClickListener {

    TextView titleView;
    TextView contentView;
    Button cancelButton;
    Button okButton;

    // 记录按钮的跳转路径
    private String btnAction = "";
    // 记录按钮的跳转路径详情
    private String btnActionDetail = "";
    /**
     * Overwritten from the hasBtn extra, whose read default is also true, so an intent without
     * that extra shows both buttons.
     */
    private boolean hasButton = true;

    /**
     * With no dialog block only desc is toasted. Otherwise every extras key written here must
     * match what loadIntentData reads. The three button extras are written only when dialog_button
     * exists, and hasBtn tells the dialog which button layout to use.
     */
    public static void openActivity(Context context, BaseResponse baseModel) {

        if (baseModel.dialog == null) {
            AppUtils.showShortToast(context, baseModel.desc);
            return;
        } else {
            Intent intent = new Intent(context, NoticeActivity.class);

            // Starting an activity from a non-Activity context such as a service or the
            // application requires FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP is added with it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Logger.logWarning("NoticeActivity----baseModel.dialog.dialog_title---" + baseModel.dialog.dialog_title);
            Logger.logWarning("NoticeActivity----baseModel.dialog.dialog_text---" + baseModel.dialog.dialog_text);
            intent.putExtra("title", baseModel.dialog.dialog_title);
            intent.putExtra("text", baseModel.dialog.dialog_text);
            intent.putExtra("cancel_btn_text", baseModel.dialog.cancel_btn_text);

            if (baseModel.dialog.dialog_button == null) {
                intent.putExtra("hasBtn", false);
            } else {
                intent.putExtra("hasBtn", true);
                intent.putExtra("btnText", baseModel.dialog.dialog_button.btn_text);
                intent.putExtra("btnAction", baseModel.dialog.dialog_button.btn_action);
                intent.putExtra("btnActionDetail", baseModel.dialog.dialog_button.btn_action_detail);
            }

            context.startActivity(intent);
        }
    }

    /**
     * Same flow as the BaseResponse overload for the other response type, so both must keep
     * writing identical keys.
     */
    public static void openActivity(Context context, BaseRespModel baseModel) {
        if (baseModel.dialog == null) {
            AppUtils.showShortToast(context, baseModel.desc);
            return;
        } else {
            Intent intent = new Intent(context, NoticeActivity.class);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Logger.logWarning("NoticeActivity----baseModel.dialog.dialog_title---" + baseModel.dialog.dialog_title);
            Logger.logWarning("NoticeActivity----baseModel.dialog.dialog_text---" + baseModel.dialog.dialog_text);
            intent.putExtra("title", baseModel.dialog.dialog_title);
            intent.putExtra("text", baseModel.dialog.dialog_text);
            intent.putExtra("cancel_btn_text", baseModel.dialog.cancel_btn_text);

            if (baseModel.dialog.dialog_button == null) {
                intent.putExtra("hasBtn", false);
            } else {
                intent.putExtra("hasBtn", true);
                intent.putExtra("btnText", baseModel.dialog.dialog_button.btn_text);
                intent.putExtra("btnAction", baseModel.dialog.dialog_button.btn_action);
                intent.putExtra("btnActionDetail", baseModel.dialog.dialog_button.btn_action_detail);
            }

            context.startActivity(intent);
        }
    }

    // 直接打开弹框
    public static void openActivity(Context context, String msg) {
        // Null or empty messages are dropped with no toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        } else {
            // No dialog_button is set, so this is sent with hasBtn false: the ok button is hidden,
            // and the cancel button first gets the ensure label, then this fixed label replaces
            // it.
            BaseRespModel respModel = new BaseRespModel();
            respModel.dialog = new BaseRespModel.CustomResp1014();
            respModel.dialog.dialog_text = msg;
            respModel.dialog.cancel_btn_text = "我知道了";
            NoticeActivity.openActivity(context, respModel);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_notice);
        titleView = (TextView) findViewById(R.id.public_dl_tv_title);
        contentView = (TextView) findViewById(R.id.dl_tv_content);
        cancelButton = (Button) findViewById(R.id.dl_btn_bottom_cancel);
        okButton = (Button) findViewById(R.id.dl_btn_bottom_ok);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setSwipeBackEnable(false);
        ButterKnife.bind(this);
        // Bails out with a toast instead of reading extras.
        if (getIntent() == null) {
            finish();
            AppUtils.showShortToast(getApplicationContext(), "读取数据错误");
            return;
        }
        loadIntentData();
    }


    private void loadIntentData() {
        // 标题
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the confirm_title resource.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.confirm_title);
        } else {
            titleView.setText(title);
        }
        Logger.logWarning("NoticeActivity----getStringExtra------" + getIntent().getStringExtra("text"));
        Logger.logWarning("NoticeActivity----setText---" + (TextUtils.isEmpty(getIntent().getStringExtra("text")) ?
                "" : getIntent().getStringExtra("text")));
        contentView.setText(TextUtils.isEmpty(getIntent().getStringExtra("text")) ?
                "" : getIntent().getStringExtra("text"));
        hasButton = getIntent().getBooleanExtra("hasBtn", true);
        // Without a button block the ok button is removed from layout and cancel takes the ensure
        // label. With one, ok shows btnText or falls back to that same ensure label.
        if (!hasButton) {
            okButton.setVisibility(View.GONE);
            cancelButton.setText(getResources().getText(R.string.ensure));
        } else {
            okButton.setText(TextUtils.isEmpty(getIntent().getStringExtra("btnText")) ? getResources().getText(R.string.ensure) :
                    getIntent().getStringExtra("btnText"));
        }

        String cancelBtnText = "";
        if (getIntent() != null)
            cancelBtnText = getIntent().getStringExtra("cancel_btn_text");

        // Runs after the hasBtn branch, so a non-empty cancel_btn_text wins over whatever label
        // that branch set.
        if (!TextUtils.isEmpty(cancelBtnText)) {
            cancelButton.setText(cancelBtnText);
        }

        // 跳转路径
        btnAction = getIntent().getStringExtra("btnAction");
        // 具体跳转详情
        btnActionDetail = getIntent().getStringExtra("btnActionDetail");
    }


    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.dl_btn_bottom_ok) {
            if (!hasButton) {
                finish();
            } else {

                try {
                    // TextUtils.equals accepts null, so only the exact strings PAGE and HTML5
                    // navigate. Any other action skips both branches and the dialog just closes.
                    if (TextUtils.equals("PAGE", btnAction)) {
                        // A scheme-prefixed detail opens no activity here. It is posted as a
                        // LabelHolder on the default EventBus, and only when the remainder
                        // contains the substring checked below.
                        if (btnActionDetail.startsWith("scheme:")) {
                            String btn_schema = "";

                            // For a detail of the form scheme:xyz the split gives ["", "xyz"], so
                            // the part after the prefix is index 1. A bare scheme: splits to no
                            // second element and btn_schema stays empty.
                            if (btnActionDetail.split("scheme:").length > 1) {
                                btn_schema = btnActionDetail.split("scheme:")[1];
                            }
                            if (btn_schema.contains("icbc")) {

                                LabelHolder labelHolder = new LabelHolder();
                                labelHolder.label = btn_schema;
                                EventBus.getDefault().post(labelHolder);
                            }
                        } else {
                            HashMap<String, String> params = new HashMap<>();
                            // resolveClass receives the detail and an empty map. Whatever string
                            // pairs the map holds afterwards are copied into the intent as extras.
                            Class actClass = RequestSigner.resolveClass(btnActionDetail, params);
                            Intent intent = new Intent(this, actClass);
                            if (params.size() > 0) {
                                for (String s : params.keySet()) {
                                    intent.putExtra(s, params.get(s));
                                }
                            }
                            startActivity(intent);
                        }
                    } else if (TextUtils.equals("HTML5", btnAction)) {
                        // The web page class comes from the router by a fixed id. The detail
                        // string becomes the url extra, and the dialog's displayed title goes
                        // along as title.
                        Intent intent = new Intent(this, (Class) Router.getInstance().findClass(100663297));
                        intent.putExtra("url", btnActionDetail);
                        intent.putExtra("title", titleView.getText());
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    // Any exception from parsing, class lookup or starting the target lands here.
                    // It is replaced by the router's web page class with a fixed fallback url and
                    // no title.
                    e.printStackTrace();

                    // 如果出现异常，跳转链接出错，直接跳转升级页面
                    Intent intent = new Intent(this, (Class) Router.getInstance().findClass(100663297));
                    intent.putExtra("url", "https://portal.example/2017/versionTooLow.html");
                    startActivity(intent);
                }

                // Reached whether navigation succeeded or fell back.
                finish();
            }
        } else if (id == R.id.dl_btn_bottom_cancel) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close, including the early exit in onCreate, happens
        // without a transition animation.
        overridePendingTransition(0, 0);
    }
}
