/*
 * Lets the user pick which price quotes display: latest (1), buy (2) or sell (3), with a check
 * icon on the stored choice. initViews must run before loadSettings, because loadSettings toggles
 * the icon views that initViews looks up. A tap on a row saves the new type, posts an EmptyModelI
 * event, sends the show_price_type broadcast and finishes. SettingsPriceActivity then refreshes
 * its label in onResume.
 */
package org.veltarel.finance.active.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelI;

/**
 * 设置显示哪种价格
 */
public class SettingsShowPriceActivity extends AbstractActivity {
    /**
     * Assigned in loadSettings from the application context. savePriceType depends on it being
     * set.
     */
    private SettingData settingData;

    /**
     * One check icon per row, each found by the shared public_fm_iv_right id inside its own row.
     */
    private View nowPriceIcon;
    private View buyPriceIcon;
    private View sellPriceIcon;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_show_price);
        initViews();
        loadSettings();
    }

    private void loadSettings() {
        settingData = SettingData.getInstance(getApplicationContext());
        selectPriceType(settingData.getShowPriceType());
    }

    private void initViews() {
        findViewById(R.id.fm_now_price).setOnClickListener(this);
        findViewById(R.id.fm_buy_price).setOnClickListener(this);
        findViewById(R.id.fm_sell_price).setOnClickListener(this);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        nowPriceIcon = findViewById(R.id.fm_now_price).findViewById(R.id.public_fm_iv_right);
        buyPriceIcon = findViewById(R.id.fm_buy_price).findViewById(R.id.public_fm_iv_right);
        sellPriceIcon = findViewById(R.id.fm_sell_price).findViewById(R.id.public_fm_iv_right);
        // An external skin gets the night version of the preview image, and the default skin gets
        // the normal one.
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            findViewById(R.id.iv_show_price_preview).setBackgroundResource(R.drawable.show_price_type_night);
        } else {
            findViewById(R.id.iv_show_price_preview).setBackgroundResource(R.drawable.show_price_type);
        }
    }

    /**
     * For codes 1 to 3, exactly one icon is shown and the other two are hidden. Any other value
     * leaves the icons as inflated.
     */
    private void selectPriceType(int type) {
        switch (type) {
            case 1:
                nowPriceIcon.setVisibility(View.VISIBLE);
                buyPriceIcon.setVisibility(View.GONE);
                sellPriceIcon.setVisibility(View.GONE);
                break;
            case 2:
                nowPriceIcon.setVisibility(View.GONE);
                buyPriceIcon.setVisibility(View.VISIBLE);
                sellPriceIcon.setVisibility(View.GONE);
                break;
            case 3:
                nowPriceIcon.setVisibility(View.GONE);
                buyPriceIcon.setVisibility(View.GONE);
                sellPriceIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each row maps to a fixed type code. The back icon closes the screen without saving anything.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fm_now_price:
                savePriceType(1);
                break;
            case R.id.fm_buy_price:
                savePriceType(2);
                break;
            case R.id.fm_sell_price:
                savePriceType(3);
                break;
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
        }
    }

    /**
     * The icon update comes first, then the value is persisted before the event and broadcast go
     * out. Anything that reads SettingData when they arrive therefore gets the new type.
     */
    private void savePriceType(int type) {
        selectPriceType(type);
        settingData.setShowPriceType(type);
        EventBus.getDefault().post(new EmptyModelI());
        Intent intentSinglePrice = new Intent("org.veltarel.finance.widget.single.show_price_type");
        sendBroadcast(intentSinglePrice);
        finish();
    }
}
