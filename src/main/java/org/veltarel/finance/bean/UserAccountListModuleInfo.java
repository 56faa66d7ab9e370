/*
 * Response wrapper listing trading platforms for a user. Each DataBean carries platform name, icon
 * and code in two naming styles, an account list, a status and a selection flag.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 用户帐号单个实体类，多个交易平台数据装成一个list
 */

public class UserAccountListModuleInfo extends BaseRespModel {

    /**
     * Starts as an empty list rather than null.
     */
    public List<DataBean> data = new ArrayList<>();

    public static class DataBean extends BaseModel {
        public String exchange_name = "";
        public String exchange_icon = "";
        public String exchange_code = "";
        /**
         * Left null until assigned, unlike the string fields, which default to empty.
         */
        public List<AccountListBean> account_list;

        public int another;// 是否已开户竞得产品线或者非竞得产品线，或者强升竞得产品线，，0=已开户或者竞得产品线，1-非竞得产品线 2- 强升竞得产品线

        public int status;
        public String exchangeName = "";
        public String goldNo = "";
        public String exchangeCode = "";
        public String exchangeIcon = "";
        public String bankCard = "";
        public boolean isSelected; //是否被选中

        /**
         * Copies each argument straight into its field; account_list is not among them and stays
         * null.
         */
        public DataBean(String exchange_name, String exchange_icon, int another, String exchange_code, int status, String exchangeName, String goldNo, String exchangeCode, String exchangeIcon, String bankCard,boolean isSelected) {
            this.exchange_name = exchange_name;
            this.exchange_icon = exchange_icon;
            this.another = another;
            this.exchange_code = exchange_code;
            this.status = status;
            this.exchangeName = exchangeName;
            this.goldNo = goldNo;
            this.exchangeCode = exchangeCode;
            this.exchangeIcon = exchangeIcon;
            this.bankCard = bankCard;
            this.isSelected = isSelected;
        }

        public DataBean() {
        }

        /**
         * AccountListBean holds one account string plus two int flags.
         */
        public static class AccountListBean extends BaseModel {
            public String account;
            public int is_kd;
            public int new_jump;
        }
    }
}
