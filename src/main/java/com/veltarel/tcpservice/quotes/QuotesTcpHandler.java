/*
 * Netty inbound handler for the quotes connection that turns each decoded QuoteData message into a
 * JSON string and hands it to the shared QuotesDispatcher. It handles three message types: full
 * quotes, sent untyped with padded buy and sell depth levels; bull and bear counts; and fractional
 * price tables, the last two sent with their type. Channel activation sets
 * TcpStatus.heartbeatEnabled. An inactive channel schedules a reconnect and dispatcher restart
 * after five seconds unless the manager is connecting or deliberately disconnected, and an
 * all-idle event writes the manager's heartbeat.
 */
package com.veltarel.tcpservice.quotes;

import android.text.TextUtils;

import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.ellalix.log.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.veltarel.finance.quotes.bbr.BbrData;
import org.veltarel.finance.quotes.QuoteSubscriber.QuoteData;
import org.veltarel.finance.quotes.QuoteSubscriber.QuoteData.QuoteType;
import org.veltarel.finance.quotes.QuotesProtos.Quotes;
import org.veltarel.finance.quotes.fractional.FractionalPriceData;
import org.veltarel.finance.quotes.fractional.FractionalPriceItem;

import com.veltarel.tcpservice.TcpStatus;
import com.veltarel.device.util.DeviceInfo2;

/**
 * Handles a client-side channel.
 */
class QuotesTcpHandler extends SimpleChannelInboundHandler {

