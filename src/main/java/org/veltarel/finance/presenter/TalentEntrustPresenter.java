/*
 * Loads entrusted orders for one position on a TradeDynamicView. It first reports the position to
 * the view, then reads the access token from UserData. With no token it hides loading and stops;
 * otherwise it queues TalentTradeApi.queryTalentDelegate through addRequest. The response shows
 * the items for that position, or the page count when there are none, and a failure shows the tab
 * position.
 */
package org.veltarel.finance.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.veltarel.finance.bean.TradeTalentDelegateModule;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.person.talent.TalentCallback;
import org.veltarel.finance.person.talent.TalentTradeApi;
import org.veltarel.finance.tradedynamic.TradeDynamicView;
import org.veltarel.netmodel.BaseObjectResponse;

public class TalentEntrustPresenter extends BasePresenter<TradeDynamicView, BaseRespModel> {

    public TalentEntrustPresenter(Context context) {
        super(context);
    }

    public void loadTalentEntrust(final int position) {
        // getView() is used before any null check, so a view must be attached when this method is
        // called.
        getView().showTotal(position);

        final UserData userData = UserData.getInstance(context);

        final String token = userData.getAccessToken();
        // TextUtils.isEmpty treats both a null token and an empty token as missing, so no request
        // is sent without a token.
        if (TextUtils.isEmpty(token)) {
            getView().hideLoading();
            return;
        }

        Logger.logWarning("", "");
        // The position is sent as a string built by concatenation, so 3 becomes "3".
        addRequest(TalentTradeApi.queryTalentDelegate(token,
                "" + position, "", new TalentCallback<BaseObjectResponse<TradeTalentDelegateModule>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeTalentDelegateModule> response) {
                        // A null payload, a null list and an empty list all take the same branch,
                        // since size() <= 0 can only be true for an empty list.
                        if (response.getData() == null || response.getData().entrustList == null
                                || response.getData().entrustList.size() <= 0) {
                            getView().showPageCount(position);

                        } else {
                            getView().showItems(response.getData().entrustList, position);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        getView().showTabPosition(position);
                    }
                }));
    }
}
