/*
 * Payload listing holdings by variety: a total count as text and a list of LoopResult rows, each
 * giving storage figures both in grams and in hands, plus a price and a market value.
 */
package org.veltarel.finance.icbc.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ICBCQueryStorageModule extends BaseModel {

    public String TotalNumber = "";

    /**
     * Null until assigned; callers must check it before iterating.
     */
    public List<LoopResult> LoopResult;


    /**
     * Every figure is a string defaulting to empty, so a missing value yields "", and parsing it
     * with Double.parseDouble would throw; guard before converting.
     */
    public static class LoopResult extends BaseModel{
        /**品种ID*/
        public String varietyId = "";
        /**品种名称*/
        public String varietyName = "";
        /**合约号*/
        public String contractId = "";
        /**总库存(克)*/
        public String totalStorage = "";
        /**可用库存(克)*/
        public String availableStorage = "";
        /**可提库存(克)*/
        public String extractableStorage = "";
        /**持仓市值*/
        public String goldMarketValue = "";
        /**转让冻结库存(克)*/
        public String transferFrozenStorage = "";
        /**抵消库存(克)*/
        public String offsetStorage = "";
        /**人工调整库存(克)*/
        public String manualStorage = "";
        /**总库存(手)*/
        public String totalStorageHands = "";
        /**可用库存(手)*/
        public String availableStorageHands = "";
        /**可提库存(手)*/
        public String extractableStorageHands = "";
        /**转让冻结库存(手)*/
        public String transferFrozenStorageHands = "";
        /**抵消库存(手)*/
        public String offsetStorageHands = "";
        /**人工调整库存(手)*/
        public String manualStorageHands = "";
        /**财务交易品种ID*/
        public String financeID = "";
        /**最新价*/
        public String newPrice = "";

        /**
         * The only non-string field, an int starting at 0 that is not one of the figures and that
         * callers may set per row.
         */
        public int itemType;

    }

}
