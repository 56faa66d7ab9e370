/*
 * One item in a list of trading apps, giving its class, package, download link, texts, icon and
 * view type.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * Description: 新手指导--通用款 实体
 */

public class ExploreMobileTradeDataModule extends BaseModel {

    public String mainClass;
    public String desc;
    public String icon;
    public String name;
    public String download;
    public String pkg;
    public int itemType;//viewType不同

    public ExploreMobileTradeDataModule() {
    }
}
