/*
 * Holds a picture URL and an action URL as plain strings.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeTalentBannerModel extends BaseModel {

    public String pictureUrl;
    public String actionUrl;

}
