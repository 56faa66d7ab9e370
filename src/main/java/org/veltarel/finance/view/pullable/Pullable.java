package org.veltarel.finance.view.pullable;

/**
 * The second child of PullRefreshLayout must implement this, or every touch throws.
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉
	 * 
	 * @return true if pull enabled
	 */
    boolean canPull();
}
