/*
 * Shows BankModel rows, each with a logo loaded through ImageLoader, the bank name and the
 * transfer time. setBanks copies the given items into the adapter's own list, and getView fills
 * recycled row views through a holder kept as the view tag.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.BankModel;

public class BankListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Null until setBanks is first called, so getCount returns 0 before then.
     */
    private ArrayList<BankModel> banks;

    public BankListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Later calls clear and refill the same list instance. The argument must not be null, since
     * addAll needs a collection. The method does not call notifyDataSetChanged, so the caller must
     * do that to redraw.
     */
    public void setBanks(ArrayList<BankModel> banks) {
        if (this.banks == null) {
            this.banks = new ArrayList<>();
        } else {
            this.banks.clear();
        }
        this.banks.addAll(banks);
    }

    @Override
    public int getCount() {
        return banks != null ? banks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBank(position);
    }

    public BankModel getBank(int position) {
        if (banks != null && banks.size() > position) {
            return banks.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BankHolder holder;

        // New views get a holder with the looked-up children. Recycled views reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tr_listitem_bank, null);
            holder = new BankHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.imv_banklogo);
            holder.bankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.transferTime = (TextView) convertView.findViewById(R.id.tv_bank_time);
            convertView.setTag(holder);
        } else {
            holder = (BankHolder) convertView.getTag();
        }

        BankModel bankModel = getBank(position);

        // The placeholder drawable is shown in the logo view while the icon loads.
        ImageLoader.load(context, bankModel.icon, holder.logo, ImageLoader.defaultOptions().placeholder(R.drawable.tr_defalut_bg));
        holder.bankName.setText(bankModel.bank_name);
        // Stores the row's BankModel on the name view, where it can be read back with getTag.
        holder.bankName.setTag(bankModel);
        // Concatenating with "" turns transfer_time into a String, so setText receives text even
        // when the field is numeric.
        holder.transferTime.setText(bankModel.transfer_time + "");

        return convertView;
    }

    private class BankHolder {
        private ImageView logo;
        private TextView transferTime;
        private TextView bankName;
    }
}
