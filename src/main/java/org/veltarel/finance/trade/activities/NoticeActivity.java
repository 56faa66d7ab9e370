/*
 * Shows a server-supplied notice as a dialog-styled activity with a title, text and one or two
 * buttons. The static openActivity overloads copy a response's dialog fields into intent extras,
 * or only toast desc when there is no dialog; bindDialog reads the extras back. The confirm button
 * performs the button action. A PAGE action either posts a LabelHolder on the event bus or opens a
 * page parsed by RequestSigner, an HTML5 action opens a routed page, and any exception opens a
 * fixed fallback page. Every button path ends by finishing without a transition.
 */
package org.veltarel.finance.trade.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.map.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Set;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.LabelHolder;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseResponse;

/**
 * Description: 消息提醒的Activity
 */
public class NoticeActivity extends AbstractActivity {

    @BindView(org.veltarel.finance.R.id.public_dl_tv_title)
    TextView tv_title;
    @BindView(R.id.dl_tv_content)
    TextView tv_text;
    @BindView(R.id.dl_btn_bottom_cancel)
    Button btn_no;
    @BindView(R.id.dl_btn_bottom_ok)
    Button btn_yes;

    /**
     * True unless the intent says hasBtn false; onClick uses it to decide whether the confirm
     * button only closes.
     */
    private boolean hasButton = true;

    /**
     * Overwritten from the btnAction and btnActionDetail extras, both of which are null when the
     * dialog had no button.
     */
    private String actionType = "";
    private String actionDetail = "";

