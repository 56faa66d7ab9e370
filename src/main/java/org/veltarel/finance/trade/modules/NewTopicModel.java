/*
 * Topic item with image address, text and a numeric messageId.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class NewTopicModel extends BaseModel {

    public String image = ""; // 图片地址
    public String content = ""; // 文字内容
    public long messageId; // id
}
