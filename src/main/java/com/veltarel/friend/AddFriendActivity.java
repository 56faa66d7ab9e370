/*
 * Screen for adding a friend. Tapping the search row opens SearchFriendActivity. Tapping the
 * QR-code row asks for the camera permission and, once it is granted, opens QRCaptureActivity for
 * a result. The scanned text comes back in onActivityResult: a web address is passed to
 * openWebUrl, which opens a page class resolved through Router. Any other text is read as a path
 * whose last segment is Base64-decoded into a user id and sent through Router.
 */
package com.veltarel.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.ellalix.richscan.QRCaptureActivity;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Base64Decoder;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * 添加好友界面
 */
public class AddFriendActivity extends AbstractActivity {
    private TextView searchLabel;
    private LinearLayout qrCodeLayout;
    private LinearLayout searchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        initViews();
        bindListeners();
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        // The label is looked up inside the fm_search row rather than the whole screen, so the
        // match is that row's own left text view; searchLabel is not read again in this class.
        searchLabel = (TextView) findViewById(R.id.fm_search).findViewById(R.id.public_fm_tv_left);
        qrCodeLayout = (LinearLayout) findViewById(R.id.fm_qrcode);
        searchLayout = (LinearLayout) findViewById(R.id.fm_search);
    }

    private void bindListeners() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFriendActivity.this, SearchFriendActivity.class);
                startActivity(intent);
            }
        });
        // The QR row is routed to this activity's onClick, which handles it together with the
        // toolbar back icon.
        qrCodeLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.fm_qrcode) {
            //扫码事件
            PermissionRequester.with(this).request().permission(PermissionType.PermissionConstants.CAMERA)
                    .onGranted(new PermissionCallback<List<String>>() {

                        @Override
                        public void onAction(List<String> permissions) {
                            Intent intent = new Intent(AddFriendActivity.this, QRCaptureActivity.class);
                            // Request code 0 is not checked in onActivityResult, which reacts to
                            // any RESULT_OK result.
                            startActivityForResult(intent, 0);
                        }
                    }).onDenied(new PermissionCallback<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    PermissionUtil.handlePermissionDenied(AddFriendActivity.this, permissions);
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // A null data intent or a missing extra throws here and lands in the catch, which
                // shows the same toast as a text with no slash.
                String result = data.getStringExtra("result");
                // Any text starting with http, which includes https, is treated as a web address.
                if (result.startsWith("http") || result.startsWith("https")) {
                    openWebUrl(result);
                } else {
                    // For a text like a/b/XYZ the index is 3, so only XYZ is decoded; a text with
                    // no slash at all is rejected with a toast.
                    int index = result.lastIndexOf("/");
                    if (index == -1) {
                        AppUtils.showShortToast(this, "检测到二维码非口袋账号");
                        return;
                    }
                    // the last path segment carries the Base64-encoded user id
                    byte[] codes = Base64Decoder.decode(result.substring(index + 1, result.length()));
                    // The bytes become a string using the platform default charset.
                    String userId = new String(codes);
                    Router.getInstance().sendMessage(603979778, this, userId, "", 0);
                }

            } catch (Exception e) {
                AppUtils.showShortToast(this, "检测到二维码非口袋账号");
            }
        }
    }

    private void openWebUrl(String url) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only one trailing slash is removed, so a URL ending in two slashes keeps one.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        sb.append(url);

        // The target activity class is obtained from Router by a request id, so this class holds
        // no direct reference to the web page class.
        Intent intent = new Intent(this, (Class) Router.getInstance().requestResponse(100663297));
        intent.putExtra("url", sb.toString());
        startActivity(intent);
    }
}
