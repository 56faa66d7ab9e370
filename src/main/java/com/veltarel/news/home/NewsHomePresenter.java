/*
 * Requests the list of news types and delivers it to the attached view, or reports failure so the
 * view falls back to the fixed list from getDefaultNewsTypes.
 */
package com.veltarel.news.home;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.news.NewsApi;
import com.veltarel.news.NewsCallback;
import org.veltarel.finance.bean.NewsTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseModel;

public class NewsHomePresenter extends BasePresenter<NewsHomeView, BaseModel> {

    public NewsHomePresenter(Context context) {
        super(context);
    }

    public void requestNewsTypes() {
        // addRequest hands the call to the base presenter.
        addRequest(NewsApi.getNewsTypes(new NewsCallback<BaseListResponse<NewsTypeBean>>() {
            @Override
            public void onSuccess(BaseListResponse<NewsTypeBean> result) {
                // The view may have detached before the response arrives; the result is then
                // dropped.
                if (getView() == null) {
                    return;
                }
                if (result.getData() != null) {
                    getView().onNewsTypesLoaded(result.getData());
                } else {
                    // Missing data is treated like a failure, so the view always gets a non-null
                    // list through one of the two paths.
                    getView().onNewsTypesFailed("");
                }
            }

            @Override
            public void onFailure(int refresh, String error) {
                if (getView() == null) {
                    return;
                }
                // The error text and first argument are not passed on; the view only needs to know
                // to use defaults.
                getView().onNewsTypesFailed("");
            }
        }));
    }

    public List<NewsTypeBean> getDefaultNewsTypes() {
        // Builds a new list on each call with seven types in fixed order, which become tabs after
        // the fixed ones.
        List<NewsTypeBean> list = new ArrayList<>();
        NewsTypeBean headNews = new NewsTypeBean();
        headNews.setTypeId("10003118");
        headNews.setName("头条新闻");
        list.add(headNews);

        NewsTypeBean ieldBean = new NewsTypeBean();
        ieldBean.setTypeId("100000003");
        ieldBean.setName("口袋独家");
        list.add(ieldBean);

        NewsTypeBean newsTypeBean = new NewsTypeBean();
        newsTypeBean.setTypeId("100000001");
        newsTypeBean.setName("市场快讯");
        list.add(newsTypeBean);

        newsTypeBean = new NewsTypeBean();
        newsTypeBean.setTypeId("100000000");
        newsTypeBean.setName("财经新闻");
        list.add(newsTypeBean);

        newsTypeBean = new NewsTypeBean();
        newsTypeBean.setTypeId("100");
        newsTypeBean.setName("深度分析");
        list.add(newsTypeBean);

        newsTypeBean = new NewsTypeBean();
        newsTypeBean.setTypeId("101");
        newsTypeBean.setName("机构评论");
        list.add(newsTypeBean);

        newsTypeBean = new NewsTypeBean();
        newsTypeBean.setTypeId("100000202");
        newsTypeBean.setName("原油市场");
        list.add(newsTypeBean);

        return list;
    }
}
