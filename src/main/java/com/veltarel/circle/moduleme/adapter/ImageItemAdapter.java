/*
 * Binds the picture block of a personal home page row after the base binder: with no images the
 * block is hidden, one image is shown large, and two to six images fill thumbnail grids of one or
 * two rows. A single image with known dimensions goes into a LimitImageView through a bitmap
 * target whose result is matched against a URL tag, since the view may be rebound before the load
 * ends; without dimensions a plain ImageView is used instead. Every thumbnail gets a click
 * listener from the base binder's onClick with its list index, and all thumbnail loads share one
 * corner transform.
 */
package com.veltarel.circle.moduleme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DecodeFormat;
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

public class ImageItemAdapter extends PersonalHomeItemBinder {

    /**
     * Set from the holder argument at the start of each bind and read only inside that bind, so it
     * always refers to the row being bound.
     */
    private HeaderFooterAdapter.ItemViewHolder itemHolder;

    /**
     * One transform instance, built with 4, is passed to every thumbnail load in the grid
     * branches; the single-image paths do not use it.
     */
    private CircleCropTransform cornerTransform = new CircleCropTransform(4);

    public ImageItemAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_personal_adapter_item_image;
    }

    /**
     * Chooses the layout from the image count: zero hides the block, one picks a large view, two
     * or three use the first grid row, and four to six use both rows. Each branch also sets the
     * visibility of the other branches' containers, because a reused holder may still show a
     * previous row's layout.
     */
    @Override
    public void bind(Object holder, PersonalHomePageModel model, int position) {
        itemHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
        // Start time for the three debug logs, which print elapsed milliseconds after base
        // binding, after the grid and at the end.
        final long firstTime = System.currentTimeMillis();
        super.bind(holder, model, position);
        // super.bind has already run, so rows with other data types keep the base binding and
        // leave the image views untouched.
        if (!(model.data instanceof TradeCircleModule)) {
            return;
        }
        TradeCircleModule data = (TradeCircleModule) model.data;
        Logger.logDebug("zhangsan  image super->"+(System.currentTimeMillis()-firstTime));
        LinearLayout imageLayout = (LinearLayout) itemHolder.getView(R.id.lly_item_image);
        final LimitImageView limitImageView = (LimitImageView) itemHolder.getView(R.id.iv_limit);
        // A layout without the image block ends the bind here, before any image view is changed.
        if (imageLayout == null) {
            return;
        }
        if (data.images != null && data.images.size() > 0) {
            imageLayout.setVisibility(View.VISIBLE);
            // size is at least 1 here; a null or empty list falls to the final else and hides the
            // block.
            int size = data.images.size();
            if (size == 1) {
                // The plain large view is shown and both grid rows are hidden; the measured branch
                // below hides the plain view again.
                itemHolder.setVisibility(R.id.iv_circlePicture, View.VISIBLE);
                itemHolder.setVisibility(R.id.layout_img2, View.GONE);
                itemHolder.setVisibility(R.id.layout_img1, View.GONE);

                // Width and height come in as values that NumberUtils.toInt converts; the measured
                // LimitImageView path is used only when both come out above zero.
                int tempWidth = NumberUtils.toInt(data.images.get(0).image_width);
                int tempHeight = NumberUtils.toInt(data.images.get(0).image_height);

                if (tempWidth > 0 && tempHeight > 0) {
                    // The mask is first built from the reported dimensions and built again in the
                    // callback from the decoded bitmap's own size.
                    limitImageView.createMask(tempWidth, tempHeight);
                    // Available width is the screen width minus 74 dp. For example, on a 1080 px
                    // screen where dpToPx returns 222 it is 858, so the box spans 429 to 858 and
                    // the frame size is 214.0, because 858 / 4 truncates to 214 before widening.
                    int imageWidth = DeviceGlobals.screenWidth - RequestSigner.dpToPx(context, 74.0F);
                    limitImageView.setBoxSize(imageWidth / 2, imageWidth);
                    // integer division before widening to float
                    float imgCircleRadius = imageWidth / 4;
                    limitImageView.setFrameSize(imgCircleRadius, imgCircleRadius);
                    limitImageView.setRadus(4.0F); //圆角弧度
                    // The request URL appends -c and the view's computed width and height, for
                    // example the original URL plus -c600x400 when getRealWidthHeight returns
                    // {600, 400}; this string is also the tag the callback checks.
                    final String useUrl = data.images.get(0).image_original + "-c" + limitImageView.getRealWidthHeight()[0] + "x" + limitImageView.getRealWidthHeight()[1];
                    // The measured path hides the plain view, so only one of the two single-image
                    // views shows at a time.
                    itemHolder.setVisibility(R.id.iv_circlePicture, View.GONE);
                    if (limitImageView.getVisibility() != View.VISIBLE) {
                        limitImageView.setVisibility(View.VISIBLE);
                    }
                    // The background drawable shows only while this view has never received a
                    // bitmap. setSuccess(true) in the callback is not cleared in this class, so a
                    // reused view keeps its previous bitmap until the new one arrives.
                    if (!limitImageView.getSuccess()) {
                        limitImageView.setImageResource(R.drawable.tr_cirlce_single_img_bg);
                    }
                    itemHolder.setOnClickListener(R.id.iv_limit, onClick(data.images, 1));
                    // Tagging with the URL under the iv_limit key marks which request this view
                    // now waits for.
                    limitImageView.setTag(R.id.iv_limit, useUrl);

                    // The target asks for a bitmap of the reported width and height,
                    // center-cropped and decoded as RGB_565, which uses 2 bytes per pixel instead
                    // of 4.
                    ImageLoader.loadTarget(context, useUrl,
                            new SimpleTarget<Bitmap>(tempWidth, tempHeight) {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // If the view has been rebound to another URL since this request
                            // started, the late bitmap is dropped instead of overwriting the newer
                            // row.
                            if (!useUrl.equals(limitImageView.getTag(R.id.iv_limit))) {
                                return;
                            }
                            limitImageView.createMask(resource.getWidth(), resource.getHeight());
                            limitImageView.setImageBitmap(resource);
                            // Marks the view as loaded, so later binds skip the background
                            // drawable.
                            limitImageView.setSuccess(true);
                            // Logs the bitmap's allocation in MiB; a 600 x 400 RGB_565 bitmap
                            // takes 480000 bytes, which logs about 0.46.
                            Logger.logVerbose("GlideTest", "Bitmap size=" + resource.getAllocationByteCount() / 1024.0F / 1024.0F);
                        }
                    }, ImageLoader.options().centerCrop().format(DecodeFormat.PREFER_RGB_565));
                } else {
                    // Without usable dimensions, the URL asks for CircleState.flag by 200 dp in
                    // pixels, and the image goes into the plain iv_circlePicture view with a
                    // placeholder instead.
                    final String useUrl = data.images.get(0).image_original + "-c" + CircleState.flag + "x" + AppUtils.dpToPx(context, 200.0F);
                    itemHolder.setVisibility(R.id.iv_circlePicture, View.VISIBLE);
                    // The LimitImageView is hidden, so only the plain view shows.
                    if (limitImageView.getVisibility() != View.GONE) {
                        limitImageView.setVisibility(View.GONE);
                    }
                    itemHolder.setOnClickListener(R.id.iv_circlePicture, onClick(data.images, 1));
                    ImageLoader.load(context, useUrl, (ImageView) itemHolder.getView(R.id.iv_circlePicture),
                            ImageLoader.options().dontAnimate().placeholder(R.drawable.public_deal_default_circle_img_one).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                }
            } else {
                // Two or more images hide both single-image views before the grid is set up.
                itemHolder.setVisibility(R.id.iv_circlePicture, View.GONE);
                if (limitImageView.getVisibility() != View.GONE) {
                    limitImageView.setVisibility(View.GONE);
                }
                // Four to six images use both grid rows; cells 1 to size are shown, wired and
                // loaded with image_small thumbnails in list order.
                if (size > 3) {
                    itemHolder.setVisibility(R.id.layout_img2, View.VISIBLE);
                    itemHolder.setVisibility(R.id.layout_img1, View.VISIBLE);
                    switch (size) {
                        case 4:
                            itemHolder.setVisibility(R.id.iv_picture1, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture2, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture3, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture4, View.VISIBLE);
                            // INVISIBLE instead of GONE keeps the unused cells' space, so the
                            // shown thumbnails keep the same size and position as in a full grid.
                            itemHolder.setVisibility(R.id.iv_picture5, View.INVISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture6, View.INVISIBLE);
                            itemHolder.setOnClickListener(R.id.iv_picture1, onClick(data.images, 0));
                            itemHolder.setOnClickListener(R.id.iv_picture2, onClick(data.images, 1));
                            itemHolder.setOnClickListener(R.id.iv_picture3, onClick(data.images, 2));
                            itemHolder.setOnClickListener(R.id.iv_picture4, onClick(data.images, 3));


                            // Each thumbnail load uses the shared corner transform, the default
                            // placeholder, no transition animation, center crop and RGB_565.
                            ImageLoader.load(context, data.images.get(0).image_small, (ImageView) itemHolder.getView(R.id.iv_picture1),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(1).image_small, (ImageView) itemHolder.getView(R.id.iv_picture2),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(2).image_small, (ImageView) itemHolder.getView(R.id.iv_picture3),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(3).image_small, (ImageView) itemHolder.getView(R.id.iv_picture4),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));

                            break;
                        case 5:
                            itemHolder.setVisibility(R.id.iv_picture1, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture2, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture3, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture4, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture5, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture6, View.INVISIBLE);

                            itemHolder.setOnClickListener(R.id.iv_picture1, onClick(data.images, 0));
                            itemHolder.setOnClickListener(R.id.iv_picture2, onClick(data.images, 1));
                            itemHolder.setOnClickListener(R.id.iv_picture3, onClick(data.images, 2));
                            itemHolder.setOnClickListener(R.id.iv_picture4, onClick(data.images, 3));
                            itemHolder.setOnClickListener(R.id.iv_picture5, onClick(data.images, 4));

                            ImageLoader.load(context, data.images.get(0).image_small, (ImageView) itemHolder.getView(R.id.iv_picture1),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(1).image_small, (ImageView) itemHolder.getView(R.id.iv_picture2),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(2).image_small, (ImageView) itemHolder.getView(R.id.iv_picture3),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(3).image_small, (ImageView) itemHolder.getView(R.id.iv_picture4),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(4).image_small, (ImageView) itemHolder.getView(R.id.iv_picture5),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));

                            break;
                        // Six images fill every cell of both rows, each with its own index for the
                        // click handler.
                        case 6:
                            itemHolder.setVisibility(R.id.iv_picture1, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture2, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture3, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture4, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture5, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture6, View.VISIBLE);
                            itemHolder.setOnClickListener(R.id.iv_picture1, onClick(data.images, 0));
                            itemHolder.setOnClickListener(R.id.iv_picture2, onClick(data.images, 1));
                            itemHolder.setOnClickListener(R.id.iv_picture3, onClick(data.images, 2));
                            itemHolder.setOnClickListener(R.id.iv_picture4, onClick(data.images, 3));
                            itemHolder.setOnClickListener(R.id.iv_picture5, onClick(data.images, 4));
                            itemHolder.setOnClickListener(R.id.iv_picture6, onClick(data.images, 5));
                            ImageLoader.load(context, data.images.get(0).image_small, (ImageView) itemHolder.getView(R.id.iv_picture1),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(1).image_small, (ImageView) itemHolder.getView(R.id.iv_picture2),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(2).image_small, (ImageView) itemHolder.getView(R.id.iv_picture3),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(3).image_small, (ImageView) itemHolder.getView(R.id.iv_picture4),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(4).image_small, (ImageView) itemHolder.getView(R.id.iv_picture5),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(5).image_small, (ImageView) itemHolder.getView(R.id.iv_picture6),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            break;
                        // Counts above six match no case, so the grid cells keep whatever
                        // visibility, listeners and images they already had.
                        default:
                            break;
                    }
                } else {
                    // Two or three images use only the first row, so the second row is set to GONE
                    // and takes no space.
                    itemHolder.setVisibility(R.id.layout_img1, View.VISIBLE);
                    itemHolder.setVisibility(R.id.layout_img2, View.GONE);
                    switch (size) {
                        case 2:
                            itemHolder.setVisibility(R.id.iv_picture1, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture2, View.VISIBLE);
                            // With two images the third cell stays INVISIBLE, so the first two
                            // keep the width they have with three.
                            itemHolder.setVisibility(R.id.iv_picture3, View.INVISIBLE);
                            itemHolder.setOnClickListener(R.id.iv_picture1, onClick(data.images, 0));
                            itemHolder.setOnClickListener(R.id.iv_picture2, onClick(data.images, 1));

                            ImageLoader.load(context, data.images.get(0).image_small, (ImageView) itemHolder.getView(R.id.iv_picture1),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(1).image_small, (ImageView) itemHolder.getView(R.id.iv_picture2),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));

                            break;
                        case 3:
                            itemHolder.setVisibility(R.id.iv_picture1, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture2, View.VISIBLE);
                            itemHolder.setVisibility(R.id.iv_picture3, View.VISIBLE);
                            itemHolder.setOnClickListener(R.id.iv_picture1, onClick(data.images, 0));
                            itemHolder.setOnClickListener(R.id.iv_picture2, onClick(data.images, 1));
                            itemHolder.setOnClickListener(R.id.iv_picture3, onClick(data.images, 2));

                            ImageLoader.load(context, data.images.get(0).image_small, (ImageView) itemHolder.getView(R.id.iv_picture1),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(1).image_small, (ImageView) itemHolder.getView(R.id.iv_picture2),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));
                            ImageLoader.load(context, data.images.get(2).image_small, (ImageView) itemHolder.getView(R.id.iv_picture3),
                                    ImageLoader.options().dontAnimate().transform(cornerTransform).placeholder(R.drawable.tr_deal_img_default).centerCrop().format(DecodeFormat.PREFER_RGB_565));

                            break;
                        default:
                            break;
                    }

                }
                // This timing log runs only for the grid branches, not for a single image.
                Logger.logDebug("zhangsan  image->"+(System.currentTimeMillis()-firstTime));
            }
        } else {
            // A null or empty image list hides the whole picture block.
            imageLayout.setVisibility(View.GONE);
        }
        // Last timing log, reached by every path that gets past the type and layout checks.
        Logger.logDebug("zhangsan  image end->"+(System.currentTimeMillis()-firstTime));

    }
}
