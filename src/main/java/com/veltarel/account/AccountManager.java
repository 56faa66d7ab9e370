package com.veltarel.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.ellalix.utils.ContextHolder;

/**
 * The signed-in user as the modules see it. AppUtils.saveUserToAccount copies the user in after
 * each login or refresh and ends with {@link #notifyAccountChanged()}, which stores it; logout
 * clears it. Kept in its own preferences so the state is there again on the next start.
 */
public class AccountManager {

    private static final String PREFS_NAME = "account_manager";

    private static volatile AccountManager sInstance;

    private final SharedPreferences preferences;

    private String accessToken;
    private String uid;
    private boolean phoneValide;
    private String user;
    private String nick;
    private double balance;
    private int vipLevel;
    private int isFreeze;
    private String qrcode;
    private String phone;
    private int role;

    private AccountManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager(ContextHolder.getContext().getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private void load() {
        accessToken = preferences.getString("accessToken", "");
        uid = preferences.getString("uid", "");
        phoneValide = preferences.getBoolean("phoneValide", false);
        user = preferences.getString("user", "");
        nick = preferences.getString("nick", "");
        balance = Double.longBitsToDouble(preferences.getLong("balance", Double.doubleToLongBits(0.0)));
        vipLevel = preferences.getInt("vipLevel", 0);
        isFreeze = preferences.getInt("isFreeze", 0);
        qrcode = preferences.getString("qrcode", "");
        phone = preferences.getString("phone", "");
        // UserBean's role before anyone signs in
        role = preferences.getInt("role", -9);
    }

    /**
     * Stores the account as it stands now (after the setters, or gold added or spent).
     */
    public synchronized AccountManager commit() {
        preferences.edit()
                .putString("accessToken", accessToken)
                .putString("uid", uid)
                .putBoolean("phoneValide", phoneValide)
                .putString("user", user)
                .putString("nick", nick)
                .putLong("balance", Double.doubleToLongBits(balance))
                .putInt("vipLevel", vipLevel)
                .putInt("isFreeze", isFreeze)
                .putString("qrcode", qrcode)
                .putString("phone", phone)
                .putInt("role", role)
                .apply();
        return this;
    }

    /**
     * Ends a round of setters: the new account is stored.
     */
    public void notifyAccountChanged() {
        commit();
    }

    // ---- what the login sets ----

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken == null ? "" : accessToken;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public void setPhoneValide(boolean phoneValide) {
        this.phoneValide = phoneValide;
    }

    public void setUser(String user) {
        this.user = user == null ? "" : user;
    }

    public void setNick(String nick) {
        this.nick = nick == null ? "" : nick;
    }

    /** The gold (yuanbao) balance. */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /** 1 when the user's gold is frozen. */
    public void setFreeze(int isFreeze) {
        this.isFreeze = isFreeze;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode == null ? "" : qrcode;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public void setRole(int role) {
        this.role = role;
    }

    // ---- reads ----

    public String getAccessToken() {
        return accessToken;
    }

    public String getToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return uid;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(accessToken);
    }

    public String getNick() {
        return nick;
    }

    public String getNickname() {
        return nick;
    }

    /**
     * A new account's nickname is its user name until the user changes it.
     */
    public String getDefaultNickname() {
        return user;
    }

    public boolean isPhoneBound() {
        return phoneValide;
    }

    /**
     * A verified user is one who has bound a phone.
     */
    public boolean isVerified() {
        return phoneValide;
    }

    /** Above 2 for the circle's managers. */
    public int getRole() {
        return role;
    }

    public Integer getUserGrade() {
        return vipLevel;
    }

    public int getFreezeStatus() {
        return isFreeze;
    }

    public String getYuanbaoBalance() {
        return String.valueOf(balance);
    }

    // ---- gold added or spent on this device; commit() stores it ----

    public synchronized AccountManager addGold(double gold) {
        balance += gold;
        return this;
    }

    public synchronized AccountManager reduceGold(double gold) {
        balance -= gold;
        return this;
    }

    // ---- sign out ----

    public synchronized void clearAccount() {
        preferences.edit().clear().apply();
        load();
    }

    public void logout() {
        clearAccount();
    }
}
