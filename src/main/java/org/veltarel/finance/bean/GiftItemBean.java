/*
 * Describes one gift with name, pattern, image, gold amount, id and effect, plus display and
 * selection flags.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class GiftItemBean extends BaseModel {

    public String name = "";
    public String pattern = "";
    public String image = "";
    public int gold;
    public int id;
    public int effect;//礼物效果　0:全部展现　１:主播等级
    public boolean isLandscape = false;//静态图的动态效果:是否是横屏状态：　0:否　１:是
    /**
     * Kept private, so only setFlag changes it and isFlag reads it.
     */
    private boolean isFlag = false;//是否选中

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }
}
