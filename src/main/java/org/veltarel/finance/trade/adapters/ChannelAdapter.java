/*
 * Renders trading channel beans as selectable rows with an exchange logo, a name, a radio button
 * and the bound account number. The logo is picked by exchangeCode, and the radio state comes from
 * each bean's isSelected flag. The account is shown masked through AccountBindHelper, or as a
 * not-yet-bound label with the row faded. The list passed to the constructor is used directly, so
 * a caller that changes it must notify the adapter.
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

import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserAccountListModuleInfo;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.resource.GkdRadioButton;

public class ChannelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * May be null, which the accessors treat as empty.
     */
    private List<UserAccountListModuleInfo.DataBean> channels;

    public ChannelAdapter(Context context, List<UserAccountListModuleInfo.DataBean> channels) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    /**
     * Returns null for a null list or for a position at or past the end.
     */
    public UserAccountListModuleInfo.DataBean getChannel(int position) {
        if (channels != null && channels.size() > position) {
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

        ChannelHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_choose_channel_item, null);
            holder = new ChannelHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.imv_banklogo);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.goldText = (TextView) convertView.findViewById(R.id.tv_gold_num);
            holder.radio = (GkdRadioButton) convertView.findViewById(R.id.iv_choose);
            holder.divider = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ChannelHolder) convertView.getTag();
        }

        UserAccountListModuleInfo.DataBean channel = getChannel(position);

        // exchangeCode must be non-null, because equals is called on it. Only these three codes
        // set a logo. For any other code, a recycled row keeps whatever logo it showed before.
        if (channel.exchangeCode.equals("icbcsge")) {
            holder.logo.setBackground(context.getResources().getDrawable(R.drawable.deal_ic_gs));
        } else if (channel.exchangeCode.equals("sge")) {
            holder.logo.setBackground(context.getResources().getDrawable(R.drawable.deal_ic_pf));
        } else if (channel.exchangeCode.equals("gxj")) {
            holder.logo.setBackground(context.getResources().getDrawable(R.drawable.deal_ic_gxj));
        }

        holder.nameText.setText(channel.exchangeName);

        // Set both ways because recycled rows carry the previous checked state.
        if (channel.isSelected) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // A null or empty goldNo means no bound account. The label then reads "not yet bound", the
        // name drops to 40% opacity and the label to 60%. The other branch resets both to full
        // opacity, so a reused row does not stay faded.
        if (TextUtils.isEmpty(channel.goldNo)){
            holder.goldText.setText("尚未绑定");
            holder.nameText.setAlpha(0.4f);
            holder.goldText.setAlpha(0.6f);

        }else{
            holder.nameText.setAlpha(1f);
            holder.goldText.setAlpha(1f);
            holder.goldText.setText(AccountBindHelper.maskAccount(channel.goldNo));
        }

        // Hides the divider only under the last row, for example position 4 of 5.
        if (channels != null && channels.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    private class ChannelHolder {
        private ImageView logo;
        private TextView nameText;
        private TextView goldText;
        private GkdRadioButton radio;
        private View divider;
    }
}
