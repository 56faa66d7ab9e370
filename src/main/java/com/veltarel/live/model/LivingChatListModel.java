/*
 * One page of chat entries as LivingContentModule items, with lastPage marking the final page.
 */
package com.veltarel.live.model;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 *fields 聊天列表
 */
public class LivingChatListModel extends BaseModel {
    public ArrayList<LivingContentModule> chatList;
    public boolean lastPage;//是否是最后一页
}
