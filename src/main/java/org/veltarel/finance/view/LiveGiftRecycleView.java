/*
 * A selectable list of gifts, each with an image, name and price. It starts as a 4-column grid.
 * setLayoutPortraitManager switches it to a single horizontal row whose cells are each one eighth
 * of the screen width. Selection is kept in two places that setCurrentItem updates together: a
 * flag on each GiftItemBean, which picks the highlighted background, and the adapter's
 * selectedItem, which getCurrentItem returns. setDate replaces the items and selects the first,
 * and tapping a cell selects that position.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.ItemTypeSupport;
import org.ellalix.widget.adapter.RecyclerViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.GiftItemBean;

public class LiveGiftRecycleView extends RecyclerView {

    private GiftAdapter adapter;
    private int columnCount = 4;
    private Context context;
    /**
     * setLayoutPortraitManager treats 0 as the portrait grid and any other value as the row.
     * convert sizes cells for the row only when this equals 1.
     */
    private int layoutType;
    /**
     * Pixel width of a row cell. It is set only in the landscape branch and stays 0 until then.
     */
    private float itemWidth;
    WindowManager windowManager;

    public LiveGiftRecycleView(Context context) {
        super(context);
        this.context = context;
        setupAdapter();
    }

    public LiveGiftRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupAdapter();
    }

    public LiveGiftRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupAdapter();

    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    private void setupAdapter() {
        adapter = new GiftAdapter(context, new ItemTypeSupport<GiftItemBean>() {
            @Override
            public int getLayoutId(int viewType) {

                return R.layout.item_live_gift;

            }

            @Override
            public int getItemViewType(int position, GiftItemBean data) {
                return 0;
            }

        });
        // Portrait default: a four-column grid.
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(adapter);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setLayoutPortraitManager(int isPortrait) {
        // 0 竖屏 1 横屏
        layoutType = isPortrait;
        if (layoutType == 0) {
            setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            // One eighth of the display width. For example, a 1920-pixel display gives 240-pixel
            // cells, so eight fit across.
            itemWidth = dm.widthPixels * 1f / 8;

            // convert reads layoutType on each bind, so cells bound after this call take the sizes
            // for the new mode.
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);


    }

    public void setDate(List<GiftItemBean> list) {
        if (adapter != null) {
            // setItems ignores null, so a null list keeps the old items but still selects index 0
            // again.
            adapter.setItems(list);
            setCurrentItem(0);
        }

    }

    public void setCurrentItem(int item) {
        // Negative or out-of-range indexes change nothing, and so does any index when the list is
        // null or empty.
        if (item < 0) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<GiftItemBean> data = adapter.getData();
        if (data == null || data != null && data.size() <= item) {
            return;
        }
        // Clears every other flag so only one cell shows the highlighted background. The full
        // refresh below then redraws every cell with the new flags.
        for (int i = 0; i < data.size(); i++) {
            if (item == i) {
                adapter.setSelectedItem(data.get(item));
                data.get(i).setFlag(true);
            } else {
                data.get(i).setFlag(false);
            }
        }
        adapter.notifyDataSetChanged();

    }

    public GiftItemBean getCurrentItem() {
        if (adapter != null) {
            return adapter.getSelectedItem();
        }

        return null;
    }


    public void setColumn(int column) {
        columnCount = column;
    }

    class GiftAdapter extends BaseRecyclerAdapter<GiftItemBean> {
        private int selectedPosition = 0;
        private GiftItemBean selectedItem;

        public GiftAdapter(Context context, ItemTypeSupport<GiftItemBean> provider) {
            super(context, null, provider);
        }

        public void setItems(List<GiftItemBean> datas) {
            if (datas != null) {
                mDatas.clear();
                mDatas.addAll(datas);
                // The first item becomes selected, so getCurrentItem has a value before any tap.
                // An empty list clears the selection.
                selectedItem = mDatas.isEmpty() ? null : mDatas.get(0);
            }
        }

        public void setSelectedItem(GiftItemBean giftItemBean) {
            this.selectedItem = giftItemBean;
        }

        public GiftItemBean getSelectedItem() {
            return selectedItem;
        }

        @Override
        public void convert(final int position, RecyclerViewHolder holder, final GiftItemBean bean) {
            ImageView img_gift = (ImageView) holder.getView(R.id.iv_gift_img);
            TextView tv_gift_name = (TextView) holder.getView(R.id.tv_gift_name);
            TextView tv_gift_price = (TextView) holder.getView(R.id.tv_gift_price);
            RelativeLayout rly_gift = (RelativeLayout) holder.getView(R.id.rly_gift);

            // Row cells get a 57x60dp image in a 94dp-high cell, the same height as GiftView's
            // short grid, with the width from itemWidth. Grid cells get a 66x70dp image in a
            // 107dp-high cell that fills its column.
            if (layoutType == 1) {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_gift.getLayoutParams();
                layoutParams.height = AppUtils.dp2px(context, 60);
                layoutParams.width = AppUtils.dp2px(context, 57);
                img_gift.setLayoutParams(layoutParams);

                RecyclerView.LayoutParams rLayoutParams = (RecyclerView.LayoutParams) rly_gift.getLayoutParams();
                rLayoutParams.height = AppUtils.dp2px(context, 94);
                rLayoutParams.width = (int) itemWidth;
                rly_gift.setLayoutParams(rLayoutParams);

            } else {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_gift.getLayoutParams();
                layoutParams.height = AppUtils.dp2px(context, 70);
                layoutParams.width = AppUtils.dp2px(context, 66);
                img_gift.setLayoutParams(layoutParams);

                RecyclerView.LayoutParams rLayoutParams = (RecyclerView.LayoutParams) rly_gift.getLayoutParams();
                rLayoutParams.height = AppUtils.dp2px(context, 107);
                rLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rly_gift.setLayoutParams(rLayoutParams);
            }

            // dontAnimate skips Glide's default crossfade when the image loads.
            Glide.with(context).load(bean.image).dontAnimate().into(img_gift);

            tv_gift_name.setText(bean.name);
            tv_gift_price.setText(bean.gold + "元宝");
            // The flag kept by setCurrentItem picks the background, so only the selected cell is
            // highlighted.
            if (bean.isFlag()) {
                holder.setBackgroundRes(R.id.rly_gift, R.drawable.bg_item_gift_click);
            } else {
                holder.setBackgroundRes(R.id.rly_gift, R.drawable.bg_trans);
            }
            holder.setOnClickListener(R.id.rly_gift, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. setCurrentItem moves the flags and
                    // refreshes all cells, and selectedItem is then set to the bound bean.
                    setCurrentItem(position);
                    selectedItem = bean;
                }
            });

        }
    }
}
