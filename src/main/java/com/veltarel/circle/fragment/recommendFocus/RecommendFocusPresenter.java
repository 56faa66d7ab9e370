/*
 * Loads recommended users grouped by tag and flattens them into one list for the view, and sends
 * follow or unfollow requests for a single user. Both calls read the account token, register the
 * request through addRequest, and reach the view only if it is still attached when the callback
 * runs. Loading results go to showItems, hideLoading or showError, and follow results go to
 * onFocusResult or onItemChanged for the row at the given position.
 */
package com.veltarel.circle.fragment.recommendFocus;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;
import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.module.RecommendFocusModule;
import com.veltarel.circle.base.module.TradeCircleFocusModel;
import com.veltarel.circle.model.RecommendFocusItemModule;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;

public class RecommendFocusPresenter extends BasePresenter<RecommendFocusView, BaseRespModel> {

    public RecommendFocusPresenter(Context context) {
        super(context);
    }

    /**
     * Shows the refresh indicator, then requests the recommended users for the current token; on
     * success the tag groups become one flat list of header and user rows.
     */
    public void cancelRequests() {
        if (getView() == null) {
            return;
        }
        getView().setRefreshing(true);
        String token = AccountManager.getInstance().getToken();

        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getRecommendUsers(token),
                new ResultCallback<BaseListResponse<RecommendFocusModule>>() {
            @Override
            public void onSuccess(BaseListResponse<RecommendFocusModule> response) {
                // The view may have detached while the request was in flight, so the callback
                // returns without touching it.
                if (getView() == null) {
                    return;
                }
                // Status 1000 is the only success code; any other status, or a null response,
                // shows an error.
                if (response != null && response.status == 1000) {
                    if (response.data != null && response.data.size() > 0) {
                        // flatten: one header item per tag, followed by its entries
                        List<RecommendFocusItemModule> resultList = new ArrayList<>();
                        int tagSize = response.data.size();
                        for (int i = 0; i < tagSize; i++) {
                            // A tag whose array is null or empty adds no header, so no header is
                            // ever shown without rows. Example: tag A with 2 users and tag B with
                            // 0 give [header A, A0, A1 with isLast].
                            if (response.data.get(i).array != null && response.data.get(i).array.size() > 0) {
                                RecommendFocusItemModule parent = new RecommendFocusItemModule();
                                parent.type = 0;
                                parent.tagName = response.data.get(i).tagName;
                                resultList.add(parent);

                                int arraySize = response.data.get(i).array.size();
                                for (int j = 0; j < arraySize; j++) {
                                    // The response items are changed in place: type 1 marks a user
                                    // row against a header's type 0, and isLast is true only on
                                    // the final entry of each group.
                                    response.data.get(i).array.get(j).type = 1;
                                    if (j == arraySize - 1) {
                                        response.data.get(i).array.get(j).isLast = true;
                                    } else {
                                        response.data.get(i).array.get(j).isLast = false;
                                    }
                                    resultList.add(response.data.get(i).array.get(j));
                                }
                            }
                        }
                        getView().showItems(resultList);
                    } else {
                        // A successful reply with no tag groups only hides loading; showItems is
                        // not called.
                        getView().hideLoading();
                    }
                } else {
                    getView().showError(new VolleyError(), false);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (getView() != null) {
                    getView().showError(new VolleyError(), false);
                }
            }
        }));
    }

    /**
     * 关注 / 取消关注：type 为 1 或 4 时取消关注，否则加关注
     */
    public void toggleFollow(final String flowUid, final int position, final int type) {
        // With no view attached, no request is sent at all.
        if (getView() == null) {
            return;
        }
        String token = AccountManager.getInstance().getToken();

        // The same type rule picks the call here and the toast texts in both callbacks, so the
        // three checks must change together.
        addRequest(CircleApiClient.sendToAltUrl(type != 1 && type != 4
                        ? CircleApiClient.focusApi.doFocus(token, flowUid)
                        : CircleApiClient.focusApi.cancelFocus(token, flowUid),
                new ResultCallback<BaseObjectResponse<TradeCircleFocusModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeCircleFocusModel> model) {
                if (getView() == null) {
                    return;
                }
                if (model != null && model.status == 1000) {
                    if (model.data != null) {
                        // The server's resulting status and the uid go back with the position so
                        // the view can update that row; if data is null the row is not updated but
                        // the success toast still shows.
                        getView().onFocusResult(position, model.data.status, flowUid);
                    }
                    if (type == 1 || type == 4) {
                        AppUtils.showShortToast(context, "取消关注成功");
                    } else {
                        AppUtils.showShortToast(context, "关注成功");
                    }
                } else if (model != null) {
                    // A non-success status shows the server's desc text and redraws the row; a
                    // null model produces no feedback.
                    AppUtils.showShortToast(context, model.desc);
                    getView().onItemChanged(position);
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                if (getView() != null) {
                    // The failure text uses the same rule as the request. The row at position is
                    // redrawn in either case.
                    if (type != 1 && type != 4) {
                        AppUtils.showShortToast(context, "关注失败");
                    } else {
                        AppUtils.showShortToast(context, "取消关注失败");
                    }
                    getView().onItemChanged(position);
                }
            }
        }));
    }

}
