/*
 * One group of recommended-follow rows under a tag name. array stays null until it is assigned.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class RecommendFocusModule extends BaseModel {
    public String tagName = "";
    public ArrayList<RecommendFocusItemModule> array;
}
