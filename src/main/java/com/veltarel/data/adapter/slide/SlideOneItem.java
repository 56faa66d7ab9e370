/*
 * Slide menu row with its own layout. After the shared binding, it loads the model's img URL into
 * the logo view with Glide.
 */
package com.veltarel.data.adapter.slide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veltarel.data.R;
import com.veltarel.data.model.DataSlideMenuModel;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;

public class SlideOneItem extends SlideMenuItem {
    public SlideOneItem(Context context, HeaderFooterAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_slide_one;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onBind(Object viewHolder, DataSlideMenuModel model, final int position) {
        // The base binding first sets the name, color, arrow and click listener.
        super.onBind(viewHolder, model, position);
        HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        // No load is started when img is null or empty, which leaves the logo view as it is.
        if(!TextUtils.isEmpty(model.img)){
            Glide.with(context).load(model.img).into((ImageView) vh.findView(R.id.iv_logo));
        }
    }

    @Override
    public void createPresenter() {

    }
}
