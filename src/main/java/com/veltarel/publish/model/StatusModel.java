/*
 * Status draft shape that DraftData's deprecated getDraftStatus parses from the "draft_status"
 * JSON, holding text, optional vote content and items, pictures, location strings and tag modules.
 */
package com.veltarel.publish.model;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.netmodel.BaseModel;

public class StatusModel extends BaseModel {
    public String statusContent = "";  // 文字内容
    public String voteContent = "";
    public boolean isVote;  //  是普通的状态，还是投票模式
    public List<String> picPath;//图片路径
    public List<String> voteItem; //  投票内容列表

    public String street = "";  //地址
    public String longitude = "";  //  经度
    public String latitude = "";  //  纬度
    public ArrayList<GroupTagModule> modules;
}
