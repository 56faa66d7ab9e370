/*
 * Feeds a ListView-style widget with bank rows, each showing a logo loaded by Glide from the
 * bean's icon and the bank's name. Row views are recycled: a view is inflated only when none is
 * passed in, and a holder stored as the view's tag keeps its two child views so later calls skip
 * the lookups.
 */
package org.veltarel.finance.boc.accumulationgold.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.BocBankBean;

public class BocBankListAdapter extends BaseAdapter {
    public Context context;
    public List<BocBankBean> bankList;
    private LayoutInflater inflater;

    public BocBankListAdapter(Context context, List<BocBankBean> bankList) {
        this.context = context;
        this.bankList = bankList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int i) {
        return bankList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so only the position tells rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BocBankBean item = bankList.get(i);

        BankItemHolder holder = null;
        // A null view means no recycled row is available; otherwise the holder from the tag is
        // reused and only its contents are overwritten below.
        if (view == null) {
            view = inflater.inflate(R.layout.boc_bank_list_item,null);

            holder = new BankItemHolder();
            holder.logoView = (ImageView) view.findViewById(R.id.imv_bank_logo);
            holder.nameView = (TextView) view.findViewById(R.id.tv_bank_name);

            view.setTag(holder);
        }else {
            holder = (BankItemHolder) view.getTag();
        }

        // With an empty icon a null model is loaded, which drops any earlier request on the
        // ImageView and leaves it without an image.
        if (!TextUtils.isEmpty(item.icon)) {
            Glide.with(context).load(item.icon).into(holder.logoView);
        } else {
            Glide.with(context).load((String) null).into(holder.logoView);
        }
        // The name is set on every bind because a recycled row still shows the previous bank's
        // text.
        holder.nameView.setText(item.bankName);

        return view;
    }

    class BankItemHolder {
        ImageView logoView;
        TextView nameView;
    }

}
