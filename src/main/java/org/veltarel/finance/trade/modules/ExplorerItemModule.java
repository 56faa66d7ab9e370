/*
 * One entry of an explore list, with display texts, icons, a routing action and red-point state;
 * copy lets one entry take over another's content.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ExplorerItemModule extends BaseModel {

    public float group;
    public int type;

    public int isPhone;

    public String icon = "";
    public String icon_night = "";
    public String action = "";
    //用于存储 url等其他数据
    public String action_detail = "";
    public String text = "";
    public String desc = "";
    public String mark = "";

    public String activity_id = "";
    public String remind = "";
    public boolean isCircle;
    public boolean isKnown;
    public boolean isStratege;
    public boolean isRedPointShow;//是否显示红点
    public int isLogin;
    public String count = "";
    // 红点：flag 大于已点过的 clickFlag 时显示；num 大于 0 时显示数字
    public int flag;
    public int clickFlag;
    public int num;
    public boolean isNeedShowLine = true;

    public String smallIconUrlDay = "";
    public String smallIconUrlNight = "";

    public void copy(ExplorerItemModule source) {
        // Copies field by field from source, which must not be null. icon_night, remind, flag,
        // clickFlag, num and both small icon URLs are not copied, so this item keeps its own
        // red-point counters and night and small icons.
        this.isPhone = source.isPhone;
        this.icon = source.icon;
        this.action = source.action;
        this.action_detail = source.action_detail;
        this.text = source.text;
        this.desc = source.desc;
        this.isLogin = source.isLogin;
        this.group = source.group;
        this.type = source.type;
        this.mark = source.mark;
        this.activity_id = source.activity_id;
        this.isCircle = source.isCircle;
        this.isKnown = source.isKnown;
        this.isStratege = source.isStratege;
        this.isRedPointShow = source.isRedPointShow;
        this.count = source.count;
        this.isNeedShowLine = source.isNeedShowLine;
    }
}
