/*
 * Storage query result with one LoopResult entry per held variety, giving amounts both plainly and
 * in hands, plus market value, latest price and codes, all as strings.
 */
package org.veltarel.finance.guangxi.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class GXQueryStorageModule extends BaseModel {
    public static class LoopResult extends BaseModel {
        public String varietyId = "";       //品种代码
        public String varietyName = "";     //品种名称
        public String contractId = "";      //合约名称
        public String totalStorage = "";    //总库存
        public String availableStorage = "";//可用库存
        public String extractableStorage = "";//可提库存
        public String goldMarketValue = "";//黄金市值
        public String transferFrozenStorage = "";//调帐冻结库存
        public String offsetStorage = "";//浮动盈亏
        public String manualStorage = "";//手动平仓库存
        public String totalStorageHands = "";//总库存(手)
        public String availableStorageHands = "";//可用库存(手)
        public String extractableStorageHands = "";//可提库存(手)
        public String transferFrozenStorageHands = "";//调帐冻结库存(手)
        public String offsetStorageHands = "";
        public String manualStorageHands = "";//手动平仓库存(手)
        public String financeId = "";//财务代码
        public String newPrice = "";//最新价
        /**
         * A primitive int, so an entry whose type is never set reads 0, which is outside the
         * listed codes 1 to 6.
         */
        public int itemType;//1-商品(汇率) 2-国际盘 3-沪深2 4-香港 5-美国 6-美国（港股收盘价）
    }

    /**
     * Left null unless set, so reading it needs a null check first.
     */
    public List<LoopResult> LoopResult;
}
