/*
 * Member-list response in which each member's uid, username, nick and avatar default to empty
 * strings. The public Parcel constructor only forwards to the superclass and leaves data unset.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import org.veltarel.netmodel.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class KnowGetMemberModelInfo extends BaseRespModel {

    public KnowGetMemberModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<KnowGetMemberModel> data;


    public static class KnowGetMemberModel extends BaseModel {
        public String uid = "";
        public String username = "";
        public String nick = "";
        public String avatar = "";

    }
}
