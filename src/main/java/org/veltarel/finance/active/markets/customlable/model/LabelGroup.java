package org.veltarel.finance.active.markets.customlable.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists start empty rather than null, unless a caller reassigns them.
 */
public class LabelGroup {
	// 该标签分组 已选
	public List<LabelItem> selected = new ArrayList<LabelItem>();
	// 候选
	public List<LabelItem> candidates = new ArrayList<LabelItem>();
}
