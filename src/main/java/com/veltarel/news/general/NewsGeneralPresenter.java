/*
 * Issues the list and banner requests for a category through NewsApi and routes each result to the
 * attached NewsGeneralView. Each request is registered through addRequest, and every callback
 * returns early when no view is attached, so a result arriving after the view is gone is dropped.
 * A null response or null data counts as a failure; on either failure path the view receives the
 * same localized network-failure string, not the server's error code or message.
 */
package com.veltarel.news.general;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.news.NewsApi;
import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.model.NewsGeneralData;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class NewsGeneralPresenter extends BasePresenter<NewsGeneralView, BaseModel> {

    public NewsGeneralPresenter(Context context) {
        super(context);
    }

    /**
     * page is sent as its decimal string, e.g. 3 becomes "3"; tracking which page this was is left
     * to the fragment.
     */
    public void loadData(String typeId, int page) {
        addRequest(NewsApi.getNewsList(typeId,
                String.valueOf(page), new NewsCallback<BaseObjectResponse<NewsGeneralData>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<NewsGeneralData> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response == null || response.getData() == null) {
                            getView().onLoadFailed(context.getResources().getString(R.string.public_network_fail));
                        } else {
                            getView().onDataLoaded(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onLoadFailed(context.getResources().getString(R.string.public_network_fail));
                    }
                }));
    }

    /**
     * Banner results go only to onBannerLoaded or onBannerFailed, so they never touch the list's
     * paging state.
     */
    public void loadBanner(String typeId) {
        addRequest(NewsApi.getNewsBanner(typeId,
                new NewsCallback<BaseObjectResponse<NewsGeneralBannerData>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<NewsGeneralBannerData> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response == null || response.getData() == null) {
                            getView().onBannerFailed(context.getResources().getString(R.string.public_network_fail));
                        } else {
                            getView().onBannerLoaded(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onBannerFailed(context.getResources().getString(R.string.public_network_fail));
                    }
                }));
    }

}
