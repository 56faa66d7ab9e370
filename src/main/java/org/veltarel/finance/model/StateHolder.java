/*
 * Plain mutable holder pairing a status code with text, an extra string and three boolean flags,
 * each preset to a default.
 */
package org.veltarel.finance.model;

public class StateHolder {
    /**
     * 状态码，默认为-1
     */
    public int code = -1;
    public String text = "";
    public boolean flag = false;
    public String extra = "";
    public boolean enabled = false;
    // 默认为true
    public boolean visible = true;
}
