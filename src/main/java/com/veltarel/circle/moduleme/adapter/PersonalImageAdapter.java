/*
 * Binds the image area of a personal home page feed item whose data is a TradeCircleModule. The
 * base binder's bindData runs first, then the image list size picks a layout. A single image with
 * known positive dimensions goes into a masked LimitImageView, loaded through an unbound target
 * that checks a view tag before writing. A single image without dimensions goes into a plain
 * ImageView. Two to six images fill one or two rows of thumbnails with rounded corners, each with
 * its own click handler. The model's imageLoadSuccess flag is shared across rebinds and decides
 * whether the single-image placeholder is set again.
 */
package com.veltarel.circle.moduleme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleState;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.moduleme.module.PersonalHomePageModel;
import com.veltarel.device.info.DeviceGlobals;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.LimitImageView;

/**
 * The superclass bindData handles the parts of the item that are not images. This class adds only
 * the picture layouts.
 */
public class PersonalImageAdapter extends PersonalHomeItemBinder {
    /**
     * One transform instance, built with 4, is reused for every thumbnail load in the grids.
     */
    private  CircleCropTransform cornerOptions;
    /**
     * Holds the holder from the latest bindData call. Each bind overwrites it, so it always refers
     * to the row currently being bound.
     */
    private HeaderFooterAdapter.ItemViewHolder holder4;
    public PersonalImageAdapter(Context context, int pageType) {
        super(context, pageType);
        cornerOptions = new CircleCropTransform(4);
    }
    @Override
    public int getLayoutId() {
        return R.layout.circle_personal_adapter_item_oar;
    }

