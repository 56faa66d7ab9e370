/*
 * Shows subscription kinds with checkboxes in a custom AlertDialog. The constructor builds the
 * dialog, inflates the content, puts an adapter over the caller's list and sizes the list to at
 * most five rows; show() then displays it with a title, button texts and click handlers. Ticking
 * or unticking a row writes state 1 or 0 into that row's module in the same list, so the caller
 * reads the choices back from its own objects, for example in the OK handler.
 */
package com.veltarel.live.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarel.live.R;
import com.veltarel.live.model.LivingUserSubscriberModule;

import java.util.List;

import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;

public class SubscriberListDialog {

    private AlertDialog dialog;
    private Activity activity;
    private View contentView;
    private ListView listView;

    private TextView titleView;
    Button okButton;
    Button cancelButton;

    private SubscriberKindAdapter adapter;

    public SubscriberListDialog(Activity activity, List<LivingUserSubscriberModule> subscribers) {

        this.activity = activity;

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(activity).inflate(R.layout.lr_dailog_subscriber, null);
        listView = (ListView) contentView.findViewById(R.id.lv_subscribe_kind);

        titleView = (TextView) contentView.findViewById(R.id.public_dl_tv_title);
        okButton = (Button) contentView.findViewById(R.id.dl_btn_bottom_ok);
        cancelButton = (Button) contentView.findViewById(R.id.dl_btn_bottom_cancel);

        // The field is always null at this point, so a new adapter is created on every
        // construction.
        if (adapter == null) {
            adapter = new SubscriberKindAdapter(activity, subscribers);
            listView.setAdapter(adapter);
        }

        // At most five rows set the list height; any further rows are reached by scrolling.
        fitListHeight(listView, 5);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Adds up the measured heights of the first min(count, showCount) rows plus the dividers
     * between them, then sets that as the list height. With no adapter the height is left
     * unchanged.
     */
    public void fitListHeight(ListView listView, int showCount) {

        SubscriberKindAdapter adapter = (SubscriberKindAdapter) listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = adapter.getCount();
        if (len > showCount) {
            len = showCount;
        }
        for (int i = 0; i < len; i++) { // 最多测量showCount个子项
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural size without regard to the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 8 rows of 48 px with a 2 px divider count only 5 rows: 240 + 2 × 4 = 248
        // px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (len - 1));
        listView.setLayoutParams(params);
    }

    public AlertDialog show(String title, String okText, String cancelText, View.OnClickListener listener, View.OnClickListener cancelClickListener) {
        // The dialog must be shown before setContentView, because showing it first installs the
        // default alert layout, which this call then replaces with the custom content.
        dialog.show();
        dialog.setContentView(contentView);
        // A null title leaves the layout's own title text.
        if (title != null)
            titleView.setText(title);

        okButton.setText(okText);
        cancelButton.setText(cancelText);

        okButton.setOnClickListener(listener);
        // Without a cancel handler, cancel simply dismisses the dialog.
        if (cancelClickListener == null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            cancelButton.setOnClickListener(cancelClickListener);
        }

        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    class SubscriberKindAdapter extends BaseRecyclerAdapter {

        private List<LivingUserSubscriberModule> modules;

        public SubscriberKindAdapter(Context context, List<LivingUserSubscriberModule> modules) {
            super(context, modules, R.layout.adapter_subscriber_list_item);
            // This is the caller's own list reference, so state changes made by the rows reach the
            // caller's objects.
            this.modules = modules;
        }

        @Override
        public void convert(final int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (LivingUserSubscriberModule) item);
        }

        public void bindItem(int position, ViewHolder holder, LivingUserSubscriberModule item) {
            final TextView kindName = (TextView) holder.getView(R.id.tv_kind_name);
            kindName.setText(item.type);
           final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_status);

            // The listener is attached before setChecked below. A recycled holder's old listener
            // would otherwise fire for its previous position and overwrite that module's state;
            // here setChecked triggers the new listener, which writes the same state back.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (checkBox.isChecked()) {

                        kindName.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dialog_main_text));
                        modules.get(position).state = 1;

                    } else {

                        kindName.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dialog_sub_text));
                        modules.get(position).state = 0;
                    }
                }
            });

            // A tap anywhere on the row flips the checkbox, which runs the listener above and
            // updates both the colour and the state.
            holder.setOnClickListener(R.id.rlyt_kind_name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            // The checkbox and text colour follow the model, where 1 means checked and any other
            // value means unchecked.
            if (item.state == 1) {
                kindName.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dialog_main_text));
                checkBox.setChecked(true);
            }else{
                kindName.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dialog_sub_text));
                checkBox.setChecked(false);
            }
        }
    }
}
