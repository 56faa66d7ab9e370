package org.veltarel.finance.trade.presenters;

import android.content.Context;

import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.model.TrCircleTopListModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.views.TopListView;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * Loads the hot-topic list (话题列表) through the circle API.
 */
public class TopListPresenter extends BasePresenter<TopListView, BaseRespModel> {

    public TopListPresenter(Context context) {
        super(context);
    }

    public void getHotTopicList() {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getHotTopicList(),
                new ResultCallback<BaseObjectResponse<TrCircleTopListModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TrCircleTopListModel> result) {
                        if (getView() == null) {
                            return;
                        }
                        if (result == null) {
                            getView().showError(context.getResources().getString(R.string.tr_error_sever));
                        } else if (result.status == 1000 && result.data != null) {
                            getView().showTopicList(result.data);
                        } else {
                            getView().showError(result.desc);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String desc) {
                        if (getView() != null) {
                            getView().showError(context.getResources().getString(R.string.tr_error_sever));
                        }
                    }
                }));
    }
}
