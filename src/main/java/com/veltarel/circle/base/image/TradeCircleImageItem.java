/*
 * Feed item view that shows a post's pictures, either as one large image or as a grid of up to six
 * thumbnails, and opens a full-screen viewer when one is tapped. inflateContentStub caches the
 * single-image views and the six grid cells. bind then takes the single-image path when the post
 * has exactly one image, and bindVote lays out the grid when it has more. Each listener built by
 * onClick derives an on-screen centre for every image from the tapped view and its grid index,
 * packs them into an ImageBundle and starts ImageActivity. screenLocation is a scratch array
 * shared by bind and every listener, and onRecycled cancels loads on all cached views.
 */
package com.veltarel.circle.base.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleState;
import com.veltarel.circle.base.action.TopicMenuHelper;
import com.veltarel.circle.base.module.TradeCircleImageModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.ellalix.img.transform.RoundedCornersTransform;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.view.photoview.ImageBundle;
import org.veltarel.finance.widget.LimitImageView;

/**
 * Desc: 内容为图片的cell 处理多张 单张
 * <p>
 */
public class TradeCircleImageItem extends TradeCircleBaseItemView {

    private ImageView singleImageView;//单张图未给出宽高时使用
    private LimitImageView singleLimitImage; //单张图给出宽高时使用
    /**
     * Grid cells picture1 to picture6 by index; onClick treats slots 0-2 as the top row and 3-5 as
     * the bottom row.
     */
    private ImageView[] imageViews;
    private int[] screenLocation;//存放控件位置 x y


    //裁剪
    private CircleCropTransform roundCornerTransform = new CircleCropTransform(4);

    //细角
    private RoundedCornersTransform cornerTransform = new RoundedCornersTransform(4, 1);
    //间距
    private int horizontalSpacing = AppUtils.dpToPx(context, 8);
    /**
     * onClick adds these gaps between neighbouring cells when it derives each image's centre, so
     * they must match the layout's cell spacing for the derived positions to line up.
     */
    private int verticalSpacing = AppUtils.dpToPx(context, 8);

    public TradeCircleImageItem(Context context, TopicMenuHelper helper, TradeCircleItemPresenter presenter, int itemViewType) {
        super(context, helper, presenter, itemViewType);
    }

    @Override
    protected void inflateContentStub(ViewStub viewStub) {
        // Runs before bind and onRecycled, because both dereference the fields cached here without
        // null checks.
        viewStub.setLayoutResource(R.layout.cricle_item_image_layout);
        View layoutView = viewStub.inflate();
        singleImageView = layoutView.findViewById(R.id.iv_circle_picture);
        singleLimitImage = layoutView.findViewById(R.id.iv_circle_item_limit);
        ImageView imgView1 = layoutView.findViewById(R.id.iv_circle_item_picture1);
        ImageView imgView2 = layoutView.findViewById(R.id.iv_circle_item_picture2);
        ImageView imgView3 = layoutView.findViewById(R.id.iv_circle_item_picture3);

        ImageView imgView4 = layoutView.findViewById(R.id.iv_circle_item_picture4);
        ImageView imgView5 = layoutView.findViewById(R.id.iv_circle_item_picture5);
        ImageView imgView6 = layoutView.findViewById(R.id.iv_circle_item_picture6);
        // The order of this array fixes the index that bindVote passes to onClick, and so which
        // row and column the click math assumes.
        imageViews = new ImageView[6];
        imageViews[0] = imgView1;
        imageViews[1] = imgView2;
        imageViews[2] = imgView3;
        imageViews[3] = imgView4;
        imageViews[4] = imgView5;
        imageViews[5] = imgView6;
        screenLocation = new int[2];
    }

