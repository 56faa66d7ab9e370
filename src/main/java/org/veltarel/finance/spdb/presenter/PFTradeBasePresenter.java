/*
 * Backs a trading home screen: it sends signed Volley requests for batch quotes, order placement,
 * personal capital and positions, and sends each reply to the attached TradeHomeView according to
 * its status code. A map of varieties keyed by FinanceID is filled from preferences at
 * construction or from a ModuleInfoHolder event on the EventBus. That map is later used to add
 * margin, digits and contract ratio to each position row. Each callback captures the view taken
 * when the call was made but checks getView() first, so a reply that arrives after detachView is
 * dropped. Capital replies are enriched in place by calculatePositionStats (risk level, total
 * assets, per-position floating profit) before display, while failures set hasError and build a
 * one-item placeholder position list.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.event.ModuleInfoHolder;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TradeHomeView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.PFTradeRefreshEvent;
import org.veltarel.finance.spdb.fragments.PFTradeMatchMakingFragment;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMoneyModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule2;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModuleInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * V must be a TradeHomeView. The callbacks cast their captured TradeHomeView back to V unchecked
 * before calling handleCommitResult.
 */
public class PFTradeBasePresenter<V extends TradeHomeView, M extends BaseModel> extends BasePresenter<V, M> {


    /**
     * Varieties keyed by FinanceID. loadVarieties replaces the whole map, and
     * calculatePositionStats looks up each position's qid here, so a position with no matching key
     * keeps its existing margin, digits and Ratio fields.
     */
    public HashMap<String, PFTradeVarietyModule> varietyMap = new HashMap<>();
    /**
     * Set true by every failed capital or positions reply, and reset to false by some of the
     * non-error statuses.
     */
    private boolean hasError;//是否出错了
    /**
     * Holds the last positions reply with status 1000 and stays null until one arrives.
     * getPositionInfo returns it instead of the placeholder.
     */
    public PFTradeHomePositionModuleInfo positionInfo;//持仓
    /**
     * Rebuilt as a new object by every buildEmptyPositionInfo call. Its single item has itemType
     * -1 for an error and 1 otherwise.
     */
    private PFTradeHomePositionModuleInfo emptyPositionInfo;

