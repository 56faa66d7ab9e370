package org.veltarel.finance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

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

    /** The first fragment of this type under fm, looking through nested child managers, or null. */
    public static <T extends Fragment> T child(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded()) {
                T found = child(f.getChildFragmentManager(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
