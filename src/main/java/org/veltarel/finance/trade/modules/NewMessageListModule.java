/*
 * Response whose data is a list of message list beans.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.NewMessageListBean;

public class NewMessageListModule extends BaseRespModel {

    public ArrayList<NewMessageListBean> data;
}
