/*
 * Holds one instrument's quote as strings and parses them into doubles only when a numeric getter
 * is called. Beans cross Android components through Parcel. Later data arrives as other QuotesBean
 * instances, and the clone methods merge it in, each copying its own subset of fields.
 * cloneTcpBean and cloneBean accept a source only when its id matches and its updatetime is not
 * older. cloneFloatBean checks only the timestamp, while cloneOtherBean and clonePKBean copy
 * without any check. The parcel writer and the Parcel constructor must keep one shared field
 * order.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.NumberFormatter;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

public class QuotesBean extends BaseModel implements Cloneable {
    /**
     * Instrument key. cloneTcpBean and cloneBean merge only when this matches the source id, and
     * getLastCloseOrSettlementPrice passes it to RequestSigner to choose which reference price to
     * show.
     */
    public String id = "";
    public String name = "";
    public String tname = "";
    /**
     * Core price fields start as "0.0", so a fresh bean returns numeric text before any update. A
     * bean rebuilt from a Parcel holds whatever was written, which is null if null was written.
     */
    private String nowPrice = "0.0";
    private String buy = "0.0";
    private String sell = "0.0";
    private String settlementPrice = "0.0";
    private String top = "0.0";
    private String low = "0.0";
    private String average = "0.0";
    private String open = "0.0";
    private String closePrice = "0.0";
    private String last_close = "0.0";
    /**
     * Range and statistics fields start empty rather than "0.0". They travel through the parcel,
     * the two guarded merges and cloneFloatBean.
     */
    private String max52Price = "";
    private String min52Price = "";
    private String maxYearPrice = "";
    private String minYearPrice = "";
    private String maxHistoryPrice = "";
    private String minHistoryPrice = "";
    private String incRange = "";
    private String spread = "";
    private String upPrice = "";
    private String downPrice = "";
    /**
     * This is the field that getDoubleDealVolume parses, and the one the merges and the parcel
     * carry. It is separate from the public dealVolume below, which no merge or parcel step
     * touches.
     */
    private String dealVol = "";//成交量
    private String trueHoldNum = "";//持仓量
    private String dealMoney = "";
    private String dayIncrHoldNum = ""; //日增仓
    private String isCH = "";
    public String isBilateral = "";//是否双向
    public String yearToday = "";// 年初至今
    public String monthToday = "";// 月初至今
    public int flag = 0;
    /**
     * Starts at -1. It is parceled and taken from the source by cloneTcpBean, cloneBean and
     * cloneFloatBean.
     */
    public int digits = -1;
    public int priceFlag = 0;

    /**
     * Change amount as text. getMarginDouble parses it, and getDoubleLastCloseOrSettlementPrice
     * subtracts it from the latest price. mp is percentage text that may carry a % sign.
     */
    public String marginString = "0";
    public String mp = "0";
    public String dealVolume = "";// 成交量
    public double point = 0;//点数
    /**
     * Set only through setTimestamp. No merge or parcel step copies it, unlike updatetime.
     */
    public String time;// 最后更新的时间戳
    public int compare = 0;//比较标准
    /**
     * Freshness stamp for the guarded merges. A source with a lower value is rejected, and an
     * equal value is accepted, so replaying the same update overwrites again. It is the first
     * value written to the parcel.
     */
    public long updatetime;// 最后更新的时间
    /**
     * Merges assign these lists by reference, so afterwards both beans hold the same list objects
     * and a change through one is seen by the other. They are not parceled, so they come back null
     * after unparceling.
     */
    public ArrayList<TradeTransactionModel.CurFloatPrice> sellPair;
    public ArrayList<TradeTransactionModel.CurFloatPrice> buyPair;
    public String type = "";
    public static final int TYPE_MATCHMAKING = 2;// 1:报价 2:撮合
    public static final int TYPE_DEALERSHIP = 1;// 1:报价 2:撮合
    public int showType;
    public int hasBBR;
    public int hasTradeLayout;
    public int hasAnalysis;
    public int goldTrade;
    public int hasDefer;
    public int tradeNumber;
    public int isDominantContract;
    public boolean needToastTips;
    public String minPrice;
    public List<GetQuotesDetailModule.Exchanges> exchanges;
    public List<GetQuotesDetailModule.QuoteIndexList> quoteIndexList;
    public List<GetQuotesDetailModule.ButtonInfoList> buttonInfoList;
    public int sellOrBuy;
    public boolean isTop;
    public boolean islost;
    public int trade_type;
    public int tradeable;
    public String color = "#000000";
    public String priceBuyOne = "0";//买一价
    public String priceSellOne = "0";//卖一价
    public String code = "";//合约代码
    public String holdNum = "";
    public int oneHandWeight = 1;
    public String gearDisplay = "0";//几档显示
    public String exchangeCode = "";
    public String market = "";
    public String name_short = "";//简称
    public String exchange_name = "";
    public String typeName = "";
    public String limitUp = "0";//涨停价
    public String limitDown = "0";//跌停价

    public int itemType;

    public String remark = "";
    public String action = "";
    public String url = "";
    /**
     * Start as empty lists rather than null. No merge or parcel step in this class reads or
     * replaces them.
     */
    public ArrayList<TradeTransactionModel.CurFloatPrice> boa = new ArrayList<>();
    public ArrayList<TradeTransactionModel.CurFloatPrice> zdboa = new ArrayList<>();
    public String qid = "";
    public int pktype = 0;
    public String remind_id = "";
    public int isLogin;
    public int isPhone;


    /**
     * Only the value 1 counts. 0, the default, or any other number means no login is needed.
     * cloneOtherBean is the only merge that copies isLogin and isPhone.
     */
    public boolean needLogin() {
        return isLogin == 1;
    }

    public boolean needPhone() {
        return isPhone == 1;
    }

    /**
     * Putting the constant first means a null action yields false instead of throwing.
     */
    public boolean isJump2H5() {
        return "HTML5".equals(action);
    }

    /**
     * Carried through the parcel as one byte, but no clone method copies it.
     */
    public boolean checked = false;

    public void setCompare(int compare) {
        this.compare = compare;
    }

    public int getCompare() {
        return compare;
    }

    public void setSellOrBuy(int sellOrBuy) {
        this.sellOrBuy = sellOrBuy;
    }

    public int getSellOrBuy() {
        return sellOrBuy;
    }


    /**
     * floatOffset is declared just below this setter. It is neither parceled nor copied by any
     * merge.
     */
    public void setFloatOffset(double floatOffset) {
        this.floatOffset = floatOffset;
    }

    public double floatOffset;//浮动比例

    public double getFloatOffset() {
        return floatOffset;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getPoint() {
        return point;
    }


    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }


    public String getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public double getMarginDouble() {
        return NumberUtils.toDouble(marginString);
    }

    /**
     * String.valueOf renders 2.5 as "2.5", but magnitudes below 0.001 come out in exponent form,
     * e.g. 0.0001 becomes "1.0E-4".
     */
    public void setMarginString(double margin) {
        this.marginString = String.valueOf(margin);
    }

    public String getMarginString() {
        return marginString;
    }

    public int getPriceFlag() {
        return priceFlag;
    }

    public void setPriceFlag(int priceFlag) {
        this.priceFlag = priceFlag;
    }


    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(String settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    /**
     * Every getDouble* accessor parses its stored string through NumberFormatter.parseDouble on
     * each call; nothing is cached.
     */
    public double getDoubleSettlementPrice() {
        return NumberFormatter.parseDouble(this.getSettlementPrice());
    }

    public String getBuy() {
        return buy;
    }

    public double getDoubleBuy() {
        return NumberFormatter.parseDouble(getBuy());
    }

    public double getDoubleOpen() {
        return NumberFormatter.parseDouble(getOpen());
    }

    public double getDoubleLow() {
        return NumberFormatter.parseDouble(getLow());
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getSell() {
        return sell;
    }

    public double getDoubleSell() {
        return NumberFormatter.parseDouble(getSell());
    }

    public double getDoubleNowPrice() {//最新价
        return NumberFormatter.parseDouble(getNowPrice());
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public String getTop() {
        return top;
    }

    public double getDoubleTop() {
        return NumberFormatter.parseDouble(getTop());
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setMarginPercent(String mp) {
        this.mp = mp;
    }

    public String getMarginPercent() {
        return mp;
    }

    /**
     * Example: "1.25%" becomes "1.25" before parsing, giving 1.25. Text without a % sign is parsed
     * unchanged.
     */
    public double getMarginPercentDouble() {
        return NumberUtils.toDouble(mp.replace("%", ""));
    }

    public String getLastClose() {
        return last_close;
    }

    /**
     * 从昨收和昨结算中取出合适的来显示
     */
    public String getLastCloseOrSettlementPrice() {
        // The choice between the two stored strings is left to RequestSigner, per instrument id.
        // Neither value is parsed or checked for emptiness here.
        if (RequestSigner.useSettlementPrice(id)) {
            return getSettlementPrice();
        } else {
            return getLastClose();
        }
    }

    /**
     * 从昨收和昨结算中取出合适的来显示
     */
    public double getDoubleLastCloseOrSettlementPrice() {
        // Derives the previous reference price as latest minus change. For example, nowPrice
        // "105.5" with marginString "5.5" gives 100.0.
        double nullNumber = getDoubleNowPrice() - getMarginDouble();
        // A zero result, for example when both strings parse to 0, is treated as unusable. The
        // method then falls back to the settlement price, then last close, and returns the zero
        // difference if both are also zero. Unlike the String variant, this one never consults
        // RequestSigner.
        if (nullNumber == 0) {
            if (getDoubleSettlementPrice() != 0) {
                return getDoubleSettlementPrice();
            } else if (getDoubleLastClose() != 0) {
                return getDoubleLastClose();
            }
        }
        return nullNumber;
    }

    public void setLastClose(String last_close) {
        this.last_close = last_close;
    }

    public double getDoubleLastClose() {
        return NumberFormatter.parseDouble(getLastClose());
    }

    public void setTimestamp(String time) {
        this.time = time;
    }

    public String getTimestamp() {
        return time;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public void setDayIncrHoldNum(String dayIncrHoldNum) {
        this.dayIncrHoldNum = dayIncrHoldNum;
    }

    public String getDayIncrHoldNum() {
        return this.dayIncrHoldNum;
    }

    public double getDoubleDealMoney() {
        return NumberFormatter.parseDouble(getDealMoney());
    }

    public void setDealVolume(String dealVolume) {
        this.dealVolume = dealVolume;
    }

    public String getDealVolume() {
        return dealVolume;
    }

    /**
     * Parses dealVol, the field that merges and the parcel fill, not dealVolume, which
     * setDealVolume sets.
     */
    public double getDoubleDealVolume() {
        return NumberFormatter.parseDouble(dealVol);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getIsCH() {
        return isCH;
    }

    public void setIsCH(String isCH) {
        this.isCH = isCH;
    }

    public void setIsBilateral(String isBilateral) {
        this.isBilateral = isBilateral;
    }

    public String getIsBilateral() {
        return isBilateral;
    }


    /**
     * The write order must match the Parcel constructor field for field. Adding, removing or
     * reordering a write without mirroring it there shifts every later read onto the wrong field.
     * Fields such as tname, code, average, closePrice, minPrice and the pair lists are never
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.updatetime);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.buy);
        dest.writeString(this.sell);
        dest.writeString(this.top);
        dest.writeString(this.low);
        dest.writeString(this.open);
        dest.writeString(this.marginString);
        dest.writeString(this.mp);
        dest.writeString(this.color);
        dest.writeInt(this.flag);
        // The boolean is stored as 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeString(this.last_close);
        dest.writeInt(this.digits);
        dest.writeString(this.settlementPrice);
        dest.writeString(this.holdNum);
        dest.writeString(this.max52Price);
        dest.writeString(this.min52Price);
        dest.writeString(this.maxYearPrice);
        dest.writeString(this.minYearPrice);
        dest.writeString(this.maxHistoryPrice);
        dest.writeString(this.minHistoryPrice);
        dest.writeString(this.incRange);
        dest.writeString(this.spread);
        dest.writeString(this.upPrice);
        dest.writeString(this.downPrice);
        dest.writeString(this.dealVol);
        dest.writeString(this.trueHoldNum);
        dest.writeString(this.dealMoney);
        dest.writeString(this.dayIncrHoldNum);
        dest.writeString(this.isCH);
        dest.writeString(this.nowPrice);
        dest.writeString(this.yearToday);
        dest.writeString(this.monthToday);
    }

    /**
     * Leaves every field at its declared default.
     */
    public QuotesBean() {
    }

    /**
     * Field initializers run before this body, so any field not read below keeps its declared
     * default, for example code "" and minPrice null. Values must be read in exactly the order
     * writeToParcel produced them.
     */
    protected QuotesBean(Parcel in) {
        this.updatetime = in.readLong();
        this.id = in.readString();
        this.name = in.readString();
        this.buy = in.readString();
        this.sell = in.readString();
        this.top = in.readString();
        this.low = in.readString();
        this.open = in.readString();
        this.marginString = in.readString();
        this.mp = in.readString();
        this.color = in.readString();
        this.flag = in.readInt();
        this.checked = in.readByte() != 0;
        this.last_close = in.readString();
        this.digits = in.readInt();
        this.settlementPrice = in.readString();
        this.holdNum = in.readString();
        this.max52Price = in.readString();
        this.min52Price = in.readString();
        this.maxYearPrice = in.readString();
        this.minYearPrice = in.readString();
        this.maxHistoryPrice = in.readString();
        this.minHistoryPrice = in.readString();
        this.incRange = in.readString();
        this.spread = in.readString();
        this.upPrice = in.readString();
        this.downPrice = in.readString();
        this.dealVol = in.readString();
        this.trueHoldNum = in.readString();
        this.dealMoney = in.readString();
        this.dayIncrHoldNum = in.readString();
        this.isCH = in.readString();
        this.nowPrice = in.readString();
        this.yearToday = in.readString();
        this.monthToday = in.readString();
    }

    /**
     * The platform uses this to rebuild beans from a Parcel. newArray only allocates an array
     * whose elements are null.
     */
    public static final Parcelable.Creator<QuotesBean> CREATOR = new Parcelable.Creator<QuotesBean>() {
        @Override
        public QuotesBean createFromParcel(Parcel source) {
            return new QuotesBean(source);
        }

        @Override
        public QuotesBean[] newArray(int size) {
            return new QuotesBean[size];
        }
    };

    /**
     * Tcp通道的数据赋值
     */
    public void cloneTcpBean(QuotesBean tcpBean) {
        // Accepts the update only when it is at least as new and for the same instrument.
        // TextUtils.equals treats two null ids as equal. Otherwise nothing changes and both stamps
        // are logged.
        if (tcpBean.updatetime >= this.updatetime && TextUtils.equals(this.id, tcpBean.id)) {
            this.code = tcpBean.code;
            this.name = tcpBean.name;
            this.buy = tcpBean.buy;
            this.sell = tcpBean.sell;
            this.nowPrice = tcpBean.nowPrice;
            this.top = tcpBean.top;
            this.low = tcpBean.low;
            this.open = tcpBean.open;
            this.marginString = tcpBean.marginString;
            this.mp = tcpBean.mp;
            this.color = tcpBean.color;
            this.updatetime = tcpBean.updatetime;
            this.flag = tcpBean.flag;
            this.last_close = tcpBean.last_close;

            // The source's lists are shared, not copied.
            this.sellPair = tcpBean.sellPair;
            this.buyPair = tcpBean.buyPair;
            this.digits = tcpBean.digits;

            this.settlementPrice = tcpBean.settlementPrice;

            this.holdNum = tcpBean.holdNum;
            this.code = tcpBean.code;

            this.max52Price = tcpBean.max52Price;
            this.min52Price = tcpBean.min52Price;
            this.maxYearPrice = tcpBean.maxYearPrice;
            this.minYearPrice = tcpBean.minYearPrice;
            this.maxHistoryPrice = tcpBean.maxHistoryPrice;
            this.minHistoryPrice = tcpBean.minHistoryPrice;
            this.incRange = tcpBean.incRange;
            this.spread = tcpBean.spread;
            this.upPrice = tcpBean.upPrice;
            this.downPrice = tcpBean.downPrice;
            this.dealVol = tcpBean.dealVol;
            this.trueHoldNum = tcpBean.trueHoldNum;
            this.dealMoney = tcpBean.dealMoney;
            this.dayIncrHoldNum = tcpBean.dayIncrHoldNum;
            this.nowPrice = tcpBean.nowPrice;
            // A null or empty minPrice in the source keeps the current value. cloneBean and
            // cloneFloatBean, by contrast, overwrite it unconditionally. This merge leaves isCH,
            // isBilateral, the display flags and the exchange details unchanged.
            if (!TextUtils.isEmpty(tcpBean.minPrice)) {
                this.minPrice = tcpBean.minPrice;
            }
            this.yearToday = tcpBean.yearToday;
            this.monthToday = tcpBean.monthToday;
        } else {
            Logger.logDebug("Tcp quotesBean updateTime error........" + tcpBean.updatetime, "脏数据:" + this.updatetime);
        }
    }

    /**
     * 缓存数据赋值
     */
    public void cloneCachBean(QuotesBean cachBean) {
        // Copying id before calling cloneBean makes its id test pass, so only the timestamp can
        // reject the cached bean. These four fields are set even when cloneBean then rejects the
        // cache as stale.
        this.id = cachBean.id;
        this.oneHandWeight = cachBean.oneHandWeight;
        this.isCH = cachBean.isCH;
        this.isBilateral = cachBean.isBilateral;
        cloneBean(cachBean);
    }

    /**
     * 同一品种且数据不旧时的数据赋值
     */
    public void cloneBean(QuotesBean httpBean) {
        // Uses the same guard as cloneTcpBean. Beyond that set, it also copies the display flags,
        // exchange code, trade number, gear display and the three detail lists, but not isCH,
        // isBilateral or oneHandWeight.
        if (httpBean.updatetime >= this.updatetime && TextUtils.equals(this.id, httpBean.id)) {
            this.code = httpBean.code;
            this.name = httpBean.name;
            this.buy = httpBean.buy;
            this.sell = httpBean.sell;
            this.nowPrice = httpBean.nowPrice;
            this.top = httpBean.top;
            this.low = httpBean.low;
            this.open = httpBean.open;
            this.marginString = httpBean.marginString;
            this.mp = httpBean.mp;
            this.color = httpBean.color;
            this.updatetime = httpBean.updatetime;
            this.flag = httpBean.flag;
            this.last_close = httpBean.last_close;

            this.sellPair = httpBean.sellPair;
            this.buyPair = httpBean.buyPair;
            this.digits = httpBean.digits;

            this.settlementPrice = httpBean.settlementPrice;
            this.holdNum = httpBean.holdNum;


            this.hasTradeLayout = httpBean.hasTradeLayout;
            this.showType = httpBean.showType;
            this.hasAnalysis = httpBean.hasAnalysis;
            this.hasBBR = httpBean.hasBBR;
            this.goldTrade = httpBean.goldTrade;
            this.hasDefer = httpBean.hasDefer;


            this.code = httpBean.code;
            this.exchangeCode = httpBean.exchangeCode;
            this.tradeNumber = httpBean.tradeNumber;

            this.gearDisplay = httpBean.gearDisplay;
            this.exchanges = httpBean.exchanges;
            this.quoteIndexList = httpBean.quoteIndexList;
            this.buttonInfoList = httpBean.buttonInfoList;

            this.max52Price = httpBean.max52Price;
            this.min52Price = httpBean.min52Price;
            this.maxYearPrice = httpBean.maxYearPrice;
            this.minYearPrice = httpBean.minYearPrice;
            this.maxHistoryPrice = httpBean.maxHistoryPrice;
            this.minHistoryPrice = httpBean.minHistoryPrice;
            this.incRange = httpBean.incRange;
            this.spread = httpBean.spread;
            this.upPrice = httpBean.upPrice;
            this.downPrice = httpBean.downPrice;
            this.dealVol = httpBean.dealVol;
            this.trueHoldNum = httpBean.trueHoldNum;
            this.dealMoney = httpBean.dealMoney;
            this.dayIncrHoldNum = httpBean.dayIncrHoldNum;
            this.nowPrice = httpBean.nowPrice;
            // Copied even when null or empty, which clears any earlier minPrice.
            this.minPrice = httpBean.minPrice;
            this.yearToday = httpBean.yearToday;

            this.monthToday = httpBean.monthToday;
        } else {
            Logger.logDebug("Tcp quotesBean updateTime error........" + httpBean.updatetime, "脏数据:" + this.updatetime);
        }
    }

    /**
     * 盘口数据赋值，不比较品种id
     */
    public void cloneFloatBean(QuotesBean httpBean) {
        // Only the timestamp is compared, and id is taken from the source, so this bean can switch
        // to another instrument. It copies isCH and isBilateral, but leaves dealVol, yearToday and
        // monthToday unchanged.
        if (httpBean.updatetime >= this.updatetime) {
            this.id = httpBean.id;
            this.code = httpBean.code;
            this.name = httpBean.name;
            this.buy = httpBean.buy;
            this.sell = httpBean.sell;
            this.nowPrice = httpBean.nowPrice;
            this.top = httpBean.top;
            this.low = httpBean.low;
            this.open = httpBean.open;
            this.marginString = httpBean.marginString;
            this.mp = httpBean.mp;
            this.color = httpBean.color;
            this.updatetime = httpBean.updatetime;
            this.flag = httpBean.flag;
            this.last_close = httpBean.last_close;

            this.sellPair = httpBean.sellPair;
            this.buyPair = httpBean.buyPair;
            this.digits = httpBean.digits;

            this.settlementPrice = httpBean.settlementPrice;
            this.holdNum = httpBean.holdNum;
            this.code = httpBean.code;

            this.max52Price = httpBean.max52Price;
            this.min52Price = httpBean.min52Price;
            this.maxYearPrice = httpBean.maxYearPrice;
            this.minYearPrice = httpBean.minYearPrice;
            this.maxHistoryPrice = httpBean.maxHistoryPrice;
            this.minHistoryPrice = httpBean.minHistoryPrice;
            this.incRange = httpBean.incRange;
            this.spread = httpBean.spread;
            this.upPrice = httpBean.upPrice;
            this.downPrice = httpBean.downPrice;
            this.trueHoldNum = httpBean.trueHoldNum;
            this.dealMoney = httpBean.dealMoney;
            this.dayIncrHoldNum = httpBean.dayIncrHoldNum;
            this.isCH = httpBean.isCH;
            this.isBilateral = httpBean.isBilateral;
            this.nowPrice = httpBean.nowPrice;
            this.minPrice = httpBean.minPrice;
        } else {
            Logger.logDebug("Tcp quotesBean updateTime error........" + httpBean.updatetime, "脏数据:" + this.updatetime);
        }
    }

    /**
     * No freshness or id check, so every call overwrites these descriptive, permission and layout
     * fields. Prices and updatetime are left alone, so calling it does not change what a later
     * guarded merge compares against.
     */
    public void cloneOtherBean(QuotesBean httpBean) {
        this.market = httpBean.market;
        this.limitDown = httpBean.limitDown;
        this.limitUp = httpBean.limitUp;
        this.name_short = httpBean.name_short;

        this.tradeable = httpBean.tradeable;
        this.trade_type = httpBean.trade_type;
        this.exchangeCode = httpBean.exchangeCode;
        this.exchange_name = httpBean.exchange_name;
        this.typeName = httpBean.typeName;
        this.type = httpBean.type;

        // These four fields drive needLogin, needPhone and isJump2H5.
        this.isLogin = httpBean.isLogin;
        this.isPhone = httpBean.isPhone;
        this.action = httpBean.action;
        this.url = httpBean.url;

        this.sellPair = httpBean.sellPair;
        this.buyPair = httpBean.buyPair;


        this.holdNum = httpBean.holdNum;


        this.hasTradeLayout = httpBean.hasTradeLayout;
        this.showType = httpBean.showType;
        this.hasAnalysis = httpBean.hasAnalysis;
        this.hasBBR = httpBean.hasBBR;
        this.goldTrade = httpBean.goldTrade;
        this.hasDefer = httpBean.hasDefer;


        this.code = httpBean.code;
        this.tradeNumber = httpBean.tradeNumber;

        this.gearDisplay = httpBean.gearDisplay;
        this.exchanges = httpBean.exchanges;
        this.quoteIndexList = httpBean.quoteIndexList;
        this.buttonInfoList = httpBean.buttonInfoList;


        this.isCH = httpBean.isCH;
        this.isBilateral = httpBean.isBilateral;
        this.minPrice = httpBean.minPrice;
        this.yearToday = httpBean.yearToday;
        this.monthToday = httpBean.monthToday;

    }

    /**
     * PK数据赋值
     */
    public void clonePKBean(QuotesBean pkBean) {
        // Copies without any check, including id and updatetime, even if the source stamp is
        // older. nowPrice is not copied, so getDoubleNowPrice keeps its old value, and later
        // guarded merges compare against the copied stamp.
        this.id = pkBean.id;
        this.qid = pkBean.qid;
        this.name = pkBean.name;
        this.buy = pkBean.buy;
        this.sell = pkBean.sell;
        this.top = pkBean.top;
        this.low = pkBean.low;
        this.open = pkBean.open;
        this.marginString = pkBean.marginString;
        this.mp = pkBean.mp;
        this.color = pkBean.color;
        this.updatetime = pkBean.updatetime;
        this.flag = pkBean.flag;
        this.last_close = pkBean.last_close;
    }

    public String getMax52Price() {
        return max52Price;
    }

    public void setMax52Price(String max52Price) {
        this.max52Price = max52Price;
    }

    public String getMin52Price() {
        return min52Price;
    }

    public void setMin52Price(String min52Price) {
        this.min52Price = min52Price;
    }

    public String getMaxYearPrice() {
        return maxYearPrice;
    }

    public void setMaxYearPrice(String maxYearPrice) {
        this.maxYearPrice = maxYearPrice;
    }

    public String getMinYearPrice() {
        return minYearPrice;
    }

    public void setMinYearPrice(String minYearPrice) {
        this.minYearPrice = minYearPrice;
    }

    public String getMaxHistoryPrice() {
        return maxHistoryPrice;
    }

    public void setMaxHistoryPrice(String maxHistoryPrice) {
        this.maxHistoryPrice = maxHistoryPrice;
    }

    public String getMinHistoryPrice() {
        return minHistoryPrice;
    }

    public void setMinHistoryPrice(String minHistoryPrice) {
        this.minHistoryPrice = minHistoryPrice;
    }

    public String getIncRange() {
        return incRange;
    }

    public void setIncRange(String incRange) {
        this.incRange = incRange;
    }

    public String getSpread() {
        return spread;
    }

    public void setSpread(String spread) {
        this.spread = spread;
    }

    public String getUpPrice() {
        return upPrice;
    }

    public void setUpPrice(String upPrice) {
        this.upPrice = upPrice;
    }

    public String getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(String downPrice) {
        this.downPrice = downPrice;
    }

    public void setDealVol(String dealVol) {
        this.dealVol = dealVol;
    }

    public String getDealVol() {
        return dealVol;
    }

    public String getTrueHoldNum() {
        return trueHoldNum;
    }

    public void setTrueHoldNum(String trueHoldNum) {
        this.trueHoldNum = trueHoldNum;
    }


}
