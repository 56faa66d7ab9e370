/*
 * Runs the network request for an article's detail and reports the result to a NewsDetailView.
 * requestDetail keeps the returned request so that release can cancel it and drop the listener;
 * any callback that still arrives afterwards finds no listener and does nothing. A missing body
 * and a transport failure both report the same network-failure text, and the server's message is
 * not passed on.
 */
package com.veltarel.news.detail;

import android.content.Context;

import com.veltarel.news.NewsApi;
import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsDetailData;

import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * @desc biz presenter of detail activity
 */
class NewsDetailLoader {
    private NewsDetailView listener;
    private CallRequest request;
    private Context context;

    NewsDetailLoader(Context context, NewsDetailView listener) {
        this.listener = listener;
        this.context = context;
    }

    void requestDetail(String newsId, String type) {
        request = NewsApi.getNewsDetail(newsId, type, new NewsCallback<BaseObjectResponse<NewsDetailData>>() {

            @Override
            public void onSuccess(BaseObjectResponse<NewsDetailData> response) {
                if (listener == null) return;
                // A response without data counts as a failure rather than an empty article.
                if (response == null || response.getData() == null) {
                    listener.onGetNewsDetailFailed(context.getResources().getString(R.string.public_network_fail));
                    return;
                }
                listener.onGetNewsDetailSuccess(response.getData());
            }

            @Override
            public void onFailure(int errorType, String msg) {
                if (listener == null) return;
                listener.onGetNewsDetailFailed(context.getResources().getString(R.string.public_network_fail));
            }
        });
    }

    void release() {
        if (request != null) {
            request.cancel();
        }
        listener = null;
    }


}
