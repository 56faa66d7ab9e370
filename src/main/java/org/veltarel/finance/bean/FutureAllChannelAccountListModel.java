package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

import java.util.List;

/**
 * The futures channels the user has accounts with.
 */
public class FutureAllChannelAccountListModel extends BaseRespModel {
    public List<DataBean> data;

    /**
     * One channel: exchange code ("xjyqh", "zdqh" …), name, gold number and whether it is the one
     * chosen in the list.
     */
    public static class DataBean extends BaseModel {
        public String exchangeCode = "";
        public String exchangeName = "";
        public String goldNo = "";
        public boolean isSelect;

        public String getExchangeName() {
            return exchangeName;
        }
    }
}
