/*
 * Fills one calendar row from the first model parsed out of an item's option data. The model's
 * isRange value picks one of two layouts: the chosen one is shown and the other hidden. Three
 * value columns are sized from the screen width. The forecast and last values, the result, the
 * signed difference and an impact tag are then written into that layout, each with its own colour
 * rule. The chosen layout is kept in the shared field currentLl, which setValueText checks before
 * it writes.
 */
package com.veltarel.data.adapter.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.FinaURlModel;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.device.info.DeviceGlobals;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.PhoneUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.veltarel.finance.util.GsonListUtil;
import org.veltarel.finance.view.AutoTextView;

public class CalendarItem extends DataItemHolder {

    /**
     * Holds the layout chosen on the latest bind. All value views are looked up inside it, and
     * setValueText writes nothing until it is set.
     */
    private View currentLl;
    /**
     * Constructor context, used for dp conversion and by applyTagStyle to resolve colours.
     */
    private Context context3;

    public CalendarItem(Context mContext, int layoutId) {
        super(mContext, layoutId);
        this.context3 = mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_calender_layout;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void bindData(Object viewHolder, InfrastructureItem model, int position) {
        super.bindData(viewHolder, model, position);
        bindDetailClick((HeaderFooterAdapter.ItemViewHolder) viewHolder, model, position);
    }

    @SuppressLint("SimpleDateFormat")
    private void bindDetailClick(final HeaderFooterAdapter.ItemViewHolder viewHolder, InfrastructureItem model, int position) {
        try {
            // Only element 0 of the parsed list is ever shown; any further entries are ignored.
            List<FinaURlModel> dataList = GsonListUtil.fromJsonObject(model.getOptionData(), new TypeToken<List<FinaURlModel>>() {
            });
            // A non-null empty list hides both layouts, so a recycled row shows no earlier values.
            if (dataList != null && !dataList.isEmpty()) {
                FinaURlModel urlModel = dataList.get(0);
                //预测值、公布值、结果项目宽度=
                int padding = AppUtils.dpToPx(context3, 16) * 2 + AppUtils.dpToPx(context3, 12) * 3;
                // If the first element is null, nothing in the row is changed.
                if (urlModel != null) {
                    View ll1 = viewHolder.findView(R.id.ll_calendar);
                    View ll2 = viewHolder.findView(R.id.ll_calendar_range);
                    int wl;
                    // isRange 0 uses ll_calendar and reserves a further 8dp; any other value uses
                    // the range layout and reserves 120dp. With screenWidth 1080px at density 2,
                    // the plain layout gives (1080-136-16)/3 = 309px per column, and the range
                    // layout gives (1080-136-240)/3 = 234px, with integer division dropping the
                    // remainder.
                    if (urlModel.getIsRange() == 0) {
                        currentLl = ll1;
                        ll2.setVisibility(View.GONE);
                        wl = (DeviceGlobals.screenWidth - padding - AppUtils.dpToPx(context3, 8)) / 3;
                    } else {
                        currentLl = ll2;
                        ll1.setVisibility(View.GONE);
                        wl = (DeviceGlobals.screenWidth - padding - AppUtils.dpToPx(context3, 120)) / 3;
                    }
                    // The other layout has already been hidden, so a recycled row that switches
                    // between range and non-range shows exactly one of them.
                    currentLl.setVisibility(View.VISIBLE);
                    AutoTextView t1 = currentLl.findViewById(R.id.tv_data_forecast_value);
                    AutoTextView t2 = currentLl.findViewById(R.id.tv_data_last_value);
                    t1.setWidth(wl);
                    t2.setWidth(wl);
                    setValueText(t1, urlModel.getForecast());
                    setValueText(t2, urlModel.getLastValue());

                    AutoTextView t3 = currentLl.findViewById(R.id.tv_published_result);
                    t3.setWidth(wl);
                    setLabelText(t3, urlModel.getResult());

                    AutoTextView t4 = currentLl.findViewById(R.id.tv_calendar_item_float_value);
                    String difference = urlModel.getDifference();
                    setDifferenceText(difference, t4);
                    TextView state = currentLl.findViewById(R.id.tv_calendar_item_impact);
                    setImpactText(urlModel, state);

                }
            } else if (dataList != null) {
                viewHolder.findView(R.id.ll_calendar).setVisibility(View.GONE);
                viewHolder.findView(R.id.ll_calendar_range).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure is printed, and the row keeps whatever the views already held.
            e.printStackTrace();
        }
    }

    /**
     * A value that PhoneUtils.isEmpty treats as empty is drawn in the main text colour; any other
     * value is drawn in blue. Both colours come from the skin manager.
     */
    private void setLabelText(TextView textView, String text) {
        if (PhoneUtils.isEmpty(text)) {
            textView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        } else {
            textView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_text_color));
        }
        textView.setText(text);
    }

