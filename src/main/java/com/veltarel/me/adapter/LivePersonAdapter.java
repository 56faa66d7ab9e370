/*
 * Renders one live-room entry in a pull-to-refresh list. The list framework asks for the row
 * layout, calls onViewCreated for an inflated row, and then calls bindView for each position.
 * onViewCreated builds the rounded-corner transform, and bindView uses it to load the photo and to
 * wire the row tap. The transform field is shared by every row this renderer binds.
 */
package com.veltarel.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veltarel.me.R;
import com.veltarel.me.module.LiveItemModule;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.RoundedCornersTransform;
import org.ellalix.router.Router;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class LivePersonAdapter implements ItemRenderer<LiveItemModule> {

    /**
     * Stays null until onViewCreated has run, and bindView hands it straight to the image request.
     */
    private RoundedCornersTransform options;
    private Context context;

    public LivePersonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_person;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated(View itemView) {
        // A new transform is built each time a row view is created, replacing the one the earlier
        // rows used.
        options = new RoundedCornersTransform(8, 1);
    }

    @Override
    public void bindView(Object o, final LiveItemModule module, int i) {
        HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) o;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row routes to the target with this numeric code, passing the bound
                // item's room as the argument.
                Router.getInstance().route(570425345, context, module.room);
            }
        });
        // Loads the photo with animation turned off and the shared rounded-corner transform
        // applied.
        ImageLoader.load(context, module.photo, (ImageView) viewHolder.findView(R.id.iv),
                ImageLoader.defaultOptions().dontAnimate()
                .transform(options));
    }
}
