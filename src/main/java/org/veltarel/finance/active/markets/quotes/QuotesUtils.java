/*
 * Static helpers for the quote screens. They decide whether a zero or partial price is shown as
 * "--", convert period names, digit strings and indicator names to numeric codes, and look up
 * variety modules from JSON maps held in preferences. The price checks share isInSpecialList, so
 * an id in ChartConstants.SELECTED_INDICES may show zero prices. The trade and special-type checks
 * go through getVarietyModule, which re-parses a stored map on every call. Smaller helpers count
 * decimals, map periods to milliseconds, rescale numbers and align session times.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.alnobex.corechart.utils.ChartConstants;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.trade.modules.TimeModule;

public class QuotesUtils {
    public static String defaultVarietyCode = "302";
    public static boolean enabled;


    /**
     * Gives every module the same time-of-day window: the earliest start and the latest end found
     * across the list, each kept on its own date. dayTime is midnight of the start date in the
     * default time zone, found by formatting and re-parsing yyyyMMdd. Offsets are split into whole
     * 172800000 ms blocks (offsetStartDay, offsetEndDay) and a remainder. Example: sessions
     * 09:00–11:30 and 13:30–15:00 on one day both become 09:00–15:00. Lists of size 0 or 1 are
     * left unchanged.
     */
    public static void normalizeTimeModules(List<TimeModule> list) {
        if (list == null || list.size() <= 1) {
            return;
        }
        try {
            //标准化星期几
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            long hasCutMinOffsetTime = Long.MAX_VALUE, hasCutMaxOffsetTime = 0;
            for (TimeModule module : list) {
                module.dayTime = sdf.parse(sdf.format(new Date(module.starttime))).getTime();
                module.startOffsetTime = module.starttime - module.dayTime;
                module.offsetStartDay = (int) (module.startOffsetTime / 172800000L);
                module.startOffsetTime -= (module.offsetStartDay * 172800000L);
                // The end offset is measured from the start date's midnight, so 20:00 to 02:00 the
                // next day stays in block 0 with a 26-hour remainder.
                module.endOffsetTime = module.endtime - module.dayTime;
                module.offsetEndDay = (int) (module.endOffsetTime / 172800000L);
                module.endOffsetTime -= (module.offsetEndDay * 172800000L);
                if (module.startOffsetTime < hasCutMinOffsetTime) {
                    hasCutMinOffsetTime = module.startOffsetTime;
                }

                if (module.endOffsetTime > hasCutMaxOffsetTime) {
                    hasCutMaxOffsetTime = module.endOffsetTime;
                }
            }
            //重设置星期几
            for (TimeModule module : list) {
                // This pass needs the min and max from the whole first pass, which is why the two
                // loops are separate.
                module.starttime = module.dayTime + module.offsetStartDay * 172800000L + hasCutMinOffsetTime;
                module.endtime = module.dayTime + module.offsetEndDay * 172800000L + hasCutMaxOffsetTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 名称是否在特殊列表内
     */
    public static boolean isInSpecialList(String name) {
        // The name is normalised with NumberFormatter.format before lookup; callers in this class
        // pass a quote id here.
        if (TextUtils.isEmpty(name)
                || ChartConstants.SELECTED_INDICES == null || ChartConstants.SELECTED_INDICES.size() <= 0) {
            return false;
        }
        return ChartConstants.SELECTED_INDICES.contains(NumberFormatter.format(name));
    }

    /**
     * 名称是否在零可保留偏好设置列表内（即零但可显示）
     */
    public static boolean isInPreferenceList(String name, Context context) {
        if (TextUtils.isEmpty(name) || context == null) {
            return false;
        }
        // The list is read from preferences on each call, and the argument is normalised the same
        // way as in isInSpecialList.
        return Preferences.getInstance(context.getApplicationContext()).getNotIgnoreZeroQuote().contains(NumberFormatter.format(name));
    }

    /**
     * 是否有效或无效数据
     */
    public static boolean isValidFlag(String s) {
        // Only "-1" yields false: null, empty, "1" and any other text such as "0" all count as
        // valid.
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        if ("1".equals(s)) {
            return true;
        }
        return !"-1".equals(s);
    }

    /**
     * 现价是否为0
     */
    public static boolean isPriceMissing(QuotesBean bean) {
        // Special-list ids never count as missing, even at a zero price.
        return !isInSpecialList(bean.id) && bean.getDoubleNowPrice() == 0;
    }

    /**
     * 根据精度获取价格String
     */
    public static String getFormattedPrice(QuotesBean latest, int digits) {
        // Example: a price formatted as "0.00" parses to 0 and becomes "--" unless the id is in
        // the special list.
        String res = SettingData.getPriceString(latest, digits);
        //现价为0，在特殊列表内可显示为0，否则显示"--"
        if (!isInSpecialList(latest.id) && NumberUtils.parseDouble(res) == 0) {
            res = "--";
        }
        return res;
    }

    /**
     * 获取现价String（考虑特殊指数品种）
     */
    public static String getDisplayPrice(QuotesBean bean) {
        String res;
        //现价为0，在特殊列表内可显示为0，否则显示"--"
        if (isInSpecialList(bean.id) || bean.getDoubleNowPrice() != 0) {
            res = bean.getNowPrice();
        } else {
            res = "--";
        }
        return res;
    }

    /**
     * 是否为不完整数据
     */
    public static boolean isPriceIncomplete(String name, QuotesBean bean) {
        // A now, low, open or top value at zero or below marks the quote incomplete; special-list
        // names are exempt.
        return !isInSpecialList(name) && (bean.getDoubleNowPrice() <= 0
                || bean.getDoubleLow() <= 0
                || bean.getDoubleOpen() <= 0
                || bean.getDoubleTop() <= 0);
    }

    /**
     * Unrecognised names, including null, fall back to 101, the same code as 分时.
     */
    public static int periodCodeFromName(String periodName) {
        int period;
        if ("分时".equals(periodName)) {
            period = 101;
        } else if ("五日".equals(periodName)) {
            period = 105;
        } else if ("两日".equals(periodName)) {
            period = 102;
        } else if ("三日".equals(periodName)) {
            period = 103;
        } else if ("2小时".equals(periodName)) {
            period = 12;
        } else if ("4小时".equals(periodName)) {
            period = 9;
        } else if ("日线".equals(periodName)) {
            period = 6;
        } else if ("1分钟".equals(periodName)) {
            period = 1;
        } else if ("3分钟".equals(periodName)) {
            period = 10;
        } else if ("5分钟".equals(periodName)) {
            period = 2;
        } else if ("8分钟".equals(periodName)) {
            period = 11;
        } else if ("15分钟".equals(periodName)) {
            period = 3;
        } else if ("30分钟".equals(periodName)) {
            period = 4;
        } else if ("1小时".equals(periodName)) {
            period = 5;
        } else if ("周线".equals(periodName)) {
            period = 7;
        } else if ("月线".equals(periodName)) {
            period = 8;
        } else {
            period = 101;//分时
        }
        return period;
    }

    public static int periodCodeFromDigit(String digit) {
        int period;
        // digit must be non-null, because switching on a null String throws. Only "1" to "9" map
        // to themselves; anything else gives 101.
        switch (digit) {
            case "1":
                period = 1;
                break;
            case "2":
                period = 2;
                break;
            case "3":
                period = 3;
                break;
            case "4":
                period = 4;
                break;
            case "5":
                period = 5;
                break;
            case "6":
                period = 6;
                break;
            case "7":
                period = 7;
                break;
            case "8":
                period = 8;
                break;
            case "9":
                period = 9;
                break;
            default:
                period = 101;//分时
        }
        return period;
    }

    /**
     * 从数组中找到当前周期的下标
     */
    public static int indexOfPeriod(int selectedPeriod, String[] periods) {
        // Returns the first index whose name maps to selectedPeriod, or 0 when none does. Unknown
        // names map to 101, so selecting 101 can match an unrecognised entry that comes before 分时.
        int pos = 0;
        for (int i = 0; i < periods.length; i++) {
            if (selectedPeriod == periodCodeFromName(periods[i])) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * 指标名称，转成指标类型
     */
    public static int indicatorTypeOf(String indicator) {
        // Unknown names give 0, the same code as VOL; BOLL, SAR and BBI use codes in the 100
        // range.
        int type;
        if ("VOL".equals(indicator)) {
            type = 0;
        } else if ("MACD".equals(indicator)) {
            type = 1;
        } else if ("BOLL".equals(indicator)) {
            type = 102;
        } else if ("KDJ".equals(indicator)) {
            type = 2;
        } else if ("RSI".equals(indicator)) {
            type = 3;
        } else if ("WR".equals(indicator)) {
            type = 4;
        } else if ("VR".equals(indicator)) {
            type = 5;
        } else if ("CCI".equals(indicator)) {
            type = 6;
        } else if ("BIAS".equals(indicator)) {
            type = 7;
        } else if ("SAR".equals(indicator)) {
            type = 105;
        } else if ("BBI".equals(indicator)) {
            type = 106;
        } else {
            type = 0;//默认VOL
        }
        return type;
    }

    /**
     * 是否为特殊品种
     */
    public static boolean isSpecialQuote(String id, Context context) {
        // A hit in the PF goods map (the true branch of getVarietyModule) or one of five fixed ids
        // makes a quote special.
        return getVarietyModule(true, context, id) != null
                || TextUtils.equals(id, "144") || TextUtils.equals(id, "5") || TextUtils.equals(id, "6")
                || TextUtils.equals(id, "20001") || TextUtils.equals(id, "20002");
    }

    /**
     * 是否支持交易
     */
    public static boolean isTradeEnabled(String id, Context context) {


        // Applies the same checks as isTradeSupported: the ICBC goods map, four fixed ids, or
        // isSpecialType, which parses the stored maps again.
        return getVarietyModule(false, context, id) != null
                || TextUtils.equals(id, "294") || TextUtils.equals(id, "295")
                || TextUtils.equals(id, "20001") || TextUtils.equals(id, "20002")
                || isSpecialType(id,context);
    }

    public static boolean isTradeSupported(String id, Context context){
        return getVarietyModule(false, context, id) != null
                || TextUtils.equals(id, "294") || TextUtils.equals(id, "295")
                || TextUtils.equals(id, "20001") || TextUtils.equals(id, "20002")
                || isSpecialType(id,context);
    }

    /**
     * 是否为特殊交易品种（品种列表type=1的为特殊品种）
     */
    public static boolean isSpecialType(String id, Context context) {
        // The ICBC map is consulted first and then the PF map. Whichever holds the id decides by
        // type == 1 alone, so the fixed id list is used only when neither map contains the id.
        PFTradeVarietyModule module = getVarietyModule(false, context, id);
        if (module != null) {
            return module.type == 1;
        }

        module = getVarietyModule(true, context, id);
        if (module != null) {
            return module.type == 1;
        }

        return TextUtils.equals(id, "7") || TextUtils.equals(id, "8") || TextUtils.equals(id, "10")
                || TextUtils.equals(id, "296") || TextUtils.equals(id, "297") || TextUtils.equals(id, "298")
                || TextUtils.equals(id, "303");
    }

    public static int getDecimalDigits(String s) {
        return countDecimals(s, true);
    }

    /**
     * Deserialises the whole stored JSON object into a map keyed by id on every call. An empty
     * string gives null without parsing, and any exception Gson throws reaches the caller.
     */
    public static PFTradeVarietyModule getVarietyModule(boolean isTradeQuote, Context context, String id) {
        String jsonData;
        if (isTradeQuote) {
            jsonData = org.veltarel.finance.common.Preferences.getInstance(context).getPFGoodsMapData();
        } else {
            jsonData = org.veltarel.finance.common.Preferences.getInstance(context).getIcbcGoodsMapData();
        }

        PFTradeVarietyModule varietyModule = null;
        if (!TextUtils.isEmpty(jsonData)) {
            HashMap<String, PFTradeVarietyModule> moduleMap = GsonHolder.getGson().fromJson(jsonData, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
            }.getType());
            if (moduleMap != null) {
                varietyModule = moduleMap.get(id);
            }
        }
        return varietyModule;
    }

    public static int countDecimals(String price, boolean padZero) {
        // price must be non-null. Example: "12.345" gives 6 - 2 - 1 = 3; "12." gives 0, which
        // becomes 2 when padZero is set; "12" has no point and returns 0 whatever padZero is.
        if (!price.contains(".")) {
            return 0;
        }
        int i = price.length() - price.indexOf(".") - 1;
        if (padZero) {
            return i == 0 ? 2 : i;
        }
        return i;
    }

    public static float toAlphaScale(float f) {
        // Example: 510 gives 2.0, and any input under 255 is raised to 1.0.
        f /= 255f;
        return f < 1.0f ? 1.0f : f;
    }

    public static float toBarWidth(float f){
        // Scales by 5/127, so 254 gives 10.0. Any input under 25.4 yields less than 1 and is
        // replaced by 2.0, not 1.0.
        f /= 127f;
        f *= 5f;
        return f < 1.0f ? 2.0f : f;
    }

    public static float toMinScale(float f) {
        // Example: 114 gives 2.0; inputs under 57 floor at 1.0.
        f /= 57f;
        return f < 1.0f ? 1.0f : f;
    }

    /**
     * Codes without a case, such as 6, 101, 102 and 103, fall to the one-day default of 86400000
     * ms.
     */
    public static long periodMillis(int period) {
        long t;
        switch (period) {
            case 105:
                t = 432000000L;//5天
                break;
            case 1:
                t = 60000L;//1分钟
                break;
            case 2:
                t = 300000L;//5分钟
                break;
            case 3:
                t = 900000L;//15分钟
                break;
            case 4:
                t = 1800000L;//30分钟
                break;
            case 5:
                t = 3600000L;//1小时
                break;
            case 7:
                t = 604800000L;//7天
                break;
            case 8:
                t = 2592000000L;//30天
                break;
            case 9:
                t = 14400000L;//4小时
                break;
            case 10:
                t = 180000L;//3分钟
                break;
            case 11:
                t = 480000L;//8分钟
                break;
            case 12:
                t = 7200000L;//2小时
                break;
            default:
                t = 86400000L;//1天
                break;
        }
        return t;
    }
}
