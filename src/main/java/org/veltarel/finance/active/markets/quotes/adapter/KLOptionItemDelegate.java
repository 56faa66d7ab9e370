/*
 * Binds one entry of the drawing-tool menu. onBind shows or hides view_empty and view_bottom based
 * on position and type, and colors both texts by the checked flag. It then looks up the tool title
 * string by type and installs a click handler that reports the type and adapter position to the
 * OptionClickListener. The Context given to the constructor is used only to read those title
 * strings.
 */
package org.veltarel.finance.active.markets.quotes.adapter;

import android.content.Context;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.module.KLOptionModule;

import cn.feng.skin.manager.loader.SkinManager;

public class KLOptionItemDelegate implements ItemRenderer<KLOptionModule> {

    private Context context;

    private OptionClickListener listener;


    public KLOptionItemDelegate(Context context) {
        this.context = context;
    }

    public void setOnOptionClickListener(OptionClickListener optionClickListener) {
        listener = optionClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kl_item_option;
    }

    @Override
    public void onViewCreated2(View convertView) {

    }

    @Override
    public void onBind(Object holder, KLOptionModule data, int position) {
        HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) holder;
        // Only the item at position 0 hides view_empty.
        if (position == 0) {
            vh.setVisibility(R.id.view_empty, View.GONE);

        } else {
            vh.setVisibility(R.id.view_empty, View.VISIBLE);
        }

        // view_bottom is shown only for type 10, the highest type the title switch below knows.
        if (data.type == 10) {
            vh.setVisibility(R.id.view_bottom, View.VISIBLE);
        } else {
            vh.setVisibility(R.id.view_bottom, View.GONE);
        }

        // The title and the description always change color together, to public_blue_color when
        // checked and to sk_main_text_80alph otherwise.
        if (data.checked) {
            vh.setTextColor2(R.id.tv_option, SkinManager.getInstance().getColor(R.color.public_blue_color));
            vh.setTextColor2(R.id.tv_desc, SkinManager.getInstance().getColor(R.color.public_blue_color));
        } else {
            vh.setTextColor2(R.id.tv_option, SkinManager.getInstance().getColor(R.color.sk_main_text_80alph));
            vh.setTextColor2(R.id.tv_desc, SkinManager.getInstance().getColor(R.color.sk_main_text_80alph));
        }

        // The position is captured at bind time, so the listener gets the index this view had when
        // it was last bound.
        vh.itemView.setOnClickListener((View v) -> onOptionItemClick(data, position, v));
        // Types 0 to 10 each map to one string resource. Any other type leaves content empty, so
        // the title is cleared rather than kept from an earlier bind.
        String content = "";
        switch (data.type) {
            case 0:
                content = context.getResources().getString(R.string.kl_option_level);
                break;

            case 1:
                content = context.getResources().getString(R.string.kl_option_trend);
                break;

            case 2:
                content = context.getResources().getString(R.string.kl_option_parallel);
                break;

            case 3:
                content = context.getResources().getString(R.string.kl_option_arrow);
                break;

            case 4:
                content = context.getResources().getString(R.string.kl_option_broken);
                break;

            case 5:
                content = context.getResources().getString(R.string.kl_option_rectangle);
                break;

            case 6:
                content = context.getResources().getString(R.string.kl_option_circle);
                break;

            case 7:
                content = context.getResources().getString(R.string.kl_option_ellipse);
                break;

            case 8:
                content = context.getResources().getString(R.string.kl_option_triangle);
                break;

            case 9:
                content = context.getResources().getString(R.string.kl_option_golden_section);
                break;

            case 10:
                content = context.getResources().getString(R.string.kl_option_text);
                break;
        }

        vh.setText(R.id.tv_option, content);
        // desc is shown exactly as the module holds it, with no resource lookup.
        vh.setText(R.id.tv_desc, data.desc);
    }

    private void onOptionItemClick(KLOptionModule data, int position, View v) {
        // The tap is ignored while no listener is registered.
        if (null != listener) {
            listener.onItemClick(data.type, position);
        }
    }

    @Override
    public void createPresenter() {

    }

    public interface OptionClickListener {
        void onItemClick(int type, int position);
    }
}
