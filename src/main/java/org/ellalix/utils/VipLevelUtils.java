package org.ellalix.utils;

/**
 * The "V" level shown to users. Server levels 1 to 5 (认证, 银牌, 金牌, 白金, 钻石会员) are V2 to V6;
 * level 0 is V1 (高级用户) once the phone number is validated, else V0 (普通用户).
 */
public class VipLevelUtils {

    /**
     * The V level of a user with server level vipLevel.
     */
    public static int getUserLevel(int vipLevel, boolean phoneValidated) {
        if (vipLevel > 0) {
            return vipLevel + 1;
        }
        return phoneValidated ? 1 : 0;
    }

    /**
     * The V level that server level vipLevel stands for, as a requirement.
     */
    public static int getLevel(int vipLevel) {
        return vipLevel > 0 ? vipLevel + 1 : 0;
    }
}
