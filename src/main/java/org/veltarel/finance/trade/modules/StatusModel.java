/*
 * Plain model for a status post that may hold a vote: isVote marks a vote, voteItem lists its
 * options, and the post also carries pictures, place and tags.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class StatusModel extends BaseModel {
    public boolean isVote;
    public String statusContent= "";
    //选项卡内容
    public List<String> voteItem;
   // 投票的内容
    public String voteContent= "";
    public List<String> picPath;
    public  String street = "";
    public String longitude  = "";
    public String latitude = "";
    public ArrayList<GroupTagModule> modules;
}
