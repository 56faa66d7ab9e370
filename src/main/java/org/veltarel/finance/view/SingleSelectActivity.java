/*
 * Shows a list of SingleSelectItem entries passed in the launching Intent and returns the tapped
 * one to the caller. onCreate reads the "list", "title" and "resultCode" extras. When the list is
 * missing or empty it puts in a single placeholder entry (itemType 1), then builds
 * SingleSelectAdapter, which picks one of two row layouts by itemType. A tap on a normal row puts
 * the item in the result Bundle under "item" and finishes with the requested result code, while
 * taps on the placeholder are ignored. The placeholder row fills the list through noDataHeight,
 * which is measured shortly after layout.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

public class SingleSelectActivity extends AbstractActivity {

    private ArrayList<SingleSelectItem> items;
    private ListView listView;
    /**
     * Result code handed to setResult on selection; defaults to -1, the value of
     * Activity.RESULT_OK, when the caller sets none.
     */
    private int resultCode;
    /**
     * Pixel height given to the placeholder row; it stays 0 until the delayed measurement posted
     * in onCreate has run.
     */
    private int noDataHeight;
    private SingleSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select);

        listView = (ListView) findViewById(R.id.lv_single);

        resultCode = getIntent().getIntExtra("resultCode",-1);
        String title = getIntent().getStringExtra("title");

        TextView tvTitle = (TextView) findViewById(R.id.public_tb_tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("请选择");
        }

        // getExtras() is null when the Intent carries no extras, and any exception here falls back
        // to the placeholder list.
        try {
          items = getIntent().getExtras().getParcelableArrayList("list");
        } catch (Exception e) {
            SingleSelectItem item;
            items = new ArrayList<>();
            item = new SingleSelectItem();
            item.itemType = 1;
            items.add(item);

           // The 50 ms delay lets the ListView be laid out so getHeight() is real, and it runs
           // after onCreate has assigned adapter, which is still null at this point. Subtracting 2
           // keeps the row just shorter than the list, e.g. a 1200 px list gives a 1198 px row.
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   noDataHeight = listView.getHeight() - 2;
                   adapter.notifyDataSetChanged();
               }
           },50);
        }

        // Covers an absent extra (null) or an empty list; after the catch branch the list already
        // holds the placeholder, so this block does not add a second one.
        if (items == null || items.size() == 0) {
            SingleSelectItem item;
            items = new ArrayList<>();
            item = new SingleSelectItem();
            item.itemType = 1;
            items.add(item);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    noDataHeight = listView.getHeight() - 2;
                    adapter.notifyDataSetChanged();
                }
            },50);
        }

        // The listener only reads items when a row is tapped, so it can be set before the adapter
        // exists.
        setupItemClick();

        // View type and layout both follow itemType: 0 maps to type 0 with listitem_single_select,
        // and any other value maps to type 1 with public_listitem_no_data, so getViewTypeCount
        // must stay 2 to cover both.
        adapter = new SingleSelectAdapter(this, items, new ItemTypeSupport<SingleSelectItem>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, SingleSelectItem singleSelectItem) {
                return viewTypeFor(position,singleSelectItem);
            }

            @Override
            public int getLayoutId(int viewType, SingleSelectItem singleSelectItem) {
                return layoutFor(viewType,singleSelectItem);
            }

            public int viewTypeFor(int position, SingleSelectItem singleSelectItem) {
                if (singleSelectItem.itemType == 0) {
                    return 0;
                }
                return 1;
            }

            public int layoutFor(int position, SingleSelectItem singleSelectItem) {
                if (singleSelectItem.itemType == 0) {
                    return R.layout.listitem_single_select;
                }
                return R.layout.public_listitem_no_data;
            }
        });

        listView.setAdapter(adapter);

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The list has no header views, so the click position indexes items directly.
                SingleSelectItem item = items.get(i);
                if (item.itemType == 1) {
                    return;
                }
                Bundle data = new Bundle();
                data.putParcelable("item",item);
                intent.putExtras(data);
                // The chosen item travels as a Parcelable under "item", and the caller gets back
                // the same code it passed in as "resultCode".
                setResult(resultCode,intent);
                finish();
            }
        });
    }

     /**
      * Binds rows by the layout chosen through ItemTypeSupport; being an inner class, it reads the
      * activity's current noDataHeight on every bind.
      */
     class SingleSelectAdapter extends BaseRecyclerAdapter<SingleSelectItem> {

         public SingleSelectAdapter(Context context, List<SingleSelectItem> datas, ItemTypeSupport<SingleSelectItem> itemTypeSupport) {
             super(context, datas, itemTypeSupport);
         }

         @Override
         public void convert(int position, ViewHolder holder, SingleSelectItem singleSelectItem) {
             bindItem(position, holder, singleSelectItem);
         }

         public void bindItem(int position,ViewHolder holder,SingleSelectItem item) {

             // holder.layoutId is the layout returned by layoutFor, so each case corresponds to
             // one itemType.
             switch (holder.layoutId) {
                 case R.layout.listitem_single_select:
                     holder.setText(R.id.public_fm_tv_left,item.name);
                     ImageView ivRight = (ImageView) holder.getView(R.id.public_fm_iv_right);
                     ivRight.setImageResource(R.drawable.single_select_check);
                     // Only selected == 1 shows the check mark; any other value hides it with GONE
                     // so it takes no space.
                     if (item.selected == 1) {
                         ivRight.setVisibility(View.VISIBLE);
                     } else {
                         ivRight.setVisibility(View.GONE);
                     }
                     break;
                 case R.layout.public_listitem_no_data:
                     FrameLayout llNoData = (FrameLayout) holder.getView(R.id.no_data);
                     // The height is reapplied on every bind, so the rebind triggered by
                     // notifyDataSetChanged after measurement stretches the placeholder to fill
                     // the list.
                     AbsListView.LayoutParams params = (AbsListView.LayoutParams) llNoData.getLayoutParams();
                     params.height = noDataHeight;
                     llNoData.setLayoutParams(params);
                     llNoData.setVisibility(View.VISIBLE);
                     ImageView ivNoData = (ImageView) holder.getView(R.id.tv_icon);
                     holder.setText(R.id.tv_title,"暂无数据");
                     break;
             }

         }
     }
}
