/*
 * Starts the account-related screens. Three methods open a web page through the activity class
 * that Router returns for one shared key, passing a url and a title. When Router has no class for
 * that key, these methods do nothing. The two phone methods show a toast first and then open their
 * activity directly. They pass the user beans as Gson JSON strings, so the receiving activities
 * must read the same extra keys and parse them back.
 */
package org.veltarel.finance.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.active.me.BindPhoneForThirdActivity;
import org.veltarel.finance.active.me.ChangePhoneActivity;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;

/**
 * 用户相关页面跳转
 */

public class AccountNavigator {

    /**
     * 用户协议
     */
    public static void openUserAgreement(Context context) {
        // Router returns an Object that is cast to a Class only after the null check, so a missing
        // route is skipped silently.
        Object cls = Router.getInstance().get(100663297);
        if (cls != null) {
            Intent intent = new Intent(context, (Class<?>) cls);
            intent.putExtra("url", "https://c.finance-app.example/trade/reg_agreement.html");
            // Only this page sends isNeedToken=false; the privacy and reset pages send no such
            // extra.
            intent.putExtra("isNeedToken", false);
            intent.putExtra("title", "用户使用协议");
            context.startActivity(intent);
        }
    }

    /**
     * 隐私协议
     */
    public static void openPrivacyAgreement(Context context) {
        Object cls = Router.getInstance().get(100663297);
        if (cls != null) {
            Intent intent = new Intent(context, (Class<?>) cls);
            intent.putExtra("url", "https://activity.finance-app.example/m/agreements/privacy.html");
            intent.putExtra("title", "用户隐私协议");
            context.startActivity(intent);
        }
    }

    /**
     * 找回密码
     */
    public static void openResetPassword(Context context) {
        Object cls = Router.getInstance().get(100663297);
        if (cls != null) {
            // Adding a Bundle with putExtras gives the same url and title extras as the putExtra
            // calls in the other methods.
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://my.finance-app.example/resetPass.jsp");
            bundle.putString("title", "找回密码");
            Intent intent = new Intent(context, (Class<?>) cls);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 换绑手机
     */
    public static void openChangePhone(Context context, UserBean userBean, UserBindingBean userBindingBean) {
        AppUtils.showShortToast(context.getApplicationContext(), "为了您的账户安全请绑定手机号");
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        String userJson = GsonHolder.getGson().toJson(userBean);
        String userBindingJson = GsonHolder.getGson().toJson(userBindingBean);
        intent.putExtra("userBean", userJson);
        intent.putExtra("userBindingBean", userBindingJson);
        context.startActivity(intent);
    }

    /**
     * 绑定手机
     */
    public static void openBindPhone(Context context, UserBindingBean userBindingBean) {
        AppUtils.showShortToast(context.getApplicationContext(), "为了您的账户安全请绑定手机号");
        Intent intent = new Intent(context, BindPhoneForThirdActivity.class);
        intent.putExtra("userBindingBean", GsonHolder.getGson().toJson(userBindingBean));
        context.startActivity(intent);
    }

}
