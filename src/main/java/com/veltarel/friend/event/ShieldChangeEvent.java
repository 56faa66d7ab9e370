/*
 * Event carrying a shield change's result, type and an extra code.
 */
package com.veltarel.friend.event;

public class ShieldChangeEvent  {
    public int result = 0;//1 成功
    public int type = 0;//3 屏蔽

    public int extra = 0;

}
