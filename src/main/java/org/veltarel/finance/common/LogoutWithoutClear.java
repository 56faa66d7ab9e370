/*
 * Stores a set of per-user settings in SharedPreferences as one JSON-serialised UserNoClearBean
 * under a key built from a base key: gesture and fingerprint flags, a pattern digest, lock attempt
 * count and error time, and trade account records. Every getter deserialises the whole bean, and
 * every setter reads it, changes one field and writes the whole JSON back, so each write is a
 * read-modify-write of a single string. Lock helpers compare the stored error time with the
 * current clock to report remaining lock time or restore attempts. Integer trade codes select
 * which trade record getTradeMsg and setTradeLogined use.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import com.google.gson.Gson;
import org.ellalix.cache.BasePreferenceCache;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.util.PatternCodec;

/**
 * 注销时不清除的数据
 */
public class LogoutWithoutClear extends BasePreferenceCache {

    /**
     * 1000 * 60 * 30 = 1,800,000 ms.
     */
    private static final long LOCK_TIME_30MIN = 1000 * 60 * 30;
    /**
     * 1000 * 60 * 60 * 2 = 7,200,000 ms.
     */
    private static final long RE_OPEN_TIME_2HOUR = 1000 * 60 * 60 * 2;
    /**
     * Attempt count restored by isLockExpired once the reset period has passed.
     */
    private static final int RESET_SPACE_COUNT = 5; // 重置次数

    /**
     * Preference key for the bean, e.g. baseKey "u1" gives "u1noClear".
     */
    private String noClearKey; //注销不需要清楚的数据

    public LogoutWithoutClear(Context context, String baseKey) {
        super(context);
        noClearKey = baseKey + "noClear";
    }

    // API 9 以上异步保存
    private void commitPrefs() {
        // apply writes asynchronously; commit, used below API 9, writes synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public UserNoClearBean getNoClearBean() {

        // A missing entry yields an empty string, from which Gson produces null, so a fresh
        // default bean is returned instead.
        String userNoClear = preferences.getString(noClearKey, "");

        Gson gson = GsonHolder.getGson();

        // Each call builds a new object, so changes to it persist only through saveNoClearBean.
        UserNoClearBean bean = gson.fromJson(userNoClear, UserNoClearBean.class);

        if (bean == null) {
            bean = new UserNoClearBean();
        }

        return bean;

    }

    private void saveNoClearBean(UserNoClearBean bean) {
        Gson gson = GsonHolder.getGson();

        // Serialises the whole bean and overwrites the stored string.
        String beanStr = gson.toJson(bean);

        editor.putString(noClearKey, beanStr);

        commitPrefs();

    }


    /**
     * 设置剩余可尝试次数
     */
    public void setLockSpaceCount(int count) {

        // Read-modify-write: other fields in the bean are kept as they were.
        UserNoClearBean noClearBean = getNoClearBean();

        noClearBean.lockSpaceCount = count;

        saveNoClearBean(noClearBean);

    }

    /**
     * 剩余可尝试次数，次数小于等于 0 表示不允许 输入
     */
    public int getLockSpaceCount() {
        UserNoClearBean noClearBean = getNoClearBean();
        return noClearBean.lockSpaceCount;
    }

    /**
     * 是否再次开启指纹
     */
    public void setAgainOpenFinger(boolean again) {

        UserNoClearBean noClearBean = getNoClearBean();

        noClearBean.isAgainOpenFinger = again;

        saveNoClearBean(noClearBean);

    }

    /**
     * 是否再次开启手势
     */
    public void setAgainOpenGesture(boolean again) {
        UserNoClearBean noClearBean = getNoClearBean();

        noClearBean.isAgainOpenGesture = again;

        saveNoClearBean(noClearBean);
    }

    public boolean isAgainOpenFinger() {
        UserNoClearBean noClearBean = getNoClearBean();

        return noClearBean.isAgainOpenFinger;
    }

    public boolean isAgainOpenGesture() {
        UserNoClearBean noClearBean = getNoClearBean();

        return noClearBean.isAgainOpenGesture;
    }

    /**
     * 设置 密码错误 时间
     */
    public void setLockErrorTime(long time) {

        UserNoClearBean noClearBean = getNoClearBean();

        noClearBean.lockErrorTime = time;

        saveNoClearBean(noClearBean);

    }

    public long getLockErrorTime() {
        return getNoClearBean().lockErrorTime;
    }

    /**
     * 是否开启手势锁定
     */
    public void setOpenGesture(boolean openGesture) {

        UserNoClearBean noClearBean = getNoClearBean();

        noClearBean.isOpenGesture = openGesture;

        saveNoClearBean(noClearBean);

    }

