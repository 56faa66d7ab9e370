package org.veltarel.finance.active.me.remind.module;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * Reply of queryUserCgList: the user's indicator reminders in groups, each group with its status.
 */
public class RemindIndicatorData extends BaseRespModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private List<RemindIndicatorBean> list;

        public String getStatus() {
            return status;
        }

        public List<RemindIndicatorBean> getList() {
            return list;
        }
    }
}
