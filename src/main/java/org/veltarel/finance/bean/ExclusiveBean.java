package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * A strategy room. itemType 0/1 rooms, 2 a title row, 3 and 4 the other rows of the list;
 * subscribe/issubscribe tell whether it can be and is subscribed, isvip whether it is paid.
 */
public class ExclusiveBean extends BaseModel {
    public int itemType;
    public int id;
    public String name = "";
    public String username = "";
    public String url = "";
    public int is_url;
    public int isvip;
    public int subscribe;
    public int issubscribe;
    public int isFollow;
    public boolean hasFollow;
    public long updatetime;
    public boolean isShowPoint;
    public String accuracy_text = "";
    public String balance_text = "";
}
