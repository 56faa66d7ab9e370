/*
 * Fetches a user's saved-article list one page at a time and deletes single entries, reporting
 * list results to the attached CollectionCallback view. Both calls are handed to addRequest. List
 * results are dropped once the view is gone. An empty response is reported with the same
 * network-failure text as a transport error. getCachedCollects reads the collection held by the
 * NewsDataManager singleton instead of the network.
 */
package com.veltarel.news.collect;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.news.NewsApi;
import com.veltarel.news.NewsCallback;
import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsCollectData;
import com.veltarel.news.model.NewsCollectionBean;

import java.util.List;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

/**
 * @desc 头条收藏列表 presenter，提供数据请求，维护请求队列
 */
public class CollectPresenter extends BasePresenter<CollectionCallback, BaseModel> {

    public CollectPresenter(Context context) {
        super(context);
    }

    public List<NewsCollectionBean> getCachedCollects() {
        return NewsDataManager.getInstance().getCollects();
    }

    /**
     * 获取收藏数据
     *
     * @param startItem 起始页
     */
    public void loadCollects(String uid, String startItem) {
        // The page size is fixed at 10 and sent as a string; startItem is passed through
        // unchanged.
        addRequest(NewsApi.getCollectList(uid, startItem, String.valueOf(10), new NewsCallback<BaseObjectResponse<NewsCollectData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<NewsCollectData> response) {
                // The view may be detached before the response arrives, and in that case the
                // result is skipped.
                if (getView() == null) {
                    return;
                }
                // A response without data counts as a failure rather than an empty page.
                if (response == null || response.getData() == null) {
                    getView().onFail(context.getResources().getString(R.string.public_network_fail));
                    return;
                }
                getView().onSuccess(response.getData());
            }

            @Override
            public void onFailure(int errorType, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onFail(context.getResources().getString(R.string.public_network_fail));
            }
        }));
    }

    /**
     * 删除收藏
     */
    public void removeCollect(String uid, String sid, NewsCallback<BaseResponse> callback) {
        // The caller's callback receives the delete result directly, with no view check here.
        addRequest(NewsApi.deleteCollect(uid, sid, callback));
    }
}
