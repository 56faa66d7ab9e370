/*
 * Builds a header row from a fixed layout with a logo, a title, a right-side text and an arrow
 * area. The constructor that takes attributes reads the leftsrc, rightText, title and has_more XML
 * values into fields, then inflates the layout and applies them. The setters change the child
 * views afterwards, so they rely on the views found during that inflation.
 */
package org.veltarel.finance.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.veltarel.finance.moduletrade.R;

public class PersonItemHeader extends RelativeLayout {
    private ImageView logoView;
    private TextView titleView;
    private RelativeLayout arrowLayout;
    private TextView descView;

    private Context context;
    private OnMoreClickListener moreListener;

    private int leftSrcResId;
    private String rightText;
    private String title;
    private boolean hasMore;


    public PersonItemHeader(Context context) {
        super(context);
    }

    public PersonItemHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styled attributes are read into fields before initView runs, because initView
        // applies these fields to the child views.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonItemHeader);
        leftSrcResId = a.getResourceId(R.styleable.PersonItemHeader_leftsrc, 0);
        rightText = a.getString(R.styleable.PersonItemHeader_rightText);
        title = a.getString(R.styleable.PersonItemHeader_title);
        hasMore = a.getBoolean(R.styleable.PersonItemHeader_has_more, false);
        // The TypedArray is recycled once all four values are copied out, so it is not used after
        // this line.
        a.recycle();
        initView(context);
    }

    public PersonItemHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        this.context = context;
        // Because attachToRoot is true, the layout's children are added under this view and the
        // returned view is this header itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tr_item_trade_header, this, true);
        logoView = (ImageView) view.findViewById(R.id.iv_logo);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        arrowLayout = (RelativeLayout) view.findViewById(R.id.rl_arrow);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        descView.setText(rightText);
        // getResourceId returns 0 when leftsrc is absent, so the logo then keeps whatever image
        // the layout gives it.
        if (leftSrcResId != 0) {
            logoView.setImageResource(leftSrcResId);
        }

        titleView.setText(title);
        // has_more defaults to false, so the arrow area stays GONE unless the attribute is set to
        // true.
        if (hasMore) {
            arrowLayout.setVisibility(VISIBLE);
        } else {
            arrowLayout.setVisibility(GONE);
        }
    }

    public void setOnClickMore(OnMoreClickListener l) {
        moreListener = l;
    }

    public void setLeftSrc(int srcid){
        logoView.setImageResource(srcid);
    }

    public void setLeftDrawable(Drawable drawable){
        logoView.setImageDrawable(drawable);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setRightText(String right){
        descView.setText(right);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE, whatever the parameter name
     * suggests.
     */
    public void setRightTextVisible(int gone){
        descView.setVisibility(gone);
    }
    public interface OnMoreClickListener{
    }
}
