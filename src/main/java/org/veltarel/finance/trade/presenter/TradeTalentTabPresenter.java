/*
 * Loads the ranking tab categories through TradeTalentApi.getTabs and shows them on a
 * TradeTalentTabView. The returned request is registered with addRequest, and every callback
 * checks that a view is still attached before using it.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.trade.modules.TradeTalentTabModel;
import org.veltarel.finance.trade.views.TradeTalentTabView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseListResponse;

/**
 * 期货-高手论谈-p层
 * 页面逻辑控制
 */
public class TradeTalentTabPresenter extends BasePresenter<TradeTalentTabView, BaseRespModel> {

    /**
     * Keeps the same Context that is passed to the BasePresenter constructor.
     */
    Context appContext;

    public TradeTalentTabPresenter(Context context) {
        super(context);
        this.appContext = context;
    }


    /**
     * 获得高手论谈的列表list
     * 内部做了判断，防止view会空的情况
     *
     */
    public void loadTalentTabs() {

        if(getView() == null) {
            return;
        }
        // The view is put into its empty state before the request, and stays there until the
        // success or error callback replaces it.
        getView().showTabEmpty();
        Logger.logWarning("", "");
        // addRequest registers the returned CallRequest with the presenter base class.
        addRequest(TradeTalentApi.getTabs(
                new CommonResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleSuccess((BaseListResponse<TradeTalentTabModel>) response);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if(getView() == null) {
                            return;
                        }
                        // msg is the server's desc or the transport error's message, as passed on
                        // by TradeTalentApi.execute.
                        AppUtils.showShortToast(context, msg);
                        getView().showTabError();
                    }

                    public void handleSuccess(BaseListResponse<TradeTalentTabModel> response) {
                        if(getView() == null) {
                            return;
                        }
                        // The list from getData is passed on as is, so an empty list reaches
                        // showTalentTabs unchanged.
                        getView().showTalentTabs(response.getData());
                    }
                })
        );


    }
}
