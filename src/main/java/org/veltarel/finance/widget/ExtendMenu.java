/*
 * A grid of icon-and-label menu cells. Callers register entries with addMenuItem or addMenuItemRes
 * into a list that the adapter wraps. They then call applyAdapter to attach that adapter, and the
 * grid builds one ChatMenuItem per entry. A click on a cell looks up its entry by position and
 * passes the entry's stored item id and the clicked view to that entry's listener.
 * setEvaluationClickable restyles the second child cell in place, so it only has an effect once
 * the grid has laid out its children.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.easyUI.R;
import cn.feng.skin.manager.loader.SkinManager;

public class ExtendMenu extends GridView {
    protected Context context;
    private MenuItemAdapter adapter;
    /**
     * The adapter wraps this same list, so whatever is added or cleared here is what the grid
     * shows. Nothing in this class calls notifyDataSetChanged after such a change.
     */
    private List<MenuItemData> menuItems = new ArrayList<>();

    public ExtendMenu(Context context) {
        super(context);
        init(context, null);
    }

    public ExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExtendMenu(Context context, AttributeSet attrs, int defStyle) {
        // The style argument is not passed on; this delegates to the two-argument constructor.
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // The column count falls back to 2 when the attribute is absent or attrs is null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EaseChatExtendMenu);
        int numColumns = a.getInt(R.styleable.EaseChatExtendMenu_numColumns, 2);
        a.recycle();

        // A transparent selector hides the grid's pressed and selected highlight.
        setSelector(getResources().getDrawable(android.R.color.transparent));
        //init adapter
        adapter = new MenuItemAdapter(context, menuItems);
        setNumColumns(numColumns);
        // Columns stretch to share the grid's width equally.
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalSpacing(DensityUtil.dip2px(context, 8));
    }


    //显示到页面上
    public void applyAdapter() {
        setAdapter(adapter);
    }


    /**
     * The item id is stored as the entry's position and is the value handed back to the listener
     * on click, while index becomes the cell view's id. Entries are appended in call order, which
     * is their order in the grid.
     */
    public void addMenuItem(String itemName, int drawableRes, int itemId, int index, OnMenuItemClickListener listener) {
        MenuItemData itemData = new MenuItemData();
        itemData.label = itemName;
        itemData.iconRes = drawableRes;
        itemData.position = itemId;
        itemData.id = index;
        itemData.listener = listener;

        menuItems.add(itemData);
    }

    public void clearMenuItems() {
        if(menuItems != null) {
            menuItems.clear();
        }
    }

    public void addMenuItemRes(int nameRes, int drawableRes, int itemId, int index, OnMenuItemClickListener listener) {
        addMenuItem(context.getString(nameRes), drawableRes, itemId, index, listener);
    }

    /**
     * 设置评价按钮的enable
     */
    public void setEvaluationClickable(boolean clickable) {
        Logger.logDebug("ExtendMenu", "evaluation:", "clickable:"+clickable);
        // Index 1 is the second child currently attached to the grid. The method returns quietly
        // when fewer than two cells exist.
        View view = this.getChildAt(1);
        if (view == null) {
            return;
        }

        if (view instanceof ChatMenuItem) {
            ChatMenuItem child =   (ChatMenuItem) view;
            // getView calls setOnClickListener, which makes the view clickable again, so a later
            // rebind of this cell undoes the disabled state set here.
            child.setIconResource(clickable ? R.drawable.im_chat_more_evaluate:R.drawable.im_chat_more_evaluate_gray);
            child.setClickable(clickable);
            child.setLabelColor(clickable ? SkinManager.getInstance().getColor(R.color.sk_main_text) : SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }
    }


    private class MenuItemAdapter extends ArrayAdapter<MenuItemData> {
        private Context context;

        public MenuItemAdapter(Context context, List<MenuItemData> objects) {
            // The resource id 1 is never inflated, because getView always builds its own
            // ChatMenuItem cells.
            super(context, 1, objects);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are and only missing ones are created, so every
            // field set below must be set again on each call.
            if (convertView == null) {
                convertView = new ChatMenuItem(context);
            }
            ChatMenuItem view = (ChatMenuItem) convertView;

            view.setIconResource(getItem(position).iconRes);
            view.setLabel(getItem(position).label);
            view.setId(getItem(position).id);
            Logger.logDebug("ExtendMenu:", "clickable:"+view.isClickable());

            // Each bind attaches a new listener that captures this position, so a recycled cell
            // reports the entry it currently shows.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuItemData item = getItem(position);
                    if (item == null) {
                        return;
                    }

                    if (item.listener != null) {
                        item.listener.onMenuItemClick(item.position, v);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 菜单项点击事件
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int itemId, View view);
    }


    class MenuItemData {
        String label;
        int iconRes;
        int position;
        int id;
        OnMenuItemClickListener listener;
    }

    /**
     * One grid cell inflated from m_im_chat_menu_item, which must contain an ImageView with id
     * image and a TextView with id text.
     */
    class ChatMenuItem extends LinearLayout {
        private ImageView icon;
        private TextView text;

        public ChatMenuItem(Context context) {
            super(context);
            init(context, null);
        }

        private void init(Context context, AttributeSet attrs) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.m_im_chat_menu_item, this);

            icon = (ImageView) findViewById(R.id.image);
            text = (TextView) findViewById(R.id.text);
        }

        public void setIconResource(int resId) {
            // The icon is set as the background, so it is scaled to the ImageView's bounds.
            icon.setBackgroundResource(resId);
        }

        public void setLabelColor(int resId) {
            text.setTextColor(resId);
        }

        public void setLabel(String label) {
            text.setText(label);
        }

    }

}
