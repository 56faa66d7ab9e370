/*
 * FrameLayout that inflates the list_item_sbanner layout into itself in its constructor, so its
 * content is present whether it is declared in XML or created in code.
 */
package org.veltarel.finance.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.veltarel.finance.R;

public class ShadowItemView extends FrameLayout {

    public ShadowItemView(Context context) {
        this(context, null);
    }

    public ShadowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent(context);
    }
    private void inflateContent(Context context) {
        // Passing this as the root attaches the inflated views directly as children of this frame.
        LayoutInflater.from(context).inflate(R.layout.list_item_sbanner,this);
    }
}
