/*
 * Wraps the list of gifts as GiftItemBean entries.
 */
package com.veltarel.live.model;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * 礼物Bean
 */
public class GiftBean extends BaseModel {
    public ArrayList<GiftItemBean> gifts;
}
