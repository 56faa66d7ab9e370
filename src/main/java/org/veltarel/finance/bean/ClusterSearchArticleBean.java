package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One article found by the search: id, title, picture and last update time (ms).
 */
public class ClusterSearchArticleBean extends BaseModel {
    public String id = "";
    public String title = "";
    public String image = "";
    public long updateTime;
}
