package org.veltarel.finance;

import android.support.v4.app.Fragment;

import java.util.List;

/** Finds a fragment of a screen among a fragment manager's fragments. */
public final class Fragments {

    private Fragments() {
    }

    /**
     * The first fragment of this type in fragments; with shownPage, the first whose pager shows it to
     * the user (its user-visible hint), or null.
     */
    public static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type, boolean shownPage) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && (!shownPage || f.getUserVisibleHint())) {
                return type.cast(f);
            }
        }
        return null;
    }
}
