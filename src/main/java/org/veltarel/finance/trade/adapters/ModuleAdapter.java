/*
 * Backs a grid-based RecyclerView screen that shows the user's chosen modules above three category
 * sections, and lets the user move modules between them in edit mode. All four lists are held by
 * reference and changed in place. getItemViewType and the bind, click and removal methods each
 * recompute adapter positions from the current list sizes and sectionSize, so every list change
 * must be followed by the matching notify calls. In normal mode the chosen modules collapse into
 * one GridLayout row whose cells navigate by tag; edit mode gives each one its own cell. An
 * edit-mode tap stores the tapped view in animatingView as a lock, edits the lists, then either
 * slides a view directly or marks the entity non-canvas so that its next bind plays the slide;
 * each slide's delayed callback removes the entity from the list it left, and its end callback
 * releases the lock.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ModuleEntity;
import org.veltarel.finance.trade.module.ItemMoveListener;
import org.veltarel.finance.trade.module.ModuleNavigator;
import org.veltarel.finance.trade.module.ViewSlideAnimator;
import org.veltarel.finance.trade.views.EqualRatioLayout;
import org.veltarel.resource.IconFontTextView;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 模块适配器
 */

public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemMoveListener {

    /**
     * Used to inflate views, build grid cells, load icons, resolve icon strings, show the limit
     * toast and navigate to modules.
     */
    private Context context;

    /**
     * 我的应用集合
     */
    private final List<ModuleEntity> myApps;
    /**
     * 数据资讯应用集合
     */
    private final List<ModuleEntity> dataInfoApps;
    /**
     * 交易策略应用集合
     */
    private final List<ModuleEntity> tradeApps;
    /**
     * 便捷工具应用集合
     */
    private final List<ModuleEntity> toolApps;

    /**
     * 动画操作view
     */
    private View animatingView;
    /**
     * 数据是否修改
     */
    private boolean dataChanged = false;
    /**
     * 编辑模式/正常模式
     */
    private boolean editMode = false;
    /**
     * Captured in onAttachedToRecyclerView; insertEntityAnimated and animateAddMine read its
     * layout manager, so edits that add modules rely on the adapter being attached first.
     */
    private RecyclerView recyclerView;

    /**
     * 加载view的
     */
    private final LayoutInflater inflater;
    /**
     * 拖放操控者
     */
    private final ItemTouchHelper touchHelper;

    /**
     * 创建模块适配器
     *
     * @param context
     * @param touchHelper  拖放操控者
     * @param myApps       我的应用集合
     * @param dataInfoApps 数据资讯应用集合
     * @param tradeApps    交易策略应用集合
     * @param toolApps     便捷工具应用集合
     */
    public ModuleAdapter(Context context,
                         ItemTouchHelper touchHelper,
                         List<ModuleEntity> myApps,
                         List<ModuleEntity> dataInfoApps,
                         List<ModuleEntity> tradeApps,
                         List<ModuleEntity> toolApps) {
        // The four lists are kept as passed, not copied, so every add, remove, sort and move done
        // here also changes the caller's lists.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.touchHelper = touchHelper;
        this.myApps = myApps;
        this.dataInfoApps = dataInfoApps;
        this.tradeApps = tradeApps;
        this.toolApps = toolApps;
    }

    /**
     * 返回我的应用集合
     *
     * @return
     */
    public List<ModuleEntity> getMyApps() {
        // Returns the live list, which reflects reordering and additions made in edit mode;
        // isDataChanged tells whether any such edit happened.
        return myApps;
    }

    /**
     * 保存所附着的RecyclerView
     *
     * @param touchRecyclerView touchRecyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView touchRecyclerView) {
        super.onAttachedToRecyclerView(touchRecyclerView);
        // Later calls to insertEntityAnimated and animateAddMine read this field.
        this.recyclerView = touchRecyclerView;
    }

    /**
     * 重写getItemCount()方法定义 item 数量
     *
     * @return item 数量
     */
    @Override
    public int getItemCount() {
        // The count is the my-apps rows, plus every category item, plus four headers (the top one
        // and one per category). Example with 3, 2, 1 and 2 entries: edit mode gives 3 + 2 + 1 + 2
        // + 4 = 12, and normal mode gives 1 + 2 + 1 + 2 + 4 = 10.
        if (editMode) {
            return 0
                    + sectionSize(myApps)
                    + dataInfoApps.size()
                    + tradeApps.size()
                    + toolApps.size()
                    + 4;
        } else {
            return 0
                    + sectionSize(myApps)
                    + dataInfoApps.size()
                    + tradeApps.size()
                    + toolApps.size()
                    + 4;
        }
    }

    /**
     * Rows a section takes: one per entity in edit mode, otherwise 1. For myApps that 1 is the
     * single grid row, and it holds even when the list is empty. addFromList also calls this on a
     * category list, but only in edit mode.
     */
    private int sectionSize(List<ModuleEntity> modules){
        return editMode ? modules.size():1;
    }

    /**
     * 定义Item的类型
     */
    private static final int TYPE_HEADER = 0;
    /**
     * TYPE_MY_APP is the single grid row of normal mode and TYPE_ENTITY_MY_APP one cell per chosen
     * module in edit mode; the three category item types share OtherViewHolder.
     */
    private static final int TYPE_MY_APP = 1;
    private static final int TYPE_ENTITY_MY_APP = 2;
    private static final int TYPE_HEADER_DATA_INFO = 3;
    private static final int TYPE_ENTITY_DATA_INFO = 4;
    private static final int TYPE_HEADER_TRADE = 5;
    private static final int TYPE_ENTITY_TRADE = 6;
    private static final int TYPE_HEADER_TOOL = 7;
    private static final int TYPE_ENTITY_TOOL = 8;

    /**
     * 重写getItemViewType()方法，返回不同的 Item 类型
     *
     * @param position position
     * @return 不同的 Item 类型
     */
    @Override
    public int getItemViewType(int position) {
        // Positions are walked section by section using the current sizes. Edit mode with myApps
        // 3, data 2, trade 1, tool 2 gives: 0 header, 1–3 my apps, 4 data header, 5–6 data, 7
        // trade header, 8 trade, 9 tool header, 10–11 tool.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position > 0 && position < sectionSize(myApps) + 1) {
            return editMode?TYPE_ENTITY_MY_APP:TYPE_MY_APP;
        } else if (position == sectionSize(myApps) + 1) {
            return TYPE_HEADER_DATA_INFO;
        } else if (position > sectionSize(myApps) + 1 && position < sectionSize(myApps) + dataInfoApps.size() + 2) {
            return TYPE_ENTITY_DATA_INFO;
        } else if (position == sectionSize(myApps) + dataInfoApps.size() + 2) {
            return TYPE_HEADER_TRADE;
        } else if (position > sectionSize(myApps) + dataInfoApps.size() + 2 && position < sectionSize(myApps) + dataInfoApps.size() + tradeApps.size() + 3) {
            return TYPE_ENTITY_TRADE;
        } else if (position == sectionSize(myApps) + dataInfoApps.size() + tradeApps.size() + 3) {
            return TYPE_HEADER_TOOL;
        } else {
            // Everything after the tool header falls here, so the tool range is bounded only by
            // getItemCount.
            return TYPE_ENTITY_TOOL;
        }
    }

    /**
     * 重写onCreateViewHolder()方法，创建viewHolder
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建viewHolder
        switch (viewType) {
            // All four headers share one layout and holder; onBindViewHolder gives each its title
            // and visibility.
            case TYPE_HEADER:
            case TYPE_HEADER_DATA_INFO:
            case TYPE_HEADER_TRADE:
            case TYPE_HEADER_TOOL:
                View headerView = inflater.inflate(R.layout.item_module_header, parent, false);
                return new HeaderViewHolder(headerView);
            // Normal-mode grid row; MineGridViewHolder casts the inflated root to GridLayout.
            case TYPE_MY_APP:
                View mineAppView = inflater.inflate(R.layout.item_module_view_mine, parent, false);
                return new MineGridViewHolder(mineAppView);
            case TYPE_ENTITY_MY_APP:
                View myAppView = inflater.inflate(R.layout.item_module_my, parent, false);
                return new MyAppViewHolder(myAppView);
            case TYPE_ENTITY_DATA_INFO:
            case TYPE_ENTITY_TRADE:
            case TYPE_ENTITY_TOOL:
                View otherView = inflater.inflate(R.layout.item_module_other, parent, false);
                return new OtherViewHolder(otherView);
        }

        return null;
    }

    /**
     * 重写onBindViewHolder()方法，显示viewHolder
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position and the current list sizes, and each case casts
        // the holder to the class onCreateViewHolder made for that type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEADER:{
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                // The my-apps header is always visible; the category headers below are hidden when
                // their list is empty.
                headerHolder.bindTitle("我的应用",true);
                break;
            }
            case TYPE_HEADER_DATA_INFO:{
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.bindTitle("数据资讯",dataInfoApps.size() > 0);
                break;
            }
            case TYPE_HEADER_TRADE:{
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.bindTitle("交易策略",tradeApps.size() > 0);
                // Adds top spacing only when the data section above has items, so an empty, hidden
                // section leaves no extra gap.
                headerHolder.setTopPadding(dataInfoApps.size() > 0);
                break;
            }
            case TYPE_HEADER_TOOL:{
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.bindTitle("便捷工具",toolApps.size() > 0);
                headerHolder.setTopPadding(tradeApps.size() > 0);

                break;
            }
            case TYPE_MY_APP:
                MineGridViewHolder mineAppHolder = (MineGridViewHolder) holder;
                // Rebuilds the whole grid from myApps on every bind.
                mineAppHolder.populateGrid();
                break;
            case TYPE_ENTITY_MY_APP:{
                // Position 0 is the header, so my-apps row p holds myApps[p - 1].
                ModuleEntity myApp = myApps.get(position - 1);
                MyAppViewHolder myAppHolder = (MyAppViewHolder) holder;
                myAppHolder.bindEntity(myApp);
                //TestDa
                Logger.logVerbose("TestDa","==TYPE_ENTITY_MY_APP==");
                // A canvas entity is shown normally and gets drag and tap listeners; a non-canvas
                // one is a placeholder cell, and binding it starts the slide through
                // animateEntityAdd.
                if (myApp.isCanvas()){
                    myAppHolder.setLongClickListener(view -> startDragOnLongPress(myApp,holder,view));
                    myAppHolder.setClickListener(view -> startCanvasDrag(myApp,holder,view));
                }else {
                    animateEntityAdd(myApp, myAppHolder.root, position);
                }
                break;
            }
            case TYPE_ENTITY_DATA_INFO:{
                // Category items start after the top header, the my-apps rows and the data header,
                // hence minus 2; with 3 my-apps rows, position 5 maps to dataInfoApps[0].
                ModuleEntity entity = dataInfoApps.get(position - sectionSize(myApps) - 2);
                OtherViewHolder entityHolder = (OtherViewHolder) holder;
                entityHolder.bindEntity(entity);
                //TestDa
                Logger.logVerbose("TestDa","==TYPE_ENTITY_DATA_INFO=="+entity.isCanvas()+position+"==entity: "+entity.getName());
                if (entity.isCanvas()){
                    entityHolder.setClickListener(view -> onDataInfoItemClick(entity,holder,view));
                }else {
                    // Marked canvas before animating, so a later rebind of this cell shows its
                    // content and installs the click listener instead of replaying the slide.
                    entity.setCanvas(true);
                    // A placeholder here means the entity was moved back from my apps without a
                    // direct animation. The tapped view in animatingView slides toward this cell;
                    // the entity is then taken out of myApps and the lock is released.
                    ViewSlideAnimator.animateToView(animatingView, holder.itemView, new ViewSlideAnimator.AnimationCallback() {
                        @Override
                        public void onSlideStart() {

                        }

                        @Override
                        public void onSlideEnd() {
                            animatingView = null;
                        }

                        @Override
                        public void onSlideDelayed() {
                            // position is this cell's row before the my-apps row disappears;
                            // removeMyApp refreshes position - 1 to follow the shift.
                            removeMyApp(entity,position);
                        }
                    });
                }
                break;
            }
            case TYPE_ENTITY_TRADE:{
                // Three headers and the rows before come first; with 3 my-apps rows and 2 data
                // items, position 8 maps to tradeApps[0].
                ModuleEntity entity = tradeApps.get(position - sectionSize(myApps) - dataInfoApps.size() - 3);
                OtherViewHolder entityHolder = (OtherViewHolder) holder;
                entityHolder.bindEntity(entity);
                if (entity.isCanvas()){
                    entityHolder.setClickListener(view -> onTradeItemClick(entity,holder,view));
                }else{
                    entity.setCanvas(true);
                    ViewSlideAnimator.animateToView(animatingView, holder.itemView, new ViewSlideAnimator.AnimationCallback() {
                        @Override
                        public void onSlideStart() {

                        }

                        @Override
                        public void onSlideEnd() {
                            animatingView = null;
                        }

                        @Override
                        public void onSlideDelayed() {
                            removeMyApp(entity,position);
                        }
                    });
                }
                break;
            }
            case TYPE_ENTITY_TOOL:{
                // Four headers come before tool items; with 3, 2 and 1 rows before, position 10
                // maps to toolApps[0].
                ModuleEntity entity = toolApps.get(position - sectionSize(myApps) - dataInfoApps.size() - tradeApps.size() - 4);
                OtherViewHolder entityHolder = (OtherViewHolder) holder;
                entityHolder.bindEntity(entity);

                if (entity.isCanvas()){
                    entityHolder.setClickListener(view -> onToolItemClick(entity,holder,view));
                }else{
                    //锁住，正在播放动画
                    entity.setCanvas(true);
                    // Same move-back flow as the data and trade cases.
                    ViewSlideAnimator.animateToView(animatingView, holder.itemView, new ViewSlideAnimator.AnimationCallback() {
                        @Override
                        public void onSlideStart() {

                        }

                        @Override
                        public void onSlideEnd() {
                            //解锁
                            animatingView = null;
                        }

                        @Override
                        public void onSlideDelayed() {
                            //从“我的应用”中删除
                            removeMyApp(entity,position);
                        }
                    });
                }

                break;
            }
        }

    }

    /**
     * 长按开始拖动
     *
     * @param entity
     * @param holder
     * @param view
     * @return
     */
    private boolean startDragOnLongPress(ModuleEntity entity, RecyclerView.ViewHolder holder, View view){
        // 类型4为运营位，不可拖动
        if (editMode && entity.getType() != 4) {
            // 长按事件中开始拖动的动作
            touchHelper.startDrag(holder);
        }
        // Returning true consumes the long press even when no drag starts (outside edit mode or
        // for type 4), so no click is delivered after it.
        return true;
    }

    /**
     * 编辑模式下点击“我的应用”中的模块，将其移回所属分类
     * @param entity
     * @param holder
     * @param view
     */
    private void startCanvasDrag(ModuleEntity entity,RecyclerView.ViewHolder holder,View view){
        // Type 4 entries stay in my apps: they cannot be dragged or tapped out, and their cell
        // hides the edit badge.
        if (editMode && entity.getType() != 4) {
            // animatingView doubles as a lock. It is non-null while a slide runs, so further taps
            // are ignored until a slide's end callback or a rejected move sets it back to null;
            // placeholder entities are ignored too.
            if (animatingView == null && entity.isCanvas()){
                animatingView = view;
                addEntityToSection(holder);
            }
        }
    }

    /**
     * 数据资讯点击事件
     * @param entity
     * @param holder
     * @param view
     */
    private void onDataInfoItemClick(ModuleEntity entity,RecyclerView.ViewHolder holder,View view){
        if (!editMode) {
            // Outside edit mode a tap opens the module by its name.
            ModuleNavigator.navigateToModule(context, entity.getName());
        }else {
            if (animatingView!=null || !entity.isCanvas()){
                return;
            }else {
                animatingView = view;
                // Offset 2 covers the top header and the data header; addFromList also subtracts
                // the my-apps rows.
                addFromList(holder,dataInfoApps,2);
            }
        }
    }

    /**
     * Same pattern as onDataInfoItemClick for the trade section, whose items start after three
     * headers and all data items.
     */
    private void onTradeItemClick(ModuleEntity entity,RecyclerView.ViewHolder holder,View view){
        if (!editMode) {
            ModuleNavigator.navigateToModule(context, entity.getName());
        }else {
            if (animatingView!=null || !entity.isCanvas()){
                return;
            }else {
                animatingView = view;
                // With 3 my-apps rows and 2 data items, position 8 gives 8 - 3 - (2 + 3) = 0.
                addFromList(holder,tradeApps,dataInfoApps.size() + 3);
            }

        }
    }

    private void onToolItemClick(ModuleEntity entity,RecyclerView.ViewHolder holder,View view){
        if (!editMode) {
            ModuleNavigator.navigateToModule(context, entity.getName());
        }else {
            if (animatingView!=null || !entity.isCanvas()){
                return;
            }else {
                animatingView = view;
                // Four headers plus the data and trade items come before tool items.
                addFromList(holder,toolApps,dataInfoApps.size() + 4 + tradeApps.size());
            }
        }
    }

    /**
     * 动画：新加入“我的应用”的模块，动画结束后从所属分类中删除
     * @param myApp
     * @param view
     * @param position
     */
    private void animateEntityAdd(ModuleEntity myApp, View view, int position){
        // Set first so the cell shows its content during and after the slide, and is not animated
        // again on the next bind.
        myApp.setCanvas(true);
        // The slide runs between the tapped category view held in animatingView and this new
        // my-apps cell. The delayed callback removes the entity from its category; the end
        // callback releases the lock.
        ViewSlideAnimator.animateAwayFromView(animatingView, view, new ViewSlideAnimator.AnimationCallback() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideEnd() {
                animatingView = null;
            }

            @Override
            public void onSlideDelayed() {
                // position is this my-apps cell, which removeEntityAt refreshes once the category
                // row is gone.
                removeEntityAt(myApp,position);
            }

        });
    }

    /**
     * 从所属分类中删除数据
     * @param entity
     * @param position
     */
    private void removeEntityAt(ModuleEntity entity,int position){
        // Removes the entity from its category list by type (1 data, 2 trade, 3 tool) and turns
        // its old index into an offset after the my-apps rows. Any other type removes nothing and
        // leaves the offset at 0. myApps must already hold the entity, since its size is added to
        // the offset.
        int i = 0;
        // Data item k sat at myApps.size() + 2 + k, so 4 my apps and k = 1 give 7. If the list
        // becomes empty the offset is index + 1, which is 1 for the only item.
        if (entity.getType() == 1){
            i = dataInfoApps.indexOf(entity);
            dataInfoApps.remove(entity);
            if (dataInfoApps.size() == 0){
                i = i + 1;
            } else {
                i = i + 1 + 1;
            }
        }else if (entity.getType() == 2){
            // Trade offsets add the data items and three headers: 4 my apps, 2 data items and
            // trade index 0 with items left give 4 + (2 + 3 + 0) = 9.
            i = tradeApps.indexOf(entity);
            tradeApps.remove(entity);
            if (tradeApps.size() == 0){
                i = dataInfoApps.size() + 1 + 1;
            }else {
                i = dataInfoApps.size() + 2 + 1 + i;
            }
        }else if (entity.getType() == 3){
            // Tool offsets add the data and trade items plus four headers, or three when the tool
            // list becomes empty.
            i = toolApps.indexOf(entity);
            toolApps.remove(entity);
            if (toolApps.size() == 0){
                i = dataInfoApps.size() + tradeApps.size() + 1 + 1 + 1 + i;
            }else {
                i = dataInfoApps.size() + tradeApps.size() + 1 + 1 + 1 + 1 + i;
            }
        }
        int target = myApps.size() + i;
        //TestDa
        Logger.logVerbose("TestDa","==i: "+i+"==targetIndex: "+target+"==position: "+position);
        // Every later row shifts after the removal, so the range from target to the end is
        // rebound, and then the my-apps cell at position is refreshed.
        notifyItemRemoved(target);
        notifyItemRangeChanged(target, getItemCount() - target);
        notifyItemChanged(position);
    }

    /**
     * 删除指定“我的”快捷方式
     * @param entity
     * @param position
     */
    private void removeMyApp(ModuleEntity entity,int position){
        // The myApps index plus one gives the adapter row, since the top header occupies position
        // 0.
        int target = myApps.indexOf(entity);
        target = target + 1; //我的快捷方式之前还有一个标题的位置
        //刷新删掉的这一位置
        notifyItemRemoved(target);
        myApps.remove(entity);
        //刷新后面位置
        notifyItemRangeChanged(target, getItemCount() - target);
        // The category cell that triggered this moved up one row when the my-apps row went away,
        // so position 8 is refreshed as 7.
        notifyItemChanged(position - 1);
    }

    /**
     * 将快捷方式加入到所属的“目录”中
     * @param holder
     */
    private void addEntityToSection(RecyclerView.ViewHolder holder) {
        // getAdapterPosition gives -1 when the holder has no position, making i = -2; the bounds
        // check rejects that and unlocks.
        int position = holder.getAdapterPosition();
        int i = position - 1;
        if (i > sectionSize(myApps) - 1 || i < 0) {
            // 位置无效，解除动画锁
            animatingView = null;
            return;
        }

        ModuleEntity entity = myApps.get(i);
        int index = -1;
        int target = 0;
        int type = entity.getType();
        // The entity goes back to the category matching its type; if it is already there, the move
        // is dropped and the lock released.
        if (type == 1){
            //如果已经存在，就不加入了
            if (dataInfoApps.contains(entity)) {
                animatingView = null;
                return;
            }
            //加入所属分类集合后按index排序
            dataInfoApps.add(entity);
            // Sorting by getIndex puts the entity back in its home slot, and its index after the
            // sort gives the target row: 4 my apps and index 1 give 4 + 2 + 1 = 7.
            Collections.sort(dataInfoApps, (o1, o2) -> compareDataInfo(o1,o2));
            index = dataInfoApps.indexOf(entity);
            target = myApps.size() + 1 + 1 + index;
        }else if (type == 2){
            if (tradeApps.contains(entity)) {
                animatingView = null;
                return;
            }
            //加入所属分类集合后按index排序
            tradeApps.add(entity);
            Collections.sort(tradeApps, (o1, o2) -> compareTrade(o1,o2));
            index = tradeApps.indexOf(entity);
            // The trade target counts three headers and the data items: 4 my apps, 2 data items
            // and index 0 give 9.
            target = myApps.size() + 1 + 1 + 1 + dataInfoApps.size() + index;
        }else if (type == 3){
            if (toolApps.contains(entity)) {
                animatingView = null;
                return;
            }
            //加入所属分类集合后按index排序
            toolApps.add(entity);
            Collections.sort(toolApps, (o1, o2) -> compareTool(o1,o2));
            index = toolApps.indexOf(entity);
            // The tool target counts four headers plus the data and trade items.
            target = myApps.size() + 1 + 1 + 1 + 1 + dataInfoApps.size() + tradeApps.size() + index;
        }
        // Read through isDataChanged; nothing in this adapter sets it back to false.
        dataChanged = true;

        // The entity is still in myApps at this point; removeMyApp drops it later, from a slide's
        // delayed callback.
        insertEntityAnimated(entity, position, target, index);
    }

    /**
     * Orders by ascending getIndex; the three comparators are identical.
     */
    private static int compareDataInfo(ModuleEntity o1, ModuleEntity o2) {
        return  o1.getIndex() - o2.getIndex();
    }
    private static int compareTrade(ModuleEntity o1, ModuleEntity o2) {
        return  o1.getIndex() - o2.getIndex();
    }
    private static int compareTool(ModuleEntity o1, ModuleEntity o2) {
        return  o1.getIndex() - o2.getIndex();
    }

    /**
     * 将view飞入所属分类中
     * @param entity
     * @param position
     * @param target
     * @param i
     */
    private void insertEntityAnimated(ModuleEntity entity,int position,int target,int i){
        // Requires a GridLayoutManager, since the span count gives the destination column.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // 获取滚动条最后显示行角标
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
            Logger.logVerbose("TestDa", "==lastVisibleItemPosition: " + lastVisibleItemPosition+"==insertPosition: "+target+"==index: "+i);
            // The value is the last minus the first visible position, compared with the adapter
            // target. When it is 0 or less, neither the animation nor the insert notification
            // happens.
            if (lastVisibleItemPosition > 0) {
                // 当前最后一项 < 将要添加个人模块数据
                if (lastVisibleItemPosition < target) {
                    // The difference is used as a child index into the layout manager's children,
                    // to fetch a reference cell for size and position.
                    View view = layoutManager.getChildAt(lastVisibleItemPosition);
                    if (view == null) {
                        return;
                    }
                    // Marked visible because this branch animates directly; the other branch
                    // leaves it non-canvas, so its category bind plays the slide instead.
                    entity.setCanvas(true);
                    final int childHeight = view.getHeight();
                    final int childWidth = view.getWidth();

                    //获取列数
                    int columnCount = layoutManager.getSpanCount();
                    // Horizontal offset of the destination cell. Example with 4 columns: i=2 gives
                    // 2*width, and i=5 gives (5%4)*width = width.
                    int columWidth = (i % columnCount) * childWidth;

                    // For index 0 the destination is one row below the reference cell; otherwise
                    // it is the next row only when the reference sits in the last column. Example:
                    // 4 columns, width 100, reference left 300 gives 300 + 100 = 400 = 100 × 4, so
                    // the next row.
                    int columTop = i == 0 ? view.getTop() + childHeight : view.getLeft() + childWidth == childWidth * columnCount ?
                            view.getTop() + childHeight
                            : view.getTop();

                    // The tapped my-apps view slides to (columWidth, columTop); afterwards the
                    // entity leaves myApps and the lock is released.
                    ViewSlideAnimator.animateToPosition(animatingView, columTop, columWidth,
                            new ViewSlideAnimator.AnimationCallback() {
                                @Override
                                public void onSlideStart() {

                                }

                                @Override
                                public void onSlideEnd() {
                                    // 解锁
                                    animatingView = null;
                                }

                                @Override
                                public void onSlideDelayed() {
                                    removeMyApp(entity,position);
                                }
                            });
                } else {
                    // 目标不可见，不播放动画
                    entity.setCanvas(false);
                }

                // 刷新作用
                notifyItemInserted(target);
                // For the first item of a category the refresh starts one row earlier, to rebind
                // the header, whose visibility depends on the list being non-empty.
                if (i == 0) {
                    notifyItemRangeChanged(target - 1, getItemCount() - target + 1);
                } else {
                    notifyItemRangeChanged(target, getItemCount() - target);
                }
            }
        }

    }

    /**
     * 从集合中将快捷方式加入到个人快捷方式集合中
     * @param holder
     * @param list
     * @param lastPosition
     */
    private void addFromList(RecyclerView.ViewHolder holder,
                             List<ModuleEntity> list,int lastPosition) {
        // Adding stops once myApps has 9 or more entries; the tap shows a toast and unlocks.
        if (myApps.size() >= 9) {
            // 已达上限，解除动画锁
            animatingView = null;
            AppUtils.showShortToast(context.getApplicationContext(), "最多可添加9个应用");
            return;
        }
        int position = holder.getAdapterPosition();
        // Turns the adapter position into a list index: for trade with 3 my-apps rows and 2 data
        // items, position 8 gives 8 - 3 - 5 = 0.
        int i = position - sectionSize(myApps) - lastPosition;

        // Accepts only 0 to list.size() - 1; sectionSize(list) equals list.size() because this
        // runs only in edit mode.
        if (i > sectionSize(list) - 1 || i < 0 || i > list.size()) {
            // 位置无效，解除动画锁
            animatingView = null;
            return;
        }
        ModuleEntity entity = list.get(i);
        // A module already in my apps is not added twice.
        if (myApps.contains(entity)) {
            // 已在“我的应用”中
            animatingView = null;
            return;
        }
        //加到个人快捷方式目录集合的最后
        myApps.add(entity);

        // The new entry sits at index size - 1, which is adapter row size because of the top
        // header; 4 entries give row 4.
        int target = myApps.size() + 1 - 1;
        dataChanged = true;

        //加到个人快捷方式集合中，然后，刷新位置
        animateAddMine(entity, position, target);
    }

    /**
     * 从指定位置加入个人快捷方式中
     * @param entity
     * @param position
     * @param target
     */
    private void animateAddMine(ModuleEntity entity, int position, int target) {
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {

            // 获取滚动条第一项角标
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // 需要的目标是否显示
            if (firstVisibleItemPosition < target) {
                // When the first visible row comes before the target, the new cell becomes a
                // placeholder whose bind runs animateEntityAdd; otherwise the tapped view is slid
                // here directly.
                entity.setCanvas(false);
            } else {
                entity.setCanvas(true);
                int children = 0;
                int height = animatingView.getHeight();
                int width = animatingView.getWidth();
                // children is the target's zero-based column: with 4 columns, target 3 gives 2,
                // target 6 gives 6 % 4 - 1 = 1, and target 8 has remainder 0 and so gives column
                // 3.
                if (target <= layoutManager.getSpanCount()) {
                    children = target - 1;
                } else {
                    int rem = target % layoutManager.getSpanCount();
                    if (rem == 0) {
                        children = layoutManager.getSpanCount() - 1;
                    } else {
                        children = rem - 1;
                    }
                }

                // The slide offset is that many cell widths across and one cell height up,
                // measured from the tapped view.
                int translationX = width * children;
                int translationY = -height;

                ViewSlideAnimator.animateAwayFromPosition(animatingView, translationY, translationX,
                        new ViewSlideAnimator.AnimationCallback() {
                            @Override
                            public void onSlideStart() {

                            }

                            @Override
                            public void onSlideEnd() {
                                animatingView = null;
                            }

                            @Override
                            public void onSlideDelayed() {
                                // Once the slide reaches its delayed step, the entity leaves its
                                // category list.
                                removeEntityAt(entity,target);
                            }
                        });
            }

            // Sent in both branches, so the new my-apps row and every row after it are rebound.
            notifyItemInserted(target);
            notifyItemRangeChanged(target, getItemCount() - target);
        }
    }

    /**
     * 切换编辑模式
     */
    public void toggleEditMode() {
        // A full refresh is needed because the my-apps section switches between one grid row and
        // one row per module, which shifts every later position.
        editMode = !editMode;
        notifyDataSetChanged();
    }

    /**
     * 返回当前是否在正常/编辑模式
     * @return
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 返回数据是否更改
     * @return
     */
    public boolean isDataChanged() {
        return dataChanged;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moves are applied only between rows 2 and sectionSize(myApps); the header and row 1
        // never move, and rows outside my apps are ignored.
        if (fromPosition > 1 && fromPosition < sectionSize(myApps) +1 && toPosition > 1 && toPosition < sectionSize(myApps) +1){
            //从集合中获取需要移动的实体
            //添加到要移动到的位置
            //再刷新一下adapter
            dataChanged = true;
            // Row p holds myApps[p - 1]: moving row 2 to row 4 removes index 1 and reinserts it at
            // index 3.
            ModuleEntity itemEntity = myApps.get(fromPosition - 1);
            myApps.remove(fromPosition - 1);
            myApps.add(toPosition - 1, itemEntity);

            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * 加载图片
     * @param context
     * @param imageUrl
     * @param iv
     */
    private void loadIcon(Context context, String imageUrl, ImageView iv) {
        // Loads a remote icon with disk caching off, using the default drawable as both
        // placeholder and error image.
        ImageLoader.loadUrl(
                context,
                imageUrl,
                iv,
                ImageLoader.options()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.public_default)
                        .error(R.drawable.public_default));
    }

    /**
     * 单位转换
     * @param context
     * @param dpVal
     * @return
     */
    public static int dpToPx(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 34dp at density 2.75 is 93.5 +
        // 0.5, giving 94px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * “我的”里面模块的GridLayout格式
     */
    class MineGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The item view itself is the GridLayout, so the layout's root must be one.
         */
        private GridLayout gridLayout;

        public MineGridViewHolder(View view) {
            super(view);
            this.gridLayout = (GridLayout) view;
        }

        public void populateGrid() {
            // Cleared first, because a rebind would otherwise stack new cells on the old ones.
            gridLayout.removeAllViews();
            for (int i = 0; i < myApps.size(); i++) {
                ModuleEntity entity = myApps.get(i);

                View view;
                // Type 4 entries show an image: a server icon or a bundled drawable, each picked
                // by skin.
                if (entity.getType() == 4) {
                    ImageView iv = new ImageView(context);
                    view = iv;
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    params.width = dpToPx(context, 34);
                    params.height = dpToPx(context, 34);
                    view.setLayoutParams(params);

                    if (entity.isFromService()) {
                        // The night URL is used when SkinManager.getInstance().isExternalSkin() is true, and the day URL
                        // otherwise.
                        String iconUrl = SkinManager.getInstance().isExternalSkin() ?
                                entity.getNightIconUrl() : entity.getDayIconUrl();
                        loadIcon(context, iconUrl, iv);

                    } else {
                        // Bundled images get 32dp instead of 34dp by editing the same params
                        // object already set on the view.
                        params.width = dpToPx(context, 32);
                        params.height = dpToPx(context, 32);

                        if (SkinManager.getInstance().isExternalSkin()) {
                            ImageLoader.load(
                                    context,
                                    R.drawable.kh_home_gif_night,
                                    iv,
                                    ImageLoader.options());
                        } else {
                            ImageLoader.load(
                                    context,
                                    R.drawable.kh_home_gif,
                                    iv,
                                    ImageLoader.options());
                        }
                    }

                } else {
                    // Other types draw an icon-font glyph at 34dp in the entity's color.
                    IconFontTextView iv = new IconFontTextView(context);
                    view = iv;
                    iv.setTypeFace(6);
                    iv.setTextSize(34);

                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    params.width = dpToPx(context, 34);
                    params.height = dpToPx(context, 34);
                    view.setLayoutParams(params);
                    iv.setTextColor(entity.getIconFontColor());
                    iv.setText(entity.getIconFontRes());
                }

                EqualRatioLayout inLayout = new EqualRatioLayout(context);
                inLayout.setRatioValue(9);

                ViewGroup.LayoutParams params = inLayout.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The tag carries the module name that onClick navigates to; type 4 cells get a
                // fixed tag instead.
                inLayout.setTag(entity.getName());
                if (entity.getType() == 4){
                    inLayout.setTag("运营位");
                }
                inLayout.setLayoutParams(params);
                inLayout.setGravity(Gravity.CENTER);
                inLayout.addView(view);
                inLayout.setOnClickListener(this);
                gridLayout.addView(inLayout);
            }
        }

        @Override
        public void onClick(View v) {
            // Only cells with a non-empty tag navigate.
            String module = (String) v.getTag();
            if (!TextUtils.isEmpty(module)) {
                ModuleNavigator.navigateToModule(context, module);
            }
        }
    }

    /**
     * “个人应用”里面的模块
     */
    class MyAppViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView nameText;
        private ImageView editIcon;
        private ImageView iconView;
        private IconFontTextView iconFont;

        public MyAppViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            iconFont = (IconFontTextView) itemView.findViewById(R.id.iconFont);
        }

        /**
         * Edit mode shows the delete badge. Content is drawn only for canvas entities, so a
         * placeholder cell stays blank.
         */
        public void bindEntity(ModuleEntity entity) {
            Logger.logVerbose("TestMyApp","==bindData: "+entity.getName()+"==isCanvas: "+entity.isCanvas());
            if (editMode) {
                editIcon.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ic_yingyong_delet));
                editIcon.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.INVISIBLE);
            }

            // 非动画占位项才显示内容
            if (entity.isCanvas()) {
                nameText.setText(entity.getName());
                // Type 4 hides the delete badge even in edit mode, matching the handlers that
                // refuse to move it.
                if (entity.getType() == 4) {
                    iconFont.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                    editIcon.setVisibility(View.INVISIBLE);
                    // Clears any image the recycled holder was showing before loading the new one.
                    ImageLoader.clear(context, iconView);
                    iconView.setBackgroundResource(0);
                    if (entity.isFromService()) {
                        String iconUrl = SkinManager.getInstance().isExternalSkin() ? entity.getNightIconUrl() : entity.getDayIconUrl();
                        loadIcon(context, iconUrl, iconView);
                    } else {
                        if (SkinManager.getInstance().isExternalSkin()) {
                            ImageLoader.load(
                                    context,
                                    R.drawable.kh_home_gif_night,
                                    iconView,
                                    ImageLoader.options());
                        } else {
                            ImageLoader.load(
                                    context,
                                    R.drawable.kh_home_gif,
                                    iconView,
                                    ImageLoader.options());
                        }
                    }

                } else {
                    iconFont.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);

                    iconFont.setTextColor(entity.getIconFontColor());
                    iconFont.setText(context.getString(entity.getIconFontRes()));
                }

            } else {
                // 动画占位项，清空内容
                nameText.setText("");
                // Placeholder cells also drop any image left from a previous bind.
                ImageLoader.clear(context, iconView);
                iconView.setBackgroundResource(0);
                iconFont.setText("");
            }
        }

        /**
         * Both listeners go on the cell root; the long press drives dragging and the tap moves the
         * module back.
         */
        public void setLongClickListener(View.OnLongClickListener longClickListener){
            root.setOnLongClickListener(longClickListener);
        }
        public void setClickListener(View.OnClickListener clickListener){
            root.setOnClickListener(clickListener);
        }
    }

    /**
     * “数据资讯”“交易策略”“便捷工具”里面的模块
     */
     class OtherViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private ImageView editIcon;
        private IconFontTextView iconFont;
        public OtherViewHolder(View root){
            super(root);
            nameText = (TextView) root.findViewById(R.id.tv_name);
            editIcon = (ImageView) root.findViewById(R.id.iv_edit);
            iconFont = (IconFontTextView) root.findViewById(R.id.iconFont);
        }
        /**
         * Shows the name and icon only for canvas entities; edit mode adds the add badge.
         */
        public void bindEntity(ModuleEntity entity) {
            if (entity.isCanvas()) {
                nameText.setText(entity.getName());
                iconFont.setTextColor(entity.getIconFontColor());
                iconFont.setText(context.getString(entity.getIconFontRes()));
            } else {
                nameText.setText("");
                iconFont.setText("");
            }
            if (editMode) {
                editIcon.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ic_yingyong_add));
                editIcon.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.INVISIBLE);
            }
        }

        public void setClickListener(View.OnClickListener clickListener){
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * 模块头部Header
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View headerView;
        private TextView titleText;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            this.headerView = headerView;
            titleText = (TextView) headerView.findViewById(R.id.tv_header_title);
        }

        /**
         * Hides the whole header with GONE, not only its title, so an empty section takes no
         * space.
         */
        public void bindTitle(String title, boolean visible) {
            if (visible) {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
            }
        }

        /**
         * A 20dp top padding separates this header from a non-empty section above; otherwise
         * padding is reset to zero for recycled holders.
         */
        public void setTopPadding(boolean visible) {
            if (visible){
                headerView.setPadding(0, dpToPx(context, 20), 0, 0);
            }else {
                headerView.setPadding(0, 0,0, 0);
            }
        }
    }
}
