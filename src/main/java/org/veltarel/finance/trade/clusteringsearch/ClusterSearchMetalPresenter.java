/*
 * Runs the paged instrument search for a query and reports to the attached ClusterSearchMetalView.
 * requestMetals may show the loader, then sends signed "metalQuery" parameters through
 * VolleyRequestManager. The callback shows the instruments with the page count on success, or an
 * error message otherwise. A reply that arrives after the view detached is ignored.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.net.URLEncoder;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchAMetalModelInfo;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class ClusterSearchMetalPresenter extends BasePresenter<ClusterSearchMetalView, ClusterSearchMetalBean> {

    /**
     * Supplies the error strings and the signing context.
     */
    private Context context13;

    public ClusterSearchMetalPresenter(Context context) {
        super(context);
        this.context13=context;
    }

    /**
     * 请求金属列表
     *
     * @param showPageLoading 是否页面加载动画
     * @param query           查询关键字
     * @param currentPage     页码
     */
    public void requestMetals(final boolean showPageLoading, String query, int currentPage) {

        // The loader is shown only when asked and a view is attached; otherwise no loading state
        // is set.
        if (getView() != null && showPageLoading) {
            getView().showLoading();
        }

        RequestParams params = new RequestParams("metalQuery");

        // URLEncoder.encode without a charset uses the platform default encoding; a space, for
        // example, becomes "+".
        params.put("q", URLEncoder.encode(query));
        params.put("page", "" + currentPage);

        // Uses the same clusteringSearchUrl as the article search, with method 0, which is
        // Volley's GET.
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                0, ServerUrls.clusteringSearchUrl,
                RequestSigner.signParams(context13, params), params,
                ClusterSearchAMetalModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object infoObj) {
                        // handleAsyncResponse is empty, so only the onResponse path reaches the
                        // view.
                        handleAsyncResponse((ClusterSearchAMetalModelInfo) infoObj);
                    }

                    @Override
                    public void onResponse(Object infoObj) {
                        handleResponse((ClusterSearchAMetalModelInfo) infoObj);
                    }

                    public void handleResponse(ClusterSearchAMetalModelInfo infoObj) {

                        ClusterSearchMetalView view = getView();
                        if(view == null) return;
                        if(infoObj != null){
                            // 1000 is the success status; other statuses surface desc from the
                            // reply.
                            if(infoObj.status == 1000 ){

                                // With status 1000 but no data or result, the server error
                                // is shown in place of the loader, as for a missing reply.
                                if(infoObj.data==null|| infoObj.data.result ==null) {
                                    view.showError(new VolleyError(context13.getString(R.string.tr_error_sever)));
                                    return;
                                }
                                // Hiding the loader comes before showMetals; the error branches
                                // rely on showError alone.
                                view.hideLoading();
                                view.showMetals(infoObj.data.result,infoObj.data.pageCount);

                            }else{
                                view.showError(new VolleyError(infoObj.desc));
                            }
                        }else{
                            // A null reply gets the same generic server-error text as a network
                            // failure.
                            view.showError(new VolleyError(context13.getString(R.string.tr_error_sever)));
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        ClusterSearchMetalView view = getView();
                        if(view == null) return;
                        // Whatever Volley reported is replaced by the generic string.
                        view.showError(new VolleyError(context13.getString(R.string.tr_error_sever)));
                    }

                    public void handleAsyncResponse(ClusterSearchAMetalModelInfo infoObj) {

                    }
                }
        );

    }

}
