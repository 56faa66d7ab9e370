/*
 * Circle user profile: identity, name and avatar fields, follow status, a list of
 * TradeCircleQuoteModel quotes and a list of TradeCircleFriendsModel circle entries.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleUserModel extends BaseModel {
    public String uid;
    public int authenticate;
    public String username;
    public String face;
    public String nick;
    public String avatar;
    public int focus_status;
    public ArrayList<TradeCircleQuoteModel> quotes;
    public ArrayList<TradeCircleFriendsModel> circle;
    public TradeCircleUserModel(TradeCircleUserModel model) {
    }
}
