/*
 * Shows two three-column grids of chart-interval labels, the selected ones on top and candidates
 * below, and reports whether the user changed them. loadConfig reads the JSON config from
 * Preferences or builds a 14-label default, drops every "闪电" from the selected list and the first
 * one from the candidates, adds "五日" when it is missing, and may write the result back. initConfig
 * keeps currentConfig's own lists as the adapters' backing lists and stores copies in
 * originalConfig. onViewCreated links the two adapters to each other and to the opposite grid, and
 * attaches drag handling to the top grid. saveConfigIfChanged compares both configs as JSON and
 * saves only on a difference.
 */
package org.veltarel.finance.active.markets.customlable;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.customlable.adapter.DragStartListener;
import org.veltarel.finance.active.markets.customlable.adapter.ItemTouchCallback;
import org.veltarel.finance.active.markets.customlable.model.LabelGroup;
import org.veltarel.finance.active.markets.customlable.model.LabelItem;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import com.veltarel.device.info.DeviceGlobals;

/**
 * 自定义标签主页界面
 */
public class CustomLableFragment extends BaseFragment<BasePresenter> implements BaseView,
        CustomLabelAdapter.AdapterListener,DragStartListener {
    private Context context;
    @BindView(R.id.rv_grid)
    RecyclerView recyclerViewUp;
    @BindView(R.id.rv_grid_below)
    RecyclerView recyclerViewDown;
    @BindView(R.id.ll_below)
    LinearLayout llBlow;
    @BindView(R.id.first_item)
    RelativeLayout firstItem;
    @BindView(R.id.move_item)
    View moveItem;

    private CustomLabelAdapter<LabelItem> upAdapter, downAdapter;
    /**
     * Holds new lists copied from the loaded ones, so moves the adapters make in the live lists
     * leave this snapshot unchanged.
     */
    private LabelGroup originalConfig;
    private LabelGroup currentConfig;
    private List<LabelItem> selectedItems;
    private List<LabelItem> candidateItems;

    private ItemTouchHelper itemTouchHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_lable;
    }

    /**
     * Calls loadConfig, so it can also rewrite the stored config, and returns the selected labels'
     * text in stored order.
     */
    public static String[] getSelectedLableNames(Context context) {
        List<LabelItem> selected = loadConfig(context).selected;
        String[] selectedLableNames = new String[selected.size()];
        for (int i = 0; i < selectedLableNames.length; i++) {
            selectedLableNames[i] = selected.get(i).label;
        }
        return selectedLableNames;
    }

    /**
     * 加载保存的配置文件
     */
    public static LabelGroup loadConfig(Context context) {
        // With no stored JSON the default branch runs; otherwise the parsed group is repaired in
        // place before it is returned.
        Gson gson = GsonHolder.getGson();
        String customLabelNew = Preferences.getInstance(context.getApplicationContext()).getCustomLabelNew();
        LabelGroup newLabelGroup;
        if (customLabelNew != null) {
            newLabelGroup = gson.fromJson(customLabelNew, LabelGroup.class);
            boolean hasFiveDay = false;
            // An explicit iterator is used so labels can be removed while traversing without a
            // ConcurrentModificationException.
            Iterator<LabelItem> selectedIterator = newLabelGroup.selected.iterator();
            while (selectedIterator.hasNext()) {
                LabelItem item = selectedIterator.next();
                if (TextUtils.equals(item.label, "五日"))
                    hasFiveDay = true;
                if (TextUtils.equals(item.label, "闪电")) {
                    selectedIterator.remove();
                }
            }
            if (!hasFiveDay) {
                //没有五日选项， 动态添加
                if (1 < newLabelGroup.selected.size()) {
                    // Inserted as the second label only when there are at least two, e.g. [分时, 日线,
                    // 周线] becomes [分时, 五日, 日线, 周线]; with one label nothing is inserted but the
                    // group is still saved.
                    newLabelGroup.selected.add(1, new LabelItem(13, "五日"));
                }
                // The write-back happens only in this branch; when "五日" was already present, the
                // group is returned with the removals applied but is not saved here.
                String configJson = gson.toJson(newLabelGroup);
                //保存用户行情标签 Preferences
                Preferences.getInstance(context.getApplicationContext()).
                        setCustomLabelNew(configJson);

                //设置最后选中 SettingData
                if (6 < newLabelGroup.selected.size()) {
                    // Index 6 is the seventh selected label, taken after the insertion above.
                    SettingData.getInstance(context).setLastLabel(newLabelGroup.selected.get(6).label);
                }
            }

            for (LabelItem item : newLabelGroup.candidates) {
                if (TextUtils.equals(item.label, "闪电")) {
                    // The loop breaks right after the removal, so only the first "闪电" candidate is
                    // removed and iteration never continues over the modified list.
                    newLabelGroup.candidates.remove(item);
                    break;
                }
            }

        } else {
            // The default puts all 14 labels in the selected list, and the group is saved at once
            // so later loads take the stored branch.
            LabelItem[] labelItems = {
                    new LabelItem(0, "分时"),
                    new LabelItem(13, "五日"),
                    new LabelItem(1, "两日"),
                    new LabelItem(2, "三日"),
                    new LabelItem(8, "日线"),
                    new LabelItem(9, "周线"),
                    new LabelItem(10, "月线"),
                    new LabelItem(11, "1分钟"),
                    new LabelItem(3, "5分钟"),
                    new LabelItem(4, "15分钟"),
                    new LabelItem(5, "30分钟"),
                    new LabelItem(6, "1小时"),
                    new LabelItem(12, "2小时"),
                    new LabelItem(7, "4小时"),
            };

            //组装数据
            newLabelGroup = new LabelGroup();
            newLabelGroup.selected.addAll(Arrays.asList(labelItems));

            //保存用户行情标签 Preferences
            String configJson = gson.toJson(newLabelGroup);
            Preferences.getInstance(context.getApplicationContext()).
                    setCustomLabelNew(configJson);

            //设置最后选中 SettingData
            if (6 < newLabelGroup.selected.size()) {
                // In this default list index 6 is "月线".
                SettingData.getInstance(context).setLastLabel(newLabelGroup.selected.get(6).label);
            }
        }
        return newLabelGroup;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        context = getActivity();

        //数据加载
        initConfig();

        //初始化布局
        initLayout(rootView);

    }

    /**
     * 初始化数据
     */
    private void initConfig() {
        // selectedItems and candidateItems alias currentConfig's lists, so whatever the adapters
        // do to them is what saveConfigIfChanged serializes.
        currentConfig = loadConfig(getActivity());
        selectedItems = currentConfig.selected;
        candidateItems = currentConfig.candidates;

        //保存一份原始配置
        originalConfig = new LabelGroup();
        // addAll copies into originalConfig's own lists, which keeps the snapshot's order fixed.
        originalConfig.selected.addAll(selectedItems);
        originalConfig.candidates.addAll(candidateItems);
    }

    /**
     * 初始化布局
     */
    private void initLayout(View view) {
        //设置moveItem布局尺寸
        CustomLableLayoutUtils.setItemLayoutSize(context, view, R.id.move_item);
        CustomLableLayoutUtils.setItemLayoutSize(context, view, R.id.first_item);

        int interval = AppUtils.dpToPx(context,5);
        // Eight 5dp gaps are subtracted before splitting into three columns, e.g. a 1080px screen
        // at density 3 gives (1080 - 8*15) / 3 = 320px wide and 38dp = 114px high.
        int perWidth = (DeviceGlobals.screenWidth- interval * 4 *2) / 3;
        int perHeight =AppUtils.dpToPx(context,38);

        // These params replace the size setItemLayoutSize set on first_item above.
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(perWidth,perHeight);
        int p = AppUtils.dpToPx(context,5);
        // Only left and top margins of 5dp are set.
        layoutParams.setMargins(p,p,0,0);
        firstItem.setLayoutParams(layoutParams);

        // moveItem gets the same size as a grid cell but no margins.
        RelativeLayout.LayoutParams moveItemLayoutParams = new RelativeLayout.LayoutParams(perWidth,perHeight);
        moveItem.setLayoutParams(moveItemLayoutParams);
        firstItem.setVisibility(View.VISIBLE);
        firstItem.setBackgroundColor(context.getResources().getColor(R.color.public_trans));
        TextView textView = (TextView) firstItem.findViewById(R.id.tv_lable);
        // Needs at least one selected label; an empty selected list makes get(0) throw.
        textView.setText(selectedItems.get(0).label);
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //上方Grid
        upAdapter = new CustomLabelAdapter<>(getActivity(), 1, selectedItems, moveItem, this);
        recyclerViewUp.setHasFixedSize(true);
        recyclerViewUp.setAdapter(upAdapter);

        // Three columns, matching the divide-by-three cell width in initLayout.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerViewUp.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(context,5)));
        recyclerViewUp.setLayoutManager(manager);

        //上方拖拽Helper
        ItemTouchHelper.Callback callback = new ItemTouchCallback(upAdapter);
        // The helper is attached only to the top grid, so drags started through onStartDrag work
        // only there.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerViewUp);

        //下方Grid
        downAdapter = new CustomLabelAdapter<>(getActivity(), 2, candidateItems, moveItem, this);
        // The candidate section is hidden only for an empty list; a null list leaves it visible.
        if (candidateItems != null && candidateItems.size() <= 0) {
            llBlow.setVisibility(View.GONE);
        }
        downAdapter.setListener(this);
        recyclerViewDown.setHasFixedSize(true);
        recyclerViewDown.setAdapter(downAdapter);

        GridLayoutManager downManager = new GridLayoutManager(getActivity(), 3);
        recyclerViewDown.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(context,5)));
        recyclerViewDown.setLayoutManager(downManager);


        // Each adapter gets the other adapter and the other grid's RecyclerView, which is what
        // lets a label move between the two lists.
        upAdapter.setParentAdapter(downAdapter);
        downAdapter.setParentAdapter(upAdapter);

        upAdapter.setRecyclerView(recyclerViewDown);
        downAdapter.setRecyclerView(recyclerViewUp);
        // enabled is static, so setting it affects every CustomLabelAdapter instance.
        CustomLabelAdapter.enabled = true;
    }

    /**
     * JSON comparison makes order significant: swapping two selected labels counts as a change,
     * while moving a label away and back yields identical JSON and returns false.
     */
    public boolean saveConfigIfChanged(Context context) {
        Gson gson = GsonHolder.getGson();
        String originalConfigJson = gson.toJson(originalConfig);
        String currentConfigJson = gson.toJson(currentConfig);
        boolean changed = !TextUtils.equals(originalConfigJson, currentConfigJson);
        if (changed) {
            Preferences pref = Preferences.getInstance(context.getApplicationContext());
            pref.setCustomLabelNew(currentConfigJson);
        }
        return changed;
    }

    public LabelGroup getCurrentConfig() {
        // Returns the live object whose lists the adapters edit, not a copy.
        return currentConfig;
    }



    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter; itemTouchHelper exists only after onViewCreated has run.
        itemTouchHelper.startDrag(viewHolder);
    }
}