    public PFTradeBasePresenter(Context context) {
        super(context);
        // The cached variety list is parsed from JSON in preferences. If it is missing or has no
        // data list, a PFTradeRefreshEvent is posted and varietyMap stays empty. The presenter
        // only subscribes in attachView, so any reply event posted before then does not reach it.
        PFTradeVarietyModuleInfo info
                = GsonHolder.getGson().fromJson(Preferences.getInstance(context).getPFGoodsListData(), PFTradeVarietyModuleInfo.class);
        if (info != null && info.data != null) {
            loadVarieties(info);
        } else {
            // 本地没有品种数据时请求刷新
            EventBus.getDefault().post(new PFTradeRefreshEvent());
        }
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // greenrobot EventBus throws when the same subscriber is registered twice, so this guard
        // lets attachView be called repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a new map rather than clearing the old one, so code still holding the old reference
     * keeps a complete snapshot. info.data must be non-null, and for a duplicate FinanceID the
     * last entry wins.
     */
    public void loadVarieties(PFTradeVarietyModuleInfo info) {
        varietyMap = new HashMap<>();
        for (int i = 0, size = info.data.size(); i < size; i++) {
            PFTradeVarietyModule m = info.data.get(i);
            varietyMap.put(m.FinanceID, m);
        }
    }

    /**
     * EventBus finds this handler by its onEvent name and the ModuleInfoHolder parameter.
     * holder.moduleInfo.data must be non-null because loadVarieties iterates it without a check.
     */
    public void onEvent(ModuleInfoHolder holder) {
        loadVarieties(holder.moduleInfo);
    }


    /**
     * 批量查询行情
     */
    public void queryBatchQuotesForMatch(final JSONArray jsonArray, final int position, final List<PFTradeVarietyModule> varietyList) {
        // The view is captured once here and reused in every callback. Each callback checks
        // getView() again, so replies that arrive after detach are ignored.
        final TradeHomeView view = getView();
        if (view == null) {
            return;
        }
        view.setRefreshing(true);
        // The token is read before sending so the 1006 branch clears the account for the token
        // this request used.
        final String tradeToken = PFTradeData.getInstance(context.getApplicationContext()).getTradeToken();

        final RequestParams params = new RequestParams("GetBatchQuotes");
        params.put("ids", jsonArray.toString());
        // The from tag tells this caller apart from queryBatchQuotes, which sends
        // PFTradeBasePrecenter2 with the same ids payload.
        params.put("from", "PFTradeBasePrecenter");

        VolleyRequestManager.getInstance().sendQuotesRequest(1,
                ServerUrls.baseApiUrl,
                RequestSigner.signParams(context, params), params,
                QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncQuotes((QuotesModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleQuotes((QuotesModelInfo) response);
                    }

                    public void handleQuotes(QuotesModelInfo infos) {
                        if (getView() == null) {
                            return;
                        }
                        // Both indicators are stopped before the status is examined, so a null
                        // reply or any status ends the refresh while the view is attached.
                        view.onHomeEnd();
                        view.refreshAbort();
                        if (infos != null) {
                            // Only this branch casts the view to PFTradeMatchMakingFragment, so
                            // this method must only be used while that fragment is the attached
                            // view, or the cast throws ClassCastException.
                            if (infos.status == 1000 && infos.data != null) {
                                ((PFTradeMatchMakingFragment) view).applyVariety(infos, position, varietyList);
                            } else {
                                // Status 1006 shows the pf_no_login toast, clears the stored
                                // account for the captured token and then also shows the
                                // server-error toast. Here the toast flag is always true.
                                if (infos.status == 1006) {
                                    AppUtils.showShortToast(context.getApplicationContext(), context.getString(R.string.pf_no_login));
                                    PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                                    showErrorToast(context, true, context.getString(R.string.pf_error_sever));
                                } else if (infos.status == 1014) {
                                    // Status 1014 calls onHomeStart again with no toast, the same
                                    // as the network-error path below.
                                    view.onHomeStart();
                                } else {
                                    showErrorToast(context, true, context.getString(R.string.pf_error_sever));
                                }
                            }
                        } else {
                            // A null reply still shows a toast, with an empty message.
                            showErrorToast(context, true, "");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        // A transport failure shows no toast. It stops both indicators and calls
                        // onHomeStart again.
                        view.onHomeEnd();
                        view.refreshAbort();
                        view.onHomeStart();
                    }

                    public void handleAsyncQuotes(QuotesModelInfo infos) {
                        if (getView() == null) {
                            return;
                        }
                        // The async path passes the parsed quotes straight to showQuotes without
                        // any status check, unlike handleQuotes.
                        view.showQuotes(infos);
                    }
                });
    }

    /**
     * Follows the same flow as queryBatchQuotesForMatch with three differences: the spinner is
     * only started when isShowDialog is true, success goes to showQuotesWithFlag, and showToast
     * decides whether any error toast appears.
     */
    public void queryBatchQuotes(final JSONArray jsonArray, final boolean isShowDialog, final boolean showToast) {
        final TradeHomeView view = getView();
        if (view == null) {
            return;
        }
        // With isShowDialog false the spinner is never started, but onHomeEnd and refreshAbort
        // still run on every reply.
        if (isShowDialog) {
            view.setRefreshing(true);
        }
        final String tradeToken = PFTradeData.getInstance(context.getApplicationContext()).getTradeToken();
        final RequestParams params = new RequestParams("GetBatchQuotes");
        params.put("ids", jsonArray.toString());
        params.put("from", "PFTradeBasePrecenter2");

        VolleyRequestManager.getInstance().sendQuotesRequest(1,
                ServerUrls.baseApiUrl,
                RequestSigner.signParams(context, params), params,
                QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncQuotes((QuotesModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleQuotes((QuotesModelInfo) response);
                    }

                    public void handleQuotes(QuotesModelInfo infos) {
                        if (getView() == null) {
                            return;
                        }
                        view.onHomeEnd();
                        view.refreshAbort();
                        if (infos != null) {
                            if (infos.status == 1000 && infos.data != null) {
                                view.showQuotesWithFlag(infos, showToast);
                            } else {
                                if (infos.status == 1006) {
                                    AppUtils.showShortToast(context.getApplicationContext(), context.getString(R.string.pf_no_login));
                                    PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                                    showErrorToast(context, showToast, context.getString(R.string.pf_error_sever));
                                } else if (infos.status == 1014) {
                                    view.onHomeStart();
                                } else {
                                    showErrorToast(context, showToast, context.getString(R.string.pf_error_sever));
                                }
                            }
                        } else {
                            showErrorToast(context, showToast, "");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        view.onHomeEnd();
                        view.refreshAbort();
                        view.onHomeStart();
                    }

                    public void handleAsyncQuotes(QuotesModelInfo infos) {
                        if (getView() == null) {
                            return;
                        }
                        view.showQuotes(infos);
                    }
                });
    }

    /**
     * 交易下单
     */
    public void commitTrade(PFTradeCommitModel exchaneEntity, final boolean isBuy) {
        final TradeHomeView view = getView();
        if (view == null) {
            return;
        }
        // The token is both sent as a parameter and captured for the callbacks, which pass it to
        // showHomeMessage and clearGoldenAccount.
        final String tradeToken = PFTradeData.getInstance(context.getApplicationContext()).getTradeToken();
        RequestParams params = new RequestParams("trade/tradeCommission");
        params.put("tradeToken", tradeToken);
        params.put("agreementNo", exchaneEntity.agreementNo);
        params.put("karatEvenFlag", exchaneEntity.karatEvenFlag);
        params.put("entrustPrice", exchaneEntity.entrustPrice);
        params.put("entrustAmount", exchaneEntity.entrustAmount);
        // orderId is only added when a channel key is set, otherwise the field is left out of the
        // request.
        if (!TextUtils.isEmpty(PFTradeData.channelKey)) {
            params.put("orderId", PFTradeData.channelKey);
        }
        params.put("businessWay", exchaneEntity.businessWay);
        Logger.logDebug(exchaneEntity.entrustPrice + "");
        // code becomes 1 or 2 from the karatEvenFlag comparison and is copied into a final local
        // so the anonymous callback can capture it.
        int code = 0;
        if (exchaneEntity.karatEvenFlag == "0") {
            code = 1;
        } else {
            code = 2;
        }
        final int code2 = code;
        VolleyRequestManager.getInstance().sendLongRequest(1,
                ServerUrls.tradeApiUrl,
                RequestSigner.signParams(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResult((BaseRespModel) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResult((BaseRespModel) response);
                    }

                    public void handleResult(BaseRespModel info) {
                        // (V) view is an unchecked cast of the captured TradeHomeView back to the
                        // presenter's type parameter.
                        handleCommitResult(info, (V) view, isBuy, tradeToken, code2);

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        // A transport failure goes through showHomeMessage with status 1007 and an
                        // empty description, the same view entry point that handleCommitResult
                        // uses for other non-1000 statuses.
                        view.showHomeMessage(1007, "", tradeToken);
                    }

                    // The async reply is ignored here. Only handleResult acts on the order result.
                    public void handleAsyncResult(BaseRespModel response) {

                    }
                });
    }

    /**
     * Every error toast in the quote methods passes through here, and when showToast is false the
     * message is dropped.
     */
    public void showErrorToast(Context context, boolean showToast, String msg) {
        if (showToast) {
            AppUtils.showShortToast(context, msg);
        }
    }

    /**
     * @param info
     * @param buy  方向
     */
    private void handleCommitResult(BaseRespModel info, V view, boolean buy, String tradeToken, int code) {
        // Status 1000 hides the home loading view, 1006 clears the stored account with no message,
        // and any other status shows the server's desc. A null info makes no view call.
        if (getView() == null) {
            return;
        }
        if (null != info) {
            if (info.status == 1000) {
                view.hideHomeLoading();
            } else if (info.status == 1006) {
                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
            } else {
                view.showHomeMessage(info.status, info.desc, tradeToken);
            }
        }

    }

    /**
     * 查询个人资金信息
     */
    public void loadPersonalCapital(final boolean isUpdateView) {
        // The capital result is handled by handleCapitalResult, and a transport failure by
        // handleRequestError.
        final TradeHomeView view = getView();
        if (view == null) {
            return;
        }
        // The flag is passed straight through, so false actively turns the refresh indicator off
        // rather than leaving it alone.
        view.setRefreshing(isUpdateView);
        final RequestParams params = new RequestParams("trade/personalCapital");
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendLongRequest(0,
                ServerUrls.tradeApiUrl,
                RequestSigner.signParams(context, params), params,
                PFTradeHomeMineModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncInfo((PFTradeHomeMineModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleInfo((PFTradeHomeMineModuleInfo) response);
                    }

                    public void handleInfo(PFTradeHomeMineModuleInfo info) {
                        if (getView() == null) {
                            return;
                        }
                        // A null parsed reply is ignored with no view call, so the refresh
                        // indicator is not reset on this path.
                        if (info != null) {
                            handleCapitalResult(info, isUpdateView, tradeToken);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        handleRequestError(error, isUpdateView);
                    }

                    // The async reply is ignored, and only handleInfo updates the view.
                    public void handleAsyncInfo(PFTradeHomeMineModuleInfo info) {

                    }
                });

    }

    /**
     * getView() is fetched again here instead of being passed in. On status 1000, showMineInfo
     * receives info only after calculatePositionStats has enriched it in place, so that order must
     * stay. Status 1010 shows the empty view without changing hasError.
     */
    public void handleCapitalResult(PFTradeHomeMineModuleInfo info, boolean isUpdateView, String tradeToken) {
        TradeHomeView view = getView();
        if (info != null) {
            if (info.status == 1000) {

                hasError = false;
                calculatePositionStats(info);
                view.showMineInfo(info, isUpdateView);
                view.showLoading();
            } else if (info.status == 1006) {
                hasError = false;
                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
            } else if (info.status == 1010) {
                view.showHomeEmpty();
            } else {
                hasError = true;
                buildEmptyPositionInfo(true);
                // The error placeholder is rebuilt before the server's desc is wrapped in a
                // VolleyError for display.
                view.showHomeError(new VolleyError(info.desc), isUpdateView);
            }
        }
    }

    /**
     * Changes info in place: the money module gets riskLevel, a percentage riskScale,
     * originTotalMoney, assetNet and maybe totalFlat, and each position gets its side fields,
     * variety data and consultFlat.
     */
    public void calculatePositionStats(PFTradeHomeMineModuleInfo info) {
        if (info == null || info.data == null) {
            return;
        }
        final PFTradeHomeMoneyModule money = info.data.info;
        final ArrayList<PFTradeHomePositionModule> positions = info.data.positions;
        // 风险度
        if (money != null) {
            // Risk of 1 or more gives level 1, between 0 and 1 gives level 3, and otherwise -1.
            // The next block then forces -1 when there are no positions and lifts -1 to 1 when
            // there are some. For example, riskScale "0.25" with two positions gives 3, and "0"
            // with one position gives -1 and then 1.
            double risk = RequestSigner.parseDouble(money.riskScale);
            if (risk >= 1) {
                money.riskLevel = 1;
            } else if (risk > 0) {
                money.riskLevel = 3;
            } else {
                money.riskLevel = -1;
            }

            if (positions == null || positions.size() == 0) {
                money.riskLevel = -1;
            } else {
                if (money.riskLevel == -1) {
                    money.riskLevel = 1;
                }
            }
            // riskScale is overwritten with a percentage string ("0.25" becomes "25.0"), so this
            // method must run only once per reply object, or the value is multiplied again.
            money.riskScale = risk * 100 + "";

            // originTotalMoney must be set before formatTotalAssets, which reads it.
            money.originTotalMoney = RequestSigner.parseDouble(money.totalMoney);
            money.assetNet = formatTotalAssets(money);
        }
        if (positions != null) {
            int size = positions.size();
            double consultFlat = 0.0d;
            boolean isNoFlat = true;
            for (int i = 0; i < size; i++) {
                PFTradeHomePositionModule p = positions.get(i);
                // Only direct "-1" is a sell. "1", empty or any other value counts as a buy.
                p.isbuy = isBuyDirection(p.direct);
                if (p.isbuy) {
                    // num is the free volume of the held side, num_total adds the frozen volume,
                    // and avgPrice is that side's even price.
                    p.num = p.BuyHoldVolume;
                    p.num_total = p.BuyHoldVolume + p.BuyHoldFreeze;
                    p.avgPrice = p.BuyEvenPrice;
                } else {
                    p.num = p.SaleHoldVolume;
                    p.num_total = p.SaleHoldVolume + p.SaleHoldFreeze;
                    p.avgPrice = p.SaleEvenPrice;
                }

                PFTradeVarietyModule varietyModule = varietyMap.get(p.qid);
                if (varietyModule != null) {
                    // 计算每手保证金
                    p.unitPirce = calcMargin(p.newPrice + "", varietyModule.Ratio, varietyModule.CautionMoneyPercent);
                    // 计算可反手手数
                    if (p.unitPirce != 0 && money != null) {
                        // Reverse lots are the available bail money divided by the per-lot margin,
                        // truncated. For example, newPrice 300, Ratio 100 and CautionMoneyPercent
                        // "0.1" give unitPirce 3000, and enableBailMoney 10000 gives 3.
                        p.reverse_num = (int) (RequestSigner.parseDouble(money.enableBailMoney) / p.unitPirce);
                    }
                    // These fields are only copied when a variety matches qid. Otherwise Ratio
                    // keeps its prior value, which scales the profit below.
                    p.minUnit = varietyModule.minUnit;
                    p.digits = varietyModule.digits;
                    p.Ratio = varietyModule.Ratio;
                    p.productCount = NumberUtils.parseInt(varietyModule.productCount);
                }
                // 计算浮动盈亏
                if (p.isbuy) {
                    //买多 (最新总价 - 买入均价) * 持仓总手数 * 每手合约大小
                    if (p.newPrice == 0) {
                        // "--" marks a position with no latest price and leaves isNoFlat
                        // unchanged.
                        p.consultFlat = "--";
                    } else {
                        // Long profit example: newPrice 305, avgPrice "300", num_total 2 and Ratio
                        // 100 give (305 - 300) * 2 * 100 = 1000.0. The short formula below gives
                        // -1000.0 for the same numbers.
                        p.consultFlat = (p.newPrice - NumberFormatter.parseDouble(p.avgPrice)) * p.num_total * p.Ratio + "";
                        isNoFlat = false;
                    }
                } else {
                    //买空 (卖出均价 - 最新总价）* 持仓总手数 * 每手合约大小
                    if (p.newPrice == 0) {
                        p.consultFlat = "--";
                    } else {
                        p.consultFlat = (NumberFormatter.parseDouble(p.avgPrice) - p.newPrice) * p.num_total * p.Ratio + "";
                        isNoFlat = false;
                    }
                }
                // Each row's string profit is parsed back and summed, so the total includes frozen
                // volume through num_total.
                consultFlat += RequestSigner.parseDouble(p.consultFlat);
            }

            // totalFlat is only written when at least one position had a price or the sum is
            // non-zero. If every row shows "--", it keeps its value from the server.
            if (money != null && (consultFlat != 0 || !isNoFlat)) {
                money.totalFlat = consultFlat + "";
            }
        }
    }

    public String formatTotalAssets(PFTradeHomeMoneyModule money) {
        // Total assets add Floating, originTotalMoney, both frozen amounts and usedBailMoney. The
        // result goes to formatDecimal with 2 decimals. For example, 100 + 5000 + 0 + 0 + 2000
        // gives 7100 before formatting.
        double v = (RequestSigner.parseDouble(money.Floating) + money.originTotalMoney + money.CongealAmount + money.CongealSaleMoney + RequestSigner.parseDouble(money.usedBailMoney));
        return RequestSigner.formatDecimal(v, 2, false);
    }


    public double calcMargin(String curPrice, int Ratio, String CautionMoneyPercent) {
        // Margin per lot is price × Ratio × CautionMoneyPercent. For example, "300", 100 and "0.1"
        // give 3000.
        return NumberUtils.parseDouble(curPrice) * Ratio * NumberUtils.parseDouble(CautionMoneyPercent);
    }

    //小数位数位数校验
    public boolean isValidDigits(String str, int digits) {
        String format = digits > 0 ? "" + digits + "" + digits + "})$" : "";
        return str.matches(format);
    }


    /**
     * 交易方向转换
     * 买涨 1
     * 买跌 -1
     */
    public boolean isBuyDirection(String direct) {
        // Only the exact string "-1" returns false, so empty or unknown values fall back to buy.
        if (TextUtils.isEmpty(direct)) {
            return true;
        }
        if ("1".equals(direct)) {
            return true;
        }
        if ("-1".equals(direct)) {
            return false;
        }
        return true;
    }

    public void handleRequestError(VolleyError error, boolean isUpdateView) {
        // The error details are ignored. The view always gets the generic tr_error_sever message,
        // and the error placeholder is rebuilt with hasError set.
        final TradeHomeView view = getView();
        hasError = true;
        buildEmptyPositionInfo(true);
        view.showHomeError(new VolleyError(context.getString(R.string.tr_error_sever)), isUpdateView);
    }

    /**
     * 填充买入，卖出价
     */
    public void fillSellBuyPrices(QuotesBean info) {
        // The first pair's price is only used when its desc equals "". A non-empty desc leaves
        // priceSellOne unchanged, and a null or empty list falls back to getSell(). The buy side
        // below follows the same rule.
        if (info.sellPair != null && info.sellPair.size() > 0) {
            TradeTransactionModel.CurFloatPrice m = info.sellPair.get(0);
            if ("".equals(m.desc)) {
                info.priceSellOne = m.price;
            }
        } else {
            info.priceSellOne = info.getSell();
        }
        if (info.buyPair != null && info.buyPair.size() > 0) {
            TradeTransactionModel.CurFloatPrice m = info.buyPair.get(0);
            if ("".equals(m.desc)) {
                info.priceBuyOne = m.price;
            }
        } else {
            info.priceBuyOne = info.getBuy();
        }

    }


    /**
     * 根据type获取买入或卖出价格
     */
    public String getPriceByType(QuotesBean info, int type) {
        // Types 0, 3 and 5 return the sell-one price, and types 1, 2 and 4 return the buy-one
        // price. Any other type returns "".
        switch (type) {
            case 0:
                return info.priceSellOne;
            case 1:
                return info.priceBuyOne;
            case 2:
                return info.priceBuyOne;
            case 3:
                return info.priceSellOne;
            case 4:
                return info.priceBuyOne;
            case 5:
                return info.priceSellOne;

        }
        return "";
    }


    /**
     * 构建价格对象
     *
     * @param priceStyle 价格类型
     * @param price      价格
     * @param digits     交易品种小数位
     * @param isZhifa    是否直发
     * @return
     */
    public String buildPriceDesc(String priceStyle, double price, int digits, boolean isZhifa) {
        // Produces three lines: the price style, the formatted price (with the market-price note
        // added when isZhifa is true) and the digits. For example, ("A", 300.5, 2, false) gives
        // "A", then the formatted 300.5, then "2".
        StringBuilder sb = new StringBuilder();
        sb.append("").append(priceStyle).append("\n");
        sb.append("").append(RequestSigner.formatPrice(price + "")).append(isZhifa ? " (以成交市价为准)" : "").append("\n");
        sb.append("").append(digits);
        return sb.toString();
    }

    /**
     * 查询持仓
     */
    public void queryPositions(final boolean isUpdateView) {
        // A status 1000 reply is stored in positionInfo for later getPositionInfo calls.
        final TradeHomeView view = getView();
        if (view == null) {
            return;
        }
        view.setRefreshing(isUpdateView);
        final RequestParams params = new RequestParams("trade/possessQuery");
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendLongRequest(1,
                ServerUrls.tradeApiUrl,
                RequestSigner.signParams(context, params), params,
                PFTradeHomePositionModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncInfo((PFTradeHomePositionModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleInfo((PFTradeHomePositionModuleInfo) response);
                    }

                    public void handleInfo(PFTradeHomePositionModuleInfo info) {
                        if (getView() == null) {
                            return;
                        }
                        // The refresh is stopped before the status is checked, so every non-null
                        // reply clears it while the view is attached.
                        view.refreshAbort();
                        if (info != null) {
                            if (info.status == 1000) {
                                hasError = false;
                                positionInfo = info;
                                view.showPositionInfo(info);
                            } else if (info.status == 1006) {
                                hasError = false;
                                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                            } else if (info.status == 1037) {
                                // Status 1037 only shows the server's desc as a toast, leaving
                                // hasError and the position view unchanged.
                                AppUtils.showShortToast(context, info.desc);
                            } else if (info.status == 1010) {
                                hasError = false;
                                // Status 1010 is shown as normal position data: a placeholder
                                // whose single item has itemType 1.
                                buildEmptyPositionInfo(false);
                                view.showPositionInfo(emptyPositionInfo);
                            } else {
                                hasError = true;
                                buildEmptyPositionInfo(true);
                                // The error placeholder built here is not shown. showError gets
                                // only the message, and the placeholder stays available to
                                // getPositionInfo.
                                view.showError(new VolleyError(info.desc), isUpdateView);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        // A transport failure follows the same path as an unknown status, but with
                        // the generic pf_error_sever message.
                        view.refreshAbort();
                        hasError = true;
                        buildEmptyPositionInfo(true);
                        view.showError(new VolleyError(context.getString(R.string.pf_error_sever)), isUpdateView);
                    }

                    public void handleAsyncInfo(PFTradeHomePositionModuleInfo response) {

                    }
                });
    }

    // 构建只含一个提示项的持仓数据
    private void buildEmptyPositionInfo(boolean error) {
        // A new object is built on every call, replacing the previous placeholder. Its LoopResult
        // holds exactly one bean, and the bean's itemType is -1 when error is true and 1
        // otherwise.
        emptyPositionInfo = new PFTradeHomePositionModuleInfo(null);
        emptyPositionInfo.data = new PFTradeHomePositionModule2();
        emptyPositionInfo.data.LoopResult = new ArrayList<>();
        try {
            PFTradeHomePositionModule2.LoopResultBean bean = new PFTradeHomePositionModule2.LoopResultBean();
            bean.itemType = error ? -1 : 1;
            emptyPositionInfo.data.LoopResult.add(bean);//数据源里加了一个数据
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PFTradeHomePositionModuleInfo getPositionInfo(boolean isSquare) {
        // The placeholder is rebuilt on every call with isSquare as its error flag. True returns
        // the stored positions or, if none, the -1 placeholder. False returns positionInfo as is,
        // which may be null.
        buildEmptyPositionInfo(isSquare);
        if (isSquare) {
            return positionInfo != null ? positionInfo : emptyPositionInfo;
        } else {
            return positionInfo;
        }
    }

    public int signOf(String value) {
        // Empty input gives 0, and so does any exception while parsing. Otherwise the result is
        // the sign of the number: "-0.5" gives -1, "0.00" gives 0 and "3" gives 1.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        double f;
        try {
            f = RequestSigner.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
        if (f > 0) {
            return 1;
        }
        if (f < 0) {
            return -1;
        }
        return 0;
    }
}
