/*
 * Loads the channel video list for a room and student uid and reports the outcome to a
 * PreVideoView. isReload only sets the refreshing indicator before the request. Results arrive
 * through showData, showError or the loading toggles.
 */
package com.veltarel.live.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.live.R;
import com.veltarel.live.model.PreVideoBean;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.view.PreVideoView;

import org.ellalix.log.Logger;
import org.veltarel.netmodel.BaseListResponse;

public class PreVideoPresenter extends BasePresenter<PreVideoView, BaseRespModel> {

    public PreVideoPresenter(Context context) {
        super(context);
    }

    public void loadPreVideos(final String roomUid, final String stuUid, boolean isReload) {
        Logger.logWarning("dev--->" + "roomUid:\t" + roomUid + "\t" + "stuUid:\t" + stuUid);
        if (getView() != null) {
            // This is also called with false, so a call that is not a reload turns the indicator
            // off.
            getView().setRefreshing(isReload);
        }

        addRequest(LiveRequestCenter.getChannelVideos(roomUid, stuUid, new ResponseCallback<BaseListResponse<PreVideoBean>>() {
            @Override
            public void onSuccess(BaseListResponse<PreVideoBean> response) {
                Logger.logDebug("dev--->" + response);
                PreVideoView view = getView();
                if (view == null) {
                    return;
                }

                // Errors are wrapped in VolleyError. A null response or a transport failure uses
                // the server-error string with the flag true, while a non-1000 status uses the
                // server's desc with the flag false.
                if (response == null) {
                    view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                } else {
                    if (response.status == 1000) {
                        // Status 1000 with null data only hides loading. With data, showData
                        // receives it first; then a non-empty list calls showLoading and an empty
                        // list calls hideLoading.
                        if (response.getData() == null) {
                            view.hideLoading();
                            return;
                        }

                        Logger.logDebug("dev-->" + response.toString());
                        view.showData(response.getData());
                        if (response.getData().size() > 0) {
                            view.showLoading();
                        } else {
                            view.hideLoading();
                        }
                    } else {
                        view.showError(new VolleyError(response.desc), false);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                PreVideoView view = getView();
                if (view == null) {
                    return;
                }

                view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
            }
        }));
    }
}
