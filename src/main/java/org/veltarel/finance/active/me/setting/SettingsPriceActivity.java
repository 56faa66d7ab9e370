/*
 * Shows the quote-display settings: the current price type, the rise/fall colour scheme, a switch
 * backed by setLightAlways, and a link to indicator settings. The price-type label is read from
 * the shared settings on create and again in onResume, so a change made in
 * SettingsShowPriceActivity appears on return. The colour choice goes through SingleSelectActivity
 * for a result. onActivityResult stores that choice, posts an EmptyModelJ event, logs an analytics
 * event, starts TextWidgetService and sends a broadcast. The switch writes its state to the
 * settings on every toggle.
 */
package org.veltarel.finance.active.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.SettingIndicatorActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.SingleSelectActivity;
import org.veltarel.finance.view.SingleSelectItem;
import org.veltarel.finance.widget.TextWidgetService;

public class SettingsPriceActivity extends AbstractActivity {

    private TextView showPriceTypeText;
    
    private TextView kColorText;
    private PublicForm indicatorForm;
    private SettingData settingData;
    private Preferences preferences22;
    private Switch allDaySwitch;

    private static String[] refreshIntervals = {"5秒", "10秒", "30秒", "1分钟", "2分钟", "5分钟", "10分钟", "手动"};

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_price);
        LaunchTracker.trackLaunch(this);
        preferences22 = Preferences.getInstance((Context) this);
        settingData = SettingData.getInstance(this);
        initViews();
    }

    private void initViews() {
        indicatorForm = findViewById(R.id.fm_indicator_setting);
        // The form routes its clicks to this activity's onClick below, where the view id picks the
        // target screen.
        indicatorForm.setOnClickListener(this);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        // The switch sits inside the fm_price_allway_light row, so it is looked up within that row
        // rather than across the whole screen.
        allDaySwitch = (Switch) findViewById(R.id.fm_price_allway_light).findViewById(R.id.fm_right_switch);

        findViewById(R.id.fm_show_price_type).setOnClickListener(this);

        // Each row reuses the shared public_fm_tv_right id, so the lookup is scoped to its own row
        // to get the right label.
        showPriceTypeText = findViewById(R.id.fm_show_price_type).findViewById(R.id.public_fm_tv_right);
        kColorText = findViewById(R.id.fm_k_color).findViewById(R.id.public_fm_tv_right);
        // isColor() true means red-up/green-down. These two label strings must match the cs array
        // in onClick, because the picker preselects its item by string equality.
        kColorText.setText(org.veltarel.finance.common.SettingData.getInstance(this).isColor() ? "红涨绿跌" : "绿涨红跌");
        findViewById(R.id.fm_k_color).setOnClickListener(this);

        // The initial state is set before the listener is attached, so restoring it does not
        // trigger a redundant write back to the settings.
        allDaySwitch.setChecked(org.veltarel.finance.common.SettingData.getInstance(this).isLightAlways());
        allDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                org.veltarel.finance.common.SettingData.getInstance(SettingsPriceActivity.this).setLightAlways(isChecked);
            }
        });

        refreshPriceType();

    }

    /**
     * Maps stored codes 1, 2 and 3 to the latest, buy and sell labels. Any other value leaves the
     * label's current text unchanged.
     */
    private void refreshPriceType() {
        switch (org.veltarel.finance.common.SettingData.getInstance(this).getShowPriceType()) {
            case 1:
                showPriceTypeText.setText("最新价");
                break;
            case 2:
                showPriceTypeText.setText("买入价");
                break;
            case 3:
                showPriceTypeText.setText("卖出价");
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Re-reads the type when the screen comes back, because SettingsShowPriceActivity saves a
        // new type and then finishes back to here.
        refreshPriceType();
    }

    @Override public void onClick(View v) {
        // The base class gets the click first, and then the id selects which screen to open.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fm_show_price_type:
                startActivity(new Intent(this, SettingsShowPriceActivity.class));
                break;
            case R.id.fm_indicator_setting:
                Intent intent22 = new Intent(this, SettingIndicatorActivity.class);
                // The indicator screen receives orientation 1 as an extra.
                intent22.putExtra("orientation", 1);
                startActivity(intent22);
                break;
            case R.id.fm_k_color:
                Intent intent = new Intent(this, SingleSelectActivity.class);
                Bundle b = new Bundle();
                ArrayList<SingleSelectItem> kColors = new ArrayList<>();
                // The array index becomes the item value: "0" for red-up and "1" for green-up.
                // onActivityResult decodes the choice from that value, so the order here must stay
                // as it is.
                String[] cs = {"红涨绿跌", "绿涨红跌"};
                String selectValue22 = org.veltarel.finance.common.SettingData.getInstance(this).isColor() ? "红涨绿跌" : "绿涨红跌";
                for (int i = 0; i < cs.length; i++) {
                    SingleSelectItem item = new SingleSelectItem();
                    item.name = cs[i];
                    item.value = i + "";
                    // Marks the scheme currently in effect, so the picker opens with it selected.
                    if (cs[i].equals(selectValue22)) {
                        item.selected = 1;
                    }
                    kColors.add(item);
                }
                b.putParcelableArrayList("list", kColors);
                // Request code 1 here pairs with the requestCode check in onActivityResult. The
                // resultCode extra is also passed to the picker as 1.
                intent.putExtra("resultCode", 1);
                intent.putExtra("title", "设置涨跌颜色");
                intent.putExtras(b);

                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a non-null extras bundle is handled, and the resultCode
        // argument is not checked. A picker closed without data changes nothing.
        if (requestCode == 1 && data != null && data.getExtras() != null) {
            SingleSelectItem item = data.getExtras().getParcelable("item");
            kColorText.setText(item.name);
            // For example, choosing "绿涨红跌" returns value "1", so setColor(false) is stored and the
            // label shows that text.
            org.veltarel.finance.common.SettingData.getInstance(this).setColor("0".equals(item.value) ? true : false);
            EventBus.getDefault().post(new EmptyModelJ());
            if ("0".equals(item.value)) {
                MobclickAgent.onEvent(getApplicationContext(), "setting_zdys_hzvd");
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "setting_zdys_lzhd");
            }
            // Android 8.0 (O) and later need startForegroundService to start a service from here,
            // and older releases use plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, TextWidgetService.class));
            } else {
                startService(new Intent(this, TextWidgetService.class));
            }
            Intent intent2 = new Intent();
            // After the settings write, the colour change is announced through this custom action,
            // in addition to the event posted above.
            intent2.setAction("org.veltarel.finance.widget.single.change_hzlv");
            sendBroadcast(intent2);
        }
    }
}
