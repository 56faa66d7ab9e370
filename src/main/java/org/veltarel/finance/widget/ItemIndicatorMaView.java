/*
 * Edits the settings for one indicator line: a colour mark, a title, a period input and an on/off
 * checkbox, stored in Preferences under the line's maType. The two-argument constructor reads
 * maType from XML and derives from it a default period and checked state, which reset restores and
 * saves. bindData fills the controls, and validateAndSave or save write the current checkbox state
 * and parsed period back.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.spdb.widget.TradeRangeView;
import org.veltarel.finance.util.RequestSigner;

public class ItemIndicatorMaView extends ConstraintLayout {
    private View rootView;
    private CircleSetIndicatorView circleMark;
    private TextView titleView;
    private TradeRangeView rangeView;
    private CheckBox checkBox;

    private Context context;
    private boolean defaultChecked = false;
    /**
     * maType keys the saved preferences, and period is the default input value that reset writes.
     */
    private int maType,period;

    public ItemIndicatorMaView(Context context) {
        super(context);
        init(context);
    }

    public ItemIndicatorMaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.indicatorMa);
        View lineView = rootView.findViewById(org.veltarel.finance.R.id.v_line);
        // Attributes are read by index: index 0 controls the divider line (shown by default) and
        // index 1 is maType (default 1).
        boolean showLine=typedArray.getBoolean(0,true);
        maType=typedArray.getInt(1,1);
        // Types 1 to 3 default to checked with periods 5, 10 and 20, and types 4 to 8 default to
        // unchecked with periods 30 to 500. Any other type leaves period at 0 and the line
        // unchecked.
        switch (maType) {
            case 1:
                period = 5;
                defaultChecked = true;
                break;
            case 2:
                period = 10;
                defaultChecked = true;
                break;
            case 3:
                period = 20;
                defaultChecked = true;
                break;
            case 4:
                period = 30;
                break;
            case 5:
                period = 60;
                break;
            case 6:
                period = 120;
                break;
            case 7:
                period = 250;
                break;
            case 8:
                period = 500;
                break;
        }
        if(showLine){
            lineView.setVisibility(VISIBLE);
        }else{
            lineView.setVisibility(GONE);
        }
        typedArray.recycle();

    }

    /**
     * This constructor reads no attributes, so maType and period stay 0 and the divider keeps the
     * layout's own visibility.
     */
    public ItemIndicatorMaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout inflates into this view itself, and the lookups below rely on the ids in
        // item_indicator_ma.
        rootView = LayoutInflater.from(context).inflate(org.veltarel.finance.R.layout.item_indicator_ma, this, true);
        circleMark = (CircleSetIndicatorView) rootView.findViewById(org.veltarel.finance.R.id.circle_mark);
        titleView = (TextView) rootView.findViewById(org.veltarel.finance.R.id.tv_title);
        rangeView = (TradeRangeView) rootView.findViewById(org.veltarel.finance.R.id.rang_view);
        checkBox = (CheckBox) rootView.findViewById(org.veltarel.finance.R.id.cb_ma);
    }

    public void bindData(int colorId, String title, String value, boolean checked) {
        circleMark.setColor(colorId);
        titleView.setText(title);
        rangeView.setInputText(value);
        checkBox.setChecked(checked);
    }

    public void save() {
        Preferences.getInstance(context).setSmaChecked(maType, checkBox.isChecked());
        // Both values are stored per maType, and the period is whatever NumberUtils.parseInt makes
        // of the current text.
        Preferences.getInstance(context).setSmaPeriodsCount(maType, NumberUtils.parseInt(rangeView.getInputText()));
    }

    public boolean getChecked(){
        return checkBox.isChecked();
    }

    public void reset() {
        checkBox.setChecked(defaultChecked);
        // reset saves at once without validation; for example, type 4 writes unchecked with a
        // period of 30.
        rangeView.setInputText("" + period);
        save();
    }

    public boolean validateAndSave() {
        int maCount = NumberUtils.parseInt(rangeView.getInputText());
        // Only a checked line must have a period from 1 to 500; an unchecked line is saved with
        // any parsed value. Example: a checked line with the text 600 shows the toast and saves
        // nothing.
        if (checkBox.isChecked() && (maCount < 1 || maCount > 500)) {
            RequestSigner.showToast(context, "输入值不在范围内");
            return false;
        }
        save();
        return true;
    }
}
