/*
 * Plain model for one entry of a reward list: user id, gold count, avatar, nickname, a sub-gold
 * text and verification status.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class RewardListModel extends BaseModel {

    public int type; // 1 余额 个人  0非个人
    public String uid = "";
    public int golds;
    public String avatar = "";
    public String nickname = "";
    public String subGolds = "";
    public int authenticate;

    /**
     * Resets every field to zero or an empty string and keeps only the given type. For example,
     * new RewardListModel(1) yields type 1, golds 0 and all strings empty.
     */
    public RewardListModel(int type) {
        this.authenticate = 0;
        this.golds = 0;
        this.type = 0;
        this.type = type;
        this.nickname = "";
        this.subGolds = "";
        this.uid = "";
        this.avatar = "";
    }
}
