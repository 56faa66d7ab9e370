package org.veltarel.finance.event;

/**
 * 有模式和标题和内容三个属性
 */
public class ModeTitleContent {
    /**
     * mode defaults to 1; title starts as null while content starts empty.
     */
    public int mode = 1;
    public String title;
    public String content = "";
    // The third-party platform (login type) the binding result is about.
    public String platform;
}