    @Override
    public void bindData(Object holder, final PersonalHomePageModel data, int position) {
        this.holder4= (HeaderFooterAdapter.ItemViewHolder) holder;
        // Start time for the debug timing logs written during this bind.
        long s=System.currentTimeMillis();
        // The superclass binds first, before the type check, so the common parts are filled even
        // when the data is not a TradeCircleModule.
        super.bindData(holder,data, position);
        if (! ( data.data instanceof TradeCircleModule)){
            return;
        }
        final TradeCircleModule model = (TradeCircleModule) data.data;
        Logger.logDebug("mira  image super->"+(System.currentTimeMillis()-s));
        final LinearLayout lly_item_image = (LinearLayout) holder4.findView(R.id.lly_item_image);
        final LimitImageView iv_limit= (LimitImageView) holder4.findView(R.id.iv_limit);
        // A layout without the image container stops binding here. Nothing below is touched.
        if (lly_item_image == null) return;
        // Both a null list and an empty list fall through to the else branch, which hides the
        // whole image container.
        if (model.images != null && model.images.size() > 0) {
            lly_item_image.setVisibility(View.VISIBLE);
            int imageSize = model.images.size();
            switch (imageSize) {
                case 1:
                    // A single image starts on the plain ImageView with both grid rows hidden. The
                    // sized branch below switches to iv_limit if both dimensions are known.
                    holder4.setVisibility(R.id.iv_circlePicture, View.VISIBLE);  //显示单图 ImageView
                    holder4.setVisibility(R.id.layout_img2, View.GONE);  //隐藏9宫格图 ImageView
                    holder4.setVisibility(R.id.layout_img1, View.GONE);
                    //原图的尺寸
                    int image_width = NumberUtils.toInt(model.images.get(0).image_width);
                    int image_height = NumberUtils.toInt(model.images.get(0).image_height);

                    // The masked view is used only when both parsed dimensions are positive.
                    // Otherwise the fixed-size plain ImageView path runs.
                    if (image_width> 0  &&image_height>0){
                        iv_limit.createMask(image_width,image_height);
                        // Usable width is the screen width minus 72dp. Example: a 1080px screen at
                        // density 3 gives 1080 - 216 = 864. The box then spans 432 to 864 and the
                        // frame is 216 by 216.
                        int screenWidth= DeviceGlobals.screenWidth-RequestSigner.dp2px(context,72.0F);
                        iv_limit.setBoxSize(screenWidth/2,screenWidth);
                        // screenWidth/4 is integer division done before the float conversion. An
                        // 866px width gives 216, not 216.5.
                        float with=screenWidth/4;
                        iv_limit.setFrameSize(with,with);
                        iv_limit.setRadus(4.0F);
                        // The URL adds "-c", then the real width, "x" and the real height reported
                        // by iv_limit after the mask, box and frame are set. It is stored as a
                        // view tag so the load callback can tell whether this view still expects
                        // it.
                        final String url=model.images.get(0).image_original+"-c"+iv_limit.getRealWidthHeight()[0]+"x"+iv_limit.getRealWidthHeight()[1];
                        iv_limit.setTag(R.id.iv_limit, url);
                        holder4.setVisibility(R.id.iv_circlePicture, View.GONE);
                        // Visibility is changed only when it differs from the wanted state.
                        if (iv_limit.getVisibility() != View.VISIBLE) {
                            iv_limit.setVisibility(View.VISIBLE);
                        }
                        // Once any load for this model has succeeded, the placeholder is not set
                        // again on later binds.
                        if (!model.imageLoadSuccess){
                            iv_limit.setImageResource(R.drawable.tr_cirlce_single_img_bg);
                        }
                        // The handler comes from the base binder's onClick, built from the image
                        // list and the index passed.
                        holder4.setOnClickListener(R.id.iv_limit,onClick(model.images,1));

                        // This target is not bound to a view. The callback writes into the
                        // iv_limit captured for this bind only while it still shows this url.
                        ImageLoader.load(context, url, new SimpleTarget<Bitmap>(image_width,image_height) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                // A recycled row may have been rebound to another URL before this
                                // bitmap arrived. The tag check drops such late results.
                                if (!url.equals(iv_limit.getTag(R.id.iv_limit))) {
                                    return;
                                }
                                // The mask is rebuilt from the decoded bitmap's real size before
                                // the bitmap is shown. The flag is set so later binds of this
                                // model skip the placeholder.
                                iv_limit.createMask(resource.getWidth(),resource.getHeight());
                                iv_limit.setImageBitmap(resource);
                                model.imageLoadSuccess=true;
                            }
                        },null);

                    }else{
                        // Fallback when dimensions are missing or not positive. The URL asks for
                        // CircleState.flag by 200dp in pixels, which is 600 at density 3. The
                        // image loads straight into the plain view.
                        holder4.setVisibility(R.id.iv_circlePicture, View.VISIBLE);  //显示单图 ImageView
                        String url=model.images.get(0).image_original+"-c"+ CircleState.flag+"x"+ AppUtils.dpToPx(context,200.0F) ;
                        // iv_limit is hidden so that only the plain view shows for this item.
                        if (iv_limit.getVisibility() != View.GONE) {
                            iv_limit.setVisibility(View.GONE);
                        }
                        holder4.setOnClickListener(R.id.iv_circlePicture,onClick(model.images,1));
                        // The plain view gets the one-image default placeholder, with animation
                        // turned off.
                        ImageLoader.load(context,url,(ImageView) holder4.findView(R.id.iv_circlePicture),ImageLoader.options().dontAnimate().placeholder(R.drawable.public_deal_default_circle_img_one));
                    }

                    break;
                default:
                    // Multi-image items never use the masked single view, so the flag is set
                    // directly.
                    model.imageLoadSuccess=true;
                    // Both single-image views are hidden before the grid rows are set up.
                    holder4.setVisibility(R.id.iv_circlePicture, View.GONE);
                    if (iv_limit.getVisibility() != View.GONE) {
                        iv_limit.setVisibility(View.GONE);
                    }
                    // Four to six images use two rows, layout_img1 and layout_img2. A count above
                    // six matches no inner case, so both rows show but their pictures are left
                    // unchanged.
                    if (imageSize > 3) {
                        holder4.setVisibility(R.id.layout_img2, View.VISIBLE);
                        holder4.setVisibility(R.id.layout_img1, View.VISIBLE);
                        switch (imageSize) {
                            case 4:
                                holder4.setVisibility(R.id.iv_picture1, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture2, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture3, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture4, View.VISIBLE);
                                // INVISIBLE, unlike GONE, keeps the space of the unused cells in
                                // the layout.
                                holder4.setVisibility(R.id.iv_picture5, View.INVISIBLE);
                                holder4.setVisibility(R.id.iv_picture6, View.INVISIBLE);

                                // Click indexes are 0-based and follow the image order, one per
                                // visible cell.
                                holder4.setOnClickListener(R.id.iv_picture1,onClick(model.images,0));
                                holder4.setOnClickListener(R.id.iv_picture2,onClick(model.images,1));
                                holder4.setOnClickListener(R.id.iv_picture3,onClick(model.images,2));
                                holder4.setOnClickListener(R.id.iv_picture4,onClick(model.images,3));
                                // Thumbnails load the image_small URL with the shared corner
                                // transform and a default placeholder, with animation turned off.
                                ImageLoader.load(context,model.images.get(0).image_small,(ImageView) holder4.findView(R.id.iv_picture1),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(1).image_small,(ImageView) holder4.findView(R.id.iv_picture2),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(2).image_small,(ImageView) holder4.findView(R.id.iv_picture3),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(3).image_small,(ImageView) holder4.findView(R.id.iv_picture4),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                break;
                            // Five images fill cells 1 to 5. Cell 6 stays INVISIBLE.
                            case 5:
                                holder4.setVisibility(R.id.iv_picture1, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture2, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture3, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture4, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture5, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture6, View.INVISIBLE);

                                holder4.setOnClickListener(R.id.iv_picture1,onClick(model.images,0));
                                holder4.setOnClickListener(R.id.iv_picture2,onClick(model.images,1));
                                holder4.setOnClickListener(R.id.iv_picture3,onClick(model.images,2));
                                holder4.setOnClickListener(R.id.iv_picture4,onClick(model.images,3));
                                holder4.setOnClickListener(R.id.iv_picture5,onClick(model.images,4));
                                ImageLoader.load(context,model.images.get(0).image_small,(ImageView) holder4.findView(R.id.iv_picture1),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(1).image_small,(ImageView) holder4.findView(R.id.iv_picture2),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(2).image_small,(ImageView) holder4.findView(R.id.iv_picture3),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(3).image_small,(ImageView) holder4.findView(R.id.iv_picture4),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(4).image_small,(ImageView) holder4.findView(R.id.iv_picture5),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                break;
                            // Six images fill every cell of both rows.
                            case 6:
                                holder4.setVisibility(R.id.iv_picture1, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture2, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture3, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture4, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture5, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture6, View.VISIBLE);

                                holder4.setOnClickListener(R.id.iv_picture1,onClick(model.images,0));
                                holder4.setOnClickListener(R.id.iv_picture2,onClick(model.images,1));
                                holder4.setOnClickListener(R.id.iv_picture3,onClick(model.images,2));
                                holder4.setOnClickListener(R.id.iv_picture4,onClick(model.images,3));
                                holder4.setOnClickListener(R.id.iv_picture5,onClick(model.images,4));
                                holder4.setOnClickListener(R.id.iv_picture6,onClick(model.images,5));
                                ImageLoader.load(context,model.images.get(0).image_small,(ImageView) holder4.findView(R.id.iv_picture1),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(1).image_small,(ImageView) holder4.findView(R.id.iv_picture2),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(2).image_small,(ImageView) holder4.findView(R.id.iv_picture3),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(3).image_small,(ImageView) holder4.findView(R.id.iv_picture4),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(4).image_small,(ImageView) holder4.findView(R.id.iv_picture5),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(5).image_small,(ImageView) holder4.findView(R.id.iv_picture6),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                break;

                        }
                    } else {
                        // Two or three images use only layout_img1. The second row is GONE, so it
                        // takes no space.
                        holder4.setVisibility(R.id.layout_img1, View.VISIBLE);
                        holder4.setVisibility(R.id.layout_img2, View.GONE);
                        switch (imageSize) {
                            // Two images fill cells 1 and 2. Cell 3 stays INVISIBLE.
                            case 2:
                                holder4.setVisibility(R.id.iv_picture1, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture2, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture3, View.INVISIBLE);

                                holder4.setOnClickListener(R.id.iv_picture1,onClick(model.images,0));
                                holder4.setOnClickListener(R.id.iv_picture2,onClick(model.images,1));
                                ImageLoader.load(context,model.images.get(0).image_small,(ImageView) holder4.findView(R.id.iv_picture1),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(1).image_small,(ImageView) holder4.findView(R.id.iv_picture2),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                break;
                            // Three images fill all three cells of the first row.
                            case 3:
                                holder4.setVisibility(R.id.iv_picture1, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture2, View.VISIBLE);
                                holder4.setVisibility(R.id.iv_picture3, View.VISIBLE);

                                holder4.setOnClickListener(R.id.iv_picture1,onClick(model.images,0));
                                holder4.setOnClickListener(R.id.iv_picture2,onClick(model.images,1));
                                holder4.setOnClickListener(R.id.iv_picture3,onClick(model.images,2));
                                ImageLoader.load(context,model.images.get(0).image_small,(ImageView) holder4.findView(R.id.iv_picture1),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(1).image_small,(ImageView) holder4.findView(R.id.iv_picture2),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                ImageLoader.load(context,model.images.get(2).image_small,(ImageView) holder4.findView(R.id.iv_picture3),ImageLoader.options().dontAnimate().transform(cornerOptions).placeholder(R.drawable.tr_deal_img_default));
                                break;
                        }
                    }
                    // Debug log of the time taken so far by the multi-image path, measured from s.
                    Logger.logDebug("mira  image->"+(System.currentTimeMillis()-s));
            }
        } else {
            // With no images, the whole container is hidden.
            lly_item_image.setVisibility(View.GONE);
        }

        // Debug log of the total bind time, measured from s.
        Logger.logDebug("mira  image end->"+(System.currentTimeMillis()-s));
    }


}
