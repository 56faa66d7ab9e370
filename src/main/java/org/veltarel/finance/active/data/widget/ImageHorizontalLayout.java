/*
 * Lays out a row of equal-width buttons, one per QuickEntryModel, each an AutoTextView showing the
 * entry's button name in bold white text. A button's background is the entry's picture, loaded by
 * Glide as a bitmap with 4dp rounded corners, or a fixed card drawable when the entry has no
 * picture URL. Tapping a button hands the entry's action to the app's navigate helper as a PAGE
 * route. setDataList replaces all buttons, while addItems appends to those already present.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.QuickEntryModel;
import org.veltarel.finance.glide.RoundedCornersTransformation;

import org.veltarel.finance.view.AutoTextView;

/**
 * 用图片作为背景的 横向排列button
 *
 */

public class ImageHorizontalLayout extends LinearLayout {

    public ImageHorizontalLayout(Context context) {
        super(context);
        init();
    }

    public ImageHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageHorizontalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setDataList(List<QuickEntryModel> dataLst) {
        this.removeAllViews();
        // A null or empty list leaves the layout with no buttons.
        if (dataLst != null && dataLst.size() > 0) {
            addItems(dataLst);
        }
    }

    public void addItems(List<QuickEntryModel> dataLst) {
        final int count = dataLst.size();
        for (int i = 0; i < count; i++) {

            final AutoTextView view = new AutoTextView(getContext());
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.public_white_color_90));
            view.setMAX_SIZE(AppUtils.dp2px(getContext(), 16));
            view.setMIN_SIZE(AppUtils.dp2px(getContext(), 8));
            view.setGravity(Gravity.CENTER);
            view.setPadding(AppUtils.dp2px(getContext(), 2), 0, AppUtils.dp2px(getContext(), 2), 0);

            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setCustomTypeFace(Typeface.DEFAULT_BOLD);

            // Captured as final so the click listener for this button keeps its own entry.
            final QuickEntryModel entry = dataLst.get(i);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.veltarel.finance.util.AppUtils.navigate(getContext(), "PAGE", entry.getActionAnd(), null);
                }
            });
            view.setText(entry.getButtonName());

            final String imgUrl = entry.getPictureUrl();
            Logger.d("QuickEntryImage", imgUrl);
            if (!TextUtils.isEmpty(imgUrl)) {
                RoundedCornersTransformation transformation = new RoundedCornersTransformation(getContext(), AppUtils.dp2px(getContext(), 4));
                // The load is asynchronous, so the button has no background until the bitmap is
                // ready; each target captures its own view, so the bitmap lands on the matching
                // button.
                Glide.with(getContext()).asBitmap().load(imgUrl).transform(transformation).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> arg1) {
                        view.setBackground(new BitmapDrawable(resource));
                    }
                });
            } else {
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_rate_decision_img_card));
            }

            addView(view);
            // addView without parameters gives the child LinearLayout params from this layout,
            // which makes the cast valid. Zero width with weight 1 splits the row equally.
            final LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            lp.height = LayoutParams.MATCH_PARENT;
            if (i > 0) {
                // Buttons after the first get a left margin of 30 / count pixels, using integer
                // division: 4 buttons give 7 each, and more than 30 buttons give 0.
                lp.setMargins(30 / count, 0, 0, 0);
            }

            view.setLayoutParams(lp);
        }
    }
}
