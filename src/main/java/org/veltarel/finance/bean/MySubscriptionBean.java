/*
 * Response model whose data field holds a list of RoomsBean entries.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class MySubscriptionBean extends BaseRespModel {
    public ArrayList<RoomsBean> data;
}
