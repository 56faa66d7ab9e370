/*
 * Renders one indicator-reminder row in a header/footer adapter and turns taps, long presses and
 * switch toggles into calls on an ItemActionListener. onBind stores the bean and a position
 * shifted by one in the tags of each clickable view, and the click handlers read those tags back,
 * so the two must stay in step. Rows whose indicatorStatus differs from the compared value show an
 * overlay, and any tap on them opens an expiry dialog instead. Without a listener, taps do
 * nothing, while a confirmed long-press delete skips only the callback.
 */
package org.veltarel.finance.active.me.remind;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import com.veltarel.device.info.DeviceGlobals;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.module.RemindIndicatorBean;
import org.veltarel.finance.view.AutoMaxTextView;

/**
 * Item事件处理的地方
 */
public class RemindIndicatorItem implements View.OnClickListener, View.OnLongClickListener, ItemRenderer<RemindIndicatorBean> {

    private Context context;

    private ItemActionListener listener;
    /**
     * Caps the quote name width at 36% of the screen width minus 16dp of padding on each side. On
     * a 1080px screen at 3x density this gives (1080 - 96) * 0.36 = 354.24, truncated to 354px.
     */
    private final int quoteNameMaxWidth;
    private HeaderFooterAdapter<RemindIndicatorBean> adapter;

    public RemindIndicatorItem(Context context, HeaderFooterAdapter<RemindIndicatorBean> adapter) {
        this.context = context;
        this.adapter = adapter;

        int padding = AppUtils.dp2px(context, 16f);
        quoteNameMaxWidth = (int) ((DeviceGlobals.screenWidth - padding * 2) * 0.36);
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View itemView) {
        AutoMaxTextView quoteNameView = ((AutoMaxTextView) itemView.findViewById(R.id.tv_remind_quote_name));
        // Skipped when the computed width is not positive, so the view keeps its own limit.
        if (quoteNameMaxWidth > 0) {
            quoteNameView.setMax(quoteNameMaxWidth);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.remind_indicator_item;
    }

    @Override
    public void onBind(Object holder, RemindIndicatorBean data, int position) {

        if (data == null) {
            return;
        }
        Logger.logVerbose("", "" + position);

        HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;

        RelativeLayout rootView = (RelativeLayout) viewHolder.findView(R.id.rl_remind_indicator_root);
        rootView.setTag(data);
        // Stores position - 1 keyed by the view's own id, so the handlers can read it back with
        // v.getTag(v.getId()); adapter position 3 is stored as 2.
        rootView.setTag(R.id.rl_remind_indicator_root, position - 1);

        Switch closeView = (Switch) viewHolder.findView(R.id.tb_remind_close);
        closeView.setTag(data);
        closeView.setTag(R.id.tb_remind_close, position - 1);

        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
        closeView.setOnClickListener(this);


        // Rows whose indicatorStatus differs from the compared value show the invalid overlay and
        // tag; recycled views have both reset either way.
        if (TextUtils.equals(data.indicatorStatus, "")) {
            viewHolder.setVisibility(R.id.view_invalid_lay, View.GONE);
            viewHolder.setVisibility(R.id.tv_remind_invalid_tag, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.view_invalid_lay, View.VISIBLE);
            viewHolder.setVisibility(R.id.tv_remind_invalid_tag, View.VISIBLE);
        }

        // The switch mirrors state and is changed only when its current check, possibly left over
        // from a recycled row, disagrees.
        if (TextUtils.equals(data.state, "")) {
            if (!closeView.isChecked()) {
                closeView.setChecked(true);
            }
        } else {
            if (closeView.isChecked()) {
                closeView.setChecked(false);
            }
        }

        viewHolder.setText(R.id.tv_remind_quote_name, data.baseName);
        viewHolder.setVisibility(R.id.tv_remind_signal, TextUtils.isEmpty(data.signalTypeName) ? View.GONE : View.VISIBLE);
        viewHolder.setText(R.id.tv_remind_signal, data.signalTypeName);
        viewHolder.setText(R.id.tv_remind_indicator_expire, data.cycleName);
        viewHolder.setText(R.id.tv_remind_create_time, data.createTime);

        // The divider is hidden when the adapter position equals the item count; with 5 items,
        // position 5 hides it.
        if (adapter.getItems() != null && adapter.getItems().size() == position) {
            viewHolder.setVisibility(R.id.view_indicator_line, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.view_indicator_line, View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        final RemindIndicatorBean indicatorBean = (RemindIndicatorBean) v.getTag();

        if(indicatorBean == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        // On an invalid row a switch tap has already flipped the switch, so it is set back to
        // match state before returning.
        if (!TextUtils.equals(indicatorBean.indicatorStatus, "")) {
            RemindDialogs.showIndicatorExpiredDialog(context, indicatorBean.code);
            if (v.getId() == R.id.tb_remind_close) {
                Switch closeView = (Switch) v;
                closeView.setChecked(TextUtils.equals(indicatorBean.state, ""));
            }
            return;
        }

        // Only the root and the switch carry this id-keyed tag, and they are the only views that
        // use this listener.
        final int position = (int) v.getTag(v.getId());

        if (v.getId() == R.id.rl_remind_indicator_root) {
            RemindDialogs.showIndicatorDetailDialog(context, indicatorBean, new RemindDialogs.DeleteCallback() {
                @Override
                public void onConfirm(String id) {
                    listener.onIndicatorClick(position, id);
                    Logger.logVerbose("", "" + id + "" + position);
                }
            });

        } else if (v.getId() == R.id.tb_remind_close) {

            // Captures the state before the toggle, 0 when state matches the compared value and 1
            // otherwise; the listener receives it 100 ms later through the view's message queue.
            final int state = (TextUtils.equals(indicatorBean.state, "") ? 0 : 1);


            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onIndicatorToggle(position, String.valueOf(indicatorBean.id), state);
                }
            }, 100);

        }
    }

    @Override
    public boolean onLongClick(View v) {
        final RemindIndicatorBean indicator = (RemindIndicatorBean) v.getTag();

        if(indicator == null) {
            return false;
        }

        // A long press on an invalid row shows the expiry dialog and consumes the event.
        if (!TextUtils.equals(indicator.indicatorStatus, "")) {
            RemindDialogs.showIndicatorExpiredDialog(context, indicator.code);
            return true;
        }

        final int position = (int) v.getTag(v.getId());

        // onBind registers long clicks only on the root view, so this branch covers every long
        // press on a valid row.
        if (v.getId() == R.id.rl_remind_indicator_root) {
            RemindDialogs.confirmDelete(indicator.baseName, String.valueOf(indicator.id), context
                    , new RemindDialogs.DeleteCallback() {
                        @Override
                        public void onConfirm(String id) {
                            if (listener != null) {
                                listener.onIndicatorClick(position, id);
                            }
                            Logger.logVerbose("", "" + id);
                        }
                    });
        }
        return true;

    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the list owner: onIndicatorClick receives the id confirmed in the detail or
     * delete dialog, and onIndicatorToggle receives the state from before the toggle.
     */
    public interface ItemActionListener {

        void onIndicatorToggle(int position, String id, int state);

        void onIndicatorClick(int position, String id);
    }
}
