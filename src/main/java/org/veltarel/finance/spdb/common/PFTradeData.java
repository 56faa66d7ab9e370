/*
 * A lazily created singleton subclass of CommonTradeData for the pf channel. It pins the
 * validity-check prefix to pf, resets or logs out the stored session, and keeps an open-account
 * draft and the last safe-code time. Both logout-style methods first compare the given uid with
 * the stored trade token and return early when both are non-empty and differ. Otherwise they clear
 * the token and login time and remove the H5 account info from UserData.
 */
package org.veltarel.finance.spdb.common;

import android.content.Context;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.bean.UserTradeMessage;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountDraftModel;
import org.veltarel.finance.trade.event.TradeEmptyBean;
import org.veltarel.finance.util.channel.OpenAccountFlow;

/**
 * 存贮一下几个数据</br> basictradetoken</br> tdStatus</br>
 * logintimestamp(判定时间完成刷新logintimestamp为0)</br>
 */
public class PFTradeData extends CommonTradeData {
    public static String channelKey = "";
    private static PFTradeData instance;

    public PFTradeData(Context context) {
        super(context);
    }

    /**
     * The first context passed is the one the instance keeps; later calls ignore their argument.
     */
    public static PFTradeData getInstance(Context context) {
        if (instance == null) {
            instance = new PFTradeData(context);
        }
        return instance;
    }

    /**
     * 重置交易所有的数据
     */
    public void resetTradeData() {
        // Clears the token, status and login time in the current user's message. It then drops the
        // draft, every channel's stored message and the normal gold value.
        clearTradeToken();
        clearTdStatus();
        clearLoginTime();
        UserData.getInstance(context).removeAccountByH5Info();
        clearOpenAccountDraft();
        clearAllTradeData();
    }

    @Override
    public boolean isLoginValidForChannel(int bankType) {
        return super.isLoginValidForChannel(bankType);
    }

    @Override
    public boolean isLoginValidForAccount(String account) {
        // Sets pf first, but the parent replaces it when the account contains sge_, icbc_ or gxj_;
        // only other accounts keep pf.
        setChannelPrefix("pf");
        return super.isLoginValidForAccount(account);
    }

    @Override public boolean isSafeVerifyExpired() {
        // Forces the pf prefix so the pf timeout applies, whichever channel last set the shared
        // prefix.
        setChannelPrefix("pf");
        return super.isSafeVerifyExpired();
    }

    @Override public boolean isSafeVerifyExpiredByKey(String key) {
        setChannelPrefix("pf");
        return super.isSafeVerifyExpiredByKey(key);
    }

    public void clearGoldenAccount(String uid) {
        String tradeToken = getTradeToken();
        // 说明token不相同,此时响应的不应该执行任何操作
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(tradeToken) && !TextUtils.equals(uid, tradeToken)) {
            return;
        }

        if (context != null) {
            // Builds the sge_ account id from the stored golden number and hands it to
            // OpenAccountFlow before the token is cleared; a null context skips this step.
            String goldenNum = getTdStatus().goldenNum;
            String uidSge = "sge_" + goldenNum;
            OpenAccountFlow.openAccount(context, uidSge, 1, goldenNum, true, false, true);
        }
        clearTradeToken();
        clearLoginTime();
        UserData.getInstance(context).removeAccountByH5Info();
    }

    public void logoutWithEvent(String uid, boolean sendNotice) {
        String tradeToken = getTradeToken();
        // 说明token不相同,此时响应的不应该执行任何操作
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(tradeToken) && !TextUtils.equals(uid, tradeToken)) {
            return;
        }

        clearTradeToken();
        clearLoginTime();
        UserData.getInstance(context).removeAccountByH5Info();
        // The event is posted only after the clearing, so subscribers that read this store see an
        // empty session.
        if (sendNotice) {
            EventBus.getDefault().post(new TradeEmptyBean());
        }
    }

    public long getLastSafeCodeTime() {
        UserTradeMessage data = getTradeMessage();
        return data.lastSafeCodeTime;
    }

    public void saveLastSafeCodeTime(long time) {
        UserTradeMessage data = getTradeMessage();
        data.lastSafeCodeTime = time;
        saveTradeMessage(data);
    }

    public void saveOpenAccountDraft(PFTradeOpenAccountDraftModel data) {
        // A null draft is ignored and any earlier draft is kept.
        if (data == null) {
            return;
        }
        Logger.logDebug("OpenAccount:", "save open account data!\t" + data.toString());
        editor.putString("data_open_open_account_draft", GsonHolder.getGson().toJson(data));
        commitPreferences();
    }

    public PFTradeOpenAccountDraftModel getOpenAccountDraft() {
        // Unlike getTradeMessage this has no try/catch, so a stored draft that fails to parse lets
        // the Gson exception propagate.
        String json = preferences.getString("data_open_open_account_draft", "");
        if (TextUtils.isEmpty(json)) {
            return new PFTradeOpenAccountDraftModel();
        } else {
            return GsonHolder.getGson().fromJson(json, PFTradeOpenAccountDraftModel.class);
        }
    }

    private void clearOpenAccountDraft() {
        // Private; in this class only resetTradeData calls it.
        editor.remove("data_open_open_account_draft");
        commitPreferences();
    }
}
