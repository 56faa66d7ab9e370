/*
 * Holds one reward list entry: its type, the user's uid, avatar and nickname, gold amounts and an
 * authentication value.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class RewardListModel extends BaseModel {

    public int type = 0;
    public String uid = "";
    public String avatar = "";
    public String nickname = "";
    public String subGolds = "";
    public int authenticate = 0;
    public int golds;

    /**
     * Only type comes from the argument; every other field keeps its declared default.
     */
    public RewardListModel(int type){
        this.type = type;
    }
}
