package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One user found by the search. relation: 1 followed, 2 not followed, 4 mutual.
 */
public class ClusterSearchUserBean extends BaseModel {
    public String id = "";
    public String nickname = "";
    public String avatar = "";
    public int authenticate;
    public int relation;
    public int vip_level;
}
