package com.veltarel.publish.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.publish.R;
import com.veltarel.publish.model.ShareItem;

import java.util.List;

import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.RecyclerViewHolder;

/**
 * Adapter listing share targets. Each row shows the ShareItem's label, plus its big checked or
 * unchecked icon chosen by item.selected.
 */
public class ShareTypeAdapter extends BaseRecyclerAdapter<ShareItem> {

    public ShareTypeAdapter(Context context) {
        super(context, null, R.layout.publish_layout_share);
    }

    /**
     * Clears and refills the base class's list, then redraws every row; nothing happens if that
     * list was never created.
     */
    public void setShareTypes(List<ShareItem> list) {
        if (mDatas == null) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void convert(final int position, RecyclerViewHolder viewHolder, ShareItem item) {
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_share_type);
        // Both drawables are resolved through SkinManager so they follow the active skin; only the
        // one matching item.selected is shown.
        Drawable selected = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(item.bigCheckedIcon);
        Drawable unSelected = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(item.bigUncheckedIcon);
        imageView.setImageDrawable(item.selected ? selected : unSelected);
        TextView textView = (TextView) viewHolder.getView(R.id.tv_share_name);
        textView.setText(item.label);
    }
}
