/*
 * A view that inflates item_talent_banner into itself as its only content, so it can be created
 * either in code or from XML. The one- and two-argument constructors pass null attrs and style 0
 * to the three-argument one.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.veltarel.finance.R;

public class TalentBannerItemView extends FrameLayout {
    public TalentBannerItemView(Context context) {
        this(context, null);
    }

    public TalentBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalentBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_talent_banner, this);
    }
}
