/*
 * A settings row that binds a toggle icon, a label taken from XML, and an editable number field to
 * one KLGoldenValue. setData must run before any click or call to isValueValid, because both read
 * goldenValue. Tapping the icon flips checked directly on that shared value object and swaps the
 * icon drawable through SkinManager. isValueValid checks the typed text against the current
 * checked flag, and getValue hands the raw text back for the caller to parse.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;

/**
 * desc   :行情K线选择设置,单个item视图,有checkbox+label+editText
 */
public class KLGoldDialogItemView extends ConstraintLayout implements View.OnClickListener{

    private String labelText; // 左侧的文本内容
    private ImageView checkIcon;
    private TextView descView;
    private KLDialogEditText valueEdit;
    private KLGoldenValue goldenValue;

    public KLGoldDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.KLGoldDialogItemView);
        // Index 0 of the KLGoldDialogItemView styleable is the label; getString gives null when
        // the attribute is absent, and the array must be recycled after reading.
        this.labelText = typedArray.getString(0);
        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context){
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.q_item_kl_gold_set,this,true);
        checkIcon = (ImageView) view.findViewById(R.id.iv_check);

        checkIcon.setOnClickListener(this);

        descView = (TextView) view.findViewById(R.id.tv_desc);
        valueEdit = (KLDialogEditText) view.findViewById(R.id.et_content);

        descView.setText(labelText);
    }

    public void setData(KLGoldenValue value){
        // The caller's object is kept, not copied, so onClick's changes to checked are seen by its
        // owner without a separate save step.
        this.goldenValue = value;
        if(goldenValue.checked){
            checkIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.q_ic_kl_gold_set_checked));
        }else{
            checkIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.q_ic_kl_gold_set_uncheck));
        }

        // The number is shown through NumberFormatter with 3 as its digit argument, replacing any
        // text the user typed earlier.
        valueEdit.setText(NumberFormatter.format(value.value, 3, false));
    }

    @Override
    public void onClick(View v) {
        // Only the check icon registers this listener, but the id check keeps other views from
        // toggling the value.
        if(v.getId()==R.id.iv_check){
            if(goldenValue.checked){
                goldenValue.checked = false;
                checkIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.q_ic_kl_gold_set_uncheck));
            }else{
                goldenValue.checked = true;
                checkIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.q_ic_kl_gold_set_checked));
            }
        }
    }

    /**
     * 等级值是否合法有效
     */
    public boolean isValueValid(){
        String text = valueEdit.getText().toString();
        // 开启时候,文本数值不可为空,判断等级范围0-5
        if(goldenValue.checked && TextUtils.isEmpty(text)){
            return false;
        }else {
            // An unchecked row with empty text also reaches this range check, so it passes only if
            // toFloat returns an in-range value for empty text.
            float value = NumberUtils.toFloat(text);
            if(value<0||value>5){
                return false;
            }
        }

        return true;
    }


    /**
     * Raw, unvalidated text; callers should call isValueValid first.
     */
    public String getValue(){
        return this.valueEdit.getText().toString();
    }
}
