/*
 * Renders a list row whose btn_all button, unless hidden at construction, opens
 * PerTradeHistoryFragment inside EmptyActivity. The constructor fixes the button visibility and
 * the select mode. setQueryParams supplies talentId, subscribeTime and bankType, which the click
 * copies into the Intent extras. The listener reads those fields when clicked, not when bound, so
 * setQueryParams still takes effect if it is called after binding.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.fragment.PerTradeHistoryFragment;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.netmodel.BaseModel;

//清仓
public class ClearStatusRecordItem implements ItemRenderer<BaseModel> {
    private Context context;
    private boolean hideButton;
    /**
     * Passed through unchanged as the "select" extra; nothing else in this class reads it.
     */
    private int selectMode;

    private String talentId;
    private String subscribeTime;
    private String bankType;

    public ClearStatusRecordItem(Context context, boolean hideButton, int selectMode) {
        this.context = context;
        this.hideButton = hideButton;
        this.selectMode = selectMode;
    }

    /**
     * Values are read at click time, so a call made after onBind still reaches the next click; any
     * value left unset goes into the Intent as a null extra.
     */
    public void setQueryParams(String talentId, String subscribeTime, String bankType) {
        this.talentId = talentId;
        this.subscribeTime = subscribeTime;
        this.bankType = bankType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_clear_status_record;
    }

    @Override
    public void onViewCreated(View itemView) {
        Button button = (Button) itemView.findViewById(R.id.btn_all);
        // Decided once per created view rather than per bind, which works because hideButton
        // cannot change after construction.
        if (hideButton) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBind(Object viewHolder, BaseModel module, int position) {
        // The bound model and position are not read, so every row of this type opens the same
        // history screen with the same extras.
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        holder.setOnClickListener(R.id.btn_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmptyActivity.class);
                intent.putExtra("talentId", talentId);
                intent.putExtra("subscribeTime", subscribeTime);
                intent.putExtra("bankType", bankType);
                intent.putExtra("select", selectMode);
                EmptyActivityLauncher.startFragmentContext(context, PerTradeHistoryFragment.class.getName(), intent);
            }
        });
    }

    @Override
    public void release() {
    }
}
