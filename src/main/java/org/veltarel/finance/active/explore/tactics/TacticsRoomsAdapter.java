package org.veltarel.finance.active.explore.tactics;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.ellalix.widget.LoadingView;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ExclusiveBean;

/**
 * Rows of the strategy rooms list (TacticsRoomsActivity): itemType 0 a room without subscription,
 * 1 a subscribable room with its accuracy and balance, 3 a subscribable room without them, 2 a
 * spacer, 4 the load-failure row. The rows are the activity's strategyList; the subscribe button
 * goes through the activity's updateSubscribe, which keeps the VIP check.
 */
public class TacticsRoomsAdapter extends BaseRecyclerAdapter<ExclusiveBean> {

    private TacticsRoomsActivity activity;

    public TacticsRoomsAdapter(Context context, List<ExclusiveBean> datas, ItemTypeSupport<ExclusiveBean> itemTypeSupport) {
        super(context, datas, itemTypeSupport);
    }

    /**
     * Shows the activity's current strategyList (the activity replaces the list on each load).
     */
    public void attachActivity(TacticsRoomsActivity activity) {
        this.activity = activity;
        mDatas = activity.getStrategyList();
    }

    /**
     * Like attachActivity, and sets the adapter on the list again so that every row is drawn anew
     * instead of reusing the recycled ones.
     */
    public void attachActivityWithList(TacticsRoomsActivity activity, ListView listView) {
        attachActivity(activity);
        listView.setAdapter(this);
    }

    @Override
    public void convert(final int position, ViewHolder holder, final ExclusiveBean item) {
        switch (item.itemType) {
            case 0:
                bindRoom(holder, item);
                break;
            case 1:
                bindRoom(holder, item);
                holder.setText(R.id.tv_room_accuracy, item.accuracy_text);
                holder.setText(R.id.tv_room_balance, item.balance_text);
                bindSubscribe(position, holder, item);
                break;
            case 3:
                bindRoom(holder, item);
                bindSubscribe(position, holder, item);
                break;
            case 4:
                holder.setOnClickListener(R.id.btn_network_failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            activity.getExclusive();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void bindRoom(ViewHolder holder, ExclusiveBean item) {
        holder.setText(R.id.tv_room_name, item.name);
        holder.setText(R.id.tv_room_analyst, item.username);
        // 更新角标: set by the activity for a subscribed room updated since it was last opened
        holder.setVisibility(R.id.iv_room_point, item.isShowPoint ? View.VISIBLE : View.GONE);
    }

    private void bindSubscribe(final int position, ViewHolder holder, final ExclusiveBean item) {
        final TextView subscribeText = holder.getView(R.id.tv_room_subscribe);
        final LoadingView loadingView = holder.getView(R.id.lv_room_subscribe);
        // A recycled row may still show the loading of an earlier request.
        loadingView.setVisibility(View.GONE);
        subscribeText.setText(item.issubscribe == 1 ? "取消提醒" : "开启提醒");
        holder.setOnClickListener(R.id.rlyt_room_subscribe, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.updateSubscribe(item.issubscribe != 1, position, subscribeText, loadingView);
                }
            }
        });
    }
}
