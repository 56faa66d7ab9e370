/*
 * Fetches one page of institution news through NewsApi, registering the call with addRequest, and
 * hands the result to the attached NewsInstitutionView as either a list or an error message.
 */
package com.veltarel.news.institution;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.news.NewsApi;
import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsInstitutionBean;

import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseModel;

public class NewsInstitutionPresenter extends BasePresenter<NewsInstitutionView, BaseModel> {
    public NewsInstitutionPresenter(Context context) {
        super(context);
    }

    public void loadNews(final String id, final int limit, final String categoryId) {
        addRequest(NewsApi.getInstitutionNews(id, String.valueOf(limit), categoryId, new NewsCallback<BaseListResponse<NewsInstitutionBean>>() {

            @Override
            public void onSuccess(BaseListResponse<NewsInstitutionBean> data) {
                // Responses that arrive after the view has detached are dropped.
                if (getView() == null) return;
                // A null response or a null list is reported like a request failure, so the view
                // gets the same network-failure message in both cases.
                if (data != null && data.getData() != null) {
                    getView().showNews(data.getData());
                } else {
                    getView().showError(context.getResources().getString(R.string.public_network_fail));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (getView() == null) return;
                getView().showError(context.getResources().getString(R.string.public_network_fail));
            }
        }));
    }
}
