package org.veltarel.finance.event;

/**
 * 有模式和标题和内容三个属性
 */
public class TitleContentHolder {
    /**
     * Has the same fields and defaults as ModeTitleContent, but is a separate type.
     */
    public int mode = 1;
    public String title;
    public String content = "";
    // The third-party platform (login type) the binding result is about.
    public String platform;
}