    public boolean isOpenGesture() {
        return getNoClearBean().isOpenGesture;
    }


    /**
     * 设置手势锁定密码
     */
    public void setPattern(List<Cell> cells) {

        UserNoClearBean noClearBean = getNoClearBean();

        // Only PatternCodec's digest of the cells is stored, not the cells.
        String temp = PatternCodec.cellsDigest(cells);

        noClearBean.pattern = temp;

        saveNoClearBean(noClearBean);

    }

    public String getPattern() {
        return getNoClearBean().pattern;
    }

    /**
     * 校验手势密码
     *
     * @param cells 当前输入密码
     */
    public boolean checkPattern(List<Cell> cells) {
        // The input is digested the same way as in setPattern and compared null-safely with
        // TextUtils.equals.
        String pwd = PatternCodec.cellsDigest(cells);

        return TextUtils.equals(pwd, getPattern());
    }

    /**
     * 指纹开启
     */
    public void setOpenFinger(boolean openFinger) {

        UserNoClearBean noClearBean = getNoClearBean();

        noClearBean.isOpenFinger = openFinger;

        saveNoClearBean(noClearBean);

    }

    public boolean isOpenFinger() {

        return getNoClearBean().isOpenFinger;

    }


    // -------------------------------    交易相关 -------------------------------------------------------

    public void setPfTradeAccount(String pfAccount, String pfPwd) {
        UserNoClearBean noClearBean = getNoClearBean();
        // A TradeMsg is created only when missing, so other fields of an existing record are kept.
        if (noClearBean.pfTradeMsg == null) {
            noClearBean.pfTradeMsg = new UserNoClearBean.TradeMsg();
        }
        noClearBean.pfTradeMsg.account = pfAccount;
        noClearBean.pfTradeMsg.pwd = pfPwd;
        saveNoClearBean(noClearBean);
    }

    public void setTradeLogined(int tradeType, boolean pfLogin) {
        UserNoClearBean noClearBean = getNoClearBean();
        // Code 1 means the pf record here and in getTradeMsg; codes 3, 4 and 5 match no branch,
        // leaving the bean unchanged before it is rewritten.
        if (tradeType == 1) {
            if (noClearBean.pfTradeMsg == null) {
                noClearBean.pfTradeMsg = new UserNoClearBean.TradeMsg();
            }
            noClearBean.pfTradeMsg.isLogined = pfLogin;

        } else if (tradeType == TRADE_ICBC) { // 工行
            if (noClearBean.icbcTradeMsg == null) {
                noClearBean.icbcTradeMsg = new UserNoClearBean.TradeMsg();
            }
            noClearBean.icbcTradeMsg.isLogined = pfLogin;
        } else if (tradeType == TRADE_GX) {
            if (noClearBean.gxTradeMsg == null) {
                noClearBean.gxTradeMsg = new UserNoClearBean.TradeMsg();
            }
            noClearBean.gxTradeMsg.isLogined = pfLogin;
        }

        saveNoClearBean(noClearBean);
    }


    /***
     * 这个方法只存工行账号和密码
     */
    public void setIcbcTradeAccount(String icbcAccount, String icbcPwd) {

        UserNoClearBean noClearBean = getNoClearBean();

        if (noClearBean.icbcTradeMsg == null) {
            noClearBean.icbcTradeMsg = new UserNoClearBean.TradeMsg();
        }

        noClearBean.icbcTradeMsg.account = icbcAccount;
        noClearBean.icbcTradeMsg.pwd = icbcPwd;

        saveNoClearBean(noClearBean);

    }

    public void setGxTradeAccount(String gxAccount,String gxPwd){
        UserNoClearBean noClearBean = getNoClearBean();
        if (noClearBean.gxTradeMsg == null) {
            noClearBean.gxTradeMsg = new UserNoClearBean.TradeMsg();
        }

        noClearBean.gxTradeMsg.account = gxAccount;
        noClearBean.gxTradeMsg.pwd = gxPwd;

        saveNoClearBean(noClearBean);
    }

    public void setZdTradeMsg(UserNoClearBean.TradeMsg tradeMsg) {

        UserNoClearBean.TradeMsg tempTradeMsg;
        if (tradeMsg == null) {
            // A null argument stores an empty TradeMsg instead of null.
            tempTradeMsg = new org.veltarel.finance.bean.UserNoClearBean.TradeMsg();
        } else {
            tempTradeMsg = tradeMsg;
        }
        UserNoClearBean noClearBean = getNoClearBean();
        noClearBean.zdTradeMsg = tempTradeMsg;
        saveNoClearBean(noClearBean);
    }

