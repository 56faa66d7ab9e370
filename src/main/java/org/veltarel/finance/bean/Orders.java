/*
 * Order item with id, photo and type, where type 1 means text and 2 means image.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class Orders extends BaseModel {

    public String id = "";
    public String photo = "";
    public int type = 1;	//1:文字  2：图片
}
