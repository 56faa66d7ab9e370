package org.veltarel.finance.trade.views;

import com.veltarel.circle.model.RecommendFocusItemModule;
import com.welnolin.finance.mvp.BaseView;

import java.util.List;

/**
 * 推荐关注: the recommended users grouped under their tags, and follow / unfollow per row.
 * Positions are list rows.
 */
public interface FocusView extends BaseView {
    void showLoading(boolean show);

    void setRefreshing(boolean refreshing);

    /**
     * Tag title rows (type 0) each followed by their users (type 1).
     */
    void showItems(List<RecommendFocusItemModule> items);

    void showEmptyDelayed();

    void showContent();

    void showError(Throwable throwable, boolean pullToRefresh);

    /**
     * The follow request of row position went through: state is the new follow state (1 followed,
     * 4 mutual), msg the user's uid.
     */
    void onFocusResult(int position, int state, String msg);

    /**
     * The follow request of row position failed: the row leaves its pending look.
     */
    void clearPending(int position);
}
