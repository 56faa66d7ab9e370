/*
 * Lets the user configure golden-section lines for one product: a show switch, a high price, a low
 * price, and a grid of eight fixed ratios. onCreate wires the views, reads the product id from the
 * intent, then initRates and initInputs load the stored values from Preferences keyed by that id.
 * They also snapshot the loaded values into savedRates, savedSwitchState, savedHigh and savedLow.
 * judgeFinish compares the live widgets against that snapshot to decide between a
 * discard-confirmation dialog and a plain finish. The save button validates the prices against the
 * intent's min/max range before writing every setting back.
 */
package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.HashSet;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.ScrollviewGridview;

/**
 * 设置黄金分割线
 */

public class SettingGlodenSectionActivity extends AbstractActivity {


    /**
     * Found by hand in onCreate inside included layouts, because each include reuses the same
     * inner id and a single id binding could not tell them apart.
     */
    EditText highInput;
    EditText lowInput;
    Switch goldenSwitch;
    @BindView(R.id.btn_setting)
    Button btnSetting;

    /**
     * Bound by ButterKnife.bind in onCreate, so it is null until that call has run.
     */
    @BindView(R.id.gv_rate)
    ScrollviewGridview gvRate;

    /**
     * Backing list shared with RateAdapter; item clicks flip the selected flags in place, so the
     * grid only needs notifyDataSetChanged to redraw.
     */
    ArrayList<GoldenRate> rates;

    RateAdapter rateAdapter;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In landscape the status bar is made transparent and the window goes fullscreen before
        // the layout is inflated.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            this.setStatusBarColor(getResources().getColor(R.color.public_trans));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_setting_golden_section);

        setSwipeBackEnable(false);

        // The switch and both inputs live inside included rows, so each lookup goes through the
        // row's id first.
        goldenSwitch = (Switch) this.findViewById(R.id.fm_show_gloden).findViewById(R.id.fm_right_switch);

        highInput = (EditText) this.findViewById(R.id.fm_high).findViewById(R.id.fm_middle_et_input);
        lowInput = (EditText) this.findViewById(R.id.fm_low).findViewById(R.id.fm_middle_et_input);
        highInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        lowInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Must run after setContentView so the views exist, and before initRates and initInputs,
        // which use gvRate and btnSetting.
        unbinder = ButterKnife.bind(this);

        // The product id keys every Preferences read and write below, so it is read before
        // initRates and initInputs.
        productId = RequestSigner.getStringExtra(getIntent(), "qid", "");

        preferences10 = org.veltarel.finance.common.Preferences.getInstance(getApplicationContext());

        setupListeners();
        initRates();

