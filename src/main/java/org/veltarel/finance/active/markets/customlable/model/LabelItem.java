package org.veltarel.finance.active.markets.customlable.model;

/**
 * Plain holder. The adapter shows label as each item's title.
 */
public class LabelItem {

	public int sort;
	public String label;

	public LabelItem() {

	}

	public LabelItem(int sort, String label) {
		this.sort = sort;
		this.label = label;
	}
}