    /**
     * Null or empty values show "--" in bold. bindDetailClick always sets currentLl before calling
     * this.
     */
    private void setValueText(AutoTextView textView, String value) {
        if (currentLl != null) {
            textView.setCustomTypeFace(Typeface.DEFAULT_BOLD);
            textView.setText(TextUtils.isEmpty(value) ? "--" : value);
        }
    }

    /**
     * The colour follows the sign of the parsed number: "1.5" is red, "-0.2" is green, and "0"
     * uses the sub-text colour. Text that does not parse leaves d at 0, so it uses the sub-text
     * colour and is shown unchanged, except that the literal "null" becomes "--". Empty input
     * shows "--" in the sub-text colour.
     */
    private void setDifferenceText(String difference, AutoTextView textView) {
        textView.setCustomTypeFace(Typeface.DEFAULT_BOLD);
        String t;
        int color;
        if (TextUtils.isEmpty(difference)) {
            color = R.color.sk_main_sub_text;
            t = "--";
        } else {
            t = difference;
            double d = 0;
            if (!TextUtils.isEmpty(t)) {
                try {
                    d = Double.parseDouble(difference);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    if (t.equals("null")) {
                        t = "--";
                    }
                }
            }
            if (d > 0) {
                color = R.color.public_red_color;
            } else if (d == 0) {
                color = R.color.sk_main_sub_text;
            } else {
                color = R.color.public_green_color;
            }
        }
        textView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(color));
        textView.setText(t);
    }


    /**
     * Lines, background and gravity are reset first so a recycled view drops any earlier tag
     * style. Text and tag are only set when desc is non-empty; the two quoted status values get
     * their text but no tag styling.
     */
    private void setImpactText(FinaURlModel model, TextView textView) {
        textView.setLines(1);
        textView.setBackgroundResource(0);
        textView.setGravity(Gravity.START);
        if (model != null) {
            int effect = model.getAffect();
            String value = model.getDesc();
            if (!TextUtils.isEmpty(value)) {
                textView.setText(model.getDesc());
                if (!"待公布".equals(value) && !"未公布".equals(value)) {
                    setEffectTag(textView, effect);
                }
            }
        }

    }


    /**
     * The effect value picks the tag: -2 gives a solid green background with white text, -1 a
     * hollow green tag with green text, 1 a hollow red tag with red text, and 2 a solid red
     * background with white text. Every other value, 0 included, gets the light shape with light
     * text.
     */
    private void setEffectTag(TextView textView, int effect) {
        int bgDrawableId, textColorId;

        switch (effect) {
            case -2:
                //利空实心
                bgDrawableId = R.drawable.gkd_tag_effect_empty_solid_green_shape;
                textColorId = R.color.public_white_color;
                applyTagStyle(textView, bgDrawableId, textColorId);
                break;

            case -1:
                //利空空心
                bgDrawableId = R.drawable.gkd_tag_effect_empty_hollow_green_shape;
                textColorId = R.color.public_green_color;
                applyTagStyle(textView, bgDrawableId, textColorId);
                break;

            case 1:
                //利多空心
                bgDrawableId = R.drawable.gkd_tag_effect_more_hollow_red_shape;
                textColorId = R.color.public_red_color;
                applyTagStyle(textView, bgDrawableId, textColorId);
                break;

            case 2:
                //利多实心
                bgDrawableId = R.drawable.gkd_tag_effect_more_solid_red_shape;
                textColorId = R.color.public_white_color;
                applyTagStyle(textView, bgDrawableId, textColorId);
                break;

            default:
                bgDrawableId = R.drawable.gkd_tag_effect_light_shape;
                textColorId = R.color.sk_light_text_color;
                applyTagStyle(textView, bgDrawableId, textColorId);
                break;
        }
    }

    /**
     * Also centres the text. This undoes the START gravity that setImpactText applies before
     * styling.
     */
    private void applyTagStyle(TextView textView, int bgDrawable, int textColor) {
        textView.setBackgroundResource(bgDrawable);
        textView.setTextColor(context3.getResources().getColor(textColor));
        textView.setGravity(Gravity.CENTER);
    }

    @Override
    public void createPresenter() {
    }
}
