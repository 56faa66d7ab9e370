/*
 * Lower half of a calendar indicator or ETF detail panel: three sections, each pairing a text with
 * an image and an icon-font glyph. initView inflates the layout and uses the type attribute to
 * pick images and glyphs: calendar ones for "0" and ETF ones otherwise. setData and setETFData
 * then fill the same three TextViews from different bean fields, and empty values fall back to a
 * placeholder. setMinimumHeight is redirected to the three inner section layouts.
 */
package org.veltarel.finance.active.tools.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.CalendarDescribBean;
import org.veltarel.finance.bean.ETFDescribBean;

//日历指标详情下半部分view
public class CalDescribBottomView extends ConstraintLayout {


    private View rootView;
    /**
     * Stays "0" for the one- and three-argument constructors. The two-argument one overwrites it
     * from the attribute, which gives null when the attribute is absent, and null then selects the
     * ETF icons.
     */
    private String type = "0";//类型
    private LinearLayout affectLayout;
    private LinearLayout definitionsLayout;
    private LinearLayout interpTitleLayout;
    private TextView affectText;
    private TextView definitionsText;
    private TextView interpretationText;
    private Context context;
    private Typeface iconTypeface;
    //解读，影响，释义
    private TextView fontAffectText;
    private TextView fontShiyiText;
    private TextView fontJieduText;
    //解读和影响 icon
    private ImageView jieduIcon;
    private ImageView affectIcon;
    public CalDescribBottomView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CalDescribBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.calDesBottom);
        type = typedArray.getString(0);
        typedArray.recycle();
        initView();
    }

    public CalDescribBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_calendar_des_bottom, this);
        affectLayout = rootView.findViewById(R.id.con_affect);
        definitionsLayout = rootView.findViewById(R.id.con_definitions);
        interpTitleLayout = rootView.findViewById(R.id.ll_interp_title);
        //影响
        affectIcon = rootView.findViewById(R.id.iv_affect);
        affectText = rootView.findViewById(R.id.tv_affect);
        // Loaded from assets for each instance; the three glyph TextViews use it, so the icon
        // strings set below are drawn with this font.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "calendar.ttf");
        definitionsText = rootView.findViewById(R.id.tv_definitions);
        interpretationText = rootView.findViewById(R.id.tv_interpretation);
        //解读，影响，释义
        fontAffectText = rootView.findViewById(R.id.tv_font_affect);
        fontAffectText.setTypeface(iconTypeface);
        fontShiyiText = rootView.findViewById(R.id.tv_font_shiyi);
        fontShiyiText.setTypeface(iconTypeface);
        fontJieduText = rootView.findViewById(R.id.tv_font_jiedu);
        fontJieduText.setTypeface(iconTypeface);
        jieduIcon = rootView.findViewById(R.id.iv_jiedu);
        // Only exactly "0" gets the calendar images and glyph strings; any other value, null
        // included, gets the ETF ones.
        if ("0".equals(type)) {
            jieduIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ic_calendar_jiedu));
            fontJieduText.setText(getResources().getString(R.string.icon_cal_jiedu));
            affectIcon.setImageDrawable(SkinManager.getInstance().getDrawable( R.drawable.ic_calendar_yingxiang));
            fontAffectText.setText(getResources().getString(R.string.icon_cal_data_affect));
        } else {
            jieduIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ic_etf_guanzhu));
            fontJieduText.setText(getResources().getString(R.string.icon_etf_guanzhu));
            affectIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ic_etf_method));
            fontAffectText.setText(getResources().getString(R.string.icon_etf_method));

        }

    }

    /**
     * Does not call super: the minimum height goes to each of the three section layouts, not to
     * this view.
     */
    @Override
    public void setMinimumHeight(int minHeight) {
        affectLayout.setMinimumHeight(minHeight);
        definitionsLayout.setMinimumHeight(minHeight);
        interpTitleLayout.setMinimumHeight(minHeight);
    }

    //设置资讯数据
    public void setData(CalendarDescribBean data) {
        // A null bean resets all three texts to the placeholder instead of leaving earlier values.
        if (data == null) {
            clearData();
        } else {
            affectText.setText(valueOrDefault(data.impact));
            definitionsText.setText(valueOrDefault(data.paraphrase));
            interpretationText.setText(valueOrDefault(data.focus));
        }
    }

    //设置etf数据
    public void setETFData(ETFDescribBean data) {
        if (data == null) {
            clearData();
        } else {
            // ETF fields go into the same slots as in setData: statistical method in the affect
            // slot, data interpretation in the definitions slot, and concerned reasons in the
            // interpretation slot, matching the ETF icons chosen in initView.
            affectText.setText(valueOrDefault(data.StatisticalMethod));
            definitionsText.setText(valueOrDefault(data.DataInterpretation));
            interpretationText.setText(valueOrDefault(data.ConcernedReasons));
        }
    }

    public void clearData() {
        // valueOrDefault of an empty string always yields the placeholder, so every section shows
        // "暂无".
        affectText.setText(valueOrDefault(""));
        definitionsText.setText(valueOrDefault(""));
        interpretationText.setText(valueOrDefault(""));

    }

    private String valueOrDefault(String value) {
        // Both null and empty strings become the "暂无" placeholder.
        return TextUtils.isEmpty(value) ? "暂无" : value;
    }

}
