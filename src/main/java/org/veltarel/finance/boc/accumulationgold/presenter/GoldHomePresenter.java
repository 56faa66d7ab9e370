package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocTradeView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocAccountInfoQueryModelInfo;
import org.veltarel.finance.trade.modules.BocProductInfoQueryModelInfo;
import org.veltarel.finance.trade.modules.BocSignRegisterModelInfo;
import org.veltarel.finance.trade.modules.BocUserModelInfo;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.CandleStickModule;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * 积利金首页的presenter：开户状态、账户信息、产品信息、签约，以及行情、分时和K线。
 */
public class GoldHomePresenter extends BasePresenter<BocTradeView, BaseRespModel> {

    // k线数据源，一次取一年，各周期从中截取
    private ArrayList<CandleBean> mCandles;

    public GoldHomePresenter(Context context) {
        super(context);
    }

    /**
     * 查询开户状态和用户信息（accountStatus/openAccountInfoAndUserInfoQuery）。
     *
     * @param skipStatus     不回调开户状态（showOrderResult）
     * @param skipUserInfo   不回调用户信息（showUserInfo）；两者都跳过时不发请求
     * @param pullRefresh    由下拉刷新发起：失败只提示，不盖错误页
     * @param endLoadingNow  立即结束页面加载，不等本次结果
     */
    public void loadAccountStatus(final boolean skipStatus, final boolean skipUserInfo,
                                  final boolean pullRefresh, boolean endLoadingNow) {
        if (getView() == null) return;
        if (endLoadingNow) {
            getView().setRefreshing(false);
        }
        if (skipStatus && skipUserInfo) {
            return;
        }

        RequestParams params = new RequestParams("accountStatus/openAccountInfoAndUserInfoQuery");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl,
                RequestSigner.buildHeaders(context, params), params, BocUserModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {
                        BocUserModelInfo info = (BocUserModelInfo) response;
                        if (context == null || info == null) return;
                        if (info.status == 1000 && info.data != null) {
                            CommonBocData.getInstance(context).saveUserInfo(info.data);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (getView() == null || context == null) return;
                        BocUserModelInfo info = (BocUserModelInfo) response;
                        getView().setRefreshing(false);
                        if (info != null && info.status == 1000 && info.data != null) {
                            // code是开户状态：0未开户，1已开户待签约，2未评估，3已签约，4待审核；url为测评地址
                            if (!skipStatus) {
                                getView().showOrderResult(info.data.code, info.data.url);
                            }
                            if (!skipUserInfo) {
                                getView().showUserInfo(info.data);
                            }
                        } else {
                            showStatusError(info != null ? info.desc : context.getString(R.string.tr_error_sever), pullRefresh);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null || context == null) return;
                        getView().setRefreshing(false);
                        showStatusError(context.getString(R.string.tr_error_sever), pullRefresh);
                    }
                });
    }

    private void showStatusError(String message, boolean pullRefresh) {
        if (pullRefresh) {
            AppUtils.showShortToast(context, message);
        } else {
            getView().showError(new VolleyError(message), false);
        }
    }

    /**
     * 账户查询（库存、累计收益、参考市值），需要中行登录的bocToken。失败只交给onRequestError。
     */
    public void loadAccountInfo() {
        RequestParams params = new RequestParams("infoQuery/accountInfo");
        params.put("bocToken", CommonBocData.getInstance(context).getBocToken());
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl,
                RequestSigner.sign(context, params), params, BocAccountInfoQueryModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        if (getView() == null || context == null) return;
                        BocAccountInfoQueryModelInfo model = (BocAccountInfoQueryModelInfo) response;
                        if (model != null && model.status == 1000 && model.data != null) {
                            if (TextUtils.equals(model.data.code, "1")) {
                                getView().showAccountInfo(model.data);
                            } else {
                                getView().onRequestError(new VolleyError(model.data.msg));
                            }
                        } else {
                            getView().onRequestError(new VolleyError(model != null ? model.desc : context.getString(R.string.tr_error_sever)));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null || context == null) return;
                        getView().onRequestError(new VolleyError(context.getString(R.string.tr_error_sever)));
                    }
                });
    }

    /**
     * 产品信息：活期和定期产品。定期产品同时存入CommonBocData。
     */
    public void loadProductInfo() {
        RequestParams params = new RequestParams("infoQuery/productInfo");
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl,
                RequestSigner.sign(context, params), params, BocProductInfoQueryModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        BocProductInfoQueryModelInfo model = (BocProductInfoQueryModelInfo) response;
                        if (context == null || model == null || model.status != 1000 || model.data == null) return;
                        if (TextUtils.equals(model.data.code, "1") && model.data.regularList != null
                                && model.data.regularList.size() > 0) {
                            CommonBocData.getInstance(context).saveRegularProducts(model.data.regularList);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (getView() == null || context == null) return;
                        BocProductInfoQueryModelInfo model = (BocProductInfoQueryModelInfo) response;
                        if (model != null && model.status == 1000 && model.data != null) {
                            if (TextUtils.equals(model.data.code, "1")) {
                                getView().showProductInfo(model.data);
                            } else {
                                getView().onRequestError(new VolleyError(model.data.msg));
                            }
                        } else {
                            getView().onRequestError(new VolleyError(model != null ? model.desc : context.getString(R.string.tr_error_sever)));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null || context == null) return;
                        getView().onRequestError(new VolleyError(context.getString(R.string.tr_error_sever)));
                    }
                });
    }

    /**
     * 签约（风险评估）查询。结果先经onLoginRequired关闭等待框；signCode为1时打开测评页，
     * 否则手机号或姓名有误，经onTradeFinished提示重新开户。
     */
    public void registerSign() {
        RequestParams params = new RequestParams("account/signRegister");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl,
                RequestSigner.buildHeaders(context.getApplicationContext(), params), params, BocSignRegisterModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        if (getView() == null || context == null) return;
                        BocSignRegisterModelInfo data = (BocSignRegisterModelInfo) response;
                        getView().onLoginRequired();
                        if (data == null) {
                            AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                            return;
                        }
                        if (data.status != 1000 || data.data == null) {
                            AppUtils.showShortToast(context, data.desc);
                            return;
                        }
                        if (TextUtils.equals(data.data.code, "1")) {
                            if (TextUtils.equals(data.data.signCode, "1")) {
                                if (!TextUtils.isEmpty(data.data.url)) {
                                    getView().showPrompt(data.data.url, "风险评估");
                                } else {
                                    AppUtils.showShortToast(context, "测评地址为空");
                                }
                            } else {
                                getView().onTradeFinished();
                            }
                        } else {
                            AppUtils.showShortToast(context, data.data.msg);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null || context == null) return;
                        getView().onLoginRequired();
                        AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                    }
                });
    }

    public void loadQuotesDetail(String id) {
        if (getView() == null) return;
        RequestParams params = new RequestParams("GetQuotesDetail");
        params.put("id", id);
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.quoteClientUrl,
                RequestSigner.getRequestParams(context, params), params, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object modelInfo) {
                        if (getView() == null) return;
                        GetQuotesDetailModuleInfo info = (GetQuotesDetailModuleInfo) modelInfo;
                        if (info != null && info.status == 1000 && info.data != null) {
                            getView().showQuotesDetail(info.data);
                        } else {
                            getView().onRequestError(new VolleyError(RequestSigner.getDefaultMessage()));
                        }
                    }

                    @Override
                    public void onResponse(Object modelInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().onRequestError(new VolleyError(RequestSigner.getDefaultMessage()));
                    }
                });
    }

    public void loadTimeChart(String qid) {
        if (getView() == null) return;
        getView().showChartLoading();
        RequestParams params = new RequestParams("TimeChartV4");
        params.put("qid", qid);
        params.put("type", "1");
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.quoteClientUrl,
                RequestSigner.getRequestParams(context, params), params, TimeChartModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object modelInfo) {
                        if (getView() == null) return;
                        TimeChartModuleInfo info = (TimeChartModuleInfo) modelInfo;
                        if (info == null || info.status != 1000 || info.data == null || info.data.data == null) {
                            getView().showEmpty();
                            return;
                        }
                        prepareTimeChart(info);
                        getView().showTimeChart(info);
                    }

                    @Override
                    public void onResponse(Object modelInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().showEmpty();
                    }
                });
    }

    /**
     * 给每天的分时数据补上id、类型和起止时间，去掉价格不大于0的点并格式化。
     */
    private void prepareTimeChart(TimeChartModuleInfo info) {
        SparseArray quotesToRemove = new SparseArray<>();
        for (int i = 0; i < info.data.data.size(); i++) {
            TimeModule cycModule = info.data.data.get(i);
            cycModule.id = info.data.qid;
            cycModule.type = NumberUtils.toInt(info.data.type) + 100; // 分时类型在返回的类型上加100
            cycModule.starttime = Long.MAX_VALUE;
            cycModule.showstime = info.data.showstime;
            cycModule.showetime = info.data.showetime;

            if (cycModule.region == null) continue;
            for (int j = 0; j < cycModule.region.size(); j++) {
                TimeRegionModule regionModule = cycModule.region.get(j);

                if (regionModule.start < cycModule.starttime) {
                    cycModule.starttime = regionModule.start;
                }
                if (regionModule.end > cycModule.endtime) {
                    cycModule.endtime = regionModule.end;
                }

                if (regionModule.quotes == null) continue;
                int size = regionModule.quotes.size();
                int index = 0;
                for (int k = 0; k < size; k++) {
                    if (NumberUtils.toDouble(regionModule.quotes.get(k).c) <= 0) {
                        quotesToRemove.put(index, regionModule.quotes.get(k));
                        index++;
                    }
                }
                for (int m = 0; m < quotesToRemove.size(); m++) {
                    regionModule.quotes.remove(quotesToRemove.get(m));
                }

                int len = regionModule.quotes.size();
                for (int k = 0; k < len; k++) {
                    regionModule.quotes.get(k).formateData();
                }
            }
        }
    }

    /**
     * 丢弃缓存的K线，下次loadCandles重新请求。
     */
    public void clearCandles() {
        mCandles = null;
    }

    /**
     * @param index 1近一月，2近三月，3近六月，4近一年
     */
    public void loadCandles(String qid, final int index) {
        if (getView() == null) return;
        getView().showChartLoading();
        if (mCandles != null) {
            filterCandles(index);
            return;
        }
        RequestParams params = new RequestParams("CandleStick");
        params.put("qid", qid);
        params.put("type", "6");
        params.put("count", 365 + ""); // 一次请求365条，后面分割月数据，季数据，半年数据
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.GET, ServerUrls.klineApiUrl,
                RequestSigner.getRequestParams(context, params), params, CandleStickModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object modelInfo) {

                    }

                    @Override
                    public void onResponse(Object modelInfo) {
                        if (getView() == null || context == null) return;
                        CandleStickModuleInfo info = (CandleStickModuleInfo) modelInfo;
                        if (info == null || info.status != 1000 || info.data == null || info.data.candle == null) {
                            getView().showEmpty();
                            return;
                        }
                        mCandles = info.data.candle;
                        filterCandles(index);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().showEmpty();
                    }
                });
    }

    private void filterCandles(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        switch (index) {
            case 1:
                calendar.add(Calendar.MONTH, -1);
                break;
            case 2:
                calendar.add(Calendar.MONTH, -3);
                break;
            case 3:
                calendar.add(Calendar.MONTH, -6);
                break;
            case 4:
                calendar.add(Calendar.YEAR, -1);
                break;
            default:
                break;
        }
        int startPos = findStartIndex(mCandles, calendar.getTime().getTime());
        if (startPos == -1) { // 找不到当前区间的数据
            getView().showEmpty();
        } else {
            CandleStickModuleInfo info = new CandleStickModuleInfo();
            info.data = new CandleStickModule();
            info.data.candle = new ArrayList<>(mCandles.subList(startPos, mCandles.size()));
            getView().showCandleStick(info);
        }
    }

    /**
     * 二分查找ts之后第一根K线的位置，没有则为-1
     */
    private int findStartIndex(ArrayList<CandleBean> source, long ts) {
        int low = 0;
        int high = source.size() - 1;
        while (low <= high) {
            int middle = (high - low >> 1) + low;
            if (source.get(middle).ts >= ts) {
                if (middle == 0 || source.get(middle - 1).ts < ts) {
                    return middle;
                }
                high = middle - 1;
            } else {
                low = middle + 1;
            }
        }
        return -1;
    }
}
