/*
 * Gives other modules login and account actions. handleResponseMessage reads the stored access
 * token or uid through UserData and returns an empty string when the argument isn't a single
 * Context; it also hands out two activity classes. handleMessage opens the phone-change,
 * registration and login screens and stores account details coming from a web page. For one key it
 * clears both the AccountManager account and UserData before opening login again.
 */
package org.veltarel.finance.router;

import android.content.Context;
import android.content.Intent;

import com.veltarel.account.AccountManager;

import org.ellalix.log.Logger;
import org.ellalix.router.RouterHandler;
import org.veltarel.finance.active.me.ChangePhoneActivity;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.active.me.LoginTransitionActivity;
import org.veltarel.finance.active.me.RegisterActivity;
import org.veltarel.finance.common.data.UserData;

public class LoginComponentRouter implements RouterHandler {

    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {

        switch (eventKey) {
            case 16777216:
                if (params.length == 1 && params[0] instanceof Context) {
                    // Bad arguments yield an empty string rather than null, while an unknown key
                    // reaches the null return below.
                    return UserData.getInstance((Context) params[0]).getUserBean().accessToken;
                }
                return "";

            case 16777217:
                if (params.length == 1 && params[0] instanceof Context) {
                    return UserData.getInstance((Context) params[0]).getUserBean().uid;
                }
                return "";

            case 16777228:
                // Returning classes lets callers start these screens through their own intents.
                return LoginTransitionActivity.class;

            case 16777230:
                return ChangePhoneActivity.class;
        }
        return null;
    }

    /**
     * 发送 但不接收事件
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public void handleMessage(int eventKey, Object... params) {
        switch (eventKey) {

            case 16777227:
                if (params[0] instanceof Context) {
                    Context ctx = (Context) params[0];
                    ctx.startActivity(new Intent(ctx, ChangePhoneActivity.class));
                }
                break;

            case 16777218:
                // setAccountByH5Info loads the account from the given string, and then the td
                // status is set to true on the same UserData instance.
                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof String) {
                    UserData userData = UserData.getInstance((Context) params[0]);
                    userData.setAccountByH5Info((String) params[1]);
                    userData.setTdStatus(true);
                    Logger.logVerbose("webview", "goVerify+++++++++++++++++++++++");
                }

                break;

            case 16777226:
                // The Integer is passed as the from value when opening registration.
                if (params[0] instanceof Context && params[1] instanceof Integer) {
                    Context ctx = (Context) params[0];
                    int from = (int) params[1];
                    RegisterActivity.openActivity(ctx, from);
                }
                break;

            case 16777219:

                // Four arguments are needed: context, a from string, the jsonAppFinish string and
                // an int source, handed in order to LoginActivity.openActivity.
                if (params.length == 4
                        && params[0] instanceof Context
                        && params[1] instanceof String
                        && params[2] instanceof String
                        && params[3] instanceof Integer
                        ) {
                    Context context = (Context) params[0];
                    String from = (String) params[1];
                    String jsonAppFinish = (String) params[2];
                    int intSource = (int) params[3];
                    LoginActivity.openActivity(context, from, jsonAppFinish, intSource);
                }
                break;

            case 16777229:

                // Takes the same four arguments as the previous key but opens login through
                // commonOpenActivity instead.
                if (params.length == 4
                        && params[0] instanceof Context
                        && params[1] instanceof String
                        && params[2] instanceof String
                        && params[3] instanceof Integer
                        ) {
                    Context context = (Context) params[0];
                    String from = (String) params[1];
                    String jsonAppFinish = (String) params[2];
                    int intSource = (int) params[3];
                    LoginActivity.commonOpenActivity(context, from, jsonAppFinish, intSource);
                }
                break;

            // 清除当前账号数据后重新打开登录页
            case 16777224:
                if (params.length == 4
                        && params[0] instanceof Context
                        && params[1] instanceof String
                        && params[2] instanceof String
                        && params[3] instanceof Integer
                        ) {
                    // The argument check comes before any clearing, so bad arguments leave the
                    // stored account intact. Otherwise the AccountManager account is cleared
                    // first, then UserData, so login opens with no stored user.
                    AccountManager.getInstance().clearAccount();
                    UserData.getInstance((Context) params[0]).clearUserData();
                    LoginActivity.commonOpenActivity((Context) params[0],(String) params[1],(String) params[2],(Integer) params[3]);
                }

                break;
        }
    }
}
