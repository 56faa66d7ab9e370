/*
 * Manages the open-account form. It keeps a draft of the user's entries in CommonBocData as JSON,
 * restores that draft into the view, and submits the account-opening request. saveAccountInfo
 * merges the current inputs into any stored draft. loadCacheData reads the draft back and passes
 * it to showCacheData. openAccount builds the request from its arguments, not from the draft, and
 * reports the outcome through the view's finish, result and error methods.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocOpenAccountView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocOpenAccountCacheData;
import org.veltarel.finance.trade.modules.BocOpenAccountResBean;
import org.veltarel.finance.trade.modules.BocOpenAccountResModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class BocOpenAccountPresenter extends BasePresenter<BocOpenAccountView, BocOpenAccountResBean> {

    /**
     * The CommonBocData instance is taken once in the constructor and holds the draft as a JSON
     * string for loadCacheData and saveAccountInfo.
     */
    private CommonBocData commonBocData;

    public BocOpenAccountPresenter(Context context) {
        super(context);
        commonBocData = CommonBocData.getInstance(context);
    }

    /**
     * 加载缓存的数据
     */
    public void loadCacheData() {

        String openAccountCache = commonBocData.getOpenAccountCache();
        // With no stored draft, nothing is parsed, no analytics event is sent and the view is not
        // touched.
        if (!TextUtils.isEmpty(openAccountCache)) {
            Gson gson = GsonHolder.getGson();
            try {
                // Both analytics events fire before parsing, so they are counted even if the
                // stored JSON turns out to be unreadable.
                MobclickAgent.onEvent(context.getApplicationContext(), "OPENACCOUNT_JLGOLD_CONTINUE");
                StatService.onEvent(context.getApplicationContext(), "OPENACCOUNT_JLGOLD_CONTINUE", "show");
                // The TypeToken gives Gson the full target type for BocOpenAccountCacheData.
                BocOpenAccountCacheData openAccountBean = gson.fromJson(openAccountCache, new TypeToken<BocOpenAccountCacheData>() {
                }.getType());
                // The draft is shown only when its string form is non-empty.
                if (!openAccountBean.toString().equals("")) {
                    getView().showCacheData(openAccountBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存用户输入的开户信息
     *
     * @param bankName           开户银行
     * @param cardNo             银行卡号
     * @param mobile             手机号码
     * @param surName            开户人姓
     * @param name               开户人名字
     * @param certNo             证件号码
     * @param certValidDate      证件有效期
     * @param nation             开户人国籍
     * @param address            开户人住址
     * @param cardType           银行卡类型
     */
    public void saveAccountInfo(String bankName, String cardNo, String mobile, String surName, String name, String certNo, String certValidDate, String nation, String address, String cardType) {
        // Starts from the stored draft, so fields of BocOpenAccountCacheData that this method does
        // not set keep their saved values.
        String openAccountCache = commonBocData.getOpenAccountCache();
        BocOpenAccountCacheData openAccountBean;
        if (TextUtils.isEmpty(openAccountCache)) {
            openAccountBean = new BocOpenAccountCacheData();
        } else {
            Gson gson = GsonHolder.getGson();
            try {
                openAccountBean = gson.fromJson(openAccountCache, new TypeToken<BocOpenAccountCacheData>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                openAccountBean = new BocOpenAccountCacheData();
            }
        }
        // All ten inputs overwrite their fields, including null or empty values, so a blank input
        // clears the saved value.
        openAccountBean.setBankName(bankName);
        openAccountBean.setCardNo(cardNo);
        openAccountBean.setMobile(mobile);
        openAccountBean.setSurName(surName);
        openAccountBean.setName(name);
        openAccountBean.setCertNo(certNo);
        openAccountBean.setCertValidDate(certValidDate);
        openAccountBean.setNation(nation);
        openAccountBean.setAddress(address);
        openAccountBean.setCardType(cardType);
        CommonBocData.getInstance(context).saveOpenAccountCache(openAccountBean);
    }

    /**
     * 开户接口
     *
     * @param mobile           手机号码
     * @param surName          姓
     * @param name             名字
     * @param certNo           证件号码
     * @param cardNo           银行卡号
     * @param certValidDateFrom 开始时间
     * @param certValidDateTo   到期时间
     * @param address          开户地址
     * @param nation           国籍
     * @param cardTypeStr      开户银行卡
     */
    public void openAccount(String mobile, String surName, String name, String certNo, String cardNo,
                            String certValidDateFrom, String certValidDateTo, String address, String nation, String cardTypeStr) {
        // openBank is the opposite of the card type flag. For example, cardTypeStr "1" sends "0",
        // while "2", an empty string or null sends "1".
        String openBank = TextUtils.equals(cardTypeStr, "1") ? "0" : "1";
        RequestParams params = new RequestParams("account/openAccount");
        // This request is authorised with the user's accessToken from UserData, not the bocToken.
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("surName", surName);
        params.put("name", name);
        params.put("certNo", certNo);
        params.put("cardNo", cardNo);
        params.put("certValidDateFrom", certValidDateFrom);
        params.put("certValidDateTo", certValidDateTo);
        params.put("address", address);
        params.put("nation", nation);
        params.put("mobile", mobile);
        params.put("openBank", openBank);
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(context, params), params, BocOpenAccountResModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((BocOpenAccountResModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleOpenAccountResult((BocOpenAccountResModelInfo) response);
            }

            // onOpenAccountFinished runs before any result check, so the view always ends its
            // waiting state once a reply arrives.
            public void handleOpenAccountResult(BocOpenAccountResModelInfo model) {
                if (getView() != null && context != null) {
                    getView().onOpenAccountFinished();
                    if (model != null) {
                        if (model.status == 1000) {
                            // With status 1000 but null data, the method returns after
                            // onOpenAccountFinished and shows no result or error.
                            if (model.data == null) return;
                            if (model.data.code.equals("1")) {
                                getView().showOpenAccountResult(model.data);
                            } else {
                                getView().showOpenAccountError(model.data.msg);
                            }
                        } else {
                            // For a bad status or a null reply, the message is shown twice: as a
                            // toast and through showOpenAccountError.
                            AppUtils.showShortToast(context, model.desc);
                            getView().showOpenAccountError(model.desc);
                        }
                    } else {
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                        getView().showOpenAccountError(context.getString(R.string.tr_error_sever));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure gets the same handling as a null reply: finish, toast, then
                // the view error.
                if (getView() != null && context != null) {
                    getView().onOpenAccountFinished();
                    AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    getView().showOpenAccountError(context.getString(R.string.tr_error_sever));
                }
            }

            public void handleAsyncResult(BocOpenAccountResModelInfo model) {

            }
        });

    }
}
