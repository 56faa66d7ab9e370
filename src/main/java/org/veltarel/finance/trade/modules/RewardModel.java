/*
 * Plain model for a reward post: the reward amount, status text, picture paths, street,
 * coordinates as strings, and its attached tags.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class RewardModel extends BaseModel {
    public int rewardNum;
    public String statusContent;
    public List<String> picPath;
    public  String street = "";
    public String longitude  = "";
    public String latitude = "";
    public ArrayList<GroupTagModule> modules;
}
