/*
 * Requests the quotes of one type and reshapes the response into a ParentTypeBean for
 * ParentTypeView. Success is parsed and delivered from onAsyncResponse; onResponse and
 * onErrorResponse only report failures. The caller's index is passed back unchanged with both
 * results and errors, so the view can match them to its request. With child categories, each child
 * becomes a TypeBean holding its quotes. Without them, each list entry becomes a TypeBean holding
 * itself.
 */
package org.veltarel.finance.active.markets.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.log.Logger;
import org.veltarel.finance.active.markets.view.ParentTypeView;
import org.veltarel.finance.bean.ParentTypeBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BigQuotesBean;
import org.veltarel.finance.trade.modules.TypeQuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class FutureQuotesPresenter extends BasePresenter<ParentTypeView, TypeQuotesModelInfo> {

    public FutureQuotesPresenter(Context context) {
        super(context);
    }

    /**
     * 开始获取行情数据
     */
    public void loadQuotes(final String typeId, final int index) {
        Logger.logWarning("FutureQuoteFragment getQuoteData");
        // With no attached view, no request is sent.
        if (getView() == null) {
            return;
        }
        RequestParams params = new RequestParams("TypeQuotes");
        params.put("type", typeId);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl
                , RequestSigner.sign(context, params), params, TypeQuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        TypeQuotesModelInfo model = (TypeQuotesModelInfo) response;
                        // Missing or failed responses build nothing here; a non-1000 status or
                        // missing data is reported by onResponse instead.
                        if (model == null || model.status != 1000 || model.data == null || model.data.list == null)
                            return;
                        ParentTypeBean parentTypeBean = new ParentTypeBean();

                        parentTypeBean.setTypeName(model.data.name);
                        parentTypeBean.setTypeId(model.data.id);
                        //有子分类
                        int sum = 0;
                        // sum counts the quotes in earlier children, so each quote id maps to its
                        // position across all children flattened. For example, children holding 3
                        // and then 2 quotes give the second child's quotes positions 3 and 4.
                        if (model.data.hasChild) {
                            for (int i = 0; i < model.data.list.size(); i++) {
                                BigQuotesBean bigQuotesBean = model.data.list.get(i);
                                TypeBean typeBean = new TypeBean();
                                typeBean.setTypeName(bigQuotesBean.name);
                                typeBean.setTypeId(bigQuotesBean.id);
                                if (bigQuotesBean.list != null) {
                                    for (int j = 0; j < bigQuotesBean.list.size(); j++) {
                                        QuotesBean quotesBean = bigQuotesBean.list.get(j);
                                        typeBean.addQuotes(quotesBean);
                                        //行情bean id与quotes对应id
                                        parentTypeBean.addQuotesIdsMap(quotesBean.id, j + sum);
                                    }
                                }
                                // Advances the offset by the number of quotes this child actually
                                // added.
                                sum = sum + typeBean.getQuotesList().size();
                                parentTypeBean.addType(typeBean);
                            }
                        } else {
                            //没有子分类
                            for (int i = 0; i < model.data.list.size(); i++) {
                                // Without children, each list entry is added as a quote of its own
                                // TypeBean and mapped to its index i.
                                BigQuotesBean quotesBean = model.data.list.get(i);
                                TypeBean typeBean = new TypeBean();
                                typeBean.addQuotes(quotesBean);
                                parentTypeBean.addQuotesIdsMap(quotesBean.id, i);
                                parentTypeBean.addType(typeBean);
                            }
                        }
                        // The view is checked again because it may have detached while the request
                        // was in flight.
                        ParentTypeView view = getView();
                        if (view != null) {
                            view.showParentType(parentTypeBean, index);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        TypeQuotesModelInfo model = (TypeQuotesModelInfo) response;
                        // Only failures reach the view from here. A status-1000 response with data
                        // shows nothing in this callback, because onAsyncResponse delivers it.
                        if (getView() != null && context != null) {
                            if (model != null) {
                                if (model.status != 1000 || model.data == null) {
                                    getView().showParentTypeError(model.desc, index);
                                }
                            } else {
                                getView().showParentTypeError(null, index);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null && context != null) {
                            // Any transport error is reported with a null message and the original
                            // index.
                            getView().showParentTypeError(null, index);
                        }
                    }
                });
    }
}
