/*
 * Teacher row for a live room, ranked by all_count via compareTo.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class LivePlayerTeaDataModel extends BaseModel implements Comparable<LivePlayerTeaDataModel> {

    public String nickname = "";
    public String uid = "";
    public long all_count;
    public long all_person;
    public int state;
    public String avatar = "";

    /**
     * Sorts descending by all_count: 50 comes before 20, and equal counts give 0, so a stable sort
     * keeps their order.
     */
    @Override
    public int compareTo(LivePlayerTeaDataModel another) {
        if (all_count > another.all_count) {
            return -1;
        } else if (all_count < another.all_count) {
            return 1;
        } else {
            return 0;
        }
    }
}
