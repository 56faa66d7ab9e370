/*
 * Binds the six views of IndicatorRemindDialogFragment by id and clears them again on unbind,
 * mirroring its @BindView fields. The button ids come from com.veltarel.map.R and the text views
 * from org.veltarel.finance.R, matching the annotations.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class IndicatorRemindDialogFragment_ViewBinding implements Unbinder{

    private IndicatorRemindDialogFragment target;

    /**
     * findRequiredViewAsType throws if an id is absent or holds another view type, so the layout
     * must contain all six views.
     */
    public IndicatorRemindDialogFragment_ViewBinding(IndicatorRemindDialogFragment target, View source){
        this.target = target;

        target.typeName = Utils.findRequiredViewAsType(source, R.id.remind_pop_type, "field 'typeName'", TextView.class);
        target.tv_singleDesc = Utils.findRequiredViewAsType(source, R.id.tv_single_desc, "field 'tv_singleDesc'", TextView.class);
        target.tv_indicatorDesc = Utils.findRequiredViewAsType(source, R.id.tv_indicator_desc, "field 'tv_indicatorDesc'", TextView.class);
        target.tvPushtime = Utils.findRequiredViewAsType(source, R.id.remind_time, "field 'tvPushtime'", TextView.class);
        target.rightbtn = Utils.findRequiredViewAsType(source, com.veltarel.map.R.id.dl_btn_bottom_ok, "field 'rightbtn'", Button.class);
        target.leftbtn = Utils.findRequiredViewAsType(source, com.veltarel.map.R.id.dl_btn_bottom_cancel, "field 'leftbtn'", Button.class);

    }


    @Override
    public void unbind() {
        IndicatorRemindDialogFragment target = this.target;
        // Unbinding works only once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeName = null;
        target.tv_singleDesc = null;
        target.tv_indicatorDesc = null;
        target.tvPushtime = null;
        target.rightbtn = null;
        target.leftbtn = null;
    }


}
