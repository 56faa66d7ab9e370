/*
 * Callbacks that show a list of TradeTalentBannerModel banners or an empty state; no error
 * callback is declared.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.trade.modules.TradeTalentBannerModel;

/**
 * 类说明：操盘达人排名 -- banner接口
 */

public interface TradeTalentBannerView extends BaseView {

    void showBanners(List<TradeTalentBannerModel> list);

    void showBannerEmpty();
}
