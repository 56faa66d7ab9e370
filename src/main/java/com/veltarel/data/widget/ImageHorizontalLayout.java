/*
 * Lays out quick-entry buttons in one horizontal row, each an auto-sizing bold text view taking an
 * equal share of the width. setDataList clears the row and, for a non-empty list, populateItems
 * creates one view per model, wires its click to the router with the model's action and gives it
 * either the model's picture, loaded asynchronously with rounded corners, or a default card
 * drawable as background. Three or more items get a smaller starting text size, a lower maximum
 * size and narrower gaps.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veltarel.data.R;
import com.veltarel.data.model.QuickEntryModel;

import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.RoundedCornersTransform;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.view.AutoTextView;

/**
 * 内容与图片横向布局
 */
public class ImageHorizontalLayout extends LinearLayout {


    /**
     * Rounded-corner transform built once in initLayout and reused for every picture load.
     */
    private RoundedCornersTransform imageOptions;

    public ImageHorizontalLayout(Context context) {
        super(context);
        initLayout();
    }

    public ImageHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ImageHorizontalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {

        setOrientation(LinearLayout.HORIZONTAL);

         imageOptions = new RoundedCornersTransform(
                AppUtils.dpToPx(getContext(), 1),
                1);

    }

    /**
     * A null or empty list leaves the row empty; otherwise it is rebuilt from scratch.
     */
    public void setDataList(List<QuickEntryModel> buttonList) {

        removeAllViews();
        if (buttonList !=null&& buttonList.size() > 0) {
            populateItems(buttonList);
        }
    }

    //动态填充
    public void populateItems(List<QuickEntryModel> buttonList) {


        // Appends views without clearing and needs a non-null list; going through setDataList
        // provides both.
        int length = buttonList.size();

        float textSize = getContext().getResources().getDimension(R.dimen.public_main_text);

        int maxTextSize = 16;
        // With three or more buttons the text starts from the smaller dimension and may grow to
        // 14dp instead of 16dp; it may shrink to 8dp either way.
        if (length > 2) {

            textSize = getContext().getResources().getDimension(R.dimen.public_main_inferior_text);
            maxTextSize = 14;
        }

        for (int index = 0; index < length; index++) {
            final AutoTextView buttonAutoText = new AutoTextView(getContext());
            buttonAutoText.setTextColor(ContextCompat.getColor(getContext(), R.color.public_white_color_80));
            buttonAutoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            buttonAutoText.setMAX_SIZE(AppUtils.dpToPx(getContext(), maxTextSize)); //自适应最大字号
            buttonAutoText.setMIN_SIZE(AppUtils.dpToPx(getContext(), 8));      //自适应最小字号


            buttonAutoText.setGravity(Gravity.CENTER);
            buttonAutoText.setPadding(AppUtils.dpToPx(getContext(), 2), 0, AppUtils.dpToPx(getContext(), 2), 0);
            buttonAutoText.setTypeface(Typeface.DEFAULT_BOLD);

            //自动化数字字体重设
            buttonAutoText.setCustomTypeFace(Typeface.DEFAULT_BOLD);

            // Final so the click listener and the image callback can capture this item.
            final QuickEntryModel model = buttonList.get(index);
            buttonAutoText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                  // Navigates with the model's action string; the numeric first argument and
                  // "PAGE" are passed as they stand.
                  Router.getInstance().navigate(301989900,getContext(), "PAGE",model.getActionAnd(),null);

                }
            });

            buttonAutoText.setText(model.getButtonName());

            addView(buttonAutoText);

            // addView has given the child LinearLayout.LayoutParams, so the cast holds and the
            // params can be edited before being set back.
            LayoutParams layoutParams = (LayoutParams) buttonAutoText.getLayoutParams();
            // Width 0 with weight 1 splits the row equally.
            layoutParams.width = 0;
            layoutParams.weight = 1;
            layoutParams.height = LayoutParams.MATCH_PARENT;

            // The first button has no left margin; later ones get 8dp when there are two buttons
            // and 6dp when there are three or more.
            if (length > 1 && index > 0) {
                if (length < 3) {
                    layoutParams.setMargins(AppUtils.dpToPx(getContext(), 8), 0, 0, 0);
                } else {
                    layoutParams.setMargins(AppUtils.dpToPx(getContext(), 6), 0, 0, 0);

                }
            }
            buttonAutoText.setLayoutParams(layoutParams);

            String pictureUrl = model.getPictureUrl();


            Logger.d("testerImage", pictureUrl);

            // The background is set when the bitmap arrives; a null or empty URL uses the default
            // card drawable at once.
            if (!TextUtils.isEmpty(pictureUrl)) {
                ImageLoader.loadBitmap(getContext(), pictureUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        buttonAutoText.setBackground(new BitmapDrawable(ImageHorizontalLayout.this.getContext().getResources(), resource));
                    }
                }, ImageLoader.defaultOptions().transform(imageOptions));

            } else {
                buttonAutoText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_rate_decision_img_card));
            }

        }
    }

}
