/*
 * Builds the About screen: three contact links made from HTML anchors, the installed version with
 * its channel, link colors that follow the skin, and a mail link. onCreate looks up every view and
 * sets each anchor text. It then gives those views a LinkMovementMethod, and replaceUrlSpans swaps
 * each URLSpan for a QqLinkSpan, so a tap first checks that the messaging package is installed
 * before the link opens. setColor needs every link view already found, so it runs near the end of
 * onCreate.
 */
package org.veltarel.finance.active.me.setting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.download.ApkDownloader;
import com.download.PathConfig;

import java.util.ArrayList;
import java.util.Collections;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.Preferences;

/**
 * 设置-关于页面
 */
public class AboutActivity extends AbstractActivity {

    private TextView versionText;

    private TextView feedbackText;

    private TextView touguText;

    private TextView copyrightText;

    private static int linkCount = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        feedbackText = (TextView) findViewById(R.id.textView_feedback);
        touguText = (TextView) findViewById(R.id.textView_tougu);

        copyrightText = (TextView) findViewById(R.id.textView_cop);
        // The eight link views are not given text here; they are kept so setColor can recolor
        // their links.
        link1Text = (TextView) findViewById(R.id.tv_link_1);
        link2Text = (TextView) findViewById(R.id.tv_link_2);
        link3Text = (TextView) findViewById(R.id.tv_link_3);
        link4Text = (TextView) findViewById(R.id.tv_link_4);
        link5Text = (TextView) findViewById(R.id.tv_link_5);
        link6Text = (TextView) findViewById(R.id.tv_link_6);
        link7Text = (TextView) findViewById(R.id.tv_link_7);
        link8Text = (TextView) findViewById(R.id.tv_link_8);

        String number;
        number="10000001";
        // Html.fromHtml turns the anchor into a URLSpan that covers only the visible number, and
        // that range is what replaceUrlSpans later reuses.
        feedbackText.setText(Html.fromHtml("<a href='mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_GROUP_KEY'>" + number + "</a>"));

        //投顾服务
        number="10000002";
        // The chat anchor uses number twice, as the uin query value and as the label, so changing
        // number updates both.
        touguText.setText(Html.fromHtml("<a href='mqqwpa://im/chat?chat_type=wpa&uin=" + number + "&version=1&src_type=web&web_src=b.qq.com'>" + number + "</a>"));

        number = "10000003";
        // Same chat scheme as above, except that the label puts a fixed prefix before the number.
        copyrightText.setText(Html.fromHtml("<a href='mqqwpa://im/chat?chat_type=wpa&uin=" + number + "&version=1&src_type=web&web_src=b.qq.com'>QQ:" + number + "</a>"));

        // Taps on spans reach ClickableSpan.onClick only through a movement method. Setting one
        // also makes the TextView hold its text as a Spannable, which the instanceof check in
        // replaceUrlSpans needs, so these calls must come before it.
        feedbackText.setMovementMethod(LinkMovementMethod.getInstance());
        touguText.setMovementMethod(LinkMovementMethod.getInstance());
        copyrightText.setMovementMethod(LinkMovementMethod.getInstance());

        // Each URLSpan is replaced by a QqLinkSpan over the same range, keeping the URL but
        // routing the tap through the install check.
        replaceUrlSpans(feedbackText);
        replaceUrlSpans(touguText);
        replaceUrlSpans(copyrightText);

