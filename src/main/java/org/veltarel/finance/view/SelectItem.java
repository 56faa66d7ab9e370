/*
 * Selectable entry with a title and checked state; the constructor leaves hint null.
 */
package org.veltarel.finance.view;

public class SelectItem {

    public String title;

    public String hint;//提示文本

    public boolean checked;

    public SelectItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }
}
