/*
 * Shows a bottom dialog for a pushed system message, filled from the title, content, action,
 * actionDetail and btnText extras. ButterKnife binds the views after the layout is set, and
 * onDestroy releases the binding. With no button text a single acknowledgement button is shown;
 * otherwise a cancel button and an action button appear, split by a line. The action button opens
 * either a URL page through the router or a page link, depending on action, and then closes this
 * screen.
 */
package org.veltarel.finance.active.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarel.map.R;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.AbstractActivity;


/**
 * 系统消息的底部弹窗
 *
 */

public class PushCommonAlertActivity extends AbstractActivity {
    @BindView(org.veltarel.finance.R.id.public_dl_tv_title)
    TextView tv_title;
    @BindView(R.id.dl_tv_content)
    TextView tv_content;

    @BindView(R.id.dl_btn_bottom_cancel)
    Button btn_no;

    @BindView(R.id.dl_btn_bottom_ok)
    Button btn_yes;

    @BindView(com.veltarel.me.R.id.dl_view_line)
    View view_line;

    private String title = "";
    private String content = "";
    private String action = "";
    private String actionDetail = "";
    private String btnText = "";

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.veltarel.finance.R.layout.activity_common_alert);
        setSwipeBackEnable(false);

        // Must follow setContentView, because the bound views are looked up in that layout.
        unbinder = ButterKnife.bind(this);


        try {
            // A missing extra makes getStringExtra return null, which replaces the empty-string
            // default.
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            action = getIntent().getStringExtra("action");
            actionDetail = getIntent().getStringExtra("actionDetail");
            btnText = getIntent().getStringExtra("btnText");

            tv_title.setText(title);
            tv_content.setText(content);

            // Null and empty text both count as empty, so a missing btnText also gives the
            // single-button layout.
            if(TextUtils.isEmpty(btnText)){
                //隐藏左右两个按钮，只显示一个按钮《我知道了》
                btn_no.setText("我知道了");
                view_line.setVisibility(View.GONE);
                btn_yes.setVisibility(View.GONE);
            }else{
                //显示左右两个按钮，中间用竖线分开，显示一个《取消》，靠右边一个显示 btn_text 文字内容
                btn_no.setText("取消");
                btn_yes.setText(btnText);
                view_line.setVisibility(View.VISIBLE);
                btn_yes.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any failure while reading extras or filling views shows a toast and closes the
            // dialog.
            AppUtils.showShortToast(getApplicationContext(), "读取数据错误");
            finish();
        }
    }

    @OnClick({R.id.dl_btn_bottom_cancel, R.id.dl_btn_bottom_ok})
    @Override
    public void onClick(View view) {

        // In single-button mode the cancel button is the only one visible, so any tap just closes
        // the dialog.
        if (view.getId() == R.id.dl_btn_bottom_cancel) {
            finish();
        } else if (TextUtils.equals("url", action)) {
            isFinishToMainActivity = false;// 因为要打开详情页，不需要打开主页

            // The target class comes from the router by a numeric route id; title and actionDetail
            // are passed on as the page title and url.
            Intent intent = new Intent(this, (Class) Router.getInstance().getRouteClass(100663297));
            intent.putExtra("title", title);
            intent.putExtra("url", actionDetail);
            intent.putExtra("isFinishToMainActivity", true);// 跳转到详情页用户按了返回键，退出，
            // 需要刚起app
            startActivity(intent);
            finish();
        } else if (TextUtils.equals("view", action)) {
            isFinishToMainActivity = false;// 因为要打开详情页，不需要打开主页
            org.veltarel.finance.util.AppUtils.openLinkFinishingMain(this, "PAGE",
                    actionDetail, null, true);
            finish();
        } else {
            // An unknown action shows a toast but leaves the dialog open.
            AppUtils.showShortToast(getApplicationContext(), "读取数据错误");
        }
    }

    @Override
    protected void onDestroy() {
        if(unbinder != null){
            unbinder.unbind();
        }

        super.onDestroy();
    }
}
