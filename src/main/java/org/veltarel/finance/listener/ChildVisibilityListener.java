package org.veltarel.finance.listener;

/**
 * A child page of a tabbed parent, told when its parent shows it (onChildShow) or hides it
 * (onChildHide).
 */
public interface ChildVisibilityListener {
    void onChildShow();

    void onChildHide();
}
