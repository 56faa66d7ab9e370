/*
 * Shows regular products as a picker where each item is a quarter of the padded screen width and
 * one item at a time is drawn as selected. The selection starts at index 0. Tapping an item stores
 * its position through setSelectedIndex, which rebinds every row so the old choice returns to the
 * plain style, and then hands the bean to the OnProductSelectedListener.
 */
package org.veltarel.finance.boc.accumulationgold.adapter;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.BocRegularProductBean;

public class RegularProductChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnProductSelectedListener listener;
    private List<BocRegularProductBean> productList;
    private Activity activity;
    /**
     * Position drawn as selected; 0 highlights the first item until a tap or a setSelectedIndex
     * call changes it.
     */
    private int selectedIndex = 0;

    public RegularProductChooseAdapter(Activity activity, List<BocRegularProductBean> productList, OnProductSelectedListener listener) {
        this.activity = activity;
        this.productList = productList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChooseItemHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public ChooseItemHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.boc_regular_product_choose_item,parent,false);
        return new ChooseItemHolder(itemView);
    }

    public void bindHolder(ChooseItemHolder holder, final int position) {

        final BocRegularProductBean bean = productList.get(position);

        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Padding is taken off both sides and each item gets a quarter, so four items fill the
        // row: 1080 px wide with 16 px padding gives (1080 - 32) / 4 = 262 px. The dimension is
        // cast to int before it is doubled.
        int allWidth = metrics.widthPixels - (int) activity.getResources().getDimension(R.dimen.public_main_padding) * 2;
        // Inflating with the parent gives RecyclerView.LayoutParams, which makes this cast hold;
        // the params are edited and set back so the new width applies.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.containerLayout.getLayoutParams();
        params.width = allWidth / 4;
        holder.containerLayout.setLayoutParams(params);

        holder.titleText.setText(bean.getLimitTime());
        // 年化 means annualized, so issue rate 3.5 reads as that prefix followed by "3.5%".
        holder.rateText.setText("年化" + bean.getIssueRate() + "%");


        // The selected item gets larger, more opaque text and the triangle marker; the else branch
        // undoes them on recycled holders.
        if (selectedIndex == position){
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
            holder.titleText.setAlpha(1.0f);
            holder.rateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            holder.rateText.setAlpha(0.7f);
            holder.triangleView.setVisibility(View.VISIBLE);
        }else {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            holder.titleText.setAlpha(0.9f);
            holder.rateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            holder.rateText.setAlpha(0.6f);
            holder.triangleView.setVisibility(View.GONE);
        }


        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the list already shows the
                // new choice when it is notified.
                setSelectedIndex(position);
                listener.onProductSelected(bean);
            }
        });
    }



    static class ChooseItemHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView rateText;
        View triangleView;
        ConstraintLayout containerLayout;

        public ChooseItemHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_time);
            rateText = (TextView) itemView.findViewById(R.id.tv_rate);
            triangleView = itemView.findViewById(R.id.v_triangle);
            containerLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_parent);
        }
    }

    public interface OnProductSelectedListener {
        void onProductSelected(BocRegularProductBean product);
    }

    /**
     * notifyDataSetChanged rebinds all rows, since both the old and the new selected items need
     * restyling; callers can also use this to preselect an item.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
