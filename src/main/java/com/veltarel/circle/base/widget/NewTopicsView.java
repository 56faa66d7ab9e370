/*
 * Shows a single topic card by inflating the shared topic layout into itself. setTopicData sets
 * the text wrapped in # marks, loads the cover image, and makes a tap anywhere on the card open
 * that topic's detail through CircleNavigator. setPadding and setTextSize change only the text
 * view.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.module.NewTopicModel;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;

/**
 * 圈子话题展示
 */
public class NewTopicsView extends RelativeLayout {
    public NewTopicsView(Context context) {
        this(context, null);
    }

    public NewTopicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTopicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
        // Created right after initView inside the constructor, so it exists before any caller can
        // reach setTopicData, which uses it.
        displayOptions = new CircleCropTransform(4);
    }

    private TextView contentView;
    private ImageView coverView;
    private View rootView;
    private CircleCropTransform displayOptions;
    private Context context;

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // With this view as the root, inflate attaches the layout and returns this view, so the
        // click listener set on rootView covers the whole card.
        rootView = inflate(context, R.layout.circle_item_hot_topics, this);
        contentView = (TextView) rootView.findViewById(R.id.tv_topic_content);
        coverView = (ImageView) rootView.findViewById(R.id.iv_topic_bg);
    }

    /**
     * Single-argument variant: pads only the text view, and only on its left and right sides.
     */
    public void setPadding(int px) {
        contentView.setPadding(px, 0, px, 0);
    }

    public void setTextSize(int size) {
        // The size is read as dp.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTopicData(final NewTopicModel model) {
        contentView.setText("#" + model.content + "#");
        ImageLoader.load(context, model.image, coverView,
                ImageLoader.newOptions().placeholder(R.drawable.videomoren).transform(displayOptions));
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long messageId = model.messageId;
                CircleNavigator.openCircleDetail(context, "" + messageId, true, false);
            }
        });
    }
}
