/*
 * Model that wraps a list of GiftItemBean entries under gifts.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class GiftBean extends BaseModel {
    public ArrayList<GiftItemBean> gifts;
}
