/*
 * Builds one banner page view per holder. On each update it loads the model's picture URL into
 * that view's image, center-cropped and then rounded, with a placeholder while loading.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.RoundedCornersTransform;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TradeTalentBannerModel;
import org.veltarel.finance.view.convenientbanner.holder.ViewHolder;
import org.veltarel.finance.widget.TalentBannerItemView;

/**
 * createView must run before updateUI, since updateUI uses the view and transform created there.
 */
public class TradeTalentBannerHolder implements ViewHolder<TradeTalentBannerModel> {

    private TalentBannerItemView bannerItemView;

    private RoundedCornersTransform imageConfig;
    @Override
    public View createView(Context context) {
        bannerItemView = new TalentBannerItemView(context);
        // One transform instance serves every updateUI call on this holder.
        imageConfig = new RoundedCornersTransform(5, 1);
        return bannerItemView;
    }

    @Override
    public void updateUI(Context context, int position, TradeTalentBannerModel data, boolean stack) {
        ImageView image = (ImageView) bannerItemView.findViewById(R.id.riv_sbanner);
        // Transform order matters: the crop runs first, so the corners are rounded on the cropped
        // bitmap. The image view is looked up again on each update.
        ImageLoader.load(context.getApplicationContext(), data.pictureUrl, image, ImageLoader.options()
                .transform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(), imageConfig})
                .placeholder(R.drawable.home_bg_new_banner));
    }
}