    /**
     * Without a dialog object only desc is toasted and no activity starts. From a non-Activity
     * context, NEW_TASK and CLEAR_TOP are added.
     */
    public static void openActivity(Context context, BaseResponse baseModel) {
        if (baseModel.dialog == null) {
            AppUtils.showShortToast(context, baseModel.desc);
            return;
        }

        Intent intent = new Intent(context, NoticeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        Logger.logWarning("NoticeActivity----baseModel.dialog.dialog_title---" + baseModel.dialog.dialog_title);
        Logger.logWarning("NoticeActivity----baseModel.dialog.dialog_text---" + baseModel.dialog.dialog_text);
        intent.putExtra("title", baseModel.dialog.dialog_title);
        intent.putExtra("text", baseModel.dialog.dialog_text);
        intent.putExtra("cancel_btn_text", baseModel.dialog.cancel_btn_text);
        // hasBtn tells bindDialog whether to hide the confirm button; button text and action
        // extras are written only when a button exists.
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

	/**
	 * Same mapping as the BaseResponse overload, for the BaseRespModel type.
	 */
	public static void openActivity(Context context, BaseRespModel baseModel) {
		if (baseModel.dialog == null) {
			AppUtils.showShortToast(context, baseModel.desc);
			return;
		}

        Intent intent = new Intent(context, NoticeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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

    /**
     * Builds a minimal dialog with text and a fixed cancel label, but no title and no button. The
     * notice therefore shows the default title and a single button carrying that label. Empty text
     * shows nothing at all.
     */
    public static void openActivity(Context context, String dialog_text) {
        if (TextUtils.isEmpty(dialog_text)) {
            return;
        }
        BaseRespModel baseModel = new BaseRespModel();
        baseModel.dialog = new BaseRespModel.CustomResp1014();
        baseModel.dialog.dialog_text = dialog_text;
        baseModel.dialog.cancel_btn_text = "我知道了";
        openActivity(context, baseModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.veltarel.finance.R.layout.activity_trade_notice);
        setSwipeBackEnable(false);
        ButterKnife.bind(this);
        // With no intent, finish comes first, then a toast, and the return keeps bindDialog from
        // reading extras.
        if (getIntent() == null) {
            finish();
            AppUtils.showShortToast(getApplicationContext(), "读取数据错误");
            return;
        }
        bindDialog();
    }

    private void bindDialog() {
        String title = getIntent().getStringExtra("title");
        // An empty or absent title falls back to the confirm_title string.
        if (TextUtils.isEmpty(title)) {
            tv_title.setText(org.veltarel.finance.R.string.confirm_title);
        } else {
            tv_title.setText(title);
        }

        Logger.logWarning("NoticeActivity----getStringExtra------" + getIntent().getStringExtra("text"));

        Logger.logWarning("NoticeActivity----setText---" + (TextUtils.isEmpty(getIntent().getStringExtra("text")) ? "" : getIntent().getStringExtra("text")));
        tv_text.setText(
                TextUtils.isEmpty(getIntent().getStringExtra("text")) ? "" : getIntent().getStringExtra("text"));
        // Defaults to true when the extra is absent; both overloads that build intents always set
        // it explicitly.
        hasButton = getIntent().getBooleanExtra("hasBtn", true);
        // Without a button, confirm is hidden and cancel becomes the only button, labelled ensure
        // unless a cancel text follows.
        if (!hasButton) {
            btn_yes.setVisibility(View.GONE);
            btn_no.setText(getResources().getText(org.veltarel.finance.R.string.ensure));
        } else {
            btn_yes.setText(
                    TextUtils.isEmpty(getIntent().getStringExtra("btnText")) ? getResources().getText(org.veltarel.finance.R.string.ensure) : getIntent().getStringExtra("btnText"));
        }
        String cancel_btn_text = "";
        if (getIntent() != null) {
            cancel_btn_text = getIntent().getStringExtra("cancel_btn_text");
        }
        // A non-empty cancel_btn_text overrides whichever label was set above.
        if (!TextUtils.isEmpty(cancel_btn_text)) {
            btn_no.setText(cancel_btn_text);
        }
        // May be null; in onClick, TextUtils.equals treats null as matching neither action, so the
        // click only closes.
        actionType = getIntent().getStringExtra("btnAction");
        actionDetail = getIntent().getStringExtra("btnActionDetail");
    }

    @Override
    @OnClick({R.id.dl_btn_bottom_ok, R.id.dl_btn_bottom_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            // With hasButton false this button is hidden, so this branch only handles a click that
            // still arrives, and it just closes.
            case R.id.dl_btn_bottom_ok:
                if (!hasButton) {
                    finish();
                    break;
                }
                try {
                    if (TextUtils.equals("PAGE", actionType)) {
                        // A null actionDetail throws here and lands in the fallback. A scheme:
                        // detail never starts an activity: the text after scheme: becomes an event
                        // label, and only when it contains icbc. For example, scheme:icbc_pay
                        // posts label icbc_pay, while scheme: alone yields an empty scheme and
                        // posts nothing.
                        if (actionDetail.startsWith("scheme:")) {
                            String scheme = actionDetail.split("scheme:").length > 1 ?
                                    actionDetail.split("scheme:")[1] : "";
                            if (scheme.contains("icbc")) {
                                LabelHolder holder = new LabelHolder();
                                holder.label = scheme;
                                EventBus.getDefault().post(holder);
                            }
                        } else {
                            HashMap<String, String> intentParms = new HashMap<>();
                            // 解析目标页面，参数保存在 intentParms 中
                            Class<?> targetClass = RequestSigner.parseTargetClass(
                                    actionDetail, intentParms);
                            Intent intent = new Intent(this,
                                    targetClass);
                            if (intentParms.size() > 0) {
                                Set<String> keys = intentParms.keySet();
                                for (String key : keys) {
                                    String value = intentParms.get(key);
                                    intent.putExtra(key, value);
                                }
                            }
                            startActivity(intent);
                        }
                    } else if (TextUtils.equals("HTML5", actionType)) {
                        // The class registered under this route id receives actionDetail as url
                        // and the dialog title as title. Any other actionType does nothing here
                        // and only closes.
                        Intent intent = new Intent(this, (Class) Router.getInstance().getRoute(100663297));
                        intent.putExtra("url", actionDetail);
                        intent.putExtra("title", tv_title.getText());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(this, (Class) Router.getInstance().getRoute(100663297));
                    intent.putExtra("url", "https://www.app.example/2017/versionTooLow.html");
                    startActivity(intent);
                }
                // Reached after every confirm action, whether it succeeded or fell back, so the
                // notice closes either way.
                finish();
                break;
            case R.id.dl_btn_bottom_cancel:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the notice disappear without a transition.
        overridePendingTransition(0, 0);
    }
}
