/*
 * Response holding a list of banners, each with a picture URL and an action URL.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TalentBannerModel extends BaseRespModel {

    /**
     * BannerModel is an inner, non-static class, so creating one needs an enclosing
     * TalentBannerModel instance.
     */
    public class BannerModel {
        public String pictureUrl;
        public String actionUrl;
    }
    /**
     * Starts as an empty list, so it is not null by default.
     */
    public ArrayList<BannerModel> bannerModels = new ArrayList<>();
}