        versionText = (TextView) findViewById(R.id.product_version);

        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // Text is "V_" plus versionName, then "(for " and the channel from Preferences, closed
            // by ")". If the package lookup fails, the view keeps whatever text the layout gave
            // it.
            versionText.setText("V_"+packageInfo.versionName + "(for " + Preferences.getInstance(getApplicationContext()).getAppChannel() + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Called only after all link views are found, since setColor touches every one of them.
        setColor();

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });

    }


    private TextView link1Text;

    private TextView link2Text;

    private TextView link3Text;

    private TextView link4Text;

    private TextView link5Text;

    private TextView link6Text;

    private TextView link7Text;

    private TextView link8Text;

    /**
     * For tv_link_8 this opens a mail composer through ACTION_SENDTO with a mailto URI and preset
     * subject and body extras. Any exception from startActivity, such as no app handling mailto,
     * shows a toast instead. imageView1 returns at once, and other ids get only super.onClick.
     */
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_link_8) {
            String mail = "contact@company.example";
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + mail));
                intent.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
                intent.putExtra(Intent.EXTRA_TEXT, "这是内容");
                startActivity(intent);
            } catch (Exception e) {
                AppUtils.showShortToast(AboutActivity.this, "您的手机不支持邮件");
            }
        } else if (view.getId() == R.id.imageView1) {
            return;
        }
    }

    /**
     * 点击QQ链接时检查QQ是否已安装，未安装则提示下载
     */
    private static class QqLinkSpan extends ClickableSpan {

        /**
         * url is the target copied from the replaced URLSpan; context is the activity that built
         * the span, used to show the dialog and start activities.
         */
        private String url;
        private Context context;

        QqLinkSpan(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        /**
         * Holds the install dialog so the confirm listener can dismiss it; it is reassigned on
         * each tap while the package is missing.
         */
        private AlertDialog dialog;

        @Override
        public void onClick(View widget) {

            // PathConfig checks the package name. If the package is absent, the user is offered an
            // install instead of the link being opened, and the cancel button gets a null
            // listener.
            if (!PathConfig.isAppInstalled(context.getApplicationContext(), "com.tencent.mobileqq")) {
                dialog = DialogHelper.create2(context).showTwoButtonDialog("安装QQ", "系统检测到QQ尚未安装，请安装最新的QQ", "立即安装",
                        "不了", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                try {
                                    // The APK download starts through ApkDownloader under the
                                    // given file name, and the dialog is dismissed afterwards. If
                                    // download throws, the exception is printed and the dialog
                                    // stays open.
                                    ApkDownloader.getInstance(context.getApplicationContext()).download(
                                            "https://static3.company.example/client/qq.apk", "mobileqq.apk");

                                    QqLinkSpan.this.dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        null);

            } else {
                // The intent carries only the link URI and no action, so it opens only if some app
                // claims that scheme. If none does, ActivityNotFoundException becomes a toast
                // asking the user to update.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setData(uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showShortToast(context.getApplicationContext(), "QQ版本过低，请更新到最新版本QQ");
                }
            }
        }
    }

    /**
     * Rebuilds the view text so its links use QqLinkSpan: it reads the URL spans, clears every
     * span on a copy, and sets one QqLinkSpan per URL at the original start and end. Text that is
     * not Spannable is left unchanged, and text with no anchors ends up with no spans at all.
     */
    private void replaceUrlSpans(TextView textView) {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable s = (Spannable) textView.getText();
            // Spans are read from s before clearSpans, and positions come from s too, because
            // clearing the builder does not touch s.
            URLSpan spans[] = s.getSpans(0, end, URLSpan.class);
            ArrayList<URLSpan> urlspans = new ArrayList<URLSpan>();
            Collections.addAll(urlspans, spans);

            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // clearSpans also drops any styling spans that Html.fromHtml added, not just the URL
            // spans.
            builder.clearSpans();

            for (URLSpan span : urlspans) {
                QqLinkSpan qqLinkSpan = new QqLinkSpan(this, span.getURL());
                builder.setSpan(qqLinkSpan, s.getSpanStart(span), s.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(builder);
        }
    }


    /**
     * Links turn white when SkinManager reports an external skin, and use the sk_main_text color
     * resource otherwise.
     */
    public void setColor() {
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            feedbackText.setLinkTextColor(Color.WHITE);
            touguText.setLinkTextColor(Color.WHITE);

            copyrightText.setLinkTextColor(Color.WHITE);
            link1Text.setLinkTextColor(Color.WHITE);
            link2Text.setLinkTextColor(Color.WHITE);
            link3Text.setLinkTextColor(Color.WHITE);
            link4Text.setLinkTextColor(Color.WHITE);
            link5Text.setLinkTextColor(Color.WHITE);
            link6Text.setLinkTextColor(Color.WHITE);
            link7Text.setLinkTextColor(Color.WHITE);
            link8Text.setLinkTextColor(Color.WHITE);
        } else {
            feedbackText.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
            touguText.setLinkTextColor(getResources().getColor(R.color.sk_main_text));

            copyrightText.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
            link1Text.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
            link2Text.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
            link3Text.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
            link4Text.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
            link5Text.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
            link6Text.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
            link7Text.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
            link8Text.setLinkTextColor(getResources().getColor(R.color.sk_main_text));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
