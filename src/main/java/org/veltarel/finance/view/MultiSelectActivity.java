/*
 * Shows a tappable list built from the Intent's "list" parcelables, pre-marks the values passed in
 * "selectItems", and lets the user toggle items while keeping the count between the "min" and
 * "max" extras. Each tap updates two things: the item's selected flag, which renderItem turns into
 * an on or off icon, and the selectedValues list. finish() returns selectedValues under the same
 * "selectItems" key, with the caller's resultCode. A missing or empty list is replaced by one
 * placeholder item of type 1. A delayed message to MultiSelectHandler then stretches that
 * placeholder to the list's measured height.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

public class MultiSelectActivity extends AbstractActivity {

    private ListView listView;
    private SingleSelectAdapter adapter;
    private List<SingleSelectItem> selectList;
    private MultiSelectHandler handler;
    /**
     * Height in pixels given to the no-data row; it stays 0 until MultiSelectHandler reads the
     * laid-out list height.
     */
    private int itemHeight;

    private int resultCode;//返回的resultCode
    private int minSelect;//最少选择个数
    private int maxSelect;//最多选择个数
    /**
     * Null until the first tap when the Intent had no "selectItems"; finish() returns whatever it
     * holds at that moment.
     */
    private ArrayList<String> selectedValues;//选中项的value集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select);
        listView = (ListView) findViewById(R.id.lv_single);
        TextView tvTitle = (TextView) findViewById(R.id.public_tb_tv_title);
        // Defaults to -1, the value of RESULT_OK, when the caller passes none.
        resultCode = getIntent().getIntExtra("resultCode", -1);
        String title = getIntent().getStringExtra("title");
        // Without these extras the user must keep at least 1 and at most 5 values selected.
        minSelect = getIntent().getIntExtra("min", 1);
        maxSelect = getIntent().getIntExtra("max", 5);
        handler = new MultiSelectHandler(this);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("请选择");
        }

        // getExtras() returns null when the Intent carries no extras, so the lookup can throw; the
        // catch then shows the placeholder row instead of letting the activity fail.
        try {
            selectList = getIntent().getExtras().getParcelableArrayList("list");
            selectedValues = getIntent().getExtras().getStringArrayList("selectItems");

        } catch (Exception e) {
            SingleSelectItem item1 = new SingleSelectItem();
            item1.itemType = 1;
            selectList = new ArrayList<>();
            selectList.add(item1);
            // The 50 ms delay lets the ListView be laid out first, so the handler reads a real
            // height rather than 0.
            handler.sendEmptyMessageDelayed(692, 50);
        }
        // Covers extras that are present but have no or an empty "list". After the catch has run,
        // the list already holds the placeholder, so this block is skipped and only one message is
        // posted.
        if (selectList == null || selectList.size() == 0) {
            SingleSelectItem item2 = new SingleSelectItem();
            item2.itemType = 1;
            selectList = new ArrayList<>();
            selectList.add(item2);
            handler.sendEmptyMessageDelayed(692, 50);
        }
        // itemType 0 is a selectable row and any other value uses the no-data layout. The two view
        // types keep ListView from recycling one kind of row as the other.
        adapter = new SingleSelectAdapter(this, selectList, new ItemTypeSupport<SingleSelectItem>() {
            @Override
            public int getLayoutId(int position, SingleSelectItem singleSelectItem) {
                if (singleSelectItem.itemType == 0) {
                    return R.layout.listitem_single_select;
                } else {
                    return R.layout.public_listitem_no_data;
                }
            }

            @Override
            public int getItemViewType(int position, SingleSelectItem singleSelectItem) {
                if (singleSelectItem.itemType == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores positions the list does not hold.
                if (selectList.size() <= i) return;
                SingleSelectItem singleSelectItem = selectList.get(i);
                // The placeholder row cannot be selected.
                if (singleSelectItem.itemType == 1) {
                    return;
                }
                if (selectedValues == null) {
                    selectedValues = new ArrayList<>();
                }
                // Trace with min 1 and max 5: with one value chosen, tapping it again only shows
                // the minimum toast. With five chosen, tapping a new item only shows the maximum
                // toast. Otherwise the tap flips the item's flag and adds or removes its value.
                if (selectedValues.contains(singleSelectItem.value)) {
                    if (selectedValues.size() == minSelect) {
                        AppUtils.showShortToast(getApplicationContext(), "最少选择" + minSelect + "项");
                        return;
                    }
                    singleSelectItem.selected = 0;
                    selectedValues.remove(singleSelectItem.value);
                } else {
                    if (selectedValues.size() == maxSelect) {
                        AppUtils.showShortToast(getApplicationContext(), "最多选择" + maxSelect + "项");
                        return;
                    }
                    singleSelectItem.selected = 1;
                    selectedValues.add(singleSelectItem.value);
                }

                // Redraws every row so renderItem shows the new selected flags.
                adapter.notifyDataSetChanged();
            }
        });

        //返回按键
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden finish(), so closing with the back icon still
                // delivers the current selection.
                finish();
            }
        });
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep a closed activity in
     * memory. It drops the message once the activity is gone or finishing.
     */
    static class MultiSelectHandler extends Handler {
        WeakReference<MultiSelectActivity> activityRef;

        MultiSelectHandler(MultiSelectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MultiSelectActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 692:
                    //列表布局完成后，用列表高度撑满无数据视图
                    Logger.debug("MyHandler=====>", "handleMessage(MyHandler.java:161)" + "DELAY");
                    // Two pixels less than the list height; the refresh makes renderItem apply
                    // this height to the placeholder row.
                    activity.itemHeight = activity.listView.getHeight() - 2;
                    activity.adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // The result is set every time the activity closes, even when nothing changed, so the
        // caller always gets the current values.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selectItems", selectedValues);
        intent.putExtras(bundle);
        setResult(resultCode, intent);
        super.finish();
    }

    /**
     * Binds both kinds of row, choosing what to draw by the layout each holder was inflated from.
     */
    class SingleSelectAdapter extends BaseRecyclerAdapter<SingleSelectItem> {


        public SingleSelectAdapter(Context context, List<SingleSelectItem> list, ItemTypeSupport<SingleSelectItem> typeSupport) {
            super(context, list, typeSupport);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, SingleSelectItem singleSelectItem) {
            renderItem(position, viewHolder, singleSelectItem);

        }

        public void renderItem(int position, ViewHolder holder, SingleSelectItem item) {
            int layoutResId = holder.layoutId;
            if (layoutResId == R.layout.listitem_single_select) {
                holder.setText(R.id.public_fm_tv_left, item.name);
                PublicForm publicForm = (PublicForm) holder.getView(R.id.fm_single_select);
                ImageView imageView = (ImageView) holder.getView(R.id.public_fm_iv_right);
                // The form's right drawable and the separate ImageView are both switched between
                // the on and off images.
                if (item.selected == 1) {
                    publicForm.setIrDrawable(R.drawable.public_landing_on);
                    imageView.setImageResource(R.drawable.public_landing_on);
                } else {
                    publicForm.setIrDrawable(R.drawable.public_landing);
                    imageView.setImageResource(R.drawable.public_landing);
                }
            } else if (layoutResId == R.layout.public_listitem_no_data) {
                FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.no_data);
                // The row sits in a ListView, so its params are AbsListView.LayoutParams; the
                // height set here is 0 until the handler has run.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) frameLayout.getLayoutParams();
                params.height = itemHeight;
                frameLayout.setLayoutParams(params);
                frameLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_title, "暂无数据");
            }
        }
    }
}
