package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * A strategy room. itemType 0/1 rooms, 2 a title row, 3 and 4 the other rows of the list;
 * subscribe/issubscribe tell whether it can be and is subscribed, isvip whether it is paid.
 * Sorted, the open rooms come first and the exclusive (subscribe 1) ones after them, as the
 * list puts its second title row before the first exclusive room.
 */
public class ExclusiveBean extends BaseModel implements Comparable<ExclusiveBean> {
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

    @Override
    public int compareTo(ExclusiveBean other) {
        return Integer.compare(subscribe, other.subscribe);
    }
}
