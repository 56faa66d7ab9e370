/*
 * Routes a user from the bank list to the right account-opening path. openAccount reads the cached
 * list of openable banks from Preferences. It then hands a single entry to jumpByCode, dispatches
 * by channel number through openAccountByChannel, or starts ChooseChannelActivity. Each
 * bank-specific jump first sends a user without an access token to login, then stores the selected
 * trade channel in UserData. It then either continues the bind flow through
 * OpenAccountFlow.openAccount or runs a risk check through showRiskAndOpen, whose success opens
 * the bank URL. Channels 1, 2 and 6 correspond to the bank codes bank_spd, bank_icbc and bank_gxj.
 */
package org.veltarel.finance.util.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltarel.account.LoginNavigator;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.openaccount.activitys.ChooseChannelActivity;
import org.veltarel.finance.risk.RiskManager;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.util.AccountBindHelper;

/**
 * 银行列表开卡跳转工具类
 */
public class BankOpenAccountJumper {

    /**
     * 仅一个银行可开户时直接跳转；多个时按通道跳转或进入选择页面
     */
    public static void openAccount(final Activity activity,final int channelType) {
        // 获取可开户银行列表
        List<BankListModel> openableBanks = Preferences.getInstance(activity.getApplicationContext()).getTradeOpenBankList();
        // With more than one openable bank, the open is recorded as "quick" and the notice
        // activity is finished before routing. A channelType of -1 means no channel was chosen, so
        // the user picks one in the chooser.
        if (openableBanks.size() > 1) {
            AccountBindHelper.recordAccountOpen(activity,"quick");
            AccountBindHelper.finishNoticeActivity( activity);
            if(channelType == -1){
                openChooseChannel(activity);
            }else {
                openAccountByChannel(activity,channelType);
            }
        } else if (openableBanks.size() == 1){
            // Exactly one bank skips the chooser and jumps by that bank's code; an empty list
            // falls through to the chooser below.
            jumpByCode(activity,openableBanks.get(0));
        } else{
            openChooseChannel(activity);
        }
    }

    /**
     * Resolves channelType to a bank code, looks the bank up in the cached list and jumps to its
     * flow; a channel other than 1, 2 or 6 does nothing. A toast is shown when the bank is not
     * found as openable.
     */
    private static void openAccountByChannel(Activity activity,int channelType){
        BankListModel bankModel = null;
        if(channelType == 2){
            bankModel = findOpenableBank(activity,"bank_icbc");
            if(bankModel != null && bankModel.openAccountFlag == 1){
                jumpToIcbcOpenAccount(activity,bankModel,-1);
            }else{
                AppUtils.showShortToast( activity.getApplicationContext(),"当前银行暂不支持开户");
            }
        }else if(channelType == 1){
            bankModel = findOpenableBank(activity,"bank_spd");
            if(bankModel != null && bankModel.openAccountFlag == 1){
                // The SPD path passes request code 5 to the login screen, while the ICBC and GXJ
                // paths pass -1.
                jumpToPFOpenAccount(activity,bankModel,5);
            }else{
                AppUtils.showShortToast( activity.getApplicationContext(),"当前银行暂不支持开户");
            }

        }else if(channelType == 6){
            bankModel = findOpenableBank(activity,"bank_gxj");
            if(bankModel != null && bankModel.openAccountFlag == 1){
                jumpToGxjOpenAccount(activity,bankModel,-1);
            }else{
                AppUtils.showShortToast( activity.getApplicationContext(),"当前银行暂不支持开户");
            }
        }
    }

