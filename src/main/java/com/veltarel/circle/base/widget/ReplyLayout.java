/*
 * A LinearLayout for one reply row that builds its own content when it is constructed. All three
 * constructors lead to initView, which inflates the row and looks up the avatar image and the two
 * comment text views once, keeping them in fields.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.circle.R;

public class ReplyLayout extends LinearLayout {
    private Context context;

    private ImageView avatarImage;

    private TextView commentText;
    private TextView commentFText;

    public ReplyLayout(Context context) {
        this(context, null);
    }

    public ReplyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot true, the inflated children are added to this layout and the returned
        // view is this layout itself, so the lookups below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.circle_layout_reply, this, true);

        avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
        commentText = (TextView) view.findViewById(R.id.tv_comment);
        commentFText = (TextView) view.findViewById(R.id.tv_comment_f);
    }
}
