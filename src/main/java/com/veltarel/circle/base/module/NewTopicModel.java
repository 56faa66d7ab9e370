/*
 * Holds a new topic entry's image, message id and content; both strings start empty.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class NewTopicModel extends BaseModel {
    public String image = "";
    public long messageId;
    public String content = "";
}
