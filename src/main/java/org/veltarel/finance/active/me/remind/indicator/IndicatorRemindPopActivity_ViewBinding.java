/*
 * Binds the four text views of IndicatorRemindPopActivity and clears them on unbind. The buttons
 * are not handled here; handleIntent looks them up with findViewById.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class IndicatorRemindPopActivity_ViewBinding implements Unbinder{
    private IndicatorRemindPopActivity target;

    /**
     * Each lookup throws if its id is absent or holds another view type, so the layout must
     * contain all four views.
     */
    public IndicatorRemindPopActivity_ViewBinding(IndicatorRemindPopActivity target, View source){
        this.target = target;

        target.typeName = Utils.findRequiredViewAsType(source, R.id.remind_pop_type, "field 'typeName'", TextView.class);
        target.tv_singleDesc = Utils.findRequiredViewAsType(source, R.id.tv_single_desc, "field 'tv_singleDesc'", TextView.class);
        target.tv_indicatorDesc = Utils.findRequiredViewAsType(source, R.id.tv_indicator_desc, "field 'tv_indicatorDesc'", TextView.class);
        target.tvPushtime = Utils.findRequiredViewAsType(source, R.id.remind_time, "field 'tvPushtime'", TextView.class);

    }


    @Override
    public void unbind() {
        IndicatorRemindPopActivity target = this.target;
        // Unbinding works only once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeName = null;
        target.tv_singleDesc = null;
        target.tv_indicatorDesc = null;
        target.tvPushtime = null;
    }


}
