/*
 * Screen for adding a friend, with three entry points: the search row opens the friend search
 * screen, the QR row asks for camera permission and then starts a scanner for a result, and the
 * back icon closes the screen. When the scanner returns OK, its "result" string is routed. Text
 * starting with "http" opens a web page. Otherwise the part after the last slash is Base64-decoded
 * into a user id and opens the personal center, and a notice is shown when no slash is found or an
 * exception is thrown.
 */
package org.veltarel.finance.active.explore.tradecircle.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Base64Decoder;
import org.veltarel.finance.util.PermissionUtil;
import org.ellalix.richscan.QRCaptureActivity;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * 添加朋友
 */
public class AddFriendActivity extends AbstractActivity {
    /**
     * 返回键
     */
    private ImageView backButton;
    /**
     * 搜索框
     */
    private TextView searchHintText;
    /**
     * 二维码
     */
    private LinearLayout qrCodeLayout;
    /**
     * 模糊搜索
     */
    private LinearLayout searchLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        initViews();
        initListeners();

    }


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.public_tb_iv_left);
        // The hint text is looked up inside the fm_search container, the same view that becomes
        // searchLayout below.
        searchHintText = (TextView) findViewById(R.id.fm_search).findViewById(R.id.public_fm_tv_left);
        qrCodeLayout = (LinearLayout) findViewById(R.id.fm_qrcode);
        searchLayout = (LinearLayout) findViewById(R.id.fm_search);
    }

    private void initListeners() {
        // Search uses its own listener, so the onClick switch below never sees fm_search.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddFriendActivity.this, SearchFriendActivity.class));
            }
        });
        // The QR row and the back icon both go through this activity's onClick.
        qrCodeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fm_qrcode:
                //调用二维码扫码 先添加权限
                PermissionRequester.with(this)
                        .runtime()
                        .permission(PermissionType.Group.CAMERA)
                        .onGranted(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                Intent i = new Intent(AddFriendActivity.this, QRCaptureActivity.class);
                                // The request code 0 is never checked in onActivityResult, so only
                                // resultCode decides whether the result is handled.
                                startActivityForResult(i, 0);
                            }
                        })
                        .onDenied(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // The list of denied permissions is handed to the dialog so it can
                                // name them.
                                PermissionUtil.showDeniedDialog(AddFriendActivity.this, data);
                            }
                        })
                        .start();
                break;
            case R.id.public_tb_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // A null data intent or a missing "result" extra throws here, and the catch below
                // turns that into the same notice as a code with no slash.
                String result = data.getStringExtra("result");
                if (result.startsWith("http") || result.startsWith("https")) {
                    //打开网页
                    openUrl(result);
                } else {
                    // 跳个人中心
                    int i = result.lastIndexOf("/");
                    if (i == -1) {

                        AppUtils.show(this, "检测到二维码非口袋账号");
                    } else {
                        // For a result such as "x/y/abc", i is the index of the last slash and
                        // userId becomes "abc", which is then Base64-decoded.
                        String userId = result.substring(i + 1, result.length());
                        byte[] deUserIds = Base64Decoder.decode(userId);
                        // The decoded bytes are turned into a String with the platform default
                        // charset.
                        userId = new String(deUserIds);
                        Intent intent = new Intent(this, PersonalCenterActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }

                }

            } catch (Exception e) {
                AppUtils.show(this, "检测到二维码非口袋账号");
            }
        }
    }

    private void openUrl(String url) {
        StringBuilder builder = new StringBuilder();
        // A null or empty url starts nothing.
        if (!TextUtils.isEmpty(url)) {
            // 网址处理，去掉末尾的斜杠
            builder.append(url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
            // The target activity class is resolved through the Router with a fixed key rather
            // than referenced directly.
            Intent intent = new Intent(this, (Class<?>) Router.getInstance().getActivityClass(100663297));
            intent.putExtra("url", builder.toString());
            startActivity(intent);

        }
    }
}
