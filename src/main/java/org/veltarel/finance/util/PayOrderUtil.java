/*
 * Answers questions about the user's paid orders held in UserData, and requests the assignment of
 * a customer-service contact. Order checks scan the payOrders list on the cached user bean, match
 * entries by code and compare endTime, parsed by NumberUtils.parseTime, with the current clock.
 * adoptSecretary signs and sends an encrypted request and stores the returned contact on UserData.
 * When the server reports success it also posts the avatar and name on the default EventBus.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.StringPair;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.AdoptKfModelInfo;
import org.veltarel.finance.ui.BaseChatActivity;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import de.greenrobot.event.EventBus;

public class PayOrderUtil {

    public static boolean hasValidPayOrder(Context context, String payOrderCode) {
        List<PayOrdersBean> payOrders = UserData.getInstance(context).getUserBean().payOrders;
        if (payOrders == null || payOrders.size() == 0) {
            return false;
        }

        // Every entry is scanned, so an expired order with the same code does not hide a later
        // unexpired one; the first match that passes returns true.
        for (int i = 0; i < payOrders.size(); i++) {
            PayOrdersBean payOrder = payOrders.get(i);
            if (payOrder != null && TextUtils.equals(payOrderCode, payOrder.code)) {
                // An order with no end time counts as never expiring.
                if (TextUtils.isEmpty(payOrder.endTime)) {
                    return true;
                }

                long nowTime = System.currentTimeMillis();
                long endTime = NumberUtils.parseTime(payOrder.endTime);
                // The end instant itself still counts as valid.
                if (nowTime <= endTime) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否存在有效订单
     *
     * @param orderType 订单类型：0 或 1
     * @return true有效订单 false：无有效订单
     */
    public static boolean isPayOrderValid(Context context, int orderType) {
        // The lookup uses the application context rather than the caller's context.
        PayOrdersBean bean = PayOrderUtil.getPayOrder(context.getApplicationContext(), orderType);
        if (bean == null) {
            return false;
        }
        return isOrderValid(bean);
    }

    public static PayOrdersBean getPayOrder(Context mContext, int orderType) {
        List<PayOrdersBean> payOrders = UserData.getInstance(mContext).getUserBean().payOrders;

        String orderSign = "";

        if (payOrders == null || payOrders.size() == 0) {
            return null;
        }

        // Type 0 maps to "cgzb2" and type 1 to "bdzb"; any other type leaves orderSign empty.
        switch (orderType) {
            case 0:
                orderSign = "cgzb2";
                break;

            case 1:
                orderSign = "bdzb";
                break;

        }

        // Returns the first non-null order with the matching code, without checking whether it has
        // expired; null entries are skipped.
        for (int i = 0; i < payOrders.size(); i++) {
            PayOrdersBean bean = payOrders.get(i);
            if (bean == null) {
                continue;
            }
            if (TextUtils.equals(orderSign, bean.code)) {
                return bean;
            }
        }

        return null;
    }

    public static boolean isOrderValid(PayOrdersBean payOrder) {

        if (payOrder == null) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        // Unlike hasValidPayOrder, this does not treat an empty endTime as open-ended; the result
        // then depends on what parseTime returns for it.
        long endTime = NumberUtils.parseTime(payOrder.endTime);
        return nowTime <= endTime;
    }


    //领取客服信息
    public static void adoptSecretary(final Context context) {
        final UserData data = UserData.getInstance(context);
        // Skips the request when the user already has a contact assigned, or when the chat screen
        // has not been destroyed (isdestroy is false).
        if (data.getUserBean().has_secretary == 1 || !BaseChatActivity.isdestroy) {
            Logger.logWarning("Login",BaseChatActivity.isdestroy);
            return;
        }
        Logger.logWarning("Login","正在请求接口");
        RequestParams params = new RequestParams("AdoptSecretary");
        params.put("accessToken", data.getUserBean().accessToken);

        // The signature is computed from params after the token has been added, so any further
        // parameter must be put before this call.
        Map<String, String> newSign = RequestSigner.sign(context, params);

        VolleyRequestManager.getInstance().sendEncryptedRequest(
                0,
                ServerUrls.quoteClientUrl,
                newSign,
                params, AdoptKfModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object result) {
                        AdoptKfModelInfo res = (AdoptKfModelInfo) result;
                        // onAsyncResponse only stores the contact data; listeners are notified
                        // from onResponse.
                        if (res != null) {
                            if (res.data != null) {
                                data.setSecretaryInfo(res.data);
                            }
                        }

                    }

                    @Override
                    public void onResponse(Object result) {
                        AdoptKfModelInfo adoptKfModelInfo = (AdoptKfModelInfo) result;
                        if (adoptKfModelInfo != null) {
                            // Only status 1000 with non-null data counts as success; anything else
                            // logs desc and posts no event.
                            if (adoptKfModelInfo.status != 1000 || adoptKfModelInfo.data == null) {
                                Logger.logWarning("Login","领取失败"+adoptKfModelInfo.desc);
                                return;
                            }

                            // Listeners receive the avatar first and the name second in the
                            // StringPair.
                            EventBus.getDefault().post(new StringPair(adoptKfModelInfo.data.avatar, adoptKfModelInfo.data.name));
                            Logger.logWarning("Login","领取客服成功"+adoptKfModelInfo.data.name+"  "+adoptKfModelInfo.data.avatar);
                        } else {
                            Logger.logWarning("Login","领取客服失败");
                        }


                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logWarning("Login","领取失败"+error);
                    }
                }
        );
    }

    /**
     * 判断订单的来源类型是否为1
     *
     * @param order 订单
     * @return 订单非空且 sourceType 为1时返回true
     */
    public static boolean isOrderFromSource(PayOrdersBean order) {
        if (order == null) {
            return false;
        }
        return order.sourceType == 1;
    }
}