        initInputs();


    }

    /**
     * Snapshot of what was loaded from Preferences, used by judgeFinish to detect unsaved edits.
     */
    private HashSet<Float> savedRates;

    private boolean savedSwitchState;
    private String savedHigh;
    private String savedLow;

    @Override
    public void onBackPressed() {
        judgeFinish();
    }

    /**
     * Checks for unsaved edits in order: switch, high text, low text, number of selected ratios,
     * then membership of each selected ratio in the saved set. For example, saved {0.382, 0.618}
     * and current {0.382, 0.5} pass the size check (2 == 2), but 0.5 is not contained, so the
     * dialog is shown. Only when every check matches does the screen finish directly.
     */
    public void judgeFinish() {
        //有未保存的修改时弹出确认框
        if (!(goldenSwitch.isChecked() == savedSwitchState)) {
            showDialog();
            return;
        }
        if (!(TextUtils.equals(savedHigh, highInput.getText().toString()))) {
            showDialog();
            return;
        }

        if (!(TextUtils.equals(savedLow, lowInput.getText().toString()))) {
            showDialog();
            return;
        }
        if (!(savedRates == null || savedRates.size() == getSelectedRates().size())) {
            showDialog();
            return;
        }

        HashSet<Float> mRates = getSelectedRates();
        for (Float f : mRates) {
            if (!(savedRates.contains(f))) {
                showDialog();
                return;
            }
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private AlertDialog dialog;

    /**
     * The first call only builds the dialog through DialogHelper and returns. Later calls re-show
     * the cached dialog if it is hidden. The confirm button dismisses it and finishes without
     * saving; the second button has no listener.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = DialogHelper.create2(this)
                    .showTwoButtonDialog("提示",
                            "退出将不会保存当前修改，是否确认退出?",
                            "确认退出", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    dialog.dismiss();
                                    SettingGlodenSectionActivity.this.finish();
                                }
                            }, null);
            return;
        }
        if (!dialog.isShowing()) {

            dialog.show();
        }

    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void initRates() {
        rates = new ArrayList<>();

        // The eight ratios offered in the grid; stored selections are matched against these exact
        // float values.
        float[] rate_ = new float[]{0.191f, 0.382f, 0.500f, 0.618f, 0.809f, 1.382f, 1.618f, 2.618f};
        // savedRates refers to this same set object, so judgeFinish compares against exactly what
        // Preferences returned.
        HashSet<Float> selected = Preferences.getInstance(getApplicationContext()).getSelectRate(productId);
        savedRates = selected;
        for (int i = 0, len = rate_.length; i < len; i++) {
            GoldenRate rate = new GoldenRate();
            rate.rate = rate_[i];

            // contains boxes the float to Float, whose equality is exact, so only identical stored
            // values mark a ratio selected.
            if (selected.contains(rate.rate)) {
                rate.selected = true;
            } else {
                rate.selected = false;
            }
            rates.add(rate);
        }

        rateAdapter = new RateAdapter(this);
        gvRate.setAdapter(rateAdapter);

        gvRate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is toggled first and the count checked afterwards; an out-of-range
                // count flips the flag back. This keeps between one and five ratios selected. For
                // example, with five already selected, tapping a sixth gives count 6, which is
                // reverted with a toast. Unselecting the last one gives 0, which is also reverted.
                rates.get(position).selected = !rates.get(position).selected;
                int count = countSelectedRates();
                if (count == 0) {
                    rates.get(position).selected = !rates.get(position).selected;
                    AppUtils.showShortToast(SettingGlodenSectionActivity.this, "黄金分割线至少保留一根分线设置");
                    return;
                }

                if (count > 5) {
                    rates.get(position).selected = !rates.get(position).selected;

                    AppUtils.showShortToast(SettingGlodenSectionActivity.this, "黄金分割线最多设置五个");
                    return;
                }
                // The grid is only redrawn when the toggle is kept; a reverted toggle leaves the
                // data unchanged, so no redraw is needed.
                rateAdapter.notifyDataSetChanged();
            }
        });
    }

    String productId;

    private void setupListeners() {

    }

    private org.veltarel.finance.common.Preferences preferences10;

    /**
     * Allowed price range taken from the intent's "max" and "min" extras; both default to 0 when
     * absent.
     */
    private float maxPrice, minPrice;

    /**
     * Fills the switch and price fields from Preferences and records the snapshot judgeFinish
     * compares against. It must run after ButterKnife.bind, since it touches btnSetting.
     */
    void initInputs() {
        boolean showGolden = Preferences.getInstance(getApplicationContext()).isGoldenSectionShown(productId);

        goldenSwitch.setChecked(showGolden);
        savedSwitchState = showGolden;
        goldenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        maxPrice = NumberUtils.parseFloat(RequestSigner.getStringExtra(getIntent(), "max", "0"));
        minPrice = NumberUtils.parseFloat(RequestSigner.getStringExtra(getIntent(), "min", "0"));
        String low = RequestSigner.formatNumber(minPrice + "");
        String high = RequestSigner.formatNumber(maxPrice + "");
        String alert = "请在" + low + "~" + high + "内设置";

        highInput.setHint(alert);
        lowInput.setHint(alert);

        float savedHighValue =
                Preferences.getInstance(getApplicationContext()).getGoldenSectionHigh(productId);
        // A stored value of 0 counts as unset. In that case the intent's range end is shown
        // instead and written to Preferences immediately, before any save.
        if (savedHighValue != 0) {
            highInput.setText(RequestSigner.formatNumber(savedHighValue + ""));
        } else {
            if (maxPrice != 0) {
                highInput.setText(high);
                Preferences.getInstance(getApplicationContext()).setGoldenSectionHigh(productId, maxPrice);
            }
        }

        float savedLowValue =
                Preferences.getInstance(getApplicationContext()).getGoldenSectionLow(productId);

        if (savedLowValue != 0) {
            lowInput.setText(RequestSigner.formatNumber(savedLowValue + ""));
        } else {
            if (minPrice != 0) {
                lowInput.setText(low);
                Preferences.getInstance(getApplicationContext()).setGoldenSectionLow(productId, minPrice);
            }
        }

        // Taken after prefilling, so a value filled from the intent does not count as an unsaved
        // change.
        this.savedHigh = highInput.getText().toString();
        this.savedLow = lowInput.getText().toString();

        // The button starts green and clickable only if both fields already hold text; otherwise
        // it keeps the state set by its layout.
        if (!TextUtils.isEmpty(highInput.getText().toString())
                && !TextUtils.isEmpty(lowInput.getText().toString())) {
            btnSetting.setClickable(true);
            btnSetting.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        }

        // Both watchers apply the same rule on every edit: the button is enabled only while both
        // fields are non-empty, and is grayed out otherwise.
        highInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(highInput.getText().toString())
                        && !TextUtils.isEmpty(lowInput.getText().toString())) {
                    btnSetting.setClickable(true);
                    btnSetting.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    btnSetting.setClickable(false);
                    btnSetting.setBackgroundResource(R.drawable.public_button_bg_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lowInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(highInput.getText().toString())
                        && !TextUtils.isEmpty(lowInput.getText().toString())) {
                    btnSetting.setClickable(true);
                    btnSetting.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    btnSetting.setClickable(false);
                    btnSetting.setBackgroundResource(R.drawable.public_button_bg_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Back icon goes through the unsaved-changes check. The save button validates first and, on
     * success, writes the switch, ratios, high and low for this product, then finishes.
     */
    @OnClick({R.id.btn_setting, R.id.public_tb_tv_icon1_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                judgeFinish();
                break;
            case R.id.btn_setting:

                String msg = validateInput();
                if (!TextUtils.isEmpty(msg)) {
                    AppUtils.showShortToast(getApplicationContext(), msg);
                    return;
                }

                Preferences.getInstance(getApplicationContext())
                        .setGoldenSectionShown(goldenSwitch.isChecked(), productId);
                Preferences.getInstance(getApplicationContext()).setSelectRate(getSelectedRates(), productId);


                Preferences.getInstance(getApplicationContext())
                        .setGoldenSectionHigh(productId, NumberUtils.parseFloat(highInput.getText().toString()));

                Preferences.getInstance(getApplicationContext())
                        .setGoldenSectionLow(productId, NumberUtils.parseFloat(lowInput.getText().toString()));
                AppUtils.showShortToast(getApplicationContext(), "保存成功");
                finish();
                break;
        }

    }

    /**
     * Returns an empty string when the input is valid, otherwise the first failing message. Both
     * prices must lie within minPrice..maxPrice inclusive, and high must not be below low. For
     * example, with range 10..20, high 15 and low 18 pass both range checks but fail high < low.
     */
    String validateInput() {

        float higher = NumberUtils.parseFloat(highInput.getText().toString());

        float lower = NumberUtils.parseFloat(lowInput.getText().toString());

        String low = RequestSigner.formatNumber(minPrice + "");
        String high = RequestSigner.formatNumber(maxPrice + "");
        String alert = low + "~" + high + "内设置";

        if (higher < minPrice || higher > maxPrice) {
            return "高点请在" + alert;
        }

        if (lower < minPrice || lower > maxPrice) {
            return "低点请在" + alert;

        }

        if (higher < lower) {
            return "高点不得小于低点";
        }

        return "";

    }

    /**
     * Builds a new set of the ratios currently flagged in rates on each call. Callers compare it
     * against or store it, so it never aliases savedRates.
     */
    HashSet<Float> getSelectedRates() {
        int len = rates.size();
        HashSet<Float> _rates = new HashSet<>();
        for (int i = 0; i < len; i++) {
            GoldenRate rate = rates.get(i);
            if (rate.selected) {
                _rates.add(rate.rate);
            }
        }
        return _rates;
    }


    /**
     * Counts flagged ratios without building a set; the grid click handler uses it to enforce the
     * one-to-five limit.
     */
    int countSelectedRates() {
        int len = rates.size();
        int count = 0;
        for (int i = 0; i < len; i++) {
            GoldenRate rate = rates.get(i);
            if (rate.selected) {
                count++;

            }
        }
        return count;

    }

    /**
     * One grid cell's ratio and its mutable selection flag.
     */
    class GoldenRate {
        public float rate;
        public boolean selected;
    }

    class RateAdapter extends BaseRecyclerAdapter {


        @Override
        public void convert(int position, ViewHolder viewHolder, Object item) {
            bindItem(position, viewHolder, (GoldenRate) item);
        }

        /**
         * Hands the activity's rates list to the base adapter, so the grid reflects in-place flag
         * changes.
         */
        public RateAdapter(Context context) {
            super(context, rates, R.layout.list_item_golden_section_rate);
        }

        /**
         * Shows the ratio text and sets the checkbox from the selection flag, so the checkbox
         * mirrors the model each time the grid redraws.
         */
        public void bindItem(int position, ViewHolder viewHolder, GoldenRate gdRate) {
            viewHolder.setText(R.id.tv_rate, RequestSigner.formatFloat(gdRate.rate, 3, false));
            ((CheckBox) viewHolder.getView(R.id.cb_status)).setChecked(gdRate.selected);
        }
    }


}
