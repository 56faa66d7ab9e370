package org.veltarel.finance.binding.common.search;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.TextView;

/**
 * What the search box in a title bar shows and does: its text (two-way), hint, editor action and
 * focus listener.
 */
public class MiddleLayoutViewModel extends BaseObservable {

    /** Property id of the hint. */
    private static final int HINT = 90;

    public final ObservableField<String> searchText = new ObservableField<String>("");

    public TextView.OnEditorActionListener actionListener;

    public View.OnFocusChangeListener focusListener;

    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
        notifyPropertyChanged(HINT);
    }
}
