/*
 * A two-tab header that highlights the chosen tab with the blue skin colour and a tag background,
 * and dims the other tab. Taps go through onClick, which restyles both tabs and notifies the
 * listener only when the selection actually changes. setSelectedTab restyles the tabs without
 * notifying. selectedIndex holds the current tab, 0 or 1, and starts at 0 with the first tab's
 * background applied.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.circle.R;

public class TradeTopTabView extends ConstraintLayout implements View.OnClickListener {
    private Context context;

    private TextView tab1;
    private TextView tab2;

    private int selectedIndex = 0;

    private OnTabSelectListener listener;

    public TradeTopTabView(Context context) {
        super(context);
        initView(context);
    }

    public TradeTopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeTopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.circle_top_tab, this, true);

        tab1 = (TextView) view.findViewById(R.id.tv_1);
        // Only the first tab's background is set here. Both tabs keep their inflated text colours
        // until a tab is tapped or setSelectedTab runs.
        tab1.setBackgroundResource(R.drawable.bg_circle_top_tag);
        tab2 = (TextView) view.findViewById(R.id.tv_2);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_1) {
            // Colours are fetched from SkinManager on every change, so they follow whichever skin
            // is current.
            tab1.setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
            tab1.setBackgroundResource(R.drawable.bg_circle_top_tag);
            tab2.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            tab2.setBackground(null);

            // The new tab is compared against the old index before selectedIndex is updated, so
            // tapping the tab that is already selected restyles it but sends no callback.
            if (listener != null && selectedIndex != 0) {
                listener.onTabSelected(0);
            }
            selectedIndex = 0;
        } else if (id == R.id.tv_2) {
            tab2.setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
            tab2.setBackgroundResource(R.drawable.bg_circle_top_tag);
            tab1.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            tab1.setBackground(null);

            if (listener != null && selectedIndex != 1) {
                listener.onTabSelected(1);
            }
            selectedIndex = 1;
        }
    }

    /**
     * Highlights tab 0 or 1 as a click would, but without notifying the listener: callers use it
     * to keep the tabs in step with a pager that has already moved.
     */
    public void setSelectedTab(int position) {
        TextView selected = position == 1 ? tab2 : tab1;
        TextView other = position == 1 ? tab1 : tab2;
        selected.setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
        selected.setBackgroundResource(R.drawable.bg_circle_top_tag);
        other.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        other.setBackground(null);
        // Any position other than 1 is stored as 0, matching the tab that was highlighted.
        selectedIndex = position == 1 ? 1 : 0;
    }

    /**
     * Registers the callback used by onClick. Passing null stops notifications.
     */
    public void setItemClickListen(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }
}
