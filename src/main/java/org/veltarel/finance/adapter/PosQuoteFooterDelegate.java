/*
 * Renders the expand/collapse footer of the holdings list and reports clicks to a listener.
 * expandMode 0 shows the expand prompt with a down arrow, and any other value shows the collapse
 * prompt with an up arrow. A click calls onToggle with true only in mode 0, which asks the owner
 * to expand.
 */
package org.veltarel.finance.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.module.PorAnlysePositionItemModule;
import org.veltarel.finance.portfolio.R;

public class PosQuoteFooterDelegate implements ItemRenderer<PorAnlysePositionItemModule> {

    private Context context;
    /**
     * Fixed for this delegate's lifetime; nothing here changes it after construction.
     */
    private int expandMode;
    private ToggleListener toggleListener;

    public PosQuoteFooterDelegate(Context context, int expandMode) {
        this.context = context;
        this.expandMode = expandMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.por_bottom_pos_quote;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View view) {

    }

    public interface ToggleListener {
        void onToggle(boolean nowItemValue);
    }

    @Override
    public void onBind(Object viewHolder, PorAnlysePositionItemModule itemModule, int position) {
        HeaderFooterAdapter.ItemViewHolder itemViewHolder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;

        //0=展开，1=收起
        if (expandMode == 0) {
            itemViewHolder.setText(R.id.tv_show, "点击展开");
            ImageView imageView = (ImageView) itemViewHolder.findView(R.id.iv_arrow);
            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.por_ic_anlayse_arrow_down);
            imageView.setImageDrawable(drawable);
        } else {
            itemViewHolder.setText(R.id.tv_show, "点击收起");
            ImageView imageView = (ImageView) itemViewHolder.findView(R.id.iv_arrow);
            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.por_ic_anlayse_arrow_up);
            imageView.setImageDrawable(drawable);
        }

        itemViewHolder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after binding; with none
                // set, the click does nothing.
                if (toggleListener != null) {
                    toggleListener.onToggle(expandMode == 0);
                }
            }
        });

    }

    public void setToggleListener(ToggleListener listener) {
        this.toggleListener = listener;
    }
}
