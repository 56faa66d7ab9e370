/*
 * Shows why opening a bank account failed and offers QQ chat or phone contact, using one of two
 * dialog forms. The constructor first normalises the status model: a null model becomes an empty
 * one, a default main wording is filled in, and the secondary wording falls back to the status
 * message. If the customer name or the colour is empty, a plain three-button alert is built
 * through DialogHelper. Otherwise a styled dialog is created, and its custom layout is installed,
 * bound, filled and wired only when show() runs. show() and dismiss() act on whichever of the two
 * was built.
 */
package org.veltarel.finance.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountStatusModel;
import org.veltarel.finance.util.AppUtils;

/**
 * 描述:开户失败提示弹窗
 */
public class OpenAccountTipDialog {
    private TextView reasonTitleView, reasonDetailView, kfTipView, qqView, telView;
    private ImageView avatarView, closeView;

    private Activity activity;
    private PFTradeOpenAccountStatusModel statusModel;
    private Dialog tipDialog;
    /**
     * Exactly one of tipDialog and alertDialog is assigned by the constructor, and show() and
     * dismiss() choose the branch from that.
     */
    private AlertDialog alertDialog;

    public OpenAccountTipDialog(Activity activity, PFTradeOpenAccountStatusModel statusModel) {
        this.activity = activity;
        this.statusModel = statusModel;
        // A null model is replaced so later field reads work, though every field of the new model
        // is then empty.
        if (this.statusModel == null) {
            this.statusModel = new PFTradeOpenAccountStatusModel();
        }

        if (TextUtils.isEmpty(this.statusModel.mainWording)) {
            this.statusModel.mainWording = "浦发银行开卡失败";
        }

        if (TextUtils.isEmpty(this.statusModel.secondaryWording)) {
            // If statusMsg is empty too, the secondary wording stays empty.
            this.statusModel.secondaryWording = this.statusModel.statusMsg;
        }

        if (TextUtils.isEmpty(this.statusModel.customerName) || TextUtils.isEmpty(this.statusModel.color)) {
            // The message is the main wording and the secondary wording on two lines; the first
            // button opens QQ chat with the model's tencent value, the second dials its phone, and
            // the third closes the alert.
            alertDialog = DialogHelper.create2(activity).showThreeButtonDialog("提示", this.statusModel.mainWording + "\n" + this.statusModel.secondaryWording, "在线咨询", "电话咨询", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    AppUtils.openQqChat(activity.getApplicationContext(), OpenAccountTipDialog.this.statusModel.tencent);
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    AppUtils.dialPhone(activity.getApplicationContext(), OpenAccountTipDialog.this.statusModel.phone);
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    // Reads the alertDialog field, which has been assigned by the time any click
                    // can happen.
                    alertDialog.dismiss();
                }
            });
        } else {
            // Only created here; the custom content is set later in showTipDialog.
            tipDialog = new AlertDialog.Builder(activity, R.style.public_dialog_style).create();
        }
    }

    /**
     * Must run after tipDialog.show(): an AlertDialog installs its own layout when it is first
     * created, which would replace content set any earlier.
     */
    private void showTipDialog() {
        tipDialog.setContentView(R.layout.dialog_pf_open_account_tip);
        tipDialog.setCanceledOnTouchOutside(false);
        // Views must be looked up before fillContent and bindClicks use them; these run again on
        // each show().
        bindViews();
        fillContent();
        bindClicks();
    }

    private void bindViews() {
        avatarView = (ImageView) tipDialog.findViewById(R.id.iv_kf_avatar);
        closeView = (ImageView) tipDialog.findViewById(R.id.iv_close);
        telView = (TextView) tipDialog.findViewById(R.id.tv_go_tel);
        reasonTitleView = (TextView) tipDialog.findViewById(R.id.tv_reson_title);
        reasonDetailView = (TextView) tipDialog.findViewById(R.id.tv_reson_detail);
        kfTipView = (TextView) tipDialog.findViewById(R.id.tv_kf_tip);
        qqView = (TextView) tipDialog.findViewById(R.id.tv_go_qq);
    }

    private void fillContent() {
        // The support avatar loads from the model's URL, with a local placeholder image.
        ImageLoader.displayImage(activity, statusModel.avatar, avatarView, ImageLoader.options().placeholder(R.drawable.kf_avatar_ic));
        kfTipView.setText(buildMessage(statusModel));
        // Both contact links take the model's colour, or the fallback colour if it does not parse.
        qqView.setTextColor(parseColorOrDefault(statusModel.color));
        telView.setTextColor(parseColorOrDefault(statusModel.color));
        reasonTitleView.setText(statusModel.mainWording);
        reasonDetailView.setText(statusModel.secondaryWording);
    }

    private void bindClicks() {
        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies "title,detail" to the clipboard and shows the paste hint only if the copy
                // reports success; the QQ chat opens either way.
                if (AppUtils.copyToClipboard(activity, reasonTitleView.getText().toString() + "," + reasonDetailView.getText().toString()))
                    org.ellalix.utils.AppUtils.showShortToast(activity.getApplication(), "相关问题已复制至剪贴板，您在咨询客服时可直接黏贴后发送。");
                AppUtils.openQqChat(activity.getApplicationContext(), statusModel.tencent);
            }
        });

        telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dialPhone(activity.getApplicationContext(), statusModel.phone);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Builds the support prompt with the customer name coloured. This is called only on the styled
     * path, where customerName is not empty.
     */
    private SpannableString buildMessage(PFTradeOpenAccountStatusModel statusModel) {
        String s1 = statusModel.customerName;
        String color = statusModel.color;
        String content = "有任意疑问可咨询我。" + s1 + "全程指导解决您的问题!";
        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(parseColorOrDefault(color));
        // The fixed prefix 有任意疑问可咨询我。 is 10 characters, so the span starts at the first character
        // of the name.
        int start = 10;
        // The last 全 is the first character of the fixed suffix, so for a three-character name the
        // span covers [10, 13).
        int end = content.lastIndexOf("全");
        // An empty name would give end == start, and then no span is set.
        if (end > start)
            ss.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Color.parseColor throws on an unknown or malformed string, and on null, so any failure falls
     * back to the fixed colour.
     */
    private int parseColorOrDefault(String colorStr) {
        int color;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            color = Color.parseColor("#384e68");
        }
        return color;
    }

    public void show() {
        // Neither dialog is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            if (tipDialog != null && !tipDialog.isShowing()) {
                tipDialog.show();
                // Content is set up only after show(), for the reason given on showTipDialog.
                showTipDialog();
            } else if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    public void dismiss() {
        if (!activity.isFinishing()) {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            } else if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }
}
