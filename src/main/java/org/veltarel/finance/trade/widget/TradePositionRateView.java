/*
 * Shows a horizontal rate chart with a coloured shadow image behind it. The shadow colour comes
 * from which quarter band the value falls in, and the shadow is hidden while an external skin is
 * loaded. The view registers with the default EventBus only while it is attached to a window. Skin
 * changes received through onEvent then refresh the shadow visibility and the chart gradient, and
 * the view stops receiving them once it is detached.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.R;

public class TradePositionRateView extends ConstraintLayout {
    private TradePositionHorizonalChart rateChart;
    private ImageView shadowView;
    private Context context;

    public TradePositionRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with attachToRoot true makes this layout the parent, so the lookups below
        // search the inflated content under this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_trade_position_rate, this, true);
        shadowView = (ImageView) view.findViewById(R.id.iv_shadow);
        rateChart = (TradePositionHorizonalChart) view.findViewById(R.id.horzinalView);
        // Starting at zero gives the shadow and chart a defined state before any caller supplies a
        // value; zero falls in the first band, so the blue shadow shows.
        setValue(0);
    }

    public void setValue(float value) {
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            shadowView.setVisibility(View.INVISIBLE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
        }
        rateChart.setValues(value);
        // Each band includes its upper edge: 0.25 gives blue, 0.5 green, 0.6 yellow, and anything
        // above 0.75, including values over 1, gives red, while negative values stay blue.
        if (value <= 0.25f) {
            shadowView.setImageResource(R.drawable.shadow_trade_blue);
        } else if (value <= 0.50f) {
            shadowView.setImageResource(R.drawable.shadow_trade_green);
        } else if (value <= 0.75f) {
            shadowView.setImageResource(R.drawable.shadow_trade_yellow);
        } else {
            shadowView.setImageResource(R.drawable.shadow_trade_red);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a repeated attach from registering the view a second time
        // with the bus.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Invoked by EventBus by method name and event type rather than from code here, hence the
     * warning suppression; it repeats the visibility rule of setValue and redraws the chart with
     * its refreshed gradient.
     */
    @SuppressWarnings("unused")
    public void onEvent(SkinChangeEvent skinChangeEvent) {
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            shadowView.setVisibility(View.INVISIBLE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
        }
        rateChart.updateGradient();
        rateChart.invalidate();
    }
}
