/*
 * Loads the hot-topic list and turns the outcome into calls on a TopListView. cancelRequests first
 * shows the loading state and then sends getHotTopicList through CircleApiClient. The callback
 * then calls either showTopList with the payload or showError with a message. The view is checked
 * for null before each step, because it can be detached while the request is in flight.
 */
package com.veltarel.circle.fragment.topicList;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.circle.R;
import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.model.TrCircleTopListModel;

import org.veltarel.netmodel.BaseObjectResponse;

public class TopListPresenter extends BasePresenter<TopListView, BaseRespModel> {

    public TopListPresenter(Context context) {
        super(context);
    }

    public void cancelRequests() {
        // Without an attached view the method returns before showing loading or sending anything.
        if (getView() == null) {
            return;
        }
        getView().showLoading();

        // The sent call is handed to addRequest from BasePresenter rather than being dropped after
        // sending.
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getHotTopicList(),
                new ResultCallback<BaseObjectResponse<TrCircleTopListModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TrCircleTopListModel> result) {
                        // This runs later, on response, so the view is checked again.
                        if (getView() == null) {
                            return;
                        }
                        if (result != null) {
                            // Only status 1000 passes data to the view; any other status shows the
                            // server's desc text.
                            if (result.status == 1000) {
                                getView().showTopList(result.data);
                            } else {
                                getView().showError(result.desc);
                            }
                        } else {
                            // A null result gets the same generic tr_error_sever message as a
                            // transport error.
                            getView().showError(context.getResources().getString(R.string.tr_error_sever));
                        }

                    }

                    @Override
                    public void onError(int errorcode, String desc) {
                        if (getView() == null) {
                            return;
                        }
                        // errorcode and desc are not shown; the user always sees the generic
                        // string.
                        getView().showError(context.getResources().getString(R.string.tr_error_sever));
                    }
                }));
    }
}
