/*
 * Backs a ListView of withdrawal records with an in-memory list of WithdrawalHistoryBean. getView
 * inflates listitem_withdrawal_history only when no recycled row is given, caching the row's five
 * views in a ViewHolder stored as its tag. It then fills the row with a circle-cropped bank icon
 * (with a default card placeholder), a "withdraw to" title plus the bank name, the time, the
 * amount in yuan, and a status label and color chosen from the status code.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.WithdrawalHistoryBean;

/*
 * 提现历史记录
 */
public class WithdrawalHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WithdrawalHistoryBean> data;
    private LayoutInflater inflater;
    /**
     * One holder field is shared by every getView call and is reassigned on each call before use.
     */
    private ViewHolder holder;

    /**
     * A single CircleCrop instance, created once in the constructor, is reused for every icon
     * load.
     */
    private CircleCrop bankIconTransform;

    public WithdrawalHistoryAdapter(Context context) {
        this.context = context;
        // The list starts empty, so getCount returns 0 until setData is called.
        this.data = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);

        bankIconTransform = new CircleCrop();
    }

    /**
     * This swaps the list reference itself, and nothing here calls notifyDataSetChanged, so the
     * caller has to do that for the list to redraw.
     */
    public void setData(ArrayList<WithdrawalHistoryBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a record and change when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent returns the row view itself, which is then tagged with
            // its holder for reuse.
            convertView = inflater.inflate(R.layout.listitem_withdrawal_history, null);

            holder.bankLogo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.display(
                context,
                data.get(position).getBankIcon(),
                holder.bankLogo,
                ImageLoader.options()
                        .transform(new Transformation[]{bankIconTransform})
                        .placeholder(R.drawable.ic_bankcard_def)
        );
        holder.title.setText("提现到" + data.get(position).getBankName());
        holder.time.setText(data.get(position).getTime());
        holder.money.setText(data.get(position).getMoney() + "元");
        // Code 1 means processing, 2 success and 3 failure, each with its own color resource, and
        // any other code sets neither text nor color.
        switch (data.get(position).getStatus()) {
            case 1:
                holder.status.setText("处理中");
                holder.status.setTextColor(context.getResources().getColor(R.color.withdrawal_processing));
                break;
            case 2:
                holder.status.setText("提现成功");
                holder.status.setTextColor(context.getResources().getColor(R.color.withdrawal_success));
                break;
            case 3:
                holder.status.setText("提现失败");
                holder.status.setTextColor(context.getResources().getColor(R.color.withdrawal_fail));
                break;
        }

        return convertView;
    }

    final class ViewHolder {
        ImageView bankLogo;
        TextView title;
        TextView time;
        TextView money;
        TextView status;
    }
}
