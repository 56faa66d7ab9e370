/*
 * Groups combined search results into three lists (metal, user and article beans), each null until
 * assigned. toString prints all three using each list's own string form, so nested bean output
 * depends on how those beans define toString.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.finance.bean.ClusterSearchArticleBean;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.bean.ClusterSearchUserBean;
import org.veltarel.netmodel.BaseModel;

public class ClusterSearchSynthesizeBean extends BaseModel{
    public ArrayList<ClusterSearchMetalBean> metal;
    public ArrayList<ClusterSearchUserBean> user;
    public ArrayList<ClusterSearchArticleBean> article;

    @Override
    public String toString() {
        return "ClusterSearchSynthesizeBean{" +
                "metal=" + metal +
                ", user=" + user +
                ", article=" + article +
                '}';
    }
}
