/*
 * Adapts a list of branch binding beans to list rows, each showing the bean's bindMedium text, a
 * radio image and a divider line. The list is kept by reference as passed in, and getView recycles
 * row views through a holder stored as the view tag. Row selection comes from position alone: the
 * first row is drawn as selected, and the last row hides its divider.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.icbc.models.ICBCtransBranchBindingModule;

public class BankBranchAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * May be null, which getCount treats as an empty list.
     */
    private List<ICBCtransBranchBindingModule.ICBCtransBranchBindingBean> branches;

    public BankBranchAdapter(Context context, List<ICBCtransBranchBindingModule.ICBCtransBranchBindingBean> branches) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.branches = branches;
    }

    @Override
    public int getCount() {
        return branches != null ? branches.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBranch(position);
    }

    /**
     * Returns null when the list is null or the position is at or past its size. Negative
     * positions are not checked and go straight to List.get.
     */
    public ICBCtransBranchBindingModule.ICBCtransBranchBindingBean getBranch(int position) {
        if (branches != null && branches.size() > position) {
            return branches.get(position);
        }
        return null;
    }

    /**
     * Every row reports id 0, so rows cannot be told apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BranchHolder holder;

        // On first use the row layout is inflated and its child views are cached in a holder set
        // as the tag. Recycled views reuse that holder and skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_choose_other_bank_item, null);
            holder = new BranchHolder();
            holder.radio = (ImageView) convertView.findViewById(R.id.iv_choose);
            holder.code = (TextView) convertView.findViewById(R.id.tv_bank_code);
            holder.divider = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (BranchHolder) convertView.getTag();
        }

        // getView relies on the list widget passing positions below getCount, so a bean is found
        // here.
        ICBCtransBranchBindingModule.ICBCtransBranchBindingBean branch = getBranch(position);

        holder.code.setText(branch.bindMedium);

        // Row 0 always gets the selected drawable and every other row the unselected one. Both
        // branches must set it, because a recycled view keeps its previous drawable.
        if (position == 0) {
            holder.radio.setBackground(context.getResources().getDrawable(R.drawable.tr_btn_danxuan_xz));
        } else {
            holder.radio.setBackground(context.getResources().getDrawable(R.drawable.tr_btn_danxuan_wxz));
        }

        // Only the last row hides its divider; with 3 branches that is position 2. Visibility is
        // set both ways for recycled views.
        if (branches != null && branches.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class BranchHolder {
        private ImageView radio;
        private TextView code;
        private View divider;
    }
}
