package org.veltarel.finance.xrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The recycler list that the refresh header (ArrowRefreshHeader) and the load-more footer
 * (LoadingMoreFooter) belong to.
 */
public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told when the footer asks for the next page.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
