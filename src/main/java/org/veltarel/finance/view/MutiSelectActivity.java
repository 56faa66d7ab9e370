/*
 * Presents the item list passed in the launching intent as a multi-select list and hands the
 * chosen entries back as a string list. onCreate reads the extras, using a single empty row when
 * the list is absent, empty or unreadable, and then wires the adapter and click listener. The
 * click listener flips each row's selected flag and keeps selectedItems in step with it. finish()
 * packs selectedItems under "selectItems" with the caller's resultCode, so every close that goes
 * through finish() returns the current selection.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.BaseListAdapter;
import org.veltarel.finance.common.ItemCallback;
import org.ellalix.widget.adapter.base.ViewHolder;

/*
 * 简单的多选项目
 */
public class MutiSelectActivity extends AbstractActivity {
    ListView listView;
    /**
     * Rows shown by the list: either the intent's "list" extra, or one row of itemType 1 when
     * nothing usable arrived.
     */
    ArrayList<SingleSelectItem> items;
    MutiSelectAdapter adapter;
    int minCount;
    /**
     * Upper bound on selectedItems, from extra "max" (default 5), enforced in the click listener
     * before an item is added.
     */
    int maxCount;
    /**
     * Height given to the empty row's frame in bindItem.
     */
    int emptyHeight;
    private Typeface iconTypeface;
    /**
     * Caller-supplied result code from extra "resultCode". The default -1 has the same value as
     * Activity.RESULT_OK.
     */
    private int resultCode;
    /**
     * Chosen entries as "name" or "name-id" strings. It starts from the "selectItems" extra and
     * may stay null until the first tap.
     */
    ArrayList<String> selectedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.br);
        iconTypeface = Typeface.createFromAsset(
                this.getAssets(), "iconfont.ttf");
        listView = (ListView) this.findViewById(R.id.x2);
        resultCode = getIntent().getIntExtra("resultCode", -1);
        String title = getIntent().getStringExtra("title");
        minCount = getIntent().getIntExtra("min", 1);
        maxCount = getIntent().getIntExtra("max", 5);
        TextView titleText = (TextView) this.findViewById(R.id.dw);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);

        } else {
            titleText.setText("请选择");

        }

        // getExtras() returns null when the intent carries no extras, so the resulting exception
        // drops into the empty-row branch.
        try {
            items = getIntent().getExtras()
                    .getParcelableArrayList("list");
            selectedItems = getIntent().getExtras()
                    .getStringArrayList("selectItems");

        } catch (Exception e) {
            SingleSelectItem item = new SingleSelectItem();
            item.itemType = 1;
            items = new ArrayList<SingleSelectItem>();
            items.add(item);
            // Scrolls the list to its top 50 ms later, after the adapter has been set below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(0, 0);
                }
            }, 50L);// 显示空listview
        }

        // Also covers a missing "list" key (null) or an empty list. After the catch branch the
        // list already has one row, so this block is skipped.
        if (items == null || items.size() == 0) {
            SingleSelectItem item = new SingleSelectItem();
            item.itemType = 1;
            items = new ArrayList<SingleSelectItem>();
            items.add(item);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(0, 0);
                }
            }, 50L);// 显示空listview
        }
        // The adapter works on the same items list, so flag changes made in the click listener
        // show after notifyDataSetChanged.
        adapter = new MutiSelectAdapter(this, items,
                new ItemCallback<SingleSelectItem>() {
                    @Override
                    public void onClick(SingleSelectItem item, View view) {

                    }

                    @Override
                    public int getViewTypeCount() {
                        return 2;
                    }

                    @Override
                    public int getItemViewType(int position, SingleSelectItem item) {
                        // Any itemType other than 0 is treated as the empty row.
                        return item.itemType == 0 ? 0 : 1;
                    }

                    @Override
                    public int getLayoutId(int position, SingleSelectItem item) {
                        // itemType 0 is a name row; the placeholder (itemType 1) is the empty row.
                        return item.itemType == 0 ? R.layout.ho : R.layout.l2;
                    }
                });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                SingleSelectItem item = (SingleSelectItem) adapter.getItem(position);
                // Taps on the empty row do nothing.
                if (item.itemType == 1)
                    return;
                if (selectedItems == null)
                    selectedItems = new ArrayList<String>();
                if (item.selected == 1) {
                    item.selected = 0;
                    // Entries are stored as "name" or "name-id", so both exact forms are
                    // matched.
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        String entry = selectedItems.get(i);
                        if (entry.equals(item.name) || entry.equals(item.name + "-" + item.id))
                            selectedItems.remove(i);
                    }
                } else {
                    // With max 5 and five entries already held, a sixth tap shows a toast and
                    // leaves the item unselected.
                    if (selectedItems.size() == maxCount) {
                        Toast.makeText(MutiSelectActivity.this, "最多" + maxCount + "项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.selected = 1;
                    // For name "A" and id "7" the stored entry is "A-7". With an empty id it is
                    // just "A".
                    if (!item.id.equals(""))
                        selectedItems.add(item.name + "-" + item.id);
                    else
                        selectedItems.add(item.name);
                }
                // Redraws the rows so the tick images follow the new selected flags.
                adapter.notifyDataSetChanged();
            }
        });

        // Closing through finish() makes sure the selection result is set before the screen goes.
        findViewById(R.id.f4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Runs for every finish() call. A null selectedItems is put into the bundle as null.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putStringArrayList("selectItems", selectedItems);
        intent.putExtras(mBundle);
        setResult(resultCode, intent);
        super.finish();
    }

    /**
     * Binds rows by the layout id chosen in getLayoutId, so the cases in bindItem must match those
     * two layouts.
     */
    class MutiSelectAdapter extends BaseListAdapter {
        @Override
        public void convert(int index, ViewHolder holder, Object item) {
            bindItem(index, holder, (SingleSelectItem) item);
        }

        public MutiSelectAdapter(Context mContext,
                                 List<SingleSelectItem> entityList,
                                 ItemCallback<SingleSelectItem> itemCallback) {
            super(mContext, entityList, itemCallback);
        }

        public void bindItem(int index, ViewHolder holder, SingleSelectItem item) {
            switch (holder.layoutId) {
                // Empty row: the frame height is set to emptyHeight and shown, the icon text gets
                // the icon font, and the label is set.
                case R.layout.l2:
                    FrameLayout frameLayout = (FrameLayout) holder
                            .getView(R.id.arf);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) frameLayout
                            .getLayoutParams();
                    params.height = emptyHeight;
                    frameLayout.setLayoutParams(params);

                    frameLayout.setVisibility(View.VISIBLE);
                    TextView iconTv = (TextView) holder.getView(R.id.arg);
                    iconTv.setTypeface(iconTypeface);
                    holder.setText(R.id.dw, "暂无数据");
                    break;
                case R.layout.ho:
                    // Name row: shows the name and picks drawable a6u when selected, a6s
                    // otherwise.
                    holder.setText(R.id.jp, item.name);
                    ImageView imageView = (ImageView) holder.getView(R.id.d5);
                    if (item.selected == 1) {
                        imageView.setImageResource(R.drawable.a6u);

                    } else {
                        imageView.setImageResource(R.drawable.a6s);

                    }
                    break;
            }
        }
    }

}
