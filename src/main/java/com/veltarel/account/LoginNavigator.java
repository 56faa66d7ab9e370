package com.veltarel.account;

import android.content.Context;

import org.ellalix.router.Router;
import org.ellalix.utils.PhoneBindUtil;

import kotlin.jvm.functions.Function0;

/**
 * Opens the login module's pages from the other modules, through the router (events of the login
 * module, index 01): login 16777219 (context, user name, password, request code), register
 * 16777226 (context, request code); the phone binding page comes from PhoneBindUtil. A request
 * code of -1 opens the page without waiting for a result.
 */
public class LoginNavigator {

    private static final int EVENT_LOGIN = 16777219;
    private static final int EVENT_REGISTER = 16777226;

    public static boolean isLoggedIn() {
        return AccountManager.getInstance().isLogin();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Opens the login page; userName, when given, is filled in.
     */
    public static void startLogin(Context context, String userName, int requestCode) {
        Router.getInstance().navigate(EVENT_LOGIN, context, userName == null ? "" : userName, "", requestCode);
    }

    public static void toLogin(Context context, String userName, int requestCode) {
        startLogin(context, userName, requestCode);
    }

    public static void openLogin(Context context, String userName, int requestCode) {
        startLogin(context, userName, requestCode);
    }

    public static void navigate(Context context, String userName, int requestCode) {
        startLogin(context, userName, requestCode);
    }

    public static void navigateToLogin(Context context, String userName, int requestCode) {
        startLogin(context, userName, requestCode);
    }

    public static void start(Context context, String userName, int requestCode) {
        startLogin(context, userName, requestCode);
    }

    /**
     * Opens the phone binding page: its one caller, the phone change, opens it once the current phone
     * has passed its SMS check, for the new phone.
     */
    public static void open(Context context) {
        toBindPhone(context);
    }

    /**
     * Runs action now when a user is signed in; else opens the login page and the action is not run.
     */
    public static void runAfterLogin(Context context, String userName, int requestCode, Function0<?> action) {
        if (isLoggedIn()) {
            action.invoke();
        } else {
            startLogin(context, userName, requestCode);
        }
    }

    public static void checkLogin(Context context, String userName, int requestCode, Function0<?> action) {
        runAfterLogin(context, userName, requestCode, action);
    }

    public static void toRegister(Context context, int requestCode) {
        Router.getInstance().navigate(EVENT_REGISTER, context, requestCode);
    }

    public static void startRegister(Context context, int requestCode) {
        toRegister(context, requestCode);
    }

    public static void toBindPhone(Context context) {
        PhoneBindUtil.bindPhone(context);
    }

    public static void openBindPhone(Context context) {
        toBindPhone(context);
    }

    public static void startBindPhone(Context context) {
        toBindPhone(context);
    }
}
