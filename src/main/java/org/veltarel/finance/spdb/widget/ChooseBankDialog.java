/*
 * Lists bank models in a ListView inside an AlertDialog, marks one row as selected, and passes the
 * tapped bank to a listener of the same type BankPickerPopup uses. The constructor builds and
 * immediately shows the dialog, so creating an instance displays it. setBanks and setSelectedBank
 * then fill and mark the list. The inner adapter reads the dialog's own bankList and selectedIndex
 * directly, so each change to either is followed by notifyDataSetChanged. Picking a row dismisses
 * the dialog before calling the listener.
 */
package org.veltarel.finance.spdb.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.spdb.models.PFTradeBankModel;

public class ChooseBankDialog {

    private AlertDialog dialog;
    private View contentView;
    private ListView listView;

    /**
     * The dialog's own list. setBanks replaces its contents rather than the list object, so the
     * adapter always reads this same list.
     */
    private List<PFTradeBankModel> bankList = new ArrayList<PFTradeBankModel>();
    /**
     * Index of the row drawn with the checked icon. It starts at 0, so the first row appears
     * checked until setSelectedBank finds a match, and it is not reset when the banks change.
     */
    private int selectedIndex = 0;

    private Context context;
    private LayoutInflater inflater;
    private final BankAdapter adapter;

    private BankPickerPopup.OnBankSelectedListener listener;

    public ChooseBankDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            dialog.create();
        }
        contentView = inflater.inflate(R.layout.dialog_trade_choose_bank, null);
        listView = (ListView) contentView.findViewById(R.id.dl_lv_menu);
        adapter = new BankAdapter();
        listView.setAdapter(adapter);

        View btnOk = contentView.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        // With OK hidden, tapping a row is the only way to choose, and Cancel is the only button
        // that closes.
        btnOk.setVisibility(View.GONE);
        initListeners();

        // setContentView comes after show() so the custom layout replaces the layout the
        // AlertDialog installs when it is created.
        dialog.show();
        dialog.setContentView(contentView);

    }

    private void initListeners() {
        contentView.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored when no listener is set, and the dialog then stays open. An
                // out-of-range position is also skipped.
                if (position >= 0 && position < bankList.size() && listener != null){
                    dismiss();
                    listener.onBankSelected(bankList.get(position));
                }
            }
        });



    }

    /**
     * 设置选中的银行卡
     * @param bankModel
     */
    public void setSelectedBank(PFTradeBankModel bankModel) {
        // Compares by object identity, not by name, so the model must be one of the instances
        // passed to setBanks. The first match wins; with no match, the check mark stays where it
        // was and nothing is redrawn.
        if (bankModel == null || bankList == null || listView == null)
            return;
        int size = bankList.size();
        for (int i = 0; i < size; i++) {
            if (bankList.get(i) == bankModel) {
                selectedIndex = i;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void setBanks(List<PFTradeBankModel> bankList){
         // A null argument is ignored. The elements are copied into this dialog's list, so later
         // changes to the caller's list do not show until setBanks is called again.
         if (bankList != null && this.bankList != null && this.adapter != null){
             this.bankList.clear();
             this.bankList.addAll(bankList);
             this.adapter.notifyDataSetChanged();
         }
    }

    public void setOnBankSelectedListener(BankPickerPopup.OnBankSelectedListener listener){
        this.listener = listener;
    }

    /**
     * 显示对话框
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {

            dialog.show();
        }
    }

    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public class BankAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getBank(position);
        }
        @Override
        public int getCount() {
            return bankList == null ? 0 : bankList.size();
        }

        public PFTradeBankModel getBank(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // once, and reused rows only get new data.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_view_choose_bank, null);
                holder = new ViewHolder();
                holder.logoView = (ImageView) convertView.findViewById(R.id.imv_banklogo);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                holder.checkView = (ImageView) convertView.findViewById(R.id.iv_choose);
                holder.divider = convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PFTradeBankModel item = getBank(position);

            //加载银行logo，展示
            Glide.with(context.getApplicationContext()).load(item.bankLogo).into(holder.logoView);
            holder.nameView.setText(item.bankName);

            // Each row sets one of the two icons, since a recycled row may carry the other state.
            if (selectedIndex == position) {
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.tr_btn_danxuan_xz));
            } else {
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.tr_btn_danxuan_wxz));
            }
            // The divider is hidden only under the last row. With three banks, rows 0 and 1 show
            // it and row 2 does not.
            holder.divider.setVisibility(bankList != null && position == bankList.size() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }

        private class ViewHolder {
            private ImageView logoView;
            private TextView nameView;
            private ImageView checkView;
            private View divider;
        }
    }
}
