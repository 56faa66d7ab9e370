/*
 * Holds the app-wide configuration as flat public fields filled from a response, plus a few
 * helpers that turn raw switch codes into booleans. Callers read the fields directly. Each helper
 * compares one field against one fixed value, keeps no state of its own and can be called in any
 * order. The nested parts are the update record and the list of ConfigListModule jump entries.
 */
package org.veltarel.finance.trade.modules;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * Description:基本配置信息
 */

public class ConfModule extends BaseModel {
    public String cardConfig;
    public String custServConfig;
    public String opearteConfig;

    public String quote_protocol = "http";
    public String browser_engine = "x5";
    /**
     * Gson fills this field from the JSON key compressed_quote_tcp_ip, so a key named quote_tcp_ip
     * would be ignored.
     */
    @SerializedName("compressed_quote_tcp_ip")
    public String quote_tcp_ip = "";
    public String msg_tcp_ip = "";
    public int maxQuotesSize = 15;
    public int quotesRefreshInterval = 5;

    /**
     * Filled from the JSON key indexButtonSwitch, so a response holds no key named hasQuickEntry.
     */
    @SerializedName("indexButtonSwitch")
    public int hasQuickEntry = 0;
    public int quickEntryRowsConfig;//快捷入口行数


    public int icbcRechargeWithdrawAbilitySwitch = 0;
    public String icbcAppDownloadUrl = "";
    public String supportQQ = "";
    public String supportPhone = "";
    public String hot_search = "";
    public String openAccountDesc = "";
    public String goldSignedUrl = "";
    public String openAccountUrl = "";

    public String tradeImage = "";

    public int isOffline = 0;

    public int launchTime;

    public UpdateModule update;

    public int mineJumpSwitch;
    public ArrayList<ConfigListModule> jumpConfigList;
    public String mineJumpName = "";
    public String mineJumpAction = "";
    public String mineJumpUrl = "";
    /**
     * Kept as a string that starts at "0" rather than empty, so compare it as text.
     */
    public String mineJumpUpdateTime = "0";
    public int tradeTDFloatSwitch = 1;//是否是限价 -> 1限价 0不限价

    public String sp_channels;
    public String aAdGoldConfig;
    public String tags = "";
    //新首页是否显示期货类入口
    public String new_future_control;


    //期货不支持交易时的风险提示
    public String transactionPageFinancialRiskTips = "";

    //工行风险提示信息
    public String transactionPageFinancialRiskTips_ICBC = "";

    //ZDQH 风险提示信息
    public String transactionPageFinancialRiskTips_ZDQH = "";

    //XJY 风险提示信息
    public String transactionPageFinancialRiskTips_XJY = "";

    //JLJ 风险提示信息
    public String transactionPageFinancialRiskTips_JLJ = "";

    //GX 风险提示信息
    public String transactionPageFinancialRiskTips_GX = "";

    //名人动向名称配置信息
    public String celebrityDynamicsName = "";

    //期货交易开关，默认关闭
    public int futuresTradeSwitch = 0;


    public int indexBOCGoldSwitch = 0;

    //隐私提示页
    public String privacyTipsPage = "";

    //一键登录私钥下载地址
    public String androidOneKeyLoginPrivateKeyDownloadUrl = "";

    //是否隐藏MT4的成交明细入口
    public int androidHideMT4TransactionDataSwitch = 0;

    //人气观点开关
    public int tradeTalentSwitch = 0;

    //行情页头部行情来源字段设置
    public String realTimeInfoDocRemind = "部分数据来源于金十数据";

    //引导页配置信息
    public String guideConfig = "";

    //客服评价不再触发的时间
    public long customerServiceEvaluationNoLongerTriggersTime;
    //客服评价窗口停留时间
    public long customerServiceEvaluationAutoWindowTime;
    //客服单次服务周期
    public long customerServiceSingleServiceCycle;
    //评价差原因
    public String customerServiceEvaluationBadEvaluateReason;

    /**
     * True only when isOffline is exactly 1; the initial 0 and any other code give false.
     */
    public boolean isTcpLogoutOpen() {
        return isOffline == 1;
    }

    /**
     * TextUtils.equals accepts null, so a null protocol gives false instead of throwing; the
     * initial "http" also gives false.
     */
    public boolean isTcpOpen() {
        return TextUtils.equals(quote_protocol, "tcp");
    }

    /**
     * Only the code 1 opens the jump; the field's default 0 gives false.
     */
    public boolean jumpSwitchOpen() {
        return this.mineJumpSwitch == 1;
    }

    /**
     * With the initial "x5" this is true; a null or any other engine string gives false.
     */
    public boolean isUsedX5Service() {
        return TextUtils.equals(browser_engine, "x5");
    }

    /**
     * Only 1 counts as limited, so an unexpected code such as 2 reads as not limited; the initial
     * 1 makes this true.
     */
    public boolean isLimitFloat() {
        return tradeTDFloatSwitch == 1;
    }
}
