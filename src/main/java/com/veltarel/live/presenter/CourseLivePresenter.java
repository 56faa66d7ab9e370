/*
 * Requests the course group configuration and passes the returned CourseLiveBean to
 * showCourseLive. This happens only while the presenter has a view and that view is a
 * CourseLiveView. Failures are ignored.
 */
package com.veltarel.live.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.live.model.CourseLiveBean;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.view.CourseLiveView;

import org.veltarel.netmodel.BaseObjectResponse;

public class CourseLivePresenter extends BasePresenter {

    public CourseLivePresenter(Context context) {
        super(context);
    }
    /**
     * Starts the course group config request and returns nothing; the result arrives only through
     * the callback below.
     */
    public void cancelRequests() {
        addRequest(LiveRequestCenter.getCourseGroupConfig(new ResponseCallback<BaseObjectResponse<CourseLiveBean>>() {
            @Override
            public void onSuccess(BaseObjectResponse<CourseLiveBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response != null && response.data != null) {
                    // The cast needs this check because the base presenter is used raw here, so
                    // getView() is not typed as CourseLiveView.
                    if (getView() instanceof CourseLiveView) {
                        ((CourseLiveView) getView()).showCourseLive(response.getData());
                    }
                }
            }

            @Override
            public void onFailure(int status, String desc) {

            }
        }));
    }

}
