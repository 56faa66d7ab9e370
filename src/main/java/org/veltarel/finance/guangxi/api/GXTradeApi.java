/*
 * Builds the trade service proxy once and gives one method per trade call. Each method passes its
 * arguments to that proxy and sends the request to TradeServer.defaultHost with the caller's
 * context. The reply is parsed into the model class named in that call and delivered to the given
 * TradeResponseHandler. The constructor is private, so every caller goes through getInstance.
 */
package org.veltarel.finance.guangxi.api;

import android.content.Context;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.guangxi.TradeServer;
import org.veltarel.finance.guangxi.common.TradeResponseHandler;
import org.veltarel.finance.request.ServiceManager;
import org.veltarel.finance.spdb.models.PFTradeMineSafeModuleInfo;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;

public class GXTradeApi {

    /**
     * Lazily created shared instance; stays null until the first getInstance call.
     */
    private static GXTradeApi instance;
    private TradeServer.TradeService tradeService;

    private GXTradeApi() {
        tradeService = ServiceManager.getInstance().createService(TradeServer.TradeService.class);
    }

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, stops two threads that both saw null from building two instances.
     */
    public static GXTradeApi getInstance() {
        if (null == instance) {
            synchronized (GXTradeApi.class) {
                if (null == instance) {
                    instance = new GXTradeApi();
                }
            }
        }
        return instance;
    }

    //登录
    public void login(Context context, String user, String password, String verifyCode, TradeResponseHandler<TDLoginResultModel> callback) {
        tradeService.login(user,password,verifyCode).requestNetApiManager(context, TradeServer.defaultHost, TDLoginResultModel.class, callback);
    }

    //修改密码
    public void changePassword(Context context, String oldPwd, String newPwd, String tradeToken, TradeResponseHandler<BaseRespModel> callback) {
        tradeService.updatePassword(oldPwd, newPwd, tradeToken).requestNetApiManager(context, TradeServer.defaultHost, BaseRespModel.class, callback);
    }

    //登出
    public void logout(Context context, String tradeToken, TradeResponseHandler<BaseRespModel> callback) {
        tradeService.loginOut(tradeToken).requestNetApiManager(context, TradeServer.defaultHost, BaseRespModel.class, callback);
    }

    //余额
    public void queryMineSafeInfo(Context context, String tradeToken, TradeResponseHandler<PFTradeMineSafeModuleInfo> callback){
        tradeService.queryAccount(tradeToken).requestNetApiManager(context, TradeServer.defaultHost,PFTradeMineSafeModuleInfo.class,callback);
    }

    //获取可划转信息
    public void queryTdStatus(Context context, String accessToken, TradeResponseHandler<TransferGetTDStatusModel> callback){
        tradeService.getTdStatus(accessToken).requestNetApiManager(context, TradeServer.defaultHost, TransferGetTDStatusModel.class, callback);
    }
}
