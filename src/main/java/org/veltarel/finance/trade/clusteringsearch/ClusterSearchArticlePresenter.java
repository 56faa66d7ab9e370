/*
 * Sends the paged article search for a query and hands the outcome to the attached
 * ClusterSearchArticleView. requestArticles optionally shows the loader, builds signed
 * "articleQuery" parameters and sends them through VolleyRequestManager. The callback then shows
 * the article list with its page count, or an error. Every reply path first checks that a view is
 * still attached and drops the result otherwise.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchArticleBean;
import org.veltarel.finance.bean.ClusterSearchArticleModelInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class ClusterSearchArticlePresenter extends BasePresenter<ClusterSearchArticleView, ClusterSearchArticleBean> {

    /**
     * Kept to read the error strings and to sign the request.
     */
    private Context context11;

    public ClusterSearchArticlePresenter(Context context) {
        super(context);
        this.context11=context;
    }

    /**
     * 请求文章列表
     *
     * @param showPageLoading 是否页面加载动画
     * @param query           查询关键字
     * @param currentPage     页码
     */
    public void requestArticles(final boolean showPageLoading, String query, int currentPage) {

        // With showPageLoading false, the current loader state is left unchanged.
        if (getView() != null && showPageLoading) {
            getView().showLoading();
        }

        RequestParams params = new RequestParams("articleQuery");

        // The query goes in as given, without URL encoding.
        params.put("q", query);
        params.put("page", "" + currentPage);

        // Method 0 is GET in Volley's Request.Method; the signature computed from params is sent
        // along with the params themselves.
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                0, ServerUrls.clusteringSearchUrl,
                RequestSigner.signParams(context11, params), params,
                ClusterSearchArticleModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object infoObj) {
                        // The async path hands off to handleAsyncResponse, which does nothing, so
                        // only onResponse affects the view.
                        handleAsyncResponse((ClusterSearchArticleModelInfo) infoObj);
                    }

                    @Override
                    public void onResponse(Object infoObj) {
                        handleResponse((ClusterSearchArticleModelInfo) infoObj);
                    }

                    public void handleResponse(ClusterSearchArticleModelInfo infoObj) {

                        ClusterSearchArticleView view = getView();
                        // With no view attached, the reply is dropped.
                        if(view == null) return;
                        if(infoObj != null){
                            // Status 1000 marks success; any other status shows the server's desc
                            // text as the error.
                            if(infoObj.status == 1000 ){

                                // With status 1000 but no data or result, the server error
                                // is shown in place of the loader, as for a missing reply.
                                if(infoObj.data==null|| infoObj.data.result ==null) {
                                    view.showError(new VolleyError(context11.getString(R.string.tr_error_sever)));
                                    return;
                                }
                                // hideLoading is called only on this path; the error paths call
                                // showError alone.
                                view.hideLoading();
                                view.showArticles(infoObj.data.result,infoObj.data.pageCount);

                            }else{
                                view.showError(new VolleyError(infoObj.desc));
                            }
                        }else{
                            view.showError(new VolleyError(context11.getString(R.string.tr_error_sever)));
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The Volley error itself is discarded, and the user always sees the
                        // generic server-error string.
                        ClusterSearchArticleView view = getView();
                        if(view == null) return;
                        view.showError(new VolleyError(context11.getString(R.string.tr_error_sever)));
                    }

                    public void handleAsyncResponse(ClusterSearchArticleModelInfo infoObj) {

                    }
                }
        );

    }

}
