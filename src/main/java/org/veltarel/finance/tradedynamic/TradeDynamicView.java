/*
 * View for trade dynamics that receives an item list with a size, the total, a page count and a
 * tab position, and hides loading.
 */
package org.veltarel.finance.tradedynamic;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.person.module.TradeDynamicItemModule;

public interface TradeDynamicView extends BaseView {

    void showItems(List<TradeDynamicItemModule> tradeDynamicItemModules, int size);

    void showTotal(int total);

    void showPageCount(int size);

    void showTabPosition(int nowPosition);

    void hideLoading();
}