    /**
     * 跳转浦发开户
     */
    public static void jumpToPFOpenAccount(Context context, BankListModel bankModel,int requestCode) {
        Logger.logDebug( "jumpToPFOpenAccount", "开始跳转到浦发开卡界面" );
        // Without an access token the user is sent to login with requestCode, and the open flow
        // does not continue in this call.
        if (TextUtils.isEmpty( UserData.getInstance( context ).getUserBean().accessToken )) {
            LoginNavigator.startLogin( context,"",requestCode);
            return;
        }
        // A bank entry with no URL is ignored without feedback; the risk step later opens this
        // URL.
        if(bankModel != null && !TextUtils.isEmpty(bankModel.url)) {
            UserData.getInstance(context).setSelectByUserTradeChannelType(1);
            // When AccountBindHelper reports a pending channel, binding resumes on channel 1 with
            // key "sge_" plus the stored gold number, e.g. gold number "123" gives "sge_123".
            // Otherwise the open is recorded as "spd" and the risk disclosure is shown.
            if (AccountBindHelper.hasPendingChannel( context.getApplicationContext() )) {
                String goldNum = PFTradeData.getInstance( context.getApplicationContext() ).getTradeNormalGold();
                OpenAccountFlow.openAccount( context, "sge_" + goldNum, 1,goldNum,false,false,true);
            } else if(!TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken)){
                AccountBindHelper.recordAccountOpen(context,"spd");
                showPfRisk( context,bankModel);
            }
        }
    }

    /**
     * 跳转工行开户
     */
    public static void jumpToIcbcOpenAccount(final Context context,final BankListModel bankModel,final int requestCode) {
        if(TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken)){
            LoginNavigator.startLogin(context, "",requestCode);
            return;
        }
        if(bankModel != null && !TextUtils.isEmpty(bankModel.url)) {
            UserData.getInstance(context).setSelectByUserTradeChannelType(2);
            // Same shape for ICBC: an unbound channel resumes binding on channel 2 with key
            // "icbc_" plus the gold number; otherwise the open is recorded as "icbc" and the ICBC
            // risk check runs.
            if (AccountBindHelper.hasUnboundChannel(context.getApplicationContext())) {
                String goldNum = ICBCTradeData.getInstance(context.getApplicationContext()).getTradeNormalGold();
                OpenAccountFlow.openAccount(context, "icbc_" + goldNum, 2, goldNum,false,false,true);
            } else if (!TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken)) {
                AccountBindHelper.recordAccountOpen(context, "icbc");
                showIcbcRisk(context, bankModel);
            }
        }

    }

    /**
     * 跳转广交所
     */
    public static void jumpToGxjOpenAccount(Context context, BankListModel bankModel, int requestCode){
        if(TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken)){
            LoginNavigator.startLogin(context, "",requestCode);
            return;
        }
        if(bankModel != null && !TextUtils.isEmpty(bankModel.url)) {
            UserData.getInstance(context).setSelectByUserTradeChannelType(6);
            // For GXJ an open channel resumes binding on channel 6 with key "gxj_" plus the gold
            // number; otherwise the open is recorded and the GXJ risk check runs, with no second
            // token check.
            if(AccountBindHelper.hasOpenChannel(context)){
                String goldNum = ICBCTradeData.getInstance(context.getApplicationContext()).getTradeNormalGold();
                OpenAccountFlow.openAccount(context, "gxj_" + goldNum, 6, goldNum,false,false,true);
            } else{
                AccountBindHelper.recordAccountOpen(context, "GXJAccount");
                showGxjRisk(context,bankModel);
            }
        }
    }

    /**
     * Jumps for a single bank by its code. The context is cast to Activity to finish the notice
     * activity, so a non-Activity context fails here. A null bank, empty code, or code not found
     * as openable returns without action, and codes other than the three known ones do nothing.
     */
    private static void jumpByCode(Context context, BankListModel bank)
    {
        AccountBindHelper.finishNoticeActivity((Activity)context);
        if (bank == null){
            return;
        }else {
            String code = bank.code;
            if(TextUtils.isEmpty(code)){
                return;
            }
            boolean isICBC = TextUtils.equals(code, "bank_icbc");
            boolean isPd = TextUtils.equals(code, "bank_spd");
            boolean isGX = TextUtils.equals(code, "bank_gxj");
            BankListModel bankModel = findOpenableBank(context,code);
            if(bankModel == null || bankModel.openAccountFlag != 1){
                return;
            }
            if(isICBC){
                jumpToIcbcOpenAccount(context,bankModel,-1);
            }else if(isPd){
                jumpToPFOpenAccount(context,bankModel,5);
            }else if(isGX){
                jumpToGxjOpenAccount(context,bankModel,-1);
            }
        }
    }


    /**
     * Each risk wrapper needs an Activity and passes a fixed risk type and disclosure page to
     * showRiskAndOpen, with an empty gold number and isFirstLogin true.
     */
    private static void showPfRisk(Context context,BankListModel bankModel) {
        if(!(context instanceof Activity)){
            return;
        }
        showRiskAndOpen(context,"", "1004",true,"https://activity.tradeapp.example/s/article/risk-disclosure.html",bankModel);
    }

    private static void showIcbcRisk(final Context context ,final BankListModel bankModel) {
        if(!(context instanceof Activity)){
            return;
        }
        showRiskAndOpen(context,"", "1005",true,"https://activity.tradeapp.example/s/article/icbc-risk.html",bankModel);
    }

    private static void showGxjRisk(final Context context, final BankListModel bankModel) {
        if(!(context instanceof Activity)){
            return;
        }
        showRiskAndOpen(context,"", "1013",true,"https://activity.tradeapp.example/s/article/risk-disclosure.html",bankModel);
    }

    /**
     * Runs the risk status check and opens the bank entry only when it reports success. Action
     * "HTML5" starts the routed web activity with the URL and, when present, the bank name as
     * title. Any other action goes to openLink with the action and URL. A non-Activity context
     * returns without checking, and onRiskConfirm does nothing.
     */
    public static void showRiskAndOpen(final Context context, final String goldNum,String riskType,
                                       boolean isFirstLogin, String uri, final BankListModel bankModel){
        if(!(context instanceof Activity)){
            return;
        }
        RiskManager.getInstance().checkRiskStatus((Activity)context,goldNum,riskType,isFirstLogin,uri,new RiskManager.RiskStatusListener(){

            @Override
            public void onRiskResult(boolean getRiskStatusSuc) {
                if(getRiskStatusSuc) {
                    if (TextUtils.equals(bankModel.action, "HTML5")) {
                        Intent i = new Intent(context,(Class) Router.getInstance().getActivityClass(100663297));
                        if (!TextUtils.isEmpty(bankModel.name)) {
                            i.putExtra("title",bankModel.name);
                        }
                        i.putExtra("url",bankModel.url);
                        context.startActivity(i);
                    } else {
                        org.veltarel.finance.util.AppUtils.openLink(context, bankModel.action, bankModel.url, null);
                    }
                }
            }

            @Override
            public void onRiskConfirm(boolean isRiskConfirm){

            }
        });
    }

    /**
     * Returns the first non-null bank with the matching code and openAccountFlag 1, or null.
     * Finding one also records an open under the mapped account type (bank_spd gives "spd"), so
     * every successful lookup has that side effect.
     */
    private static BankListModel findOpenableBank(Context context, String code)
    {
        List<BankListModel> list = Preferences.getInstance(context.getApplicationContext()).getTradeOpenBankList();
        for (int i=0;i<list.size();i++){
            BankListModel bank = list.get(i);
            if (bank != null && TextUtils.equals(bank.code, code) && bank.openAccountFlag == 1){
                String accountType = bankCodeToAccountType(code);
                AccountBindHelper.recordAccountOpen(context,accountType);
                return bank;
            }
        }
        return null;
    }

    private static String bankCodeToAccountType(String bankCode){
        if (TextUtils.equals(bankCode, "bank_icbc")){
            return "icbc";
        }else if (TextUtils.equals(bankCode, "bank_spd")){
            return "spd";
        }else if (TextUtils.equals(bankCode, "bank_gxj")){
            return "GXJAccount";
        }
        // Any code other than the three known bank codes maps to an empty account type.
        return "";
    }

    private static void openChooseChannel(Activity activity){
        Intent intent = new Intent(activity, ChooseChannelActivity.class);
        activity.startActivity(intent);
    }
}
