/*
 * Lists futures channels and tracks the selection through each bean's isSelect flag. setData
 * replaces the list contents and preselects by a type code. selectPosition and selectByType move
 * the selection, and getSelected returns the first flagged bean; each of these mutators redraws
 * through notifyDataSetChanged. getView picks the logo by display name and shows the masked bound
 * account. The showBinding flag decides whether a channel with no bound account shows a label or
 * hides the account line.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.FutureAllChannelAccountListModel;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.resource.GkdRadioButton;

public class FutureChannelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts as an empty list and is only cleared and refilled, never reassigned, so the null
     * checks on it always pass.
     */
    private List<FutureAllChannelAccountListModel.DataBean> channels = new ArrayList<>();

    /**
     * When true, a channel with no bound account shows an unbound label. When false, its account
     * line is hidden.
     */
    private boolean showBinding;

    public FutureChannelAdapter(Context context, boolean showBidning) {
        this.context = context;
        this.showBinding = showBidning;
        inflater = LayoutInflater.from(context);
    }

    /**
     * defaultPosition is matched as a type code, not as a list index. A value other than 3 or 4
     * leaves no channel selected. The given list must be non-null, since its items are copied in
     * with addAll.
     */
    public void setData(List<FutureAllChannelAccountListModel.DataBean> channels, int defaultPosition) {

        if (this.channels != null) {

            this.channels.clear();

            this.channels.addAll(channels);

            if (this.channels != null && this.channels.size() > 0) {

                // type 4 selects the "xjyqh" channel, type 3 the "zdqh" channel
                for (FutureAllChannelAccountListModel.DataBean channel : this.channels) {

                    // Every channel's flag is rewritten, so any earlier selection is cleared.
                    // exchangeCode must be non-null.
                    if (channel.exchangeCode.equals("xjyqh") && defaultPosition == 4) {
                        channel.isSelect = true;
                    } else if (channel.exchangeCode.equals("zdqh") && defaultPosition == 3) {
                        channel.isSelect = true;
                    } else {
                        channel.isSelect = false;
                    }

                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setData, the argument here is a list index. An index at or past the size changes
     * nothing and triggers no redraw. A negative index is not rejected and reaches List.get.
     */
    public void selectPosition(int defaultPosition) {
        if (this.channels != null && this.channels.size() > defaultPosition) {
            for (FutureAllChannelAccountListModel.DataBean channel : this.channels) {
                channel.isSelect = false;
            }
            // All flags are cleared first, so after this call exactly one channel is selected.
            channels.get(defaultPosition).isSelect = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Applies the same type-code rule as setData to the current list without replacing it. For
     * example, type 3 flags the "zdqh" channel and unflags all others. An empty list causes no
     * change and no redraw.
     */
    public void selectByType(int type) {

        if (this.channels != null && this.channels.size() > 0) {

            for (FutureAllChannelAccountListModel.DataBean channel : this.channels) {

                if (channel.exchangeCode.equals("xjyqh") && type == 4) {
                    channel.isSelect = true;
                } else if (channel.exchangeCode.equals("zdqh") && type == 3) {
                    channel.isSelect = true;
                } else {
                    channel.isSelect = false;
                }

            }

            notifyDataSetChanged();
        }

    }

    /**
     * Returns the first bean whose isSelect flag is set, or null when none is flagged or the list
     * is empty.
     */
    public FutureAllChannelAccountListModel.DataBean getSelected() {

        if (this.channels != null && this.channels.size() > 0) {
            for (FutureAllChannelAccountListModel.DataBean channel : this.channels) {
                if (channel.isSelect) {
                    return channel;
                }
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    /**
     * There is no bounds check here, unlike the other adapters' getters. A position outside the
     * list throws from List.get instead of returning null.
     */
    public FutureAllChannelAccountListModel.DataBean getChannel(int position) {
        if (channels != null) {
            return channels.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FutureChannelHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_choose_channel_item, null);
            holder = new FutureChannelHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.imv_banklogo);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.goldText = (TextView) convertView.findViewById(R.id.tv_gold_num);
            holder.radio = (GkdRadioButton) convertView.findViewById(R.id.iv_choose);
            holder.divider = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (FutureChannelHolder) convertView.getTag();
        }

        FutureAllChannelAccountListModel.DataBean channel = getChannel(position);

        // A null bean in the list leaves the recycled view exactly as it was.
        if(channel == null){
            return convertView;
        }

        // The logo is chosen by display name, not by exchange code. Any other name clears the logo
        // background.
        if ("中大期货".equals(channel.getExchangeName())) {
            holder.logo.setBackground(context.getResources().getDrawable(R.drawable.futures_logo));
        } else if ("新纪元期货".equals(channel.getExchangeName())) {
            holder.logo.setBackground(context.getResources().getDrawable(R.drawable.future_xjy_logo));
        } else {
            holder.logo.setBackground(null);
        }

        holder.nameText.setText(channel.getExchangeName());

        if (channel.isSelect) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // Both modes set the account line's visibility on every bind, because a recycled row may
        // have been hidden earlier. Opacity is reset to full only in the branches that show the
        // line.
        if (showBinding) {
            if (TextUtils.isEmpty(channel.goldNo)) {
                holder.goldText.setVisibility(View.VISIBLE);
                holder.nameText.setAlpha(1f);
                holder.goldText.setAlpha(1f);
                holder.goldText.setText("未绑定");
            } else {
                holder.goldText.setVisibility(View.VISIBLE);
                holder.nameText.setAlpha(1f);
                holder.goldText.setAlpha(1f);
                holder.goldText.setText(AccountBindHelper.maskAccount(channel.goldNo));
            }
        } else {
            if (TextUtils.isEmpty(channel.goldNo)) {
                holder.goldText.setVisibility(View.GONE);
            } else {
                holder.goldText.setVisibility(View.VISIBLE);
                holder.nameText.setAlpha(1f);
                holder.goldText.setAlpha(1f);
                holder.goldText.setText(AccountBindHelper.maskAccount(channel.goldNo));
            }
        }

        // The divider is hidden only under the last row and shown on all others, which also resets
        // recycled rows.
        if (channels != null && channels.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    private class FutureChannelHolder {
        private ImageView logo;
        private TextView nameText;
        private TextView goldText;
        private GkdRadioButton radio;
        private View divider;
    }
}