    @Override
    public void bind(Object object, final TradeCircleModule trModel, final int position) {
        // The base binding runs first, so the shared parts of the item are filled before the image
        // views are touched.
        super.bind(object, trModel, position);
        //只有在单张图的适配中 会用到
        singleLimitImage.setNeedCropCorner(false);
        if (trModel.images.size() == 1) {
            // Fills the shared screenLocation array; a click listener overwrites it with the
            // tapped view's own position before reading it.
            singleLimitImage.getLocationOnScreen(screenLocation);
            //判断前后台是否传宽高
            int width = NumberUtils.parseInt(trModel.images.get(0).image_width);
            int height = NumberUtils.parseInt(trModel.images.get(0).image_height);
            if (width > 0 && height > 0) {//宽高大于0 则使用单张图适配器
                //针对带宽高的单张图做处理
                singleImageView.setVisibility(View.GONE);
                singleLimitImage.setVisibility(View.VISIBLE);
                // The mask is sized from the server's dimensions here and sized again from the
                // decoded bitmap in onResourceReady.
                singleLimitImage.createMask(width, height);
                //可适配的x就是最大

                int maxX = DeviceGlobals.screenWidth - AppUtils.dpToPx(context, 74);
                //设置基准长宽
                singleLimitImage.setBoxSize(maxX / 2, maxX);
                // Worked example: with a 1080px screen and 74dp equal to 222px, maxX is 858, so
                // the box is 429x858 and the minimum size is 214x214.
                singleLimitImage.setMinSize(maxX / 4, maxX / 4);

                // A positive entry reported by the view replaces the parsed width or height, and a
                // zero or negative entry keeps the server value. The final pair sizes both the
                // request URL and the load target.
                int[] realWH = singleLimitImage.getRealWidthHeight();
                int tmpW = realWH[0];
                int tmpH = realWH[1];
                if (tmpW > 0) {
                    width = tmpW;
                }
                if (tmpH > 0) {
                    height = tmpH;
                }
                // The size suffix is appended to the original address, for example "img" with a
                // 429x600 result gives "img-c429x600".
                String showImg = trModel.images.get(0).image_original + "-c" + width + "x" + height;
                // With a single image, onClick places it at the tapped view's own centre, so the
                // index passed here only ends up in ImageBundle.location.
                singleLimitImage.setOnClickListener(onClick(trModel.images, 1));
                // Tags the view with the position it is bound to now; a rebind for another row
                // overwrites the tag, which lets the callback detect stale results.
                singleLimitImage.setTag(R.id.tag_circle_img_tag, position);
                // The placeholder is shown only until this model has loaded once, so rebinding a
                // loaded post does not flash the background drawable.
                if (!trModel.imageLoadSuccess) {
                    singleLimitImage.setImageResource(R.drawable.tr_cirlce_single_img_bg);
                }
                // The target asks for exactly width x height pixels, and the callback assigns the
                // bitmap itself instead of giving the view to the loader.
                ImageLoader.load(context, showImg, new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //列表已复用到其他位置则丢弃结果
                        if (position != (int) singleLimitImage.getTag(R.id.tag_circle_img_tag)) {
                            return;
                        }
                        // The mask is rebuilt from the bitmap's real dimensions, which can differ
                        // from the requested ones.
                        singleLimitImage.createMask(resource.getWidth(), resource.getHeight());
                        singleLimitImage.setImageBitmap(resource);

                        // Stored on the model rather than the view, so it survives recycling and
                        // suppresses the placeholder on later binds of the same post.
                        trModel.imageLoadSuccess = true;
                        Logger.logVerbose("GlideTest", "bitmap size=" + resource.getAllocationByteCount() / 1024f / 1024f);
                    }
                }, ImageLoader.options().centerCrop().format(DecodeFormat.PREFER_RGB_565).dontAnimate().transform(cornerTransform));
            } else {
                // If the server sent no usable width and height, the plain image view is used with
                // a fixed request size instead of the limited view.
                singleLimitImage.setVisibility(View.GONE);
                singleImageView.setVisibility(View.VISIBLE);
                // Width comes from CircleState.flag and height is 200dp in pixels; the result
                // loads straight into singleImageView with circleTransform and
                // roundCornerTransform applied.
                String showImg = trModel.images.get(0).image_original + "-c" + CircleState.flag + "x" + AppUtils.dpToPx(context, 200);
                singleImageView.setOnClickListener(onClick(trModel.images, 1));
                ImageLoader.load(context, showImg, singleImageView, ImageLoader.options().transform(new Transformation[]{circleTransform, roundCornerTransform}).dontAnimate().centerCrop().format(DecodeFormat.PREFER_RGB_565));
            }
        } else {//不显示单张图片
            // Hides both single-image views for posts with zero or several images, so a recycled
            // view that last showed one picture does not keep it.
            singleImageView.setVisibility(View.GONE);
            singleLimitImage.setVisibility(View.GONE);
        }
        // Runs on every bind, so grid cells left visible by a previous post are reset even when
        // this post takes the single-image path.
        bindVote(trModel);
    }

    //多张图片时显示图片网格
    private void bindVote(TradeCircleModule trModel) {
        // Worked examples: 2 images show slots 0-1 and keep slot 2 invisible so the row keeps its
        // width, with 3-5 gone. 3 images show 0-2 and hide 3-5. 4 images show 0-3, and slots 4-5
        // stay invisible. 6 or more images fill all six slots.
        for (int i = 0; i < imageViews.length; i++) {
            if (trModel.images.size() > 1) {
                if (trModel.images.size() > i) {
                    imageViews[i].setVisibility(View.VISIBLE);
                    imageViews[i].setOnClickListener(onClick(trModel.images, i));
                    ImageLoader.load(context, trModel.images.get(i).image_small, imageViews[i],
                            ImageLoader.options().dontAnimate().centerCrop().transform(roundCornerTransform).placeholder(R.drawable.tr_deal_img_default)
                                    .format(DecodeFormat.PREFER_RGB_565));
                } else {
                    // Fewer than three images: the empty cells of the first row keep their space.
                    // Every other empty cell is removed unless the next check applies.
                    if ((trModel.images.size() < 3 && i < 3)) {
                        imageViews[i].setVisibility(View.INVISIBLE);
                    } else
                        imageViews[i].setVisibility(View.GONE);
                    //当图片大于3张时出现
                    if (trModel.images.size() > 3 && i > 3) {
                        // For 4 or 5 images this keeps the empty cells of the second row in place,
                        // so the shown thumbnails keep a fixed width per column.
                        imageViews[i].setVisibility(View.INVISIBLE);
                    }

                }
            } else {
                // With zero or one image the grid is hidden completely, because bind shows that
                // case separately.
                imageViews[i].setVisibility(View.GONE);
            }
        }
    }


    //texTNumAndImg 为被点击图片在网格中的序号(0-5)，据此推算各图片在屏幕上的位置
    protected View.OnClickListener onClick(final ArrayList<TradeCircleImageModel> imgs, final int texTNumAndImg) {
        // The listener takes the image list and the tapped cell's grid index when it is created,
        // and reads the tapped view's size and position only at click time. It then derives where
        // every other thumbnail sits, so the viewer can start each image from its thumbnail.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list makes the tap do nothing; an empty list still opens the viewer with
                // empty arrays.
                if (imgs == null) return;
                int len = imgs.size();
                Intent intent = new Intent(context, ImageActivity.class);
                String[] imgBigs = new String[len];
                String[] imgsSmall = new String[len];
                int[] locationsX = new int[len];
                int[] locationsY = new int[len];
                int[] width_height = new int[2];
                // getLocationOnScreen gives the top-left corner, and adding half the size turns it
                // into the centre; for example, a corner at (40, 900) on a 200x200 view gives
                // (140, 1000).
                v.getLocationOnScreen(screenLocation);
                width_height[0] = v.getWidth();
                width_height[1] = v.getHeight();

                //取控件中心点
                screenLocation[0] = screenLocation[0] + width_height[0] / 2;
                screenLocation[1] = screenLocation[1] + width_height[1] / 2;

                // One image needs no grid math: its centre is the tapped view's centre.
                if (len == 1) {
                    imgBigs[0] = imgs.get(0).image_big;
                    imgsSmall[0] = imgs.get(0).image_small;
                    locationsX[0] = screenLocation[0];
                    locationsY[0] = screenLocation[1];
                } else {
                    // Every case applies one rule: x shifts by (cell width + gap) times the column
                    // difference, and y by (cell height + gap) times the row difference, with
                    // columns i % 3 and rows i / 3. For example, tapping index 4 with a 200px cell
                    // and an 8px gap puts image 0 at x - 208, y - 208.
                    switch (texTNumAndImg) {
                        case 0:
                            for (int i = 0; i < len; i++) {
                                imgBigs[i] = imgs.get(i).image_big;
                                imgsSmall[i] = imgs.get(i).image_small;
                                if (i <= 2) {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * i;
                                    locationsY[i] = screenLocation[1];
                                } else {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 3);
                                    locationsY[i] = screenLocation[1] + width_height[1] + verticalSpacing;
                                }
                            }
                            break;
                        case 1:
                            for (int i = 0; i < len; i++) {
                                imgBigs[i] = imgs.get(i).image_big;
                                imgsSmall[i] = imgs.get(i).image_small;
                                if (i <= 2) {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 1);
                                    locationsY[i] = screenLocation[1];
                                } else {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 4);
                                    locationsY[i] = screenLocation[1] + width_height[1] + verticalSpacing;
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < len; i++) {
                                imgBigs[i] = imgs.get(i).image_big;
                                imgsSmall[i] = imgs.get(i).image_small;
                                if (i <= 2) {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 2);
                                    locationsY[i] = screenLocation[1];
                                } else {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 5);
                                    locationsY[i] = screenLocation[1] + width_height[1] + verticalSpacing;
                                }
                            }
                            break;
                        case 3:
                            for (int i = 0; i < len; i++) {
                                imgBigs[i] = imgs.get(i).image_big;
                                imgsSmall[i] = imgs.get(i).image_small;
                                if (i <= 2) {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * i;
                                    locationsY[i] = screenLocation[1] - (width_height[1] + verticalSpacing);
                                } else {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 3);
                                    locationsY[i] = screenLocation[1];
                                }
                            }
                            break;
                        case 4:
                            for (int i = 0; i < len; i++) {
                                imgBigs[i] = imgs.get(i).image_big;
                                imgsSmall[i] = imgs.get(i).image_small;
                                if (i <= 2) {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 1);
                                    locationsY[i] = screenLocation[1] - (width_height[1] + verticalSpacing);
                                } else {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 4);
                                    locationsY[i] = screenLocation[1];
                                }
                            }
                            break;
                        case 5:
                            for (int i = 0; i < len; i++) {
                                imgBigs[i] = imgs.get(i).image_big;
                                imgsSmall[i] = imgs.get(i).image_small;
                                if (i <= 2) {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 2);
                                    locationsY[i] = screenLocation[1] - (width_height[1] + verticalSpacing);
                                } else {
                                    locationsX[i] = screenLocation[0] + (width_height[0] + horizontalSpacing) * (i - 5);
                                    locationsY[i] = screenLocation[1];
                                }
                            }
                            break;
                        // An index outside 0-5 leaves every address null and every location 0.
                        default:
                            break;
                    }
                }
                ImageBundle imgBundle = new ImageBundle();
                imgBundle.imgs = imgBigs;
                imgBundle.imgSmall = imgsSmall;
                // The viewer gets the tapped index together with the tapped view's size, which the
                // code uses for every image.
                imgBundle.location = texTNumAndImg;
                imgBundle.locationX = locationsX;
                imgBundle.locationY = locationsY;
                imgBundle.width = width_height[0];
                imgBundle.height = width_height[1];
                Logger.logWarning("imgBundle", imgBundle.width);
                intent.putExtra("imgBundle", imgBundle);

                // The activity starts with no transition animation; the cast on the next line
                // requires context to be an Activity and throws ClassCastException otherwise.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        };

    }

    @Override
    public void onRecycled(HeaderFooterAdapter.ItemViewHolder holder) {
        //释放图片加载
        for (ImageView imageView : imageViews) {
            // Cancels pending loads on every grid cell and both single-image views, so a late
            // result cannot land in a view that has been reused for another post.
            ImageLoader.clear(context, imageView);
        }

        ImageLoader.clear(context, singleImageView);
        ImageLoader.clear(context, singleLimitImage);
    }
}
