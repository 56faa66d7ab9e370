/*
 * Answers login-related codes sent through the routing layer. handleRequest reads fields of the
 * user held by UserData. handleEvent opens the login screen, runs phone-binding or third-party
 * login presenters, saves login data, or posts a LogoutEvent. Each case except the logout code
 * first checks the exact argument count and types, and does nothing, or returns null, when they
 * don't match. Codes not listed are ignored.
 */
package org.veltarel.finance.router;


import org.ellalix.router.Router;
import android.content.Context;

import org.veltarel.finance.active.me.LoginActivity;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.events.LogoutEvent;
import org.veltarel.finance.trade.presenters.ThirdPartyLoginPresenter;
import org.veltarel.finance.trade.presenters.PhoneLoginPresenter;

/**
 * 用户登录统一处理类
 */

public class LoginRouter implements BaseMessageHandler {

    /**
     * Every action code here lies between 16777216 and 16777225 (0x01000000 to 0x01000009).
     * Router therefore routes them only to the handler registered under index 1.
     */
    @Override
    public Object handleRequest(int action, Object... args) {
        // Stays null for unknown codes and for argument lists other than exactly one Context.
        Object result = null;

        switch (action){
            // Each request case takes one Context and returns a single field of the current user:
            // 16777220 gives has_secretary, 16777216 gives accessToken and 16777217 gives uid.
            case 16777220:
                if(args.length ==1 && args[0] instanceof Context){
                    result = UserData.getInstance((Context)(args[0])).getUser().has_secretary;
                }
                break;
            case 16777216:
                if(args.length ==1 && args[0] instanceof Context){
                    result = UserData.getInstance((Context)(args[0])).getUser().accessToken;
                }
                break;
            case 16777217:
                if(args.length ==1 && args[0] instanceof Context){
                    result = UserData.getInstance((Context)(args[0])).getUser().uid;
                }
                break;
            default:
                break;

        }

        return result;
    }

    @Override
    public void handleEvent(int action, Object... args) {
        switch (action){
            // Expects a Context, two Strings and an Integer, which is unboxed for openActivity's
            // int parameter. A plain int argument also passes the instanceof check, because
            // varargs box it.
            case 16777219:
                if(args.length == 4 &&args[0] instanceof Context &&args[1] instanceof String && args[2] instanceof String
                        && args[3] instanceof Integer){
                    LoginActivity.openActivity((Context)(args[0]), (String)args[1], (String)args[2], (int)args[3]);
                }

                break;
            // All five Strings share one type, so the checks cannot catch swapped positions. The
            // order must be openid, openKey, thirdPartyType, phone, phoneCode, and a new
            // PhoneLoginPresenter receives them.
            case 16777221:
                if(args.length == 6 && args[0] instanceof Context && args[1] instanceof String && args[2] instanceof String
                                    && args[3] instanceof String && args[4] instanceof String && args[5] instanceof String
                        ) {

                    Context ctx = (Context)(args[0]);
                    String openid = (String)(args[1]);
                    String openKey = (String)(args[2]);
                    String thirdPartyType = (String)(args[3]);
                    String phone = (String)(args[4]);
                    String phoneCode = (String)(args[5]);
                    PhoneLoginPresenter presenter = new PhoneLoginPresenter(ctx);
                    presenter.bindPhone(openid, openKey, thirdPartyType, phone, phoneCode);
                }

                break;
            // The six Strings are read purely by position: openid, openKey, nickname, headPic,
            // thirdPartyType, thirdPartyUnionId. thirdPartyType sits at index 5 here but at index
            // 3 in the phone-binding case.
            case 16777222:
                if(args.length == 7 && args[0] instanceof Context && args[1] instanceof String && args[2] instanceof String
                        && args[3] instanceof String && args[4] instanceof String && args[5] instanceof String
                        && args[6] instanceof String
                        ) {

                    Context ctx = (Context)(args[0]);
                    String openid = (String)(args[1]);
                    String openKey = (String)(args[2]);
                    String nickname = (String)(args[3]);
                    String headPic = (String)(args[4]);
                    String thirdPartyType = (String)(args[5]);
                    String thirdPartyUnionId = (String)(args[6]);

                    ThirdPartyLoginPresenter presenter = new ThirdPartyLoginPresenter(ctx);
                    presenter.thirdPartyLogin(openid, openKey, nickname, headPic, thirdPartyType, thirdPartyUnionId);
                }

                break;
            // Logs in with only a union id, building a new ThirdPartyLoginPresenter for each call.
            case 16777223:
                if(args.length == 2 && args[0] instanceof Context && args[1] instanceof String ) {
                    Context ctx = (Context) (args[0]);
                    String unionid = (String) (args[1]);
                    ThirdPartyLoginPresenter presenter = new ThirdPartyLoginPresenter(ctx);
                    presenter.loginByUnionId(unionid);
                }

                break;
            // Takes the same arguments as 16777219, but UserData.clearUserData runs before the
            // login screen opens.
            case 16777224:
                if(args.length == 4 &&args[0] instanceof Context &&args[1] instanceof String && args[2] instanceof String
                        && args[3] instanceof Integer){
                    UserData.getInstance((Context)(args[0])).clearUserData();

                    LoginActivity.openActivity(
                            (Context)(args[0]),
                            (String)args[1],
                            (String)args[2],
                            (int)args[3]);
                }

                break;
            // Posts LogoutEvent on the default EventBus without checking any arguments, so it
            // works even when none are passed.
            case 16777225:
                de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
                break;
            // Saves the String login data first and then sets the login state to true; if the
            // argument check fails, neither step happens.
            case 16777218:
                if(args.length == 2 &&args[0] instanceof Context &&args[1] instanceof String ) {
                    UserData.getInstance((Context)(args[0])).saveLoginData((String)args[1]);
                    UserData.getInstance((Context)(args[0])).setLoginState(true);

                    Logger.logWithTag("webview", "goVerify+++++++++++++++++++++++");
                }

                break;

            default:
                break;
        }
    }
}
