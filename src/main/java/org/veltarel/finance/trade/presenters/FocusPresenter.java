package org.veltarel.finance.trade.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.veltarel.account.AccountManager;
import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.module.RecommendFocusModule;
import com.veltarel.circle.base.module.TradeCircleFocusModel;
import com.veltarel.circle.model.RecommendFocusItemModule;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.trade.views.FocusView;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 推荐关注: loads the recommended users and follows / unfollows one of them.
 */
public class FocusPresenter extends BasePresenter<FocusView, BaseRespModel> {

    public FocusPresenter(Context context) {
        super(context);
    }

    public void loadRecommendFocus() {
        if (getView() == null) {
            return;
        }
        getView().showLoading(true);
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getRecommendUsers(AccountManager.getInstance().getToken()),
                new ResultCallback<BaseListResponse<RecommendFocusModule>>() {
                    @Override
                    public void onSuccess(BaseListResponse<RecommendFocusModule> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response == null || response.status != 1000) {
                            getView().showError(new VolleyError(), false);
                            return;
                        }
                        // one title row per tag that has users, then its users; the last user of a
                        // tag is marked isLast
                        List<RecommendFocusItemModule> rows = new ArrayList<>();
                        if (response.data != null) {
                            for (RecommendFocusModule tag : response.data) {
                                if (tag.array == null || tag.array.size() == 0) {
                                    continue;
                                }
                                RecommendFocusItemModule title = new RecommendFocusItemModule();
                                title.type = RecommendFocusItemModule.RECOMMEND_TITLE;
                                title.tagName = tag.tagName;
                                rows.add(title);
                                for (int j = 0; j < tag.array.size(); j++) {
                                    RecommendFocusItemModule user = tag.array.get(j);
                                    user.type = RecommendFocusItemModule.RECOMMEND_CONTENT;
                                    user.isLast = j == tag.array.size() - 1;
                                    rows.add(user);
                                }
                            }
                        }
                        if (rows.size() > 0) {
                            getView().showItems(rows);
                        } else {
                            getView().showEmptyDelayed();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().showError(new VolleyError(message), false);
                        }
                    }
                }));
    }

    /**
     * state 1 (followed) or 4 (mutual): unfollow; otherwise follow.
     */
    public void changeFocus(final String uid, final int position, final int state) {
        if (getView() == null) {
            return;
        }
        final boolean cancel = state == 1 || state == 4;
        String token = AccountManager.getInstance().getToken();
        addRequest(CircleApiClient.sendToAltUrl(cancel
                        ? CircleApiClient.focusApi.cancelFocus(token, uid)
                        : CircleApiClient.focusApi.doFocus(token, uid),
                new ResultCallback<BaseObjectResponse<TradeCircleFocusModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleFocusModel> model) {
                        if (getView() == null) {
                            return;
                        }
                        if (model != null && model.status == 1000 && model.data != null) {
                            AppUtils.showShortToast(context, cancel ? "取消关注成功" : "关注成功");
                            getView().onFocusResult(position, model.data.status, uid);
                        } else {
                            if (model != null) {
                                AppUtils.showShortToast(context, model.desc);
                            }
                            getView().clearPending(position);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String msg) {
                        if (getView() != null) {
                            AppUtils.showShortToast(context, cancel ? "取消关注失败" : "关注失败");
                            getView().clearPending(position);
                        }
                    }
                }));
    }
}
