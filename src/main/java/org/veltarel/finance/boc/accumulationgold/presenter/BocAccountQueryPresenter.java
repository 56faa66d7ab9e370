/*
 * Sends the account, inventory, quote and product queries and turns each reply into calls on a
 * BocAccountDetailView. Each public method builds RequestParams named after its endpoint, adds the
 * bocToken stored in CommonBocData where the endpoint needs it, and signs and sends the request
 * through VolleyRequestManager. Each request has its own anonymous callback that checks the reply
 * and calls the matching view method. The product query also writes the regular product list back
 * into CommonBocData. The methods share no state besides the inherited context and view, so they
 * can be called in any order.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocAccountDetailView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocAccountInfoQueryModelInfo;
import org.veltarel.finance.trade.modules.BocInventoryDetailModelInfo;
import org.veltarel.finance.trade.modules.BocProductInfoQueryModelInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * Every callback first checks getView(), and most also check context, because getView() can return
 * null by the time a reply arrives.
 */
public class BocAccountQueryPresenter extends BasePresenter<BocAccountDetailView, BaseRespModel> {

    public BocAccountQueryPresenter(Context context) {
        super(context);
    }

    /**
     * 账户查询
     */
    public void queryAccountInfo() {

        RequestParams params = new RequestParams("infoQuery/accountInfo");
        // The token is read from CommonBocData when the request is built, so the request carries
        // whatever token is stored at that moment.
        params.put("bocToken", CommonBocData.getInstance(context).getBocToken());
        // RequestSigner.sign receives the params once they are filled, so any new parameter must
        // be put before this call. The callback gets the decoded BocAccountInfoQueryModelInfo as
        // an Object and casts it.
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(context, params), params, BocAccountInfoQueryModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((BocAccountInfoQueryModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleAccountInfoResult((BocAccountInfoQueryModelInfo) response);
            }

            // Checks run from outer to inner. A null model shows the generic server-error string.
            // A status other than 1000, or null data, shows model.desc. A data code other than "1"
            // shows data.msg. Only status 1000 with code "1" reaches showAccountInfo. Example:
            // status 1000 with code "0" and msg "x" ends in showMessage("x").
            public void handleAccountInfoResult(BocAccountInfoQueryModelInfo model) {
                if (getView() != null && context != null) {
                    if (model != null) {
                        if (model.status == 1000 && model.data != null) {
                            if (model.data.code.equals("1")) {
                                getView().showAccountInfo(model.data);
                            } else {
                                getView().showMessage(model.data.msg);
                            }
                        } else {
                            getView().showMessage(model.desc);
                        }
                    } else {
                        getView().showMessage(context.getString(R.string.tr_error_sever));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows the same server-error string as a null reply, so the
                // view cannot tell the two apart.
                if (getView() != null && context != null) {
                    getView().showMessage(context.getString(R.string.tr_error_sever));
                }
            }

            // The async reply for this query is not used; only onResponse reaches the view.
            public void handleAsyncResult(BocAccountInfoQueryModelInfo model) {

            }
        });
    }


    /**
     * 库存详情
     *
     * @param pageNo 页码
     */
    public void queryInventory(final String pageNo) {
        RequestParams params = new RequestParams("infoQuery/inventory");
        params.put("bocToken", CommonBocData.getInstance(context).getBocToken());
        // pageNo is sent as the caller gives it, with no parsing or range check.
        params.put("pageNo", pageNo);
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(context, params), params, BocInventoryDetailModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((BocInventoryDetailModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleInventoryResult((BocInventoryDetailModelInfo) response);
            }

            // Follows the same ladder as the account query, but failures go to showCheckError
            // instead of showMessage.
            public void handleInventoryResult(BocInventoryDetailModelInfo model) {
                if (getView() != null && context != null) {
                    if (model != null) {
                        if (model.status == 1000 && model.data != null) {
                            if (model.data.code.equals("1")) {
                                getView().showInventoryDetail(model.data);
                            } else {
                                getView().showCheckError(model.data.msg);
                            }
                        } else if (model.status == 2001) {
                            getView().showQueryError(context.getString(R.string.boc_close_state));
                        } else {
                            getView().showCheckError(model.desc);
                        }
                    } else {
                        getView().showCheckError(context.getString(R.string.tr_error_sever));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() != null && context != null) {
                    getView().showCheckError(context.getString(R.string.tr_error_sever));
                }
            }

            public void handleAsyncResult(BocInventoryDetailModelInfo model) {

            }
        });
    }

    /**
     * 行情详情
     */
    public void queryQuotesDetail(String qid) {
        // Unlike the other queries, this one goes to baseApiUrl through sendEncryptedRequest and
        // sends no bocToken, only the quote id.
        RequestParams requestParams = new RequestParams("GetQuotesDetail");
        requestParams.put("id", qid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, requestParams), requestParams, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((GetQuotesDetailModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleQuotesResult((GetQuotesDetailModuleInfo) response);
            }

            // Only the view is checked here. Success passes the whole model, not model.data, to
            // showQuotesInfo. Failures show a toast directly instead of going through the view:
            // the pf_error_sever string for a bad status or null data, and a literal message for a
            // null model.
            public void handleQuotesResult(GetQuotesDetailModuleInfo model) {
                if (getView() == null) return;
                if (model != null) {
                    if (model.status == 1000 && model.data != null) {
                        getView().showQuotesInfo(model);
                    } else {
                        AppUtils.showShortToast(context, context.getString(R.string.pf_error_sever));
                    }
                } else {
                    AppUtils.showShortToast(context, "网络错误");
                }
            }

            public void handleAsyncResult(GetQuotesDetailModuleInfo model) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

    }


    /**
     * 产品信息
     *
     * @param needRegular 是否回调定期产品的查询结果
     */
    public void queryProductInfo(final boolean needRegular) {
        // The product query sends only the endpoint name: no token and no paging.
        RequestParams params = new RequestParams("infoQuery/productInfo");

        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(context, params), params, BocProductInfoQueryModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((BocProductInfoQueryModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleProductInfoResult((BocProductInfoQueryModelInfo) response);
            }

            // When needRegular is false, this handler shows nothing on success or failure. The
            // request then only serves to fill the cache through handleAsyncResult.
            public void handleProductInfoResult(BocProductInfoQueryModelInfo model) {
                if (getView() != null && context != null) {
                    if (needRegular) {
                        if (model != null) {
                            if (model.status == 1000 && model.data != null) {
                                if (model.data.code.equals("1")) {
                                    // A null list and an empty list are treated the same way: both
                                    // show the literal "no regular products" message through
                                    // showRecordError.
                                    if (model.data.regularList == null || model.data.regularList.size() == 0) {
                                        getView().showRecordError("当前无定期产品");
                                    } else {
                                        // onRegularProductsReady passes no data. The list itself
                                        // reaches CommonBocData only through handleAsyncResult.
                                        getView().onRegularProductsReady();
                                    }
                                } else {
                                    getView().showRecordError(model.data.msg);
                                }
                            } else {
                                getView().showRecordError(model.desc);
                            }
                        } else {
                            getView().showRecordError(context.getString(R.string.tr_error_sever));
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are shown under the same needRegular condition as replies.
                if (getView() != null && context != null && needRegular) {
                    getView().showRecordError(context.getString(R.string.tr_error_sever));
                }
            }

            // Saves regularList whatever needRegular is, but only when status is 1000, data is
            // non-null, the code is "1" and the list has at least one entry. In every other case
            // the stored list is left as it was.
            public void handleAsyncResult(BocProductInfoQueryModelInfo model) {
                if (getView() == null || context == null) return;
                if (model == null || model.status != 1000) {
                    return;
                }
                if (model.data == null) return;
                if (model.data.code.equals("1")) {
                    if (model.data.regularList == null || model.data.regularList.size() <= 0)
                        return;
                    CommonBocData.getInstance(context).saveRegularProducts(model.data.regularList);
                }
            }
        });
    }
}
