package org.veltarel.finance.trade.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.person.module.QuotoCategoryModule;
import org.veltarel.finance.person.module.TradePositionModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A talent's current positions with live prices.
 */
public interface PositionView extends BaseView {
    void showLoading();

    void showError();

    /**
     * No position data came back.
     */
    void showEmpty();

    /**
     * The talent holds nothing now: all positions were closed.
     */
    void showClearState();

    /**
     * names are the quote ids of the held products, for price updates.
     */
    void showPosition(TradePositionModule module, List<String> names);

    /**
     * Contract sizes and margin ratios of the products, by quote id.
     */
    void onCategoryLoaded(HashMap<String, QuotoCategoryModule> categoryMap);

    /**
     * One snapshot of the prices of the held products.
     */
    void onQuotesLoaded(ArrayList<QuotesBean> list);
}
