/*
 * Topic with an int id, a name, content text and a background image.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TopicModel extends BaseModel {

    public int topicId;
    public String name;
    public String content;
    public String backImage;

}
