/*
 * Gift picker that shows gift items either as a 4-column grid or as a single horizontal row whose
 * cells are one eighth of the screen width. setLayoutPortraitManager picks the layout manager and
 * stores the mode, which the inner GiftAdapter reads while binding each item. Selection is held
 * twice: each GiftItemBean's flag drives its highlighted background, and the adapter's
 * selectedGift is what getCurrentItem returns. setCurrentItem updates both and rebinds every row.
 * setDate replaces the data and selects the first item.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.live.R;
import com.veltarel.live.model.GiftItemBean;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.ItemTypeSupport;
import org.ellalix.widget.adapter.RecyclerViewHolder;

import java.util.List;

public class LiveGiftRecycleView extends RecyclerView {

    private GiftAdapter adapter;
    private Context context;
    private int column = 4;//默认列数目
    private int layoutMode;

    public LiveGiftRecycleView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LiveGiftRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LiveGiftRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    private void initViews() {
        // Every position uses item_live_gift with view type 0, so all rows share one holder type.
        adapter = new GiftAdapter(context, new ItemTypeSupport<GiftItemBean>() {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_live_gift;
            }

            @Override
            public int getItemViewType(int position, GiftItemBean o) {
                return 0;
            }
        });
        setLayoutManager(new GridLayoutManager(context, column));
        setAdapter(adapter);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    //修改礼物布局
    WindowManager windowManager;
    private float itemWidth;

    public void setLayoutPortraitManager(int isLandscape) {
        this.layoutMode = isLandscape;
        // 0 means a 4-column grid; any other value switches to a horizontal list whose items are
        // sized in convert.
        if (isLandscape == 0) {
            setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            // Eight cells span the screen width; on a display 1080 px wide, each cell is 135 px.
            itemWidth = width * 1.0f / 8.0f;

            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setDate(List<GiftItemBean> giftDate) {
        if (adapter != null) {
            adapter.setGifts(giftDate);
            // Selecting index 0 sets the flags to match the adapter's selectedGift, which setGifts
            // also set to the first item.
            setCurrentItem(0);
        }
    }

    public void setCurrentItem(int position) {
        // A negative position, a position past the end, or an empty or null list leaves the
        // selection unchanged.
        if (position < 0) {
            return;
        }
        if (adapter != null) {
            List<GiftItemBean> list = adapter.getData();
            if (list != null && list.size() > position) {
                // Exactly one item gets its flag set; with five items and position 2, the flags
                // become false, false, true, false, false.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        adapter.setSelectedGift(list.get(position));
                        list.get(i).setFlag(true);
                    } else {
                        list.get(i).setFlag(false);
                    }
                }
                // A full rebind is needed because both the old and the new highlighted rows must
                // redraw their backgrounds.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public GiftItemBean getCurrentItem() {

        if (adapter != null) {
            return adapter.getSelectedGift();
        }
        return null;
    }

    /**
     * 设置展示多少列
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Non-static inner class, so it reads layoutMode, itemWidth and context from the enclosing
     * view and calls that view's setCurrentItem on click.
     */
    class GiftAdapter extends BaseRecyclerAdapter<GiftItemBean> {

        private GiftItemBean selectedGift;// 现在选择
        private int selectedPosition = 0;// 选择


        public GiftAdapter(Context context, ItemTypeSupport<GiftItemBean> deliver) {
            super(context, null, deliver);
        }

        public void setGifts(List<GiftItemBean> list) {
            // A null list is ignored and keeps the current data; an empty list clears the data and
            // leaves no selected gift.
            if (list != null) {
                mDatas.clear();
                mDatas.addAll(list);
                selectedGift = mDatas.isEmpty() ? null : mDatas.get(0);
                notifyDataSetChanged();
            }
        }

        public void setSelectedGift(GiftItemBean gift) {
            this.selectedGift = gift;
        }

        public GiftItemBean getSelectedGift() {
            return selectedGift;
        }


        @Override
        public void convert(final int position, RecyclerViewHolder holder, final GiftItemBean item) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_gift_img);
            TextView tv_gift_name = (TextView) holder.getView(R.id.tv_gift_name);
            TextView tv_gift_price = (TextView) holder.getView(R.id.tv_gift_price);
            RelativeLayout rl_giftView = (RelativeLayout) holder.getView(R.id.rly_gift);
            // Mode 1 gets a 57×60dp image in a cell 94dp tall and itemWidth wide; every other
            // mode, including non-zero values other than 1, gets a 66×70dp image in a cell 107dp
            // tall that fills the parent's width.
            if (layoutMode == 1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = AppUtils.dpToPx(context, 60);
                layoutParams.width = AppUtils.dpToPx(context, 57);
                imageView.setLayoutParams(layoutParams);

                // LayoutParams here resolves to RecyclerView.LayoutParams, so rly_gift must be the
                // item's root view.
                LayoutParams layoutParams1 = (LayoutParams) rl_giftView.getLayoutParams();
                layoutParams1.height = AppUtils.dpToPx(context, 94);
                layoutParams1.width = (int) itemWidth;
                rl_giftView.setLayoutParams(layoutParams1);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = AppUtils.dpToPx(context, 70);
                layoutParams.width = AppUtils.dpToPx(context, 66);
                imageView.setLayoutParams(layoutParams);

                LayoutParams layoutParams1 = (LayoutParams) rl_giftView.getLayoutParams();
                layoutParams1.height = AppUtils.dpToPx(context, 107);
                layoutParams1.width = LayoutParams.MATCH_PARENT;
                rl_giftView.setLayoutParams(layoutParams1);
            }
            ImageLoader.loadImage(context, item.image, imageView, ImageLoader.getInstance().getDefaultOptions());
            tv_gift_name.setText(item.name);
            // The price is the gold value followed by the 元宝 unit; for example, 100 becomes
            // "100元宝".
            tv_gift_price.setText(item.gold + "元宝");

            if (item.isFlag()) {
                holder.setBackgroundRes(R.id.rly_gift, R.drawable.bg_item_gift_click);
            } else {
                holder.setBackgroundRes(R.id.rly_gift, R.drawable.bg_trans);
            }

            holder.setOnClickListener(R.id.rly_gift, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time; setCurrentItem flags that row and
                    // rebinds all rows, which also rebuilds these listeners.
                    setCurrentItem(position);
                    selectedGift = item;
                }
            });
        }
    }

}
