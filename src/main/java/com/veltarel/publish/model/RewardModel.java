/*
 * Reward draft shape that DraftData's deprecated getDraftReward parses from the "draft_reward"
 * JSON: text, picture paths, reward count, location strings and tag modules.
 */
package com.veltarel.publish.model;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.netmodel.BaseModel;

public class RewardModel extends BaseModel {

    public String statusContent;  // 文字内容
    public List<String> picPath;//图片路径

    public int rewardNum;  //  打赏数量

    public String street = "";  //地址
    public String longitude = "";  //  经度
    public String latitude = "";  //  纬度

    public ArrayList<GroupTagModule> modules;
}
