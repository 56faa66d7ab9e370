/*
 * Question-and-answer session response. data holds the session name, a signature, a session with
 * id and type, and its messages as KnowChatModel entries.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class QAModelInfo extends BaseRespModel {


    public QAModel data;

    public static class QAModel extends BaseModel {
        public String sessionName="";
        public String signature="";
        public QASession session;
        public ArrayList<KnowChatModel> message;

    }

    public static class QASession extends BaseModel {
        public String id="";
        public String type="";
    }

}