    /**
     * The manager supplies connection flags, reconnect and the heartbeat message; the dispatcher
     * receives every JSON result built here.
     */
    private QuotesTcpManager quotesManager;
    private QuotesDispatcher dispatcher;

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Needs an upstream decoder that produces QuoteData; any other object throws
        // ClassCastException and reaches exceptionCaught.
        handleQuoteData(ctx, (QuoteData) msg);
    }

    QuotesTcpHandler(QuotesTcpManager quotesManager, QuotesDispatcher dispatcher) {
        this.quotesManager = quotesManager;
        this.dispatcher = dispatcher;
    }


    /**
     * Branches on message type; a type other than QUOTE, BBR or FRACTIONAL_PRICE is dropped
     * without output.
     */
    protected void handleQuoteData(ChannelHandlerContext ctx, QuoteData msg) throws Exception {
        // Each string field is copied only when non-empty, so a key is absent rather than empty
        // when the server leaves it unset. Readers must treat every key as optional. Key spellings
        // mix snake_case such as last_close and exchange_name with camelCase, and each is written
        // exactly as given here, not derived from the getter name.
        if (msg.getType() == QuoteType.QUOTE) {
            try {
                JSONObject result = new JSONObject();
                Quotes quotes = msg.getQuotes();
                if (!quotes.getId().isEmpty()) { //id
                    result.put("id", quotes.getId());
                }
                if (!quotes.getMp().isEmpty()) { //MP 即现价
                    result.put("mp", quotes.getMp());
                }
                if (!quotes.getBuy().isEmpty()) { //买入价
                    result.put("buy", quotes.getBuy());
                }
                if (!quotes.getSell().isEmpty()) { //卖出价
                    result.put("sell", quotes.getSell());
                }
                if (!quotes.getOpen().isEmpty()) { //open
                    result.put("open", quotes.getOpen());
                }
                if (!quotes.getTop().isEmpty()) { //最高价
                    result.put("top", quotes.getTop());
                }
                if (!quotes.getLastClose().isEmpty()) { //最新收盘价
                    result.put("last_close", quotes.getLastClose());
                }
                if (!quotes.getMargin().isEmpty()) { //涨跌幅
                    result.put("margin", quotes.getMargin());
                }
                if (!quotes.getCode().isEmpty()) { //code
                    result.put("code", quotes.getCode());
                }
                if (!quotes.getUpdatetime().isEmpty()) { //最后更新时间
                    result.put("updatetime", quotes.getUpdatetime());
                }
                if (!quotes.getName().isEmpty()) { //name
                    result.put("name", quotes.getName());
                }
                if (!quotes.getStopLevel().isEmpty()) { //stop_level
                    result.put("stop_level", quotes.getStopLevel());
                }
                if (!quotes.getColor().isEmpty()) { // 现价对应的涨跌色
                    result.put("color", quotes.getColor());
                }
                if (!quotes.getMarginString().isEmpty()) { // 涨跌幅
                    result.put("marginString", quotes.getMarginString());
                }
                // The getter getFalg feeds the key "flag", so the JSON key does not follow the
                // getter's spelling.
                if (!quotes.getFalg().isEmpty()) { // 收盘显示
                    result.put("flag", quotes.getFalg());
                }
                if (!quotes.getSettlementPrice().isEmpty()) { // 结算价
                    result.put("settlementPrice", quotes.getSettlementPrice());
                }
                if (!quotes.getLow().isEmpty()) { // low 最低价
                    result.put("low", quotes.getLow());
                }
                if (!quotes.getExchangeName().isEmpty()) { // exchangeName 交易所名称
                    result.put("exchange_name", quotes.getExchangeName());
                }
                if (!quotes.getTradeable().isEmpty()) { // tradeable 是否可交易
                    result.put("tradeable", quotes.getTradeable());
                }
                if (!quotes.getExchangeCode().isEmpty()) { // exchangeCode 交易所编码
                    result.put("exchangeCode", quotes.getExchangeCode());
                }
                if (!quotes.getHoldNum().isEmpty()) { // 持仓量
                    result.put("holdNum", quotes.getHoldNum());
                }
                if (!quotes.getSpread().isEmpty()) { // spread 点差
                    result.put("spread", quotes.getSpread());
                }
                if (!quotes.getIncRange().isEmpty()) { // incRange 变化幅度
                    result.put("incRange", quotes.getIncRange());
                }
                if (!quotes.getUpPrice().isEmpty()) { // upPrice 涨停价
                    result.put("upPrice", quotes.getUpPrice());
                }
                if (!quotes.getDownPrice().isEmpty()) { // downPrice 跌停价
                    result.put("downPrice", quotes.getDownPrice());
                }
                if (!quotes.getMax52Price().isEmpty()) { // max52Price 52周最高
                    result.put("max52Price", quotes.getMax52Price());
                }
                if (!quotes.getMin52Price().isEmpty()) { // min52Price 52周最低
                    result.put("min52Price", quotes.getMin52Price());
                }
                if (!quotes.getMaxYearPrice().isEmpty()) { // maxYearPrice 当年最高
                    result.put("maxYearPrice", quotes.getMaxYearPrice());
                }
                if (!quotes.getMinYearPrice().isEmpty()) { // minYearPrice 当年最低
                    result.put("minYearPrice", quotes.getMinYearPrice());
                }
                if (!quotes.getMaxHistoryPrice().isEmpty()) { // maxHistoryPrice 历史最高
                    result.put("maxHistoryPrice", quotes.getMaxHistoryPrice());
                }
                if (!quotes.getMinHistoryPrice().isEmpty()) { // minHistoryPrice 历史最低
                    result.put("minHistoryPrice", quotes.getMinHistoryPrice());
                }
                if (!quotes.getDealMoney().isEmpty()) { // dealMoney 成交金额
                    result.put("dealMoney", quotes.getDealMoney());
                }
                if (!quotes.getTrueHoldNum().isEmpty()) { // trueHoldNum
                    result.put("trueHoldNum", quotes.getTrueHoldNum());
                }
                if (!quotes.getDealVol().isEmpty()) { // dealVol 成交量
                    result.put("dealVol", quotes.getDealVol());
                }
                if (!quotes.getNowPrice().isEmpty()) { //nowPrice
                    result.put("nowPrice", quotes.getNowPrice());
                }
                if (!quotes.getDayIncrHoldNum().isEmpty()) { // dayIncrHoldNum 持仓净增加
                    result.put("dayIncrHoldNum", quotes.getDayIncrHoldNum());
                }
                if (!quotes.getYearToday().isEmpty()) { // yearToday
                    result.put("yearToday", quotes.getYearToday());
                }
                if (!quotes.getMonthToday().isEmpty()) { // monthToday
                    result.put("monthToday", quotes.getMonthToday());
                }

                //买、卖档位
                JSONArray buyPairArray = new JSONArray();
                JSONArray sellPairArray = new JSONArray();
                // Copied into ArrayLists because the padding below appends to them, and lists
                // returned by protobuf getters cannot be modified.
                List<String> buyPairPriceList = new ArrayList<String>(quotes.getBuyPairPriceList());  //买入价
                List<String> buyPaircountList = new ArrayList<String>(quotes.getBuyPaircountList()); //买入量
                List<String> sellPairPriceList = new ArrayList<String>(quotes.getSellPairPriceList()); //卖出价
                List<String> sellPaircountList = new ArrayList<String>(quotes.getSellPaircountList()); //卖出量
                /*********对齐价格和数量**************/
                if (buyPairPriceList.size() > buyPaircountList.size()) {
                    while (buyPaircountList.size() < buyPairPriceList.size()) {
                        buyPaircountList.add("");
                    }
                } else if (buyPairPriceList.size() < buyPaircountList.size()) {
                    while (buyPairPriceList.size() < buyPaircountList.size()) {
                        buyPairPriceList.add("");
                    }
                }
                if (sellPairPriceList.size() > sellPaircountList.size()) {
                    while (sellPaircountList.size() < sellPairPriceList.size()) {
                        sellPaircountList.add("");
                    }
                } else if (sellPairPriceList.size() < sellPaircountList.size()) {
                    while (sellPairPriceList.size() < sellPaircountList.size()) {
                        sellPairPriceList.add("");
                    }
                }
                /*********对齐价格和数量**************/
                for (int i = 0; i < buyPairPriceList.size(); i++) {
                    JSONObject buy = new JSONObject();
                    buy.put("price", buyPairPriceList.get(i));
                    buy.put("count", buyPaircountList.get(i));
                    buy.put("desc", "买" + (i + 1));
                    buyPairArray.put(buy);
                }
                for (int i = 0; i < sellPairPriceList.size(); i++) {
                    JSONObject sell = new JSONObject();
                    sell.put("price", sellPairPriceList.get(i));
                    sell.put("count", sellPaircountList.get(i));
                    sell.put("desc", "卖" + (i + 1));
                    sellPairArray.put(sell);
                }

                result.put("buyPair", buyPairArray);
                result.put("sellPair", sellPairArray);
                // Quote updates are dispatched without a type, unlike BBR and fractional results.
                dispatcher.dispatch(result.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.getType() == QuoteType.BBR) { //多空人数比例
            JSONObject result = new JSONObject();
            BbrData bbr = msg.getBbr();
            if (!bbr.getQid().isEmpty()) {
                result.put("qid", bbr.getQid());
            }
            if (!bbr.getDate().isEmpty()) {
                result.put("date", bbr.getDate());
            }
            if (!bbr.getBearNum().isEmpty()) {
                result.put("bearNum", bbr.getBearNum());
            }
            if (!bbr.getBullNum().isEmpty()) {
                result.put("bullNum", bbr.getBullNum());
            }
            if (!bbr.getLastHoldNum().isEmpty()) {
                result.put("lastHoldNum", bbr.getLastHoldNum());
            }
            dispatcher.dispatch(result.toString(), QuoteType.BBR);
        } else if (msg.getType() == QuoteType.FRACTIONAL_PRICE) { //分价表
            JSONObject result = new JSONObject();
            FractionalPriceData fractionalPriceData = msg.getFractional();
            if (!TextUtils.isEmpty(fractionalPriceData.getTotalTradeDayVol())) {
                result.put("totalTradeDayVol", fractionalPriceData.getTotalTradeDayVol());
            }
            result.put("qid", fractionalPriceData.getQid());
            JSONArray items = new JSONArray();
            if (fractionalPriceData.getItems() != null && fractionalPriceData.getItems().size() > 0) {
                for (int i = 0; i < fractionalPriceData.getItems().size(); i++) {
                    FractionalPriceItem item = fractionalPriceData.getItem(i);
                    JSONObject itemObj = new JSONObject();
                    if (!TextUtils.isEmpty(item.getPrice())) {
                        //价格
                        itemObj.put("price", item.getPrice());
                    }
                    if (!TextUtils.isEmpty(item.getBuyVol())) {
                        //买方持仓
                        itemObj.put("buyVol", item.getBuyVol());
                    }
                    if (!TextUtils.isEmpty(item.getSellVol())) {
                        //卖方持仓
                        itemObj.put("sellVol", item.getSellVol());
                    }
                    if (!TextUtils.isEmpty(item.getExchangeVol())) {
                        //成交量
                        itemObj.put("exchangeVol", item.getExchangeVol());
                    }
                    // put(i, ...) writes at the same index as the source item, keeping the array
                    // in the server's order.
                    items.put(i, itemObj);
                }
            }
            result.put("items", items);
            dispatcher.dispatch(result.toString(), QuoteType.FRACTIONAL_PRICE);
        }
    }

    /**
     * Only logs: the channel is left open and no status flag changes, unlike the tips handler.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Logger.logWarning("TcpStatus 连接异常 exceptionCaught: " + cause);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        //连接建立
        Logger.logDebug("Tcp 链接在活跃状态 channelActive");
        // Enables the shared heartbeat flag, which QuotesService turns off in onDestroy.
        TcpStatus.heartbeatEnabled = true;
    }

    /**
     * 链接不在活跃状态：若不在连接中且不是主动断开，5秒后重连。
     */
    @Override
    public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
        Logger.logWarning("Tcp 链接不在活跃状态 channelInactive");
        // heartbeatEnabled is cleared only when the device state flag reads 0; with any other
        // value it stays set across the drop.
        if(DeviceInfo2.getStateFlag() == 0){
            TcpStatus.heartbeatEnabled = false;
        }
        //如果不在连接中且不是主动断开，开启定时重连
        if (!quotesManager.connecting && !quotesManager.disconnected) {
            ctx.channel().eventLoop().schedule(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("Quote TCP 重连");
                    quotesManager.reconnect();
                    //重连的时候同时开启订阅服务
                    if (dispatcher != null) {
                        dispatcher.restart();
                    }
                }
            }, 5L, TimeUnit.SECONDS);
        }
    }


    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof io.netty.handler.timeout.IdleStateEvent) {
            io.netty.handler.timeout.IdleStateEvent e = (io.netty.handler.timeout.IdleStateEvent) evt;
            switch (e.state()) {
                case READER_IDLE:
                    break;
                case WRITER_IDLE:
                    break;
                // Only ALL_IDLE sends a heartbeat, and only when the manager's message is
                // non-null. An empty string would still be written, whereas the tips handler skips
                // empty messages.
                case ALL_IDLE:
                    //空闲时发送心跳
                    Logger.logDebug("发送心跳");
                    if (quotesManager.getHeartbeatMessage() != null) {
                        ctx.writeAndFlush(quotesManager.getHeartbeatMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
