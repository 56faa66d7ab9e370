/*
 * Lists regular products in a RecyclerView, each row showing issue rate, limit time and
 * fluctuation as percentages, plus a buy button that reports the row's position to the
 * OnProductClickListener passed in at construction. Only the first row shows a question icon;
 * tapping it opens a popup above the icon. One PopupWindow is created on the first tap and kept in
 * a field, so later taps reuse it.
 */
package org.veltarel.finance.boc.accumulationgold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.BocRegularProductBean;
import org.veltarel.resource.IconFontTextView;

public class RegularProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BocRegularProductBean> productList;
    private Context context;
    private OnProductClickListener clickListener;
    private PopupWindow popupWindow;

    public RegularProductAdapter(Context context, List<BocRegularProductBean> productList, OnProductClickListener clickListener) {
        this.context = context;
        this.productList = productList;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindHolder((ProductHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public ProductHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.regular_product_item, parent, false);
        return new ProductHolder(itemView);
    }

    /**
     * The click listeners below capture this bind-time position, which the SuppressLint annotation
     * allows.
     */
    public void bindHolder(final ProductHolder holder,@SuppressLint("RecyclerView") final int position) {

        final BocRegularProductBean bean = productList.get(position);

        // Row 0 uses INVISIBLE, which keeps the line's space so every row has the same height,
        // while the other rows show the line.
        if (position == 0){
            holder.topLine.setVisibility(View.INVISIBLE);
        }else {
            holder.topLine.setVisibility(View.VISIBLE);
        }

        // The values are joined as text, so issue rate 3.5 shows as "3.5%" and fluctuate 1.2 as
        // "+1.2%".
        holder.issueRateText.setText(bean.getIssueRate() + "%");
        holder.limitTimeText.setText(bean.getLimitTime());
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(position);
            }
        });

        holder.fluctuateText.setText("+" + bean.fluctuate + "%");

        // GONE removes the icon's space on the other rows; the explicit VISIBLE resets a recycled
        // holder that was last used for another row.
        if (position == 0){
            holder.questionIcon.setVisibility(View.VISIBLE);
        }else {
            holder.questionIcon.setVisibility(View.GONE);
        }

        holder.questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View contentView = LayoutInflater.from(context).inflate(R.layout.boc_pop_up_window_view, null);
                // The popup is built only on the first tap; the final constructor argument true
                // makes it focusable while shown.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // A transparent background drawable is set so touches outside dismiss the
                    // popup.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                }
                // The content is measured first because a popup that is not showing has no
                // laid-out height. The negative y offset, that height plus 15 dp, moves the popup
                // from below the icon to above it: with 120 px of content and 15 dp equal to 45
                // px, the offset is -165.
                int height = AppUtils.measureViewHeight(popupWindow.getContentView());
                popupWindow.showAsDropDown(holder.questionIcon, 0, - height - AppUtils.dpToPx(context,15.0F));

            }
        });
    }



    static class ProductHolder extends RecyclerView.ViewHolder {

        TextView issueRateText;
        TextView limitTimeText;
        TextView buyButton;
        TextView fluctuateText;
        IconFontTextView questionIcon;
        View topLine;

        public ProductHolder(View itemView) {
            super(itemView);

            issueRateText = (TextView) itemView.findViewById(R.id.tv_issue_rate);
            limitTimeText = (TextView) itemView.findViewById(R.id.tv_issue_time);
            buyButton = (TextView) itemView.findViewById(R.id.bt_buy);
            fluctuateText = (TextView) itemView.findViewById(R.id.tv_fluctuate);
            questionIcon = (IconFontTextView) itemView.findViewById(R.id.icon_question);
            topLine = itemView.findViewById(R.id.v_top_line);
        }
    }

    /**
     * The screen that owns the list implements this; it gets the adapter position of the tapped
     * buy button.
     */
    public interface OnProductClickListener {
        void onItemClick(int position);
    }
}
