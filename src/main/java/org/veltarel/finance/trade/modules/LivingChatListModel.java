/*
 * One page of chat history entries plus a lastPage flag for paging.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * file的描述：问答历史数据Model
 */

public class LivingChatListModel extends BaseModel {

    public ArrayList<LivingContentModule> chatList;

    public boolean lastPage;
}
