/*
 * Lets the user view and rearrange quick-entry modules in a five-column grid, with an edit mode
 * toggled from the title bar. onCreate must run initViews before setupRecyclerView, which needs
 * the RecyclerView. setupRecyclerView must in turn run before refreshTitle, which reads the
 * adapter. Leaving edit mode saves through ModuleRegistry and raises the static needUpdate flag.
 * Leaving the screen with unsaved edits, by the back key or the back icon, first asks whether to
 * save.
 */
package org.veltarel.finance.trade.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ModuleEntity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.trade.adapters.ModuleAdapter;
import org.veltarel.finance.trade.module.AppDragCallback;
import org.veltarel.finance.trade.module.ModuleRegistry;
import org.veltarel.finance.trade.views.ItemDecorationBase;

/**
 * 快捷模块（入口）配置页
 */
public class QuickModuleConfigActivity extends AbstractActivity implements View.OnClickListener {

    private ModuleAdapter adapter;
    private RecyclerView recyclerView;
    private TextView rightTextView;
    /**
     * Created on the first unsaved-exit prompt and reused afterwards.
     */
    private AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_module);
        initViews();
        setupRecyclerView();
        refreshTitle();
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        rightTextView = findViewById(R.id.public_tb_tv_right);
        rightTextView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        List<ModuleEntity> operateModules = new ArrayList<>();
        ArrayList<ModuleEntity> alertModules = new ArrayList<>();
        ArrayList<ModuleEntity> tradeModules = new ArrayList<>();
        ArrayList<ModuleEntity> newsModules = new ArrayList<>();
        // The operate list is seeded with the cached operate module before the registry fills all
        // four lists.
        operateModules.add(CacheData.getInstance(getApplicationContext()).getOpearteModuleEntity());
        ModuleRegistry.refreshModules(this, operateModules, alertModules, tradeModules, newsModules);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        AppDragCallback callback = new AppDragCallback();
        // The touch helper is also handed to the adapter, while the drag callback drives
        // reordering.
        final ItemTouchHelper ith = new ItemTouchHelper(callback);
        ith.attachToRecyclerView(recyclerView);
        adapter = new ModuleAdapter(this, ith, operateModules, alertModules, tradeModules, newsModules);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 0, 1, 3, 5 and 7 fill a whole row of 5 spans; every other type takes
                // one cell, so five such items sit side by side.
                int itemViewType = adapter.getItemViewType(position);
                return (itemViewType == 0)
                        || (itemViewType == 3)
                        || (itemViewType == 5)
                        || (itemViewType == 7)
                        || (itemViewType == 1)
                        ? 5 : 1;
            }
        });
        // The divider width is 0.5dp and the section spacing 10dp, both converted to pixels for
        // this device.
        final int dividerSize = com.bin.david.form.utils.DensityUtils.dp2px(getApplicationContext(), 0.5f);
        final int itemPadding = com.bin.david.form.utils.DensityUtils.dp2px(getApplicationContext(), 10.0f);
        ItemDecorationBase base = new ItemDecorationBase() {
            @Override
            public ItemStyle getStyle(int position) {
                ItemStyle itemStyle = null;
                // In edit mode, types 0, 5 and 7 get no decoration, type 3 gets top spacing, and
                // every other type gets a divider on top, right and bottom. Outside edit mode only
                // type 3 is decorated.
                if (adapter.isEditMode()) {
                    int itemViewType = adapter.getItemViewType(position);
                    if (itemViewType != 0
                            && itemViewType != 5
                            && itemViewType != 7
                    ) {
                        switch (itemViewType) {
                            case 2:
                                itemStyle = new DividerStyle();
                                ((DividerStyle) itemStyle).top = dividerSize;
                                ((DividerStyle) itemStyle).right = dividerSize;
                                ((DividerStyle) itemStyle).bottom = dividerSize;
                                break;
                            case 3:
                                itemStyle = new BackgroundStyle();
                                ((BackgroundStyle) itemStyle).top = itemPadding;
                                break;
                            default:
                                itemStyle = new DividerStyle();
                                ((DividerStyle) itemStyle).right = dividerSize;
                                ((DividerStyle) itemStyle).top = dividerSize;
                                ((DividerStyle) itemStyle).bottom = dividerSize;
                                break;
                        }
                    }
                } else {
                    if (adapter.getItemViewType(position) == 3) {
                        itemStyle = new BackgroundStyle();
                        ((BackgroundStyle) itemStyle).top = itemPadding;
                    }
                }
                return itemStyle;
            }
        };
        // Change animations are turned off so an item updated in place redraws without the
        // cross-fade the default animator plays.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.addItemDecoration(base);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                // Only unsaved edits trigger the prompt; otherwise the back icon closes the screen
                // at once.
                if (adapter.isEditMode() && adapter.isDataChanged()) {
                    tryShowAlertDialog();
                } else {
                    finish();
                }
                break;
            case R.id.public_tb_tv_right:
                // Order matters: commitChanges saves only while edit mode is still on. Pressing
                // the right text in edit mode therefore saves and then exits edit mode, while
                // pressing it outside edit mode just enters edit mode.
                commitChanges();
                adapter.toggleEditMode();
                refreshTitle();
                break;
            default:
                break;
        }
    }

    private void refreshTitle(){
        // Swipe-back is off during editing so a swipe cannot leave with edits the save prompt
        // never saw.
        if (adapter.isEditMode()){
            rightTextView.setText("完成");
            setSwipeBackEnable(false);
        }else{
            rightTextView.setText("编辑");
            setSwipeBackEnable(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when there are unsaved edits; otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adapter.isEditMode() && adapter.isDataChanged()) {
                tryShowAlertDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void tryShowAlertDialog() {
        if (dialog == null) {
            // The first call builds the dialog, and later calls reuse it and show it again only if
            // it is hidden. "Save" commits and closes, "Cancel" discards and closes. Both dismiss
            // through the field, not the listener's argument.
            dialog = DialogHelper.create2(this).showTwoButtonDialog("提示", "是否保存已编辑的内容?", "保存", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    commitChanges();
                    QuickModuleConfigActivity.this.dialog.dismiss();
                    finish();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    QuickModuleConfigActivity.this.dialog.dismiss();
                    finish();
                }
            });
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void commitChanges(){
        if (adapter.isEditMode()) {
            // The flag is set before the save, so it stays true even when saveModules reports
            // failure.
            needUpdate = true;
            saveAndToast();
        }
    }

    /**
     * Public and static, so it outlives this activity and stays true until other code resets it.
     */
    public static boolean needUpdate = false;

    private void saveAndToast() {
        // The toast appears only when saveModules returns true; a failed save is silent.
        if (ModuleRegistry.saveModules(adapter.getMyApps())) {
            AppUtils.showShortToast(getApplicationContext(), "保存成功");
        }
    }
}
