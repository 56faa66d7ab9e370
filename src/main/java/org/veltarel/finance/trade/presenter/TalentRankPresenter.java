/*
 * Loads the trade talent ranking into a TradeTalentRankView. Both queries first put the view in
 * its empty state, then pass a getRankList request to addRequest. The listener checks getView()
 * again on each callback because the view can detach while the request is in flight. The two
 * queries differ only in the token sent: the user's access token in one, null in the public one.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.modules.TradeTalentRankModel;
import org.veltarel.finance.trade.views.TradeTalentRankView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * <p>交易榜单 Presenter</p>
 */
public class TalentRankPresenter extends BasePresenter<TradeTalentRankView, BaseRespModel> {
    Context mContext;
    public TalentRankPresenter(Context context) {
        super(context);
        this.mContext = context;
    }


    /**
     * Sends nothing when no view is attached. The page size goes out as a string, for example 20
     * becomes "20".
     */
    public void queryTalentRank(int vip, int pageSize) {
        if (getView() == null) {
            return;
        }

        // The view is put in its empty state before the request goes out, so it shows no rows
        // until a callback arrives.
        getView().showRankEmpty();

        addRequest(TradeTalentApi.getRankList(vip, String.valueOf(pageSize),  UserData.getInstance(mContext).getAccessToken(), new CommonResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The cast is unchecked; the listener relies on getRankList delivering a
                // BaseObjectResponse that holds a TradeTalentRankModel.
                handleResponse((BaseObjectResponse<TradeTalentRankModel>) response);
            }

            @Override
            public void onError(int errorCode, String description) {
                if (getView() == null) {
                    return;
                }
                // errorCode and description are dropped, so the view only learns that the load
                // failed.
                getView().showRankError();
            }

            public void handleResponse(BaseObjectResponse<TradeTalentRankModel> response) {

                if (getView() == null) {
                    return;
                }
                getView().showTalentRank(response.getData());
            }
        }));
    }

    /**
     * Follows the same flow as queryTalentRank but passes null in place of an access token.
     */
    public void queryPublicTalentRank(int vip, int pageSize, boolean refresh) {
        if (getView() == null) {
            return;
        }

        getView().showRankEmpty();

        addRequest(TradeTalentApi.getRankList(vip, String.valueOf(pageSize), null, new CommonResponseListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseObjectResponse<TradeTalentRankModel>) response);
            }

            @Override
            public void onError(int errorCode, String description) {
                if (getView() == null) {
                    return;
                }
                getView().showRankError();
            }

            public void handleResponse(BaseObjectResponse<TradeTalentRankModel> response) {

                if (getView() == null) {
                    return;
                }
                getView().showTalentRank(response.getData());
            }
        }));
    }
}
