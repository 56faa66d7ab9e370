/*
 * Lets the user choose whether the floating window sits in the middle or at the bottom. The
 * current SettingData choice shows the right-side icon on one row. Tapping a row stores the
 * choice, logs an analytics event, returns resultCode to the caller and closes the screen.
 */
package org.veltarel.finance.active.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.view.PublicForm;

/**
 * 悬浮窗位置设置
 */
public class FloatPositionActivity extends AbstractActivity {

    private ImageView contentIcon;

    private ImageView bottomIcon;

    private SettingData settings;

    /**
     * Code handed back through setResult; it is 101 unless the launching intent supplies another
     * value in onCreate.
     */
    private int resultCode = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_float_position);
        settings = SettingData.getInstance(getApplicationContext());

        resultCode = getIntent().getIntExtra("", 101);

        setupViews();
    }

    private void setupViews() {
        PublicForm pContent = (PublicForm) findViewById(R.id.fm_float_conter);
        PublicForm pBottom = (PublicForm) findViewById(R.id.fm_float_bottom);

        // The activity itself is the listener, so taps arrive at onClick below, which first passes
        // them to AbstractActivity.
        pBottom.setOnClickListener(this);
        pContent.setOnClickListener(this);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);

        contentIcon = (ImageView) findViewById(R.id.fm_float_conter)
                .findViewById(R.id.public_fm_iv_right);
        bottomIcon = (ImageView) findViewById(R.id.fm_float_bottom).findViewById(
                R.id.public_fm_iv_right);

        // Exactly one marker is visible: the bottom row's when isBottom is true, the content row's
        // otherwise.
        if (settings.isBottom()) {
            contentIcon.setVisibility(View.GONE);
            bottomIcon.setVisibility(View.VISIBLE);
        } else {
            contentIcon.setVisibility(View.VISIBLE);
            bottomIcon.setVisibility(View.GONE);
        }
    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.fm_float_conter:
                // The content row stores false and the bottom row stores true. Both return an
                // empty Intent, so the caller must reread SettingData to learn the new position.
                settings.setBottom(false);
                MobclickAgent.onEvent(getApplicationContext(), "click_xfc_below");
                setResult(resultCode, new Intent());
                finish();
                break;
            case R.id.fm_float_bottom:
                settings.setBottom(true);
                MobclickAgent.onEvent(getApplicationContext(), "click_xfc_middlie");
                setResult(resultCode, new Intent());
                finish();
                break;

        }
    }
}
