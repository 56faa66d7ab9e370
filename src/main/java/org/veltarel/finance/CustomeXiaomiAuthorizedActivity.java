/*
 * Replaces the authorization screen's layout with one built in code. A 2 dp horizontal progress
 * bar sits above the WebView supplied by the base class, and an error layout is stacked over both
 * in a FrameLayout. The base class calls the progress and error hooks. Here they show, update or
 * hide the bar and toggle the overlay. The overlay's retry button reloads the web view.
 */
package org.veltarel.finance;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.veltarel.device.info.DeviceGlobals;
import com.xiaomi.account.openauth.AuthorizeActivityBase;

import org.ellalix.utils.AppUtils;

public class CustomeXiaomiAuthorizedActivity extends AuthorizeActivityBase {

    private Button retryButton;
    private ProgressBar progressBar;
    private View errorView;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The FrameLayout stacks its children, so errorView, added last, covers the web content
        // whenever it is visible.
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearLayoutParams);


        inflater = LayoutInflater.from(this);
        // The layout is inflated without a parent; it gets its match-parent params when it is
        // added to the frame.
        errorView = inflater.inflate(R.layout.layout_xiaomi_error, null);
        Button retry = (Button) errorView.findViewById(R.id.btn_network_failure);
        LinearLayout l = (LinearLayout) errorView.findViewById(R.id.lly_network_failure);
        // This sets the inner layout; errorView itself is not hidden here, so the overlay stays
        // visible until onHideErrorUI hides it.
        l.setVisibility(View.VISIBLE);//显示错误布局
        // The bar's height of 2 dp is converted to pixels for this device's density.
        int height = AppUtils.dpToPx(getApplicationContext(), 2);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.public_progress_horizontal));
        linearLayout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));


        retryButton = new Button(this);
        int padding_top = AppUtils.dpToPx(getApplicationContext(), 14);
        int padding_bottom = AppUtils.dpToPx(getApplicationContext(), 14);
        retryButton.setPadding(0, padding_top, 0, padding_bottom);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setTextColor(getResources().getColor(R.color.public_white_color));
        retryButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        retryButton.setText("重试");
        retryButton.setTextSize(16);


        // This is the button inside the inflated error layout, not retryButton, and it reloads the
        // page through the base class.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshWebView();//点击重试
            }
        });

        // The view from getWebView() fills the space below the progress bar.
        linearLayout.addView(getWebView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both layers take the same match-parent params, so the overlay covers the progress bar
        // and the web view exactly.
        frameLayout.addView(linearLayout, contentParams);
        frameLayout.addView(errorView, contentParams);

        setContentView(frameLayout);
    }

    @Override
    protected void onShowProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUpdateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    protected void onHideProgress() {
        // GONE also gives up the bar's 2 dp of height, so the web view moves up.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onShowErrorUI() {
        errorView.setVisibility(View.VISIBLE);//显示错误布局
    }

    @Override
    protected void onHideErrorUI() {
        // Only networkType 0 or 1 hides the overlay; any other value leaves the error shown.
        if (DeviceGlobals.networkType == 0 || DeviceGlobals.networkType == 1) {
            //网络还原
            errorView.setVisibility(View.GONE);
        }

    }

}
