/*
 * A single topic card as a RelativeLayout. It inflates the same item_hot_topics layout into
 * itself. setTopicData fills in the text wrapped in "#", loads the image with a shared transform,
 * and makes the whole card open CricleDetailActivity for the topic's messageId. Callers can adjust
 * the text's side padding and its size.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.veltarel.circle.base.module.NewTopicModel;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.detail.CricleDetailActivity;

@SuppressWarnings("unused")
public class NewTopicsView extends RelativeLayout {
    private Context context;
    private View rootView;
    private TextView contentView;
    private ImageView bgImage;
    private CircleCropTransform requestOptions;

    public NewTopicsView(Context context) {
        this(context, null);
    }

    public NewTopicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTopicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        // Set after init(), but still before any setTopicData call can use it.
        requestOptions = new CircleCropTransform(4);
    }

    @SuppressWarnings("unused")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Passing this layout as the root attaches the inflated views to it, and the returned view
        // is this layout itself.
        rootView = View.inflate(context, R.layout.item_hot_topics, this);
        contentView = (TextView) rootView.findViewById(R.id.tv_topic_content);
        bgImage = (ImageView) rootView.findViewById(R.id.iv_topic_bg);
    }

    /**
     * Only the left and right padding of the text change, and its top and bottom padding become 0.
     * This one-value overload leaves the layout's own padding alone.
     */
    public void setPadding(int padding) {
        contentView.setPadding(padding, 0, padding, 0);
    }

    public void setTextSize(int size) {
        // The size is in dp rather than the default sp.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTopicData(final NewTopicModel topic) {
        contentView.setText("#" + topic.content + "#");
        ImageLoader.load(context, topic.image, bgImage,
                ImageLoader.options().transforms(new Transformation[]{requestOptions}).placeholder(R.drawable.videomoren));
        // Replaces any earlier listener, so the last topic set decides where a tap goes. The
        // new-task flag allows starting from a context that is not an Activity.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long msgId = topic.messageId;
                Intent intent = new Intent(context, CricleDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("messageId", "" + msgId);
                context.startActivity(intent);
            }
        });
    }
}
