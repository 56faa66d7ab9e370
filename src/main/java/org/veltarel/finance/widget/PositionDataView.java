/*
 * View callbacks that receive three separately loaded results once each load succeeds: a list of
 * account items, one position module and a list of quote items.
 */
package org.veltarel.finance.widget;

import java.util.List;

import org.veltarel.finance.widget.module.PositionAccountItemModule;
import org.veltarel.finance.widget.module.PositionQuoteItemModule;
import org.veltarel.finance.widget.module.WidgetPositionModule;

import com.welnolin.finance.mvp.BaseView;

public interface PositionDataView extends BaseView {
    void getAccountSuccess(List<PositionAccountItemModule> accountModules);

    void getPositionSuccess(WidgetPositionModule module);

    void getQuoteSuccess(List<PositionQuoteItemModule> quoteModules);
}
