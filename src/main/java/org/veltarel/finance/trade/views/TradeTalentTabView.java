/*
 * Callbacks that show a list of TradeTalentTabModel tabs, an error without details, or an empty
 * state.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.trade.modules.TradeTalentTabModel;

/**
 * 类说明：操盘达人排名接口
 */

public interface TradeTalentTabView extends BaseView {
    void showTalentTabs(List<TradeTalentTabModel> list);

    void showTabError();

    void showTabEmpty();
}
