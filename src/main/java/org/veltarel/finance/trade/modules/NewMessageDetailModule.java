/*
 * Page of message detail beans with the number of the next page.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.bean.NewMessageDetailBean;

public class NewMessageDetailModule extends BaseModel {

    public ArrayList<NewMessageDetailBean> msgs; // 数据
    public int next_page = 0; //下一页的页面号码。0：无
}
