/*
 * A LinearLayout that inflates a fixed header layout into itself. The one- and two-argument
 * constructors delegate to the three-argument one, so inflation in init runs exactly once
 * whichever constructor is used.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.veltarel.finance.R;

public class ClusterSearchSynthesizeHeaderView extends LinearLayout {
    public ClusterSearchSynthesizeHeaderView(Context context) {
        this(context, null);
    }

    public ClusterSearchSynthesizeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ClusterSearchSynthesizeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing this as the root attaches the inflated children directly to this layout.
        inflate(context, R.layout.header_cluster_search_synthesize,this);
    }
}
