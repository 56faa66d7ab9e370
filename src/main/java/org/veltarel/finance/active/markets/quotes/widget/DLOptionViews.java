/*
 * Presents the eleven drawing tool types (0 to 10) as a selectable list plus delete and show/hide
 * buttons, and reports choices through LineTypeChangeListener. Construction inflates the layout,
 * builds the option list from getTypeLabel, wires the shared row delegate, then hooks up the
 * button clicks. A row tap flows from the delegate into onItemChecked, which checks only the
 * tapped option before passing the row position on. The display button reports its current status
 * code and then flips between 101 and 102, while setDisStatus lets the owner set that state
 * directly.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.adapter.KLOptionItemDelegate;
import org.veltarel.finance.active.markets.quotes.module.KLOptionModule;

/**
 * Description: 线型操作
 */
public class DLOptionViews extends ConstraintLayout  {

    private RecyclerView recyclerView;

    private HeaderFooterAdapter<KLOptionModule> listAdapter;

    private Context context;

    private List<KLOptionModule> options;

    private KLOptionItemDelegate optionAdapter;

    private TextView deleteText;

    private TextView displayText;

    private TextView displayDescText;

    private LinearLayout deleteLayout;

    private LinearLayout displayLayout;

    /**
     * 101 and 102 are the two codes sent by the display button; setDisStatus resets any other
     * value to 101.
     */
    private int displayStatus = 101;

    private LineTypeChangeListener listener;


    public DLOptionViews(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initView();
    }

    //初始化view
    public void initView() {
        // Inflating with attachToRoot true makes the layout this view's own content, so the child
        // lookups below search this view.
        View mainView = LayoutInflater.from(context).inflate(R.layout.kl_option_view, this, true);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recycle_option);
        deleteText = (TextView) mainView.findViewById(R.id.tv_delete);
        displayText = (TextView) mainView.findViewById(R.id.tv_display);
        displayDescText = (TextView) mainView.findViewById(R.id.tv_display_desc);
        deleteLayout = (LinearLayout) mainView.findViewById(R.id.ll_delete);
        displayLayout = (LinearLayout) mainView.findViewById(R.id.ll_display);
        initList();
        initClickListeners();
    }

    //初始化列表
    private void initList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        options = new ArrayList<>();
        // Types 0 to 10 match the cases in getTypeName, getTypeLabel and getTypeCategory, and each
        // row's list index equals its type.
        for (int i = 0; i < 11; i++) {
            KLOptionModule module = new KLOptionModule();
            module.type = i;
            module.desc = getTypeLabel(module.type);
            options.add(module);
        }

        initAdapter();
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    //初始化adapter
    private void initAdapter() {
        listAdapter = new HeaderFooterAdapter<KLOptionModule>(options) {
            @Override
            public ItemRenderer getRenderer(Object clazz) {

                // One delegate is created lazily and reused for every row; the click listener is
                // set again on each getRenderer call and points back to onItemChecked.
                if (optionAdapter == null) {
                    optionAdapter = new KLOptionItemDelegate(context);
                }
                optionAdapter.setOnOptionClickListener((position, itemIndex) -> DLOptionViews.this.onItemChecked(position, itemIndex));
                return optionAdapter;
            }
        };
    }

    /**
     * itemIndex drives the checked state, while position is what the listener receives as the
     * selected line type.
     */
    private void onItemChecked(int position, int itemIndex) {
        setItemCheck(itemIndex);
        if (listener!=null) {
            listener.onItemSelected(position);
        }
    }

    //设置点击状态
    private void setItemCheck(int position) {
        // Single selection: the matching index is checked and every other entry is cleared, so -1,
        // which clearCheck passes, leaves none checked.
        for (int i = 0; i < options.size(); i++) {
            if (position == i) {
                options.get(i).checked = true;
            } else {
                options.get(i).checked = false;
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    //初始化按钮监听器
    private void initClickListeners() {
        deleteLayout.setOnClickListener(v -> onDeleteClick(v));
        displayLayout.setOnClickListener(v -> onDisplayClick(v));

    }

    private void onDeleteClick(View v) {
        if (listener != null) {
            // Delete sends the fixed code 100 through the same callback as the display toggle.
            listener.onOptionToggled(100);
        }
    }

    private void onDisplayClick(View v) {
        // Without a listener the tap does nothing, so status and labels stay as they were.
        // Otherwise the code sent is the status before the flip: starting at 101, the first tap
        // sends 101 and then shows the dismiss string, and the next tap sends 102.
        if (listener != null) {
            listener.onOptionToggled(displayStatus);
            if (displayStatus == 101) {
                displayStatus = 102;
                displayText.setText(context.getResources().getString(R.string.kl_option_dismiss));
                displayDescText.setText("隐藏");
            } else {
                displayStatus = 101;
                displayText.setText(context.getResources().getString(R.string.kl_option_display));
                displayDescText.setText("显示");
            }
        }
    }

    //设置显示状态
    public void setDisStatus(int status){
        // Only 102 selects the hidden labels; any other input, such as 0, becomes 101 with the
        // display labels. No callback fires here.
        displayStatus = status;
        if (displayStatus == 102) {
            displayText.setText(context.getResources().getString(R.string.kl_option_dismiss));
            displayDescText.setText("隐藏");
        } else {
            displayStatus = 101;
            displayText.setText(context.getResources().getString(R.string.kl_option_display));
            displayDescText.setText("显示");
        }
    }

    //点击回调
    public void setLineTypeChange(LineTypeChangeListener listener) {
        // The listener may be null; every callback site checks it first.
        this.listener = listener;
    }


    public interface LineTypeChangeListener {
        public void onOptionToggled(int type);

        public void onItemSelected(int LineType);
    }

    //消除选择
    public void clearCheck() {
        setItemCheck(-1);
    }


    //获取类型名称
    public String getTypeName(int type) {

        switch (type) {

            case 0:
                return "水平线";
            case 1:
                return "线段";
            case 2:
                return "平行线";
            case 3:
                return "箭头线段";
            case 4:
                return "折线";
            case 5:
                return "矩形";
            case 6:
                return "圆形";
            case 7:
                return "椭圆";
            case 8:
                return "三角形";
            case 9:
                return "黄金分割";
            case 10:
                return "文字";
        }
        return "";
    }

    //获取类型简称
    public String getTypeLabel(int type) {

        switch (type) {

            case 0:
                return "水平";
            case 1:
                return "线段";
            case 2:
                return "平行";
            case 3:
                return "箭头";
            case 4:
                return "折线";
            case 5:
                return "矩形";
            case 6:
                return "圆形";
            case 7:
                return "椭圆";
            case 8:
                return "三角";
            case 9:
                // The newline wraps this longer label onto two lines in its row.
                return "黄金\n分割";
            case 10:
                return "文字";
        }
        return "";
    }

    //获取类型分类
    public int getTypeCategory(int type) {

        // Groups types into codes 1, 2 or 3, gives -1 for type 4 alone, and returns 0 for any
        // value outside 0 to 10.
        switch (type) {

            case 0:
            case 10:
                return 1;
            case 1:
            case 3:
            case 5:
            case 6:
            case 9:
                return 2;
            case 2:
            case 7:
            case 8:
                return 3;
            case 4:
                return -1;


        }
        return 0;
    }


    //消费所有触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Returning true consumes every touch, so touches do not reach views behind this panel.
        return true;
    }

}
