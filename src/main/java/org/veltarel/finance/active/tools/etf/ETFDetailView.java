package org.veltarel.finance.active.tools.etf;

import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.ETFBean;
import org.veltarel.finance.bean.ETFDescribBean;

/**
 * The ETF detail pages: the holdings of one ETF type ("gold" or "silver") and the descriptions of
 * both, gold first.
 */
public interface ETFDetailView extends BaseView {

    void onDetailLoading(String type);

    void onDetailSuccess(ArrayList<ETFBean> list, String type);

    void onDetailEmpty(String type);

    void onDetailError(String type);

    void onDescribStart();

    void onDescribSuccess(List<ETFDescribBean> list);

    void onDescribError();

    void onDescribEmpty();
}
