/*
 * Callbacks that show one TradeTalentRankModel, an error without details, or an empty state.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.TradeTalentRankModel;

public interface TradeTalentRankView extends BaseView {
    void showTalentRank(TradeTalentRankModel rankModel);

    void showRankError();

    void showRankEmpty();
}
