/*
 * Sends requests for two social actions: searching users in a group chat, and following or
 * unfollowing a user. Each result is routed back to the view the presenter holds. Both methods
 * fill RequestParams with the caller's arguments and the current access token, and pass
 * RequestSigner.sign output with them to the shared VolleyRequestManager. The anonymous callbacks
 * then cast view to the view-model type that method expects. context is used for both the token
 * lookup and signing.
 */
package org.veltarel.finance.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.friend.model.SearchFollowsFansModelInfo;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.followfans.FollowsFansItemViewModel;
import org.veltarel.finance.followfans.FollowsFansSearchViewModel;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.CancelFocusModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * T is unconstrained, yet searchGroupUsers casts view to FollowsFansSearchViewModel and
 * toggleFocus casts it to FollowsFansItemViewModel. A presenter built with another view type
 * therefore fails with ClassCastException when a response arrives, not when the request is sent.
 */
public class FocusPresenter<T> {
    public Context context;
    public T view;

    public FocusPresenter(Context context, T view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 搜索查找群聊的群友
     *
     * @param key
     * @param page
     */
    public void searchGroupUsers(String key, String page) {
        RequestParams params = new RequestParams("GroupSearchUser");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("key", key);
        // page is sent exactly as given; nothing checks that it is numeric or positive.
        params.put("page", page);
        // RequestSigner.sign receives params after every put() call, so add any new parameter above
        // this line.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.tradingCircleUrl, RequestSigner.sign(context, params), params, SearchFollowsFansModelInfo.class, new VolleyRequestManager.RequestCallback() {
            // Both response hooks cast to SearchFollowsFansModelInfo, the class passed to
            // sendEncryptedRequest. onAsyncResponse reports through onSearchFinished and
            // onResponse through onSearchSuccess.
            @Override
            public void onAsyncResponse(Object response) {
                handleSearchFinished((SearchFollowsFansModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleSearchSuccess((SearchFollowsFansModelInfo) response);
            }

            public void handleSearchSuccess(SearchFollowsFansModelInfo response) {
                ((FollowsFansSearchViewModel) view).onSearchSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Null errors are dropped here, so onSearchError never receives null; the
                // toggleFocus error handler has no such check.
                if (error != null) {
                    ((FollowsFansSearchViewModel) view).onSearchError(error);
                }
            }

            public void handleSearchFinished(SearchFollowsFansModelInfo response) {
                ((FollowsFansSearchViewModel) view).onSearchFinished(response);
            }
        });
    }


    /**
     * 发送关注请求
     *
     * @param type 1 或 4 时取消关注，否则关注
     * @param uid  用户id
     */
    public void toggleFocus(final int type, final String uid) {
        // 添加或取消关注
        final RequestParams params;
        if (type == 1 || type == 4) {
            params = new RequestParams("CancelFocus");
        } else {
            params = new RequestParams("DoFocus");
        }
        // Both actions share the same parameters, URL and CancelFocusModelInfo response class. A
        // follow result therefore also reaches the view through onCancelFocusResponse and
        // onFocusResult.
        params.put("uid", uid);
        // Here the token comes from getUserBean().accessToken, while searchGroupUsers uses
        // getAccessToken(); both read UserData for this context.
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, CancelFocusModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                // uid is final so the callback can hand the original request value to
                // onFocusResult.
                handleAsyncResponse((CancelFocusModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((CancelFocusModelInfo) response);
            }

            public void handleResponse(CancelFocusModelInfo response) {
                ((FollowsFansItemViewModel) view).onCancelFocusResponse(response);
            }

            // Errors, including a null one, are forwarded unfiltered to onRequestError.
            @Override
            public void onErrorResponse(VolleyError error) {
                ((FollowsFansItemViewModel) view).onRequestError(error);
            }

            public void handleAsyncResponse(CancelFocusModelInfo response) {
                ((FollowsFansItemViewModel) view).onFocusResult(response, uid);
            }
        });
    }
}
