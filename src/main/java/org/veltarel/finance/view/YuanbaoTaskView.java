/*
 * Inflates layout md into itself and shows one earning-task row with a type label, an amount label
 * and a status label. Every constructor ends in initView, so the setters can rely on the bound
 * views. Each setter ignores null or empty text and leaves the previous value showing.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.veltarel.finance.R;

/**
 * 元宝赚取item
 */
public class YuanbaoTaskView extends RelativeLayout {

    /**
     * The inflated root; since this view is passed as parent, it is this view itself.
     */
    private View rootView;

    private TextView typeText;

    private TextView addNumText;

    private TextView statusText;


    public YuanbaoTaskView(Context context) {
        this(context, null);
    }

    public YuanbaoTaskView(Context context, AttributeSet attrs ) {
        this(context, attrs, 0);
    }

    public YuanbaoTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Looks up the three labels once, so the setters need no further view lookups.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.md, this);
        typeText = (TextView)rootView.findViewById(R.id.akd);
        addNumText = (TextView)rootView.findViewById(R.id.aty);
        statusText = (TextView)rootView.findViewById(R.id.atz);
    }

    /**
     * Empty or null type keeps whatever text the layout or an earlier call set.
     */
    public void setType(String type){
        if(!TextUtils.isEmpty(type)){
            typeText.setText(type);
        }
    }

    /**
     * Takes the amount as ready-made text, so any sign or formatting comes from the caller.
     */
    public void setAddNum(String num){
        if(!TextUtils.isEmpty(num)){
            addNumText.setText(num);
        }
    }

    /**
     * Null or empty text changes nothing, not even visibility, and the label is never hidden here.
     * isDoing selects color R.color.bl. Otherwise R.color.au is resolved through
     * cn.feng.skin.manager.loader.SkinManager.getInstance() when its isExternalSkin() returns true,
     * and from app resources when it does not.
     */
    public void setStatusText(boolean isDoing, String text){
        if(!TextUtils.isEmpty(text)){
            // Making the label visible here covers a layout that starts it hidden. Repeated calls
            // just overwrite text and color.
            statusText.setVisibility(View.VISIBLE);
            if(isDoing){
                statusText.setText(text);
                statusText.setTextColor(getResources().getColor(R.color.bl));
            }else{
                statusText.setText(text);
                if(cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()){
                    statusText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.au));
                }else{
                    statusText.setTextColor(getResources().getColor(R.color.au));
                }
            }
        }
    }


}
