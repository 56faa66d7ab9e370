/*
 * Shows up to eight room-type labels, each a rounded tag with the type's text and an optional
 * color. setViewData walks the list once, making slots visible up to the current index and filling
 * that slot. List items past the eighth are ignored. Every constructor fills the eight public
 * TextViews from the inflated layout.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.live.R;
import com.veltarel.live.model.LivingRoomTypesModule;

import java.util.List;

/**
 * 直播间 直播种类
 */
public class LivingKindLayout extends LinearLayout{

    /**
     * Slots in display order; setViewData fills kind1 from list item 0 through kind8 from item 7.
     */
    public TextView kind1, kind2, kind3, kind4, kind5, kind6, kind7, kind8;

    public LivingKindLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LivingKindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LivingKindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated with this view as its parent, so its views are attached here.
        View view = inflate(context, R.layout.adapter_item_living_room_kind, this);
        kind1 = (TextView) view.findViewById(R.id.tv_kind1);
        kind2 = (TextView) view.findViewById(R.id.tv_kind2);
        kind3 = (TextView) view.findViewById(R.id.tv_kind3);
        kind4 = (TextView) view.findViewById(R.id.tv_kind4);

        kind5 = (TextView) view.findViewById(R.id.tv_kind5);
        kind6 = (TextView) view.findViewById(R.id.tv_kind6);
        kind7 = (TextView) view.findViewById(R.id.tv_kind7);
        kind8 = (TextView) view.findViewById(R.id.tv_kind8);
    }


    /**
     * 设置直播种类
     */
    public void setViewData(List<LivingRoomTypesModule> list){
        // A null or empty list hides every slot.
        if(list == null || list.isEmpty()){
            //隐藏
            hideAllKinds();
            return;
        }
        // Example: a list of 6 ends with kind1 to kind6 visible, each holding its item, and kind7
        // and kind8 gone.
        int count = list.size();
        for (int i = 0; i < count; i++) {
            // Indexes 0 to 3 hide every slot and reshow the first index + 1 slots, keeping earlier
            // text while later slots go. Indexes 4 to 7 show their own slot and hide only the ones
            // after it, relying on the first four cases having hidden the rest. Indexes 8 and up
            // match no case.
            switch (i) {
                case 0:
                    hideAllKinds();
                    kind1.setVisibility(View.VISIBLE);
                    setKindItem(kind1, list.get(i));
                    break;
                case 1:
                    hideAllKinds();
                    kind1.setVisibility(View.VISIBLE);
                    kind2.setVisibility(View.VISIBLE);
                    setKindItem(kind2, list.get(i));
                    break;
                case 2:
                    hideAllKinds();
                    kind1.setVisibility(View.VISIBLE);
                    kind2.setVisibility(View.VISIBLE);
                    kind3.setVisibility(View.VISIBLE);
                    setKindItem(kind3, list.get(i));
                    break;
                case 3:
                    hideAllKinds();
                    kind1.setVisibility(View.VISIBLE);
                    kind2.setVisibility(View.VISIBLE);
                    kind3.setVisibility(View.VISIBLE);
                    kind4.setVisibility(View.VISIBLE);
                    setKindItem(kind4, list.get(i));
                    break;
                case 4:
                    kind5.setVisibility(View.VISIBLE);
                    kind6.setVisibility(View.GONE);
                    kind7.setVisibility(View.GONE);
                    kind8.setVisibility(View.GONE);
                    setKindItem(kind5, list.get(i));
                    break;
                case 5:
                    kind6.setVisibility(View.VISIBLE);
                    kind7.setVisibility(View.GONE);
                    kind8.setVisibility(View.GONE);
                    setKindItem(kind6, list.get(i));
                    break;
                case 6:
                    kind7.setVisibility(View.VISIBLE);
                    kind8.setVisibility(View.GONE);
                    setKindItem(kind7, list.get(i));
                    break;
                case 7:
                    kind8.setVisibility(View.VISIBLE);
                    setKindItem(kind8, list.get(i));
                    break;
            }
        }
    }

    /**
     * setBackgroundResource gives the view a fresh drawable, and mutate() keeps the color change
     * from reaching other views that load the same resource. The resource must inflate to a
     * GradientDrawable for the cast to work.
     */
    private void setKindItem(TextView kind, LivingRoomTypesModule item) {
        kind.setText(item.type);
        kind.setBackgroundResource(R.drawable.background_corners_living_gold);
        GradientDrawable gradientDrawable = (GradientDrawable) kind.getBackground().mutate();
        // An empty color keeps the resource's own color. A non-empty one must be in a format
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(item.color)) {
            gradientDrawable.setColor(Color.parseColor(item.color));
        }

    }

    private void hideAllKinds() {
        kind1.setVisibility(View.GONE);
        kind2.setVisibility(View.GONE);
        kind3.setVisibility(View.GONE);
        kind4.setVisibility(View.GONE);

        kind5.setVisibility(View.GONE);
        kind6.setVisibility(View.GONE);
        kind7.setVisibility(View.GONE);
        kind8.setVisibility(View.GONE);
    }
}
