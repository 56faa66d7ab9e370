package org.veltarel.finance.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter whose rows inflate the layout the ItemBinding names and receive their item
 * through the binding variable; recycled rows keep their binding.
 */
public class BindingListViewAdapter<T> extends BaseAdapter {

    private final int itemTypeCount;
    private ItemBinding<T> itemBinding;
    private List<T> items = new ArrayList<T>();
    private int dropDownItemLayout;
    private ItemIds<? super T> itemIds;
    private ItemIsEnabled<? super T> itemIsEnabled;
    private LayoutInflater inflater;

    public BindingListViewAdapter(int itemTypeCount) {
        this.itemTypeCount = itemTypeCount;
    }

    public void setItemBinding(ItemBinding<T> itemBinding) {
        this.itemBinding = itemBinding;
    }

    public ItemBinding<T> getItemBinding() {
        return itemBinding;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setDropDownItemLayout(int layoutRes) {
        this.dropDownItemLayout = layoutRes;
    }

    public void setItemIds(ItemIds<? super T> itemIds) {
        this.itemIds = itemIds;
    }

    public void setItemIsEnabled(ItemIsEnabled<? super T> itemIsEnabled) {
        this.itemIsEnabled = itemIsEnabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return itemIds == null ? position : itemIds.getItemId(position, items.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return itemIds != null;
    }

    @Override
    public boolean isEnabled(int position) {
        return itemIsEnabled == null || itemIsEnabled.isEnabled(position, items.get(position));
    }

    @Override
    public int getViewTypeCount() {
        return itemTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(itemBinding.layoutRes(), position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (dropDownItemLayout == 0) {
            return super.getDropDownView(position, convertView, parent);
        }
        return bindRow(dropDownItemLayout, position, convertView, parent);
    }

    private View bindRow(int layoutRes, int position, View convertView, ViewGroup parent) {
        ViewDataBinding binding;
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            binding = DataBindingUtil.inflate(inflater, layoutRes, parent, false);
        } else {
            // Every binding keeps itself as its root view's tag.
            binding = (ViewDataBinding) convertView.getTag();
        }
        itemBinding.bind(binding, items.get(position));
        binding.executePendingBindings();
        return binding.getRoot();
    }

    /**
     * Stable id of an item.
     */
    public interface ItemIds<T> {
        long getItemId(int position, T item);
    }

    /**
     * Whether an item can be clicked.
     */
    public interface ItemIsEnabled<T> {
        boolean isEnabled(int position, T item);
    }
}
