package org.veltarel.finance.active.explore.tradecircle.commit;

import java.util.Comparator;

import org.veltarel.finance.trade.modules.GroupTagModule;

/**
 * Orders tags by their position in the server's tag list, so a tag taken off the chosen ones goes
 * back to its place among the others.
 */
public class TagPositionComparator implements Comparator<GroupTagModule> {

    @Override
    public int compare(GroupTagModule lhs, GroupTagModule rhs) {
        return lhs.position < rhs.position ? -1 : (lhs.position == rhs.position ? 0 : 1);
    }
}
