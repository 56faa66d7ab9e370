/*
 * Fetches batch quotes for a goods id string and shows them on a QuotesView. A 1000 response with
 * data goes to showQuotes, and a transport failure asks the view to refreshQuotes. A null response
 * or any other status is ignored.
 */
package com.veltarel.live.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.view.QuotesView;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseModel;

/**
 * 报价
 */
public class LiveHeadPresenter extends BasePresenter<QuotesView, BaseModel> {

    public LiveHeadPresenter(Context context) {
        super(context);
    }


    public void loadHeadQuotes(String goodsIds){
        // The ids are passed as one string together with the tag LiveHeadPresenter; the callback
        // only acts while a view is attached.
        addRequest(LiveRequestCenter.getBatchQuotes(goodsIds, "LiveHeadPresenter",new ResponseCallback<BaseListResponse<QuotesBean>>() {
            @Override
            public void onSuccess(BaseListResponse<QuotesBean> response) {
                if (getView() == null || response == null) {
                    return;
                }
                if (response.status == 1000 && response.data != null){
                    getView().showQuotes(response.data);
                }
            }

            @Override
            public void onFailure(int status, String desc) {
                if (getView() == null) {
                    return;
                }
                getView().refreshQuotes();
            }
        }));
    }
}
