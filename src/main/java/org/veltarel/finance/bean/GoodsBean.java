/*
 * Serializable goods record with only an id and a name, both null until set.
 */
package org.veltarel.finance.bean;

import java.io.Serializable;

/**
 * 功能：商品信息实体bean
 */
public class GoodsBean implements Serializable {

    public String id;

    public String name;


}
