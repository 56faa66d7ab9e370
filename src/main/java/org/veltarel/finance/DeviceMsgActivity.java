/*
 * Shows device and network details as title/content rows in a ListView. onCreate inflates the
 * layout, binds views through ButterKnife, and then loadDeviceInfo builds the adapter, attaches it
 * and appends each row in order. The nested adapter keeps the rows in an in-memory list. It reuses
 * each row view through a holder stored in the view's tag. The toolbar's left icon closes the
 * screen, and onDestroy releases the bindings.
 */
package org.veltarel.finance;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import com.veltarel.device.util.DeviceInfo2;
import org.ellalix.location.LocationInfo;
import org.veltarel.finance.common.AbstractActivity;

public class DeviceMsgActivity extends AbstractActivity {

    @BindView(R.id.lv_device)
    ListView mListView;

    private Unbinder unbinder;

    private DeviceInfoAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_msg);
        // Must run after setContentView so the bound ids exist in the inflated layout; it fills
        // mListView and wires the back icon to onClick, and the returned Unbinder is kept for
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();

        // Runs last because it needs mListView, which is set only after binding.
        loadDeviceInfo();
    }

    private void initData() {

    }

    private void initViews() {

    }

    private void loadDeviceInfo() {
        adapter = new DeviceInfoAdapter(this);
        // The adapter is attached before any row is added, and each addItem calls
        // notifyDataSetChanged, so the list refreshes once per row.
        mListView.setAdapter(adapter);
        adapter.addItem("终端类型", "Android");
        // Shown as the raw millisecond count since the epoch, not as a formatted date.
        adapter.addItem("信息采集时间", String.valueOf(System.currentTimeMillis()));
        // String.valueOf turns whatever the helper returns into text; a null object shows as the
        // word null.
        adapter.addItem("移动端 IP", String.valueOf(DeviceInfo2.getIpAddress3(getApplicationContext())));
        adapter.addItem("地理位置信息", LocationInfo.location);
        // SDK_INT is the numeric API level, while RELEASE on the next row is the user-visible
        // version string.
        adapter.addItem("操作系统版本", String.valueOf(Build.VERSION.SDK_INT));
        adapter.addItem("系统版本号", Build.VERSION.RELEASE);
        adapter.addItem("设备名", Build.DEVICE);
        adapter.addItem("设备型号", Build.MODEL);
        adapter.addItem("设备 MAC 地址", DeviceInfo2.getMacAddress(getApplicationContext()));
        adapter.addItem("设备序列号", Build.SERIAL);
        adapter.addItem("IMSI", DeviceInfo2.getSubscriberId(getApplicationContext()));
        adapter.addItem("ICCID", DeviceInfo2.getSimSerialNumber(getApplicationContext()));
        adapter.addItem("IMEI1", DeviceInfo2.getDeviceId(getApplicationContext()));
        adapter.addItem("IMEI2", DeviceInfo2.getDeviceIdSlot1(getApplicationContext()));
        adapter.addItem("MEID", DeviceInfo2.getDeviceIdSlot2(getApplicationContext()));

    }

    @Override
    @OnClick(R.id.public_tb_tv_icon1_left)
    public void onClick(View v) {
        // Only the back icon id is handled; any other view passed in is ignored.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding throws if unbound twice, so this call must happen exactly once per bind.
        unbinder.unbind();
    }


    /**
     * Inner, non-static adapter that holds rows in insertion order; position is both the row index
     * and its id.
     */
    class DeviceInfoAdapter extends BaseAdapter {

        private Context context;

        private List<InfoItem> items;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        DeviceInfoAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        void addItem(String title, String content) {
            items.add(new InfoItem(title, content));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The constructor always sets items, so the null branch is never taken there.
            return items == null ? 0 : items.size();
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
         */
        public InfoItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The row is inflated with a null parent and the holder is created once. It is
                // stored as the tag so recycled views skip findViewById.
                convertView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind(items.get(position));

            return convertView;
        }

        private int getLayoutId() {
            return R.layout.item_device_msg;
        }


    }

    /**
     * Caches the two TextViews of one row view; bind copies an item's title and content into them.
     */
    static class ViewHolder {

        private TextView titleView;
        private TextView contentView;

        ViewHolder(View convertView) {
            titleView = convertView.findViewById(R.id.tv_title);
            contentView = convertView.findViewById(R.id.tv_content);
        }

        void bind(InfoItem item) {
            this.titleView.setText(item.title);
            this.contentView.setText(item.content);
        }

    }

    static class InfoItem {
        String title;
        String content;

        InfoItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

    }
}
