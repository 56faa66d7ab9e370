/*
 * Lets the user edit five numeric entries, each with a checked flag, in a dialog, and stores them
 * through KLinePrefs on confirm. show picks the list to edit: the caller's list, else the cached
 * list, else five built-in defaults. It binds one item view to each of the first five entries.
 * Confirming requires all five item views to report valid values and at least one entry to be
 * checked. Only then is the list saved and handed to the OkListener. Values are written into the
 * entries in place, so a caller-supplied list is changed by a confirm.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;
import org.veltarel.finance.kline.KLinePrefs;
import org.veltarel.finance.util.RequestSigner;

public class KLGoldenDialog implements View.OnClickListener {

    private Context context;
    private AlertDialog dialog;
    private KLGoldDialogItemView item1View;
    private KLGoldDialogItemView item2View;
    private KLGoldDialogItemView item3View;
    private KLGoldDialogItemView item4View;
    private KLGoldDialogItemView item5View;
    private Button cancelButton;
    private Button okButton;
    private OkListener okListener;
    private List<KLGoldenValue> goldenValues;
    /**
     * Preference store holding the last confirmed list; show reads it when no list is passed in.
     */
    KLinePrefs goldenCache;

    public KLGoldenDialog(Context context) {
        this.context = context;
        initViews();
        goldenCache = KLinePrefs.getInstance(context);
    }

    private void initViews() {
        dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        dialog.create();
        dialog.setContentView(R.layout.q_kl_golden_dialog);
        // Makes the dialog a panel window layered over the application window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        item1View = (KLGoldDialogItemView) dialog.findViewById(R.id.item1);
        item2View = (KLGoldDialogItemView) dialog.findViewById(R.id.item2);
        item3View = (KLGoldDialogItemView) dialog.findViewById(R.id.item3);
        item4View = (KLGoldDialogItemView) dialog.findViewById(R.id.item4);
        item5View = (KLGoldDialogItemView) dialog.findViewById(R.id.item5);
        cancelButton = (Button) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * The chosen list must hold at least five entries, since indexes 0 to 4 are read directly.
     * Entries after the fifth are not shown or edited.
     */
    public void show(List<KLGoldenValue> values) {
        // A null argument falls back to the cached list, and if nothing is cached, to
        // createDefaultValues.
        if (values == null) {
            goldenValues = goldenCache.getGoldenValues();
            if (goldenValues == null) {
                goldenValues = createDefaultValues();
            }
        } else {
            goldenValues = values;
        }

        item1View.setData(goldenValues.get(0));
        item2View.setData(goldenValues.get(1));
        item3View.setData(goldenValues.get(2));
        item4View.setData(goldenValues.get(3));
        item5View.setData(goldenValues.get(4));

        dialog.show();
        // Focus flags are cleared after show so the item views' text fields can bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public void setOkListener(OkListener listener) {
        this.okListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case com.veltarel.map.R.id.dl_btn_bottom_cancel:
                dialog.dismiss();
                break;
            case com.veltarel.map.R.id.dl_btn_bottom_ok:
                // Every item view must report a valid value. If any one fails, the range toast is
                // shown and nothing is written.
                boolean valid = item1View.isValueValid() && item2View.isValueValid() && item3View.isValueValid()
                        && item4View.isValueValid() && item5View.isValueValid();

                if (valid) {
                    // The checked flags are read from the list entries, not from the item views.
                    boolean atLeastOne = false;
                    for (KLGoldenValue value : goldenValues) {
                        if (value.checked) {
                            atLeastOne = true;
                            break;
                        }
                    }

                    // Parsed values go into the list before the checked test. A confirm rejected
                    // for having no checked entry still leaves the new numbers in the list, but
                    // they are not saved.
                    goldenValues.get(0).value = NumberUtils.parseFloat(item1View.getValue());
                    goldenValues.get(1).value = NumberUtils.parseFloat(item2View.getValue());
                    goldenValues.get(2).value = NumberUtils.parseFloat(item3View.getValue());
                    goldenValues.get(3).value = NumberUtils.parseFloat(item4View.getValue());
                    goldenValues.get(4).value = NumberUtils.parseFloat(item5View.getValue());

                    if (atLeastOne) {
                        // The list is saved before the listener runs, so a listener that reads
                        // KLinePrefs sees the new values.
                        goldenCache.saveGoldenValues(goldenValues);
                        if (okListener != null) {
                            okListener.onOkClick(goldenValues);
                        }

                        dialog.dismiss();
                    } else {
                        RequestSigner.showToast(context, "至少需要设置一个");
                    }
                } else {
                    RequestSigner.showToast(context, "超出设置范围");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds five entries, all checked, with values falling from 0.809 to 0.191 in list order.
     */
    private List<KLGoldenValue> createDefaultValues() {
        List<KLGoldenValue> values = new ArrayList<>();
        KLGoldenValue value1 = new KLGoldenValue();
        value1.checked = true;
        value1.value = 0.809f;

        KLGoldenValue value2 = new KLGoldenValue();
        value2.checked = true;
        value2.value = 0.618f;

        KLGoldenValue value3 = new KLGoldenValue();
        value3.checked = true;
        value3.value = 0.5f;

        KLGoldenValue value4 = new KLGoldenValue();
        value4.checked = true;
        value4.value = 0.382f;

        KLGoldenValue value5 = new KLGoldenValue();
        value5.checked = true;
        value5.value = 0.191f;

        values.add(value1);
        values.add(value2);
        values.add(value3);
        values.add(value4);
        values.add(value5);
        return values;
    }

    public interface OkListener {
        void onOkClick(List<KLGoldenValue> values);
    }
}
