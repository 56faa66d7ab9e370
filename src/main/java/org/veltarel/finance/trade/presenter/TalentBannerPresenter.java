/*
 * Loads the trade talent banners and shows them, or the empty state on any error. The request
 * built by TradeTalentApi.getBanners is registered through addRequest. Both listener paths do
 * nothing once the view is detached.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.trade.modules.TalentBannerModel;
import org.veltarel.finance.trade.modules.TradeTalentBannerModel;
import org.veltarel.finance.trade.views.TradeTalentBannerView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseListResponse;

public class TalentBannerPresenter extends BasePresenter<TradeTalentBannerView,TalentBannerModel>{

    public TalentBannerPresenter(Context context) {
        super(context);
    }

    public void loadBanners(){
        addRequest(TradeTalentApi.getBanners(new CommonResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is cast unchecked to a list response of
                // TradeTalentBannerModel, and getData() goes to the view as is.
                handleBannerList(((BaseListResponse<TradeTalentBannerModel>)data));
            }

            private void handleBannerList(BaseListResponse<TradeTalentBannerModel> data) {
                if(getView() == null){
                    return;
                }
                getView().showBanners(data.getData());
            }

            @Override
            public void onError(int errorType, String error) {
                if(getView() == null){
                    return;
                }

                getView().showBannerEmpty();
            }
        }));
    }

}
