/*
 * Compound view that inflates its reply layout into itself and keeps references to an avatar image
 * and two text views found in it.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.R;

public class ReplyLayout extends LinearLayout {

    //头像
    private ImageView mIvAvatar;

    //显示内容
    private TextView mTvComment;

    private TextView mTvCommentF;

    private Context mContext;

    public ReplyLayout(Context context) {
        this(context,null);
    }

    public ReplyLayout(Context context,
                       AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReplyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.mContext = context;
        // With attachToRoot true, the inflated children are added to this LinearLayout and the
        // returned view is this layout itself, so the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_reply, this, true);
        mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        mTvComment = (TextView) view.findViewById(R.id.tv_comment);
        mTvCommentF = (TextView) view.findViewById(R.id.tv_comment_f);
    }
}
