/*
 * Contact-list response: data splits entries into group and user lists of the same
 * KnowContactsSubModel type. Each entry may carry a qaSession that holds only an id.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class KnowContactsModelInfo extends BaseRespModel {


    public KnowContactsModel data;

    public static class KnowContactsModel extends BaseModel {
        public ArrayList<KnowContactsSubModel> group;
        public ArrayList<KnowContactsSubModel> user;

    }

    public static class KnowContactsSubModel extends BaseModel {


        public String id = "";
        public String is_system = "";//是否是系统会话
        public String type = "";
        public String name = "";
        public String avatar = "";
        /**
         * Unlike KnowChatModel, the timestamp here is text.
         */
        public String timestamp = "";
        public KnowContactsQaSessionModel qaSession;
        public String username = "";
        public String cid = "";
        /**
         * Defaults to 0, unlike the -1 default in KnowChatModel.
         */
        public int authenticate;
    }

    public static class KnowContactsQaSessionModel extends BaseModel {
        public String id;
    }

}
