/*
 * Adapts a list of items for a RecyclerView and adds up to three extra rows around them: a pull
 * header, an optional custom view and a load-more footer. getItemViewType classifies each
 * position. It gives the fixed codes -100, -101 and -102 to the extras, and gives each data row
 * the typeMapper index of its type object from getItemType. It also stores that type object in a
 * field, which createItemViewHolder reads to ask getRenderer for a renderer. Data rows are offset
 * by getHeaderViewCount, and ItemViewHolder inflates the renderer's layout and caches child views
 * for the renderer's calls.
 */
package org.ellalix.widget.pulltorefreshrecycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewHeader;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemClickListener;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.ellalix.widget.pulltorefreshrecycleview.listener.RecyclableItemRenderer;
import org.ellalix.widget.pulltorefreshrecycleview.listener.RendererProvider;
import org.ellalix.widget.pulltorefreshrecycleview.util.IdIndexer;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter implements RendererProvider<T> {

    /**
     * Height of the first bound item view that had a non-zero height; bindViewHolder fills it in.
     */
    public int itemHeight;
    public int customViewPosition = 0;//自定义view的位置，如果有header则为1，反之为0
    /**
     * Read both as the header row count in isHeaderPosition and as the footer row count in
     * getExtraViewCount.
     */
    public int extraItemCount = 1;//默认为1
    protected List<T> items;//数据列表
    protected Context context;

    //item布局及参数
    private Object itemType;
    RecyclerView.LayoutParams itemLayoutParams;
    /**
     * Its indexOf result for a type object is what getItemViewType returns as a data row's view
     * type.
     */
    private IdIndexer typeMapper;
    private int lastPosition;

    /**
     * Set to this adapter in the constructor; isFooterPosition reads the total row count through
     * it.
     */
    private RecyclerView.Adapter wrapperAdapter;
    private ItemClickListener itemListener;
    private RecycleViewHeader header;
    private RecycleViewFooter footer;
    private View customView;
    private boolean hasHeader, hasFooter;

    public HeaderFooterAdapter(List<T> items) {
        // A null list is replaced with an empty one so counting and indexing work before setItems.
        // setItems itself accepts null, which makes getItemCount return 0.
        this.items = items == null ? new ArrayList<T>() : items;
        this.typeMapper = new IdIndexer();
        this.wrapperAdapter = this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder builds only ItemViewHolder instances.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {//当一个View被回收时被调用,你可以在这里增加自己的操作
        recycleViewHolder((ItemViewHolder) holder);
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFooter(RecycleViewFooter footer) {
        this.footer = footer;
    }

    public void setHeader(RecycleViewHeader header) {
        this.header = header;
    }

    /**
     * Turning the header on moves the custom view to position 1, right after the header; turning
     * it off moves the custom view back to 0.
     */
    public void setHeaderEnabled(boolean hasHeader) {
        this.hasHeader = hasHeader;
        if (hasHeader)
            customViewPosition = 1;
        else
            customViewPosition = 0;
    }

    public void setFooterEnabled(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setLoadMoreEnabled(boolean hasFooter) {
        setFooterEnabled(hasFooter);
    }

    /**
     * 根据位置判断
     */
    public boolean isHeaderPosition(int position) {
        // With a header and extraItemCount at its default of 1, only position 0 qualifies.
        if (hasHeader)
            return customViewPosition != 0 && position < extraItemCount;
        else
            return false;
    }

    public boolean isFooterPosition(int position) {
        // The footer is the last row. With 3 items, a header and a footer, getItemCount is 5, so
        // position 4 is the footer.
        if (hasFooter)
            return extraItemCount != 0 && position >= wrapperAdapter.getItemCount() - 1;
        else
            return false;
    }

    public boolean isCustomViewPosition(int position) {
        // Without a custom view set, no position matches, whatever customViewPosition holds.
        return customView != null && position == customViewPosition;
    }

    /**
     * 其他view的总数
     */
    public int getExtraViewCount() {
        // With a header, a custom view and a footer this is 2 + 1 = 3. Three items then give 6
        // rows: header at 0, custom view at 1, items at 2 to 4 and footer at 5.
        int count = getHeaderViewCount();
        if (hasFooter)
            count += extraItemCount;
        return count;
    }

    /**
     * header加上自定义view的数量
     */
    public int getHeaderViewCount() {
        int count = hasHeader ? 1 : 0;
        if (customView != null)
            count++;
        return count;
    }

    /**
     * 视图总数=列表总数+其他view的总数
     */
    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so the header and footer disappear as well.
        return items == null ? 0 : items.size() + getExtraViewCount();
    }

    /**
     * 给数据列表赋值
     */
    public void setItems(List<T> items) {
        // Only the reference is replaced; telling the RecyclerView about the change is left to the
        // caller.
        this.items = items;
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public void setDataList(List<T> items) {
        setItems(items);
    }

    /**
     * 获取数据列表
     */
    public List<T> getItems() {
        return items;
    }

    @Deprecated
    @Override
    public int getItemViewType(int position) {
        lastPosition = position;

        // Checks run in the order header, footer, custom view, so a position matching more than
        // one gets the earlier code.
        if (isHeaderPosition(position)) {//header
            return -100;
        }

        if (isFooterPosition(position) && hasFooter) {//footer
            return -101;
        }

        if (isCustomViewPosition(position)) {//自定义的view
            return -102;
        }

        // Only a real data position refreshes the itemType field; for any other position the type
        // from the previous call is kept.
        if ((position - getHeaderViewCount()) < items.size() && position - getHeaderViewCount() >= 0)
            itemType = getItemType(items.get(position - getHeaderViewCount()));

        // With no getItemType override every item's key is -104, so all data rows share one view
        // type.
        return typeMapper.indexOf(itemType);
    }

    /**
     * Default puts every item under one type; override to return a type per item. Subclasses
     * override this under one of several names; each hands the call on to the next name.
     */
    public Object getItemType(T t) {
        return getType(t);
    }

    public Object getType(T t) {
        return itemTypeOf(t);
    }

    public Object itemTypeOf(T t) {
        return typeOf(t);
    }

    public Object typeOf(T t) {
        return getItemKey(t);
    }

    public Object getItemKey(T t) {
        return -104;
    }

    /**
     * The renderer for a type from getItemType. Subclasses override this under one of several
     * names; each hands the call on to the next name.
     */
    @Override
    public ItemRenderer getRenderer(Object type) {
        return createRenderer(type);
    }

    public ItemRenderer createRenderer(Object type) {
        return getItemRenderer(type);
    }

    public ItemRenderer getItemRenderer(Object type) {
        return createItemRenderer(type);
    }

    public ItemRenderer createItemRenderer(Object type) {
        return createItem(type);
    }

    public ItemRenderer createItem(Object type) {
        return createHolder(type);
    }

    public ItemRenderer createHolder(Object type) {
        // Reached only when no name in the renderer chain is overridden, so creating any data
        // holder fails with this message.
        throw new IllegalStateException(getClass().getName() + " gives no renderer for type " + type);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {//创建view
        Logger.logDebug("onCreateViewHolder--->" + viewType);

        // The header, footer and custom view are single instances. Each one gets fresh
        // RecyclerView layout params and is wrapped in a holder that has no renderer.
        if (viewType == -100) {//header
            itemLayoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(itemLayoutParams);
            return new ItemViewHolder(header);
        }

        if (viewType == -101) {//footer
            itemLayoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            footer.setLayoutParams(itemLayoutParams);
            return new ItemViewHolder(footer);
        }

        if (viewType == -102) {//customViews
            itemLayoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            customView.setLayoutParams(itemLayoutParams);
            return new ItemViewHolder(customView);
        }

        // Subclasses build their renderers with the inherited context field.
        context = parent.getContext();
        // The renderer comes from the itemType field, not from viewType, so this relies on
        // getItemViewType having just run for a position of the type being created.
        ItemViewHolder holder = new ItemViewHolder(parent.getContext(), parent,
                getRenderer(itemType));
        holder.itemView.setOnClickListener(new View.OnClickListener() {//设置点击监听
            @Override
            public void onClick(View v) {
                // The listener receives the item view itself, not a position. Because the field is
                // read on each click, a listener set after creation still takes effect.
                if (itemListener != null)
                    itemListener.onItemClick(v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {//长按监听
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null)
                    itemListener.onItemLongClick(v);
                // Consumed when a listener is set, so no click follows on release.
                return itemListener != null;
            }
        });
        return holder;
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        Logger.logDebug("onBindViewHolder--->" + holder);
        // Header, footer and custom-view rows have no renderer, so binding skips them.
        if (holder == null || isHeaderPosition(position) || isFooterPosition(position) || isCustomViewPosition(position))
            return;// 处理headerView和footerView

        // Taken from the first holder bound while the value is 0; if that view is not laid out yet
        // its height is 0, and a later bind tries again.
        if (itemHeight == 0)
            itemHeight = holder.itemView.getHeight();

        // The data index is the position minus the header rows; with a header and a custom view,
        // position 2 binds items.get(0). The itemType field passed along is the one
        // getItemViewType computed last.
        if (holder.renderer != null && (position - getHeaderViewCount()) < items.size()) {
            holder.renderer.onBind(holder, resolveItemData(items.get(position - getHeaderViewCount()), itemType),
                    position);
        }
    }

    public void recycleViewHolder(ItemViewHolder holder) {
        // Only renderers extending RecyclableItemRenderer get onRecycled. An exception thrown
        // there is printed, so recycling still reaches super.
        if (holder.renderer instanceof RecyclableItemRenderer) {
            try {
                RecyclableItemRenderer r = (RecyclableItemRenderer) holder.renderer;
                r.onRecycled(holder);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onViewRecycled(holder);
    }

    public Object resolveItemData(T item, Object itemType) {
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow rows rather than items.
        return position;
    }

    /**
     * Holds a row and, for data rows, its renderer; findView caches child lookups by id. Holders
     * built from a bare view have no itemRoot, so findView returns null for them and the
     * null-checked setters do nothing.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        protected ItemRenderer renderer;
        boolean enabled = true;
        private SparseArray<View> viewCache;
        private View itemRoot;

        ItemViewHolder(Context cxt, ViewGroup parent, ItemRenderer renderer) {
            // Inflates the renderer's layout without attaching it to the parent, then runs
            // onViewCreated and createPresenter once for this holder, before any bind.
            super(LayoutInflater.from(cxt).inflate(renderer.getLayoutId(), parent, false));
            this.viewCache = new SparseArray<>();
            this.renderer = renderer;
            this.renderer.onViewCreated(itemView);//只有在创建holder的时候被调用
            this.renderer.createPresenter();
            itemRoot = itemView;
        }

        ItemViewHolder(View view) {
            super(view);
            this.viewCache = new SparseArray<>();
        }

        public <T extends View> T findView(int viewId) {
            // A lookup that finds nothing stores null, which SparseArray.get reads as absent, so
            // the search runs again on the next call.
            View view = viewCache.get(viewId);
            if (view == null && itemRoot != null) {
                view = itemRoot.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return (T) view;
        }

        public <T extends View> T getView(int viewId) {
            return findView(viewId);
        }

        public void setText(int resId, String message) {
            TextView tv = findView(resId);
            if (tv != null)
                tv.setText(message);
        }

        public void setVisibility(int resId, int visibility) {
            View view = findView(resId);
            if (view != null)
                view.setVisibility(visibility);
        }

        public void setVisible(int resId, int visibility) {
            setVisibility(resId, visibility);
        }

        public void setOnClickListener(int resId, View.OnClickListener listener) {
            View view = findView(resId);
            if (view != null)
                view.setOnClickListener(listener);
        }

        public void setOnLongClickListener(int resId, View.OnLongClickListener listener) {
            View view = findView(resId);
            if (view != null)
                view.setOnLongClickListener(listener);
        }

        public void setImageResource(int resId, int imageRes) {
            ImageView imageView = (ImageView) findView(resId);
            // Neither this method nor setBackgroundResource or setTextColor checks for null, so
            // the id must exist in the item layout.
            imageView.setImageResource(imageRes);
        }

        public void setBackgroundResource(int resId, int imageRes) {
            View view = (View) findView(resId);
            view.setBackgroundResource(imageRes);
        }

        public void setBackgroundRes(int resId, int imageRes) {
            setBackgroundResource(resId, imageRes);
        }

        public void setTextColor(int resId, int color) {
            TextView textView = (TextView) findView(resId);
            textView.setTextColor(color);
        }

        public void setTextColor2(int resId, int color) {
            setTextColor(resId, color);
        }

        public void setImageResource2(int resId, int imageRes) {
            setImageResource(resId, imageRes);
        }
    }
}
