/*
 * Startup payload: the ConfModule configuration plus lists of explore items, tabs, overlap apps
 * and domain-to-IP entries.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.finance.bean.OverlapAppBean;
import org.veltarel.netmodel.BaseModel;

public class InitModule extends BaseModel {


    public ConfModule conf;

    public ArrayList<ExplorerItemModule> explores;

    public ArrayList<TabModule> tabs;

    public ArrayList<OverlapAppBean> overlap_apps;

    public ArrayList<HttpDnsModule> httpDns;


}
