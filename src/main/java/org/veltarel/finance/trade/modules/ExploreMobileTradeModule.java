/*
 * Holds the Android list of ExploreMobileTradeDataModule items.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class ExploreMobileTradeModule extends BaseModel {
    public ArrayList<ExploreMobileTradeDataModule> android;

    public ExploreMobileTradeModule() {
    }
}
