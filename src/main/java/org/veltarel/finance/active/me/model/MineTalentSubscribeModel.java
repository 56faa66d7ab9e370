/*
 * Plain data holders for a response whose data object holds one talent subscription detail. The
 * detail carries two lists of subscription entries, and every field is public and filled directly
 * as text rather than parsed into dates or numbers.
 */
package org.veltarel.finance.active.me.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class MineTalentSubscribeModel extends BaseRespModel {
    public TalentSubscribeModel data;
    public static class TalentSubscribeModel extends BaseModel{
        public TalentSubscriptionDetailBean talentSubscriptionDetail;
        public static class TalentSubscriptionDetailBean extends BaseModel{
            /**
             * The in-list entry carries validity start and end, subscription time, status,
             * nickname and portrait; an out-list entry carries only a portrait.
             */
            public List<InSubscriptionListBean> inSubscriptionList;
            public List<OutSubscriptionListBean> outSubscriptionList;
            public static class InSubscriptionListBean extends BaseModel{
                public String effectiveEndTime;
                public String effectiveStartTime;
                public String headPortrait;
                public String nickName;
                public String status;
                public String subscriptionTime;
            }
            public static class OutSubscriptionListBean extends BaseModel{
                public String headPortrait;
            }
        }
    }
}
