/*
 * Shows a topic summary: its text, the discussion and view counts, and up to three round-cornered
 * images. initView picks one of two layouts from the content_type attribute and caches the child
 * views. setData then fills those views from a TopDetailModel and can be called again to update
 * the same view. The image slots are shown or hidden according to how many URLs are in discussImg.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TopDetailModel;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.RoundedCornersTransform;

public class TopContentView extends ConstraintLayout {
    private Context context;
    private TextView contentText;
    private TextView chatNumText;
    private TextView watchNumText;

    private ConstraintLayout avatarsLayout;

    private ImageView avatar1;
    private ImageView avatar2;
    private ImageView avatar3;
    private RelativeLayout avatarLayout2;
    private RelativeLayout avatarLayout3;

    private RoundedCornersTransform displayOptions;

    public TopContentView(Context context) {
        super(context);

        // No attributes are passed here, so obtainStyledAttributes falls back to defaults,
        // content_type reads as 0, and the list layout is used.
        initView(context, null);
    }

    public TopContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public TopContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopContentView);
        // 1 selects the detail layout. 0, the default, and any other value select the list layout.
        int contentType = a.getInt(R.styleable.TopContentView_content_type, 0);

        View view;
        // 1 为详情样式，其余为列表样式
        if (contentType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.circle_layout_top_content, this, true);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.circle_layout_top_content_list, this, true);
        }
        // Only contentType was needed, so the TypedArray is recycled once the layout is chosen.
        a.recycle();

        contentText = (TextView) view.findViewById(R.id.tv_top_content);
        chatNumText = (TextView) view.findViewById(R.id.tv_num_chat);
        watchNumText = (TextView) view.findViewById(R.id.tv_num_watch);

        avatarsLayout = (ConstraintLayout) view.findViewById(R.id.cons_avatars);
        avatar1 = (ImageView) view.findViewById(R.id.iv_avater_1);
        avatar2 = (ImageView) view.findViewById(R.id.iv_avater_2);
        avatar3 = (ImageView) view.findViewById(R.id.iv_avater_3);
        avatarLayout2 = (RelativeLayout) view.findViewById(R.id.rl_avatar_2);
        avatarLayout3 = (RelativeLayout) view.findViewById(R.id.rl_avatar_3);

        // One transform instance is shared by every image load in setData.
        displayOptions = new RoundedCornersTransform(12, 1);
    }

    /**
     * The value is applied as a maximum number of lines of content text, not as a character count.
     */
    public void setMaxLength(int maxLength) {
        contentText.setMaxLines(maxLength);
    }

    public void setData(TopDetailModel topInfo) {
        // A null model leaves every view as it was.
        if (topInfo == null) {
            return;
        }

        // The text is replaced only when the topic has non-empty content. Otherwise the text
        // already shown stays.
        if (topInfo.topic != null && !TextUtils.isEmpty(topInfo.topic.content)) {
            contentText.setText(topInfo.topic.content);
        }

        // Concatenating with an empty string hands the counts to setText as text.
        chatNumText.setText(topInfo.discussSize + "");
        watchNumText.setText(topInfo.queryNum + "");

        // With no images, the whole image block is hidden and the method stops before touching the
        // individual slots.
        if (topInfo.discussImg == null || topInfo.discussImg.size() == 0) {
            avatarsLayout.setVisibility(GONE);
            return;
        }
        avatarsLayout.setVisibility(VISIBLE);

        // Slot 1 is toggled through its ImageView, while slots 2 and 3 are toggled through their
        // RelativeLayout wrappers.
        if (topInfo.discussImg.size() == 1) {
            avatar1.setVisibility(VISIBLE);
            avatarLayout2.setVisibility(GONE);
            avatarLayout3.setVisibility(GONE);

            ImageLoader.loadImage(context, topInfo.discussImg.get(0), avatar1, ImageLoader.newOptions().dontAnimate().transform(displayOptions));
        } else if (topInfo.discussImg.size() == 2) {
            avatar1.setVisibility(VISIBLE);
            avatarLayout2.setVisibility(VISIBLE);
            avatarLayout3.setVisibility(GONE);

            ImageLoader.loadImage(context, topInfo.discussImg.get(0), avatar1, ImageLoader.newOptions().dontAnimate().transform(displayOptions));
            ImageLoader.loadImage(context, topInfo.discussImg.get(1), avatar2, ImageLoader.newOptions().dontAnimate().transform(displayOptions));
        } else {
            avatar1.setVisibility(VISIBLE);
            avatarLayout2.setVisibility(VISIBLE);
            avatarLayout3.setVisibility(VISIBLE);

            ImageLoader.loadImage(context, topInfo.discussImg.get(0), avatar1, ImageLoader.newOptions().dontAnimate().transform(displayOptions));
            ImageLoader.loadImage(context, topInfo.discussImg.get(1), avatar2, ImageLoader.newOptions().dontAnimate().transform(displayOptions));
            ImageLoader.loadImage(context, topInfo.discussImg.get(2), avatar3, ImageLoader.newOptions().dontAnimate().transform(displayOptions));
        }
    }
}
