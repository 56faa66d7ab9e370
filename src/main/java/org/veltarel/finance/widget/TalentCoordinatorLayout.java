/*
 * A CoordinatorLayout that reports through Pullable.canPull whether pulling is allowed. While a
 * TalentFragment is attached, the answer follows its isAtTop; otherwise the last stored value is
 * returned, which starts as true.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import org.veltarel.finance.trade.fragments.TalentFragment;
import org.veltarel.finance.view.pullable.Pullable;

public class TalentCoordinatorLayout extends CoordinatorLayout implements Pullable {
    private TalentFragment talentFragment;
    private boolean pullEnabled = true;

    public TalentCoordinatorLayout(Context context) {
        this(context, null);
    }

    public TalentCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalentCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPull() {
        if (talentFragment != null) {
            // The fragment's answer is stored, so after setTalentFragment(null) the last result is
            // still returned.
            pullEnabled = talentFragment.isAtTop();
        }
        return pullEnabled;
    }

    public void setTalentFragment(TalentFragment talentFragment) {
        this.talentFragment = talentFragment;
    }
}
