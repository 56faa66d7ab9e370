package org.veltarel.finance.simulation.model;

import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * Description：模拟交易未成交委托模型
 */
public class SLTradeHomeAbortModule extends BaseModel {

    /**
     * One entrusted order row. The codes for businessWay and entrustStatus are listed below.
     */
    public static class LoopResultBean extends BaseModel {

        /**
         * baseName (string, optional): 品种名 ,
         * qid (integer, optional): 品种id ,
         * tradeVolume (string, optional): 成交数量 ,
         * tradeDate (integer, optional): 交易时间戳 ,
         * orderNo (string, optional): 流水号 ,
         * businessWay (四大家专用) (integer, optional): 0开多  1开空 ,
         * entrustDesc (string, optional): 委托说明 ,
         * entrustStatus (integer, optional): 0 全部成交   1部分成交  2全部撤单  3部分撤单  5废单  6待成交 ,
         * karatEvenFlag (四大家专用) (integer, optional): 1,2,3,4,5,6,7兼容旧协议选择 ,
         * itemType (integer, optional): 委托类型 1撤单  ,
         * cancelFlag (integer, optional): 可撤单状态 ,
         * id (integer, optional): 流水号
         */

        public int businessWay;
        public String baseName = "";//品种名称
        public String orderNo = "";//委托编号
        public int qid;
        public String commissionVolume = "";//委托量

        public String tradeVolume = "";
        public long tradeDate;//交易时间戳
        public String entrustDesc = "";//委托描述
        public String commissionPrice = "";//委托价格
        public String direction = "";//委托方向
        public int entrustStatus;//委托状态
        public int id;

        public int karatEvenFlag;
        public int itemType;
        public int cancelFlag;

        /**
         * Time of day of tradeDate as HH:mm:ss. getNaturalDay gives the date part as yyyy-MM-dd.
         */
        public String getStringTradeTime() {
            return RequestSigner.formatDate(tradeDate, "HH:mm:ss");
        }

        // 未成交数量 = 委托数量 - 成交数量
        public double getNoBargainAmount() {
            return NumberUtils.toDouble(commissionVolume) - NumberUtils.toDouble(tradeVolume);
        }

        public String getNaturalDay() {
            return RequestSigner.formatDate(tradeDate, "yyyy-MM-dd");
        }
    }

    public int endFlag;
    public List<LoopResultBean> items;
}
