/*
 * Loads the user's reminder indicators, changes the status of one indicator, or deletes one,
 * through RemindRequests, and reports each result to a RemindIndicatorView. Each public method
 * first checks for an attached view and a non-empty access token, and returns silently if either
 * is missing. It then sends one request, and the request's callback checks the view again before
 * touching it. A response counts as success only when its status is 1000. The index, and for
 * updates the status, captured at call time are passed back to the view unchanged.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.module.RemindIndicatorBean;
import org.veltarel.finance.active.me.remind.module.RemindIndicatorData;
import org.veltarel.finance.active.me.remind.api.RemindRequests;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;

public class RemindIndicatorPresenter extends BasePresenter<RemindIndicatorView, BaseRespModel> {
    public RemindIndicatorPresenter(Context context) {
        super(context);
    }

    /**
     * from and to are sent as decimal strings along with the access token.
     */
    public void loadIndicators(final int from, final int to) {
        if (getView() == null) {
            return;
        }
        String accessToken = UserData.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        RemindRequests.queryCgList(context, accessToken, String.valueOf(from), String.valueOf(to), new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {

                // The async handler is empty, so only onResponse and onErrorResponse ever reach
                // the view.
                handleAsyncData((RemindIndicatorData) response);
            }

            @Override
            public void onResponse(Object response) {
                handleData((RemindIndicatorData) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null || context == null) {
                    return;
                }

                // A transport failure and a bad response both show the same string resource, so
                // the view cannot tell them apart.
                getView().showError(context.getResources().getString(R.string.public_network_fail));
            }

            void handleAsyncData(RemindIndicatorData data) {

            }

            void handleData(RemindIndicatorData response) {
                if (getView() == null || context == null) {
                    return;
                }

                // A status other than 1000 or a null data list is reported like a network failure,
                // without the server's desc.
                if (response == null || response.status != 1000 || response.getData() == null) {
                    getView().showError(context.getResources().getString(R.string.public_network_fail));
                    return;
                }

                List<RemindIndicatorData.DataBean> data = response.getData();

                List<RemindIndicatorBean> totalData = new ArrayList<>();

                // Flattens the groups into one list in server order and copies each group's status
                // into every item it holds. For example, groups of 2 and 3 items give 5 items and
                // showIndicators(list, 5).
                for (RemindIndicatorData.DataBean datum : data) {
                    List<RemindIndicatorBean> itemList = datum.getList();
                    for (RemindIndicatorBean item : itemList) {
                        item.indicatorStatus = datum.getStatus();
                    }

                    totalData.addAll(itemList);
                }

                // The second argument is the number of flattened items.
                getView().showIndicators(totalData, totalData.size());

            }
        });
    }

    /**
     * status is sent as a string. Together with index, it is passed back unchanged to whichever
     * view callback fires.
     */
    public void updateIndicator(String id, final int status, final int index) {

        if (getView() == null) {
            return;
        }

        String accessToken = UserData.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        RemindRequests.updateCgStatus(context, accessToken, id, String.valueOf(status), new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {

                handleAsyncResult((BaseRespModel) response);
            }

            @Override
            public void onResponse(Object response) {
                handleUpdateResponse((BaseRespModel) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }

                // A transport error always shows a fixed message and ignores the error details.
                getView().showUpdateError("操作失败", status, index);
            }


            void handleAsyncResult(BaseRespModel data) {

            }

            void handleUpdateResponse(BaseRespModel response) {
                if (getView() == null) {
                    return;
                }

                // A null response shows the fixed failure message. A non-1000 status shows the
                // server's desc instead.
                if (response != null) {
                    if (response.status == 1000) {
                        getView().showUpdateResult("修改成功", status, index);
                    } else {
                        getView().showUpdateError(response.desc, status, index);
                    }
                } else {
                    getView().showUpdateError("操作失败", status, index);
                }


            }
        });


    }

    /**
     * index is not sent to the server; it only tells the view which row the result belongs to.
     */
    public void deleteIndicator(String id, final int index) {
        if (getView() == null) {
            return;
        }

        String accessToken = UserData.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        RemindRequests.deleteCgItem(context, accessToken, id, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((BaseRespModel) response);
            }

            @Override
            public void onResponse(Object response) {
                handleDeleteResponse((BaseRespModel) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }

                getView().showDeleteError("操作失败", index);
            }

            void handleAsyncResult(BaseRespModel data) {

            }

            void handleDeleteResponse(BaseRespModel model) {
                if (getView() == null) {
                    return;
                }

                // On success or a server error this behaves like the update path. A null response
                // uses a different fixed message from the one shown for a transport error.
                if (model != null) {
                    if (model.status == 1000) {
                        getView().showDeleteResult("删除成功", index);
                    } else {
                        getView().showDeleteError(model.desc, index);
                    }
                } else {
                    getView().showDeleteError("删除失败", index);
                }
            }

        });
    }
}