    public void setXjyTradeMsg(UserNoClearBean.TradeMsg tradeMsg) {

        UserNoClearBean.TradeMsg tempTradeMsg;
        if (tradeMsg == null) {
            tempTradeMsg = new org.veltarel.finance.bean.UserNoClearBean.TradeMsg();
        } else {
            tempTradeMsg = tradeMsg;
        }
        UserNoClearBean noClearBean = getNoClearBean();
        noClearBean.xjyTradeMsg = tempTradeMsg;
        saveNoClearBean(noClearBean);
    }


    public void setAgtTradeMsg(UserNoClearBean.TradeMsg tradeMsg) {

        UserNoClearBean.TradeMsg tempTradeMsg;
        if (tradeMsg == null) {
            tempTradeMsg = new org.veltarel.finance.bean.UserNoClearBean.TradeMsg();
        } else {
            tempTradeMsg = tradeMsg;
        }
        UserNoClearBean noClearBean = getNoClearBean();
        noClearBean.agtTradeMSg = tempTradeMsg;
        saveNoClearBean(noClearBean);

    }

    // -------------------------------    交易相关end -------------------------------------------------------


    public long getLockRemainingTime() {
        long lockErrorTime = getLockErrorTime();
        // Zero means no lock. Example: error at T, now T + 10 minutes gives 1,800,000 - 600,000 =
        // 1,200,000 ms left; after 30 minutes the time is reset to 0 and 0 is returned.
        if (lockErrorTime != 0) {
            long lockCurrentTime = System.currentTimeMillis();
            if (lockCurrentTime - lockErrorTime >= LOCK_TIME_30MIN) {
                setLockErrorTime(0);
                return 0L;
            }
            return LOCK_TIME_30MIN - (lockCurrentTime - lockErrorTime);
        }
        return 0L;
    }

    public boolean isLockExpired() {

        long currentTime = System.currentTimeMillis();
        // Any attempts left count as expired at once; with none left, two hours after the error
        // the time is cleared, the count reset to 5 and true returned.
        if (getLockSpaceCount() <= 0) {
            long lockErrorTime = getLockErrorTime();

            if (currentTime - lockErrorTime >= RE_OPEN_TIME_2HOUR) {
                // 重置剩余次数
                setLockErrorTime(0);
                setLockSpaceCount(RESET_SPACE_COUNT);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Trade codes for getTradeMsg and setTradeLogined; the pf record uses the bare value 1.
     */
    public static final int TRADE_ICBC = 2;  // 工商
    public static final int TRADE_ZD = 3;
    public static final int TRADE_XJY = 4;
    public static final int TRADE_AGT = 5;
    private static final int TRADE_GX = 6;

    public UserNoClearBean.TradeMsg getTradeMsg(int tradeType) {
        UserNoClearBean noClearBean = getNoClearBean();
        UserNoClearBean.TradeMsg msg = null;

        if (tradeType == TRADE_ICBC) {
            msg = noClearBean.icbcTradeMsg;
        } else if (tradeType == 1) {
            msg = noClearBean.pfTradeMsg;
        } else if (tradeType == TRADE_ZD) {
            msg = noClearBean.zdTradeMsg;
        } else if (tradeType == TRADE_XJY) {
            msg = noClearBean.xjyTradeMsg;
        } else if (tradeType == TRADE_AGT) {
            msg = noClearBean.agtTradeMSg;
        } else if (tradeType == TRADE_GX) {
            msg = noClearBean.gxTradeMsg;
        }
        // Never returns null; a missing record yields a fresh TradeMsg that is not stored.
        if (msg == null) {
            msg = new UserNoClearBean.TradeMsg();
        }

        return msg;
    }


    public void clearTradeLogins() {
        // Only the ZD and XJY records are cleared here.
        clearZdTradeMsg();
        clearXjyTradeMsg();
    }

    public void clearZdTradeMsg() {
        UserNoClearBean.TradeMsg msg = getTradeMsg(TRADE_ZD);
        // Clears password and login flag but keeps the account, then stores the record through the
        // setter.
        msg.pwd = "";
        msg.isLogined = false;
        setZdTradeMsg(msg);
    }

    public void clearXjyTradeMsg() {
        UserNoClearBean.TradeMsg msg = getTradeMsg(TRADE_XJY);
        msg.pwd = "";
        msg.isLogined = false;
        setXjyTradeMsg(msg);
    }

    public void clearAgtTradeMsg() {
        UserNoClearBean.TradeMsg msg = getTradeMsg(TRADE_AGT);
        // Only the password is cleared; the login flag is left as stored.
        msg.pwd = "";
        setAgtTradeMsg(msg);
    }

}
