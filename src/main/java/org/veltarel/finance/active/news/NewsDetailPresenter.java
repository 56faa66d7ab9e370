/*
 * Requests one news detail through NewsApi and passes the outcome to a NewsDetailView. The view
 * gets the data on success, or the shared network-failure string when the call fails or returns no
 * data. cancelRequest cancels the call and drops the listener, after which every callback returns
 * early.
 */
package org.veltarel.finance.active.news;

import android.content.Context;

import com.veltarel.news.NewsApi;
import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.detail.NewsDetailView;
import com.veltarel.news.model.NewsDetailData;

import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 资讯详情
 */
class NewsDetailPresenter {

    private NewsDetailView listener;
    private Context context;
    /**
     * Holds only the latest request; calling requestDetail again replaces it, so cancelRequest
     * cancels only that one.
     */
    private CallRequest request;

    NewsDetailPresenter(Context context, NewsDetailView listener) {
        this.listener = listener;
        this.context = context;
    }

    void requestDetail(String newsId, String newsType) {
        request = NewsApi.getNewsDetail(newsId, newsType, new NewsCallback<BaseObjectResponse<NewsDetailData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<NewsDetailData> response) {
                if (listener == null) {
                    return;
                }
                // A response whose data is null is reported the same way as a network failure.
                if (response != null && response.getData() != null) {
                    listener.onGetNewsDetailSuccess(response.getData());
                } else {
                    listener.onGetNewsDetailFailed(context.getResources().getString(R.string.public_network_fail));
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener == null) {
                    return;
                }
                // The server's code and error text are not forwarded; the view always receives the
                // same resource string.
                listener.onGetNewsDetailFailed(context.getResources().getString(R.string.public_network_fail));
            }
        });
    }


    void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
        // Clearing the listener makes any callback that still arrives return without touching the
        // view.
        listener = null;
    }
}
