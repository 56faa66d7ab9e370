/*
 * Carries a quote detail response: the quote itself, the market and type descriptors, the tab,
 * button and exchange lists, and many int flags that callers read directly. Nested static classes
 * give each JSON sub-object its own type, so Gson fills them by matching field names or annotated
 * keys.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.netmodel.BaseModel;

public class GetQuotesDetailModule extends BaseModel {

    public MarketEntity market;
    public QuotesBean quotes;

    public int topicNum;

    public List<ButtonInfoList> buttonInfoList;
    //行情页顶部tab信息
    public List<QuoteIndexList> quoteIndexList;

    //兑换类品类信息
    public List<Exchanges> exchanges;

    public ArrayList<GroupTagModule> tags;


    public int tradeStatus;
    public int goldTrade;//是否是现货品种 1 现货品种 非1 非现货
    public int showType;

    public String minPrice;
    public int needDKB;
    public int needWD;
    public int needDYFX;
    public int needZNFX;
    public int tradeNumber;

    public int isHaveAdvertise;

    /**
     * Starts at 1 rather than 0.
     */
    public int oneHandWeight = 1;
    /**
     * A flag kept as a string that starts at "0", so compare it as text, not as a number.
     */
    public String isCH = "0";
    public String isBilateral = "";
    //排盘 0 10档 1 5挡(目前指港股和A股)
    public String gearDisplay = "0";

    public String tradingUnit = "";




    public TypeEntity type;

    public static class ButtonInfoList extends BaseModel{
        public String name;
        public String url;

    }


    public static class QuoteIndexList extends BaseModel{
        public String code;
        public String name;

        public String indexId;
        public String reminderDefaultCycle;
        public String indicatorDefaultPeriod;
        public int isStandRemind;
        public List<Integer> kCycle;
        public String pictureUrl;
    }




    public static class Exchanges extends BaseModel{
        public int qid;
        public String exchangeCode;
        public String exchangeName;
        public String buttonText;
    }

    public static class TypeEntity extends BaseModel {
        /**
         * Filled from the JSON key code; the Java name differs from the key.
         */
        @SerializedName("code")
        public String exchangeCode = "";
        public String exchange_name = "";
        /**
         * The JSON key android-url contains a hyphen, which no Java field name can hold, so the
         * annotation maps it here.
         */
        @SerializedName("android-url")
        public String url = "";
        /**
         * Filled from the JSON key name.
         */
        @SerializedName("name")
        public String typeName = "";
        public String action = "";
        public String type = "";
        public int tradeable;
        public int isLogin;
        public int isPhone;
        public int trade_type;
        public NameShortEntity name_short;

        /**
         * A JSON object holding one string of the same name, so the short name is reached as
         * type.name_short.name_short.
         */
        public static class NameShortEntity extends BaseModel {
            public String name_short;
        }
    }

    public static class MarketEntity extends BaseModel {
        public String market = "";
    }

}
