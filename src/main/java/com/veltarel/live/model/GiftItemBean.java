/*
 * One gift: its id, name, pattern, image, effect switch, landscape flag and gold.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 礼物
 */
public class GiftItemBean extends BaseModel {
    public int id;
    public String name = "";     //礼物名称
    public String pattern = "";    //礼物规格
    public String image = "";
    /**
     * Private, unlike the other fields, so it is read and changed only through isFlag and setFlag.
     * It starts false.
     */
    private boolean isFlag = false;
    public int effect;    //特效开关
    public boolean isLandscape = false;    //是否需要横屏
    public int gold;

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }
}
