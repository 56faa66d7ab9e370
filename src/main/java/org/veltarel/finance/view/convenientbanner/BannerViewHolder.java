/*
 * Page holder for the banner. createView builds one ShadowItemView and keeps it, and updateUI
 * later loads the item's icon into the image view inside it, so createView must run first.
 */
package org.veltarel.finance.view.convenientbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.ellalix.img.ImageLoader;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.ImgModule;
import org.veltarel.finance.trade.views.ShadowItemView;
import org.veltarel.finance.view.convenientbanner.holder.ViewHolder;

public class BannerViewHolder implements ViewHolder<ImgModule> {
    private ShadowItemView itemView;

    @Override
    public View createView(Context context) {
        itemView = new ShadowItemView(context);
        return itemView;
    }

    @Override
    public void updateUI(Context context, int position, ImgModule data,boolean isLoadingMore) {
        final ImageView img = (ImageView) itemView.findViewById(R.id.riv_sbanner);
        // Loading uses the application context and shows the banner placeholder drawable until the
        // icon arrives.
        ImageLoader.display(context.getApplicationContext(), data.icon, img, ImageLoader.options().placeholder(R.drawable.home_bg_new_banner));
    }
}
