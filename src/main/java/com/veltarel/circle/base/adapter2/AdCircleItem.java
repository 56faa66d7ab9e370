/*
 * Renders an advertisement row in a recyclable list. Each bind empties the FrameLayout container
 * and, when the row's model carries an ad of type 0, adds a newly built InformationADView to it.
 * The ad's close control logs an analytics event and reports the bound position to the
 * OnAdCloseListener given at construction, so removing the row is left to that owner. The
 * lifecycle hooks are empty, so nothing is cached between binds.
 */
package com.veltarel.circle.base.adapter2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.RecyclableItemRenderer;
import org.veltarel.module_advertisement.AdItem;
import org.veltarel.module_advertisement.InformationADView;

public class AdCircleItem extends RecyclableItemRenderer<TradeCircleModule>{
    private OnAdCloseListener listener;
    public interface OnAdCloseListener{
        void onClose(int position);
    }
    private Activity activity;

    public AdCircleItem(Activity activity, OnAdCloseListener listener){
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    public int getLayoutId() {
        return R.layout.circle_item_trade_circle_ad;
    }

    @Override
    public void onBind(Object item, final TradeCircleModule model, final int position) {
        ItemViewHolder holder = (ItemViewHolder) item;
        FrameLayout container = (FrameLayout) holder.findView(R.id.fl_container);
        AdItem adModule = model.adModule;
        // Rows are recycled, so clearing first matters. Without it, a reused container would keep
        // the previous row's ad view and stack a second one over it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // A null ad, or any type other than 0, leaves the container empty, so the row shows
        // nothing.
        if(adModule != null) {
            if(adModule.type == 0) {
                InformationADView adView = new InformationADView(activity);
                adView.setData(adModule, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(activity.getApplicationContext(),"Y_INFORMATION_AD_CLOSE");
                        if(listener != null) {
                            // position is the value captured when this row was bound, so if rows
                            // shift before the close tap, the listener receives that earlier
                            // index.
                            listener.onClose(position);
                        }
                    }
                });
                container.addView(adView);
            }
        }
    }

    @Override
    public void onViewCreated(View itemView) {

    }

    @Override
    public void onRecycled(ItemViewHolder holder) {

    }

    @Override
    public void createPresenter() {

    }
}
