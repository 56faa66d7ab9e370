/*
 * Holds a label and whether the option is enabled; both fields are public and mutable.
 */
package com.welnolin.camera.option;

/**
 * 选项Item
 */
public class OptionItem {
	public String label;
    public boolean enabled = true; //是否可用

    public OptionItem(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
