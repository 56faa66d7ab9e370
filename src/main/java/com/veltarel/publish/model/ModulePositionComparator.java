/*
 * Orders GroupTagModule objects by ascending position through a raw Comparator.
 */
package com.veltarel.publish.model;

import java.util.Comparator;

import org.ellalix.widget.tag.GroupTagModule;

public class ModulePositionComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Casts both arguments, so passing anything other than GroupTagModule fails with a
        // ClassCastException.
        return compareByPosition((GroupTagModule)o1,(GroupTagModule)o2);
    }

    /**
     * For positions 5 and 3 it returns 1, so the module at 3 sorts first; equal positions give 0.
     */
    public int compareByPosition(GroupTagModule m1, GroupTagModule m2) {
        if (m1.position > m2.position) {
            return 1;
        }else if (m1.position < m2.position) {
            return -1;
        }else {
            return 0;
        }
    }
}
