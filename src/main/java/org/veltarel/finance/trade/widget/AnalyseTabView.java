/*
 * Container that stacks the sliding highlight beneath the period tab labels and turns taps into
 * period codes for an OnTabChangeListener. A touch-down is hit-tested by the label view, which
 * fires its click callbacks and updates the selection; the highlight then animates to the tab that
 * was hit. Tapping the already selected tab at index 0 or 1 opens a popup of finer minute or hour
 * choices. Picking one renames that tab and reports its code.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * 分时，筛选条
 */

public class AnalyseTabView extends RelativeLayout {

    private Context context;
    private AnalyseTimeTabView timeTabView;
    private AnalyseTabItemBg itemBg;
    private OnTabChangeListener listener;

    /**
     * Choices the popup offers for the first tab; hourLabels below serves the second tab.
     */
    private String[] minuteLabels = {"1分钟", "5分钟", "15分钟", "30分钟"};
    private String[] hourLabels = {"1小时", "2小时", "4小时"};

    private TradeLabelPopup optionPopup;

    public AnalyseTabView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AnalyseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AnalyseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        addChildViews();
        bindTabClicks();
        initPopup();
    }

    private void addChildViews() {
        itemBg = new AnalyseTabItemBg(context);
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemBg.setLayoutParams(rlp);
        // itemBg is added first so it draws beneath the labels; both children share one
        // MATCH_PARENT params object and fill the container.
        addView(itemBg);

        timeTabView = new AnalyseTimeTabView(context);
        timeTabView.setLayoutParams(rlp);
        addView(timeTabView);
    }

    private void bindTabClicks() {
        // The background shares TabItem objects with the label view, so their width and centre,
        // still zero here, are filled in once the label view is sized.
        itemBg.setInitItem(timeTabView.getItem(0));
        timeTabView.setOnItemClickListener(new AnalyseTimeTabView.TabItemClickListener() {
            @Override
            public void onItemClick(int index, AnalyseTimeTabView.TabItem item) {
                if (listener != null) {
                    // Tap on a tab that was not selected: reports the period code derived from its
                    // label text.
                    listener.onTabChanged(QuotesUtils.periodCodeFromName(item.text));
                }
            }

            @Override
            public void onItemSelected(int index, AnalyseTimeTabView.TabItem item) {
                // Repeat tap on the selected tab: index 0 anchors the popup 16 dp to the left, and
                // index 1 anchors it at the tab width minus 7 dp. setPosition records which tab
                // the popup's choice will rename, and the tab's current code is passed along.
                if (index == 0) {
                    optionPopup.setPosition(0);
                    optionPopup.show(AnalyseTabView.this, minuteLabels, -RequestSigner.dpToPx(context, 16), QuotesUtils.periodCodeFromName(item.text));
                } else if (index == 1) {
                    optionPopup.setPosition(1);
                    optionPopup.show(AnalyseTabView.this, hourLabels, (int) item.width - RequestSigner.dpToPx(context, 7), QuotesUtils.periodCodeFromName(item.text));
                }
            }
        });


    }

    public void refresh() {
        // Restores the selection to the first tab and the original label texts, then snaps the
        // highlight there without animating.
        timeTabView.reset();
        itemBg.setInitItem(timeTabView.getItem(0));
    }


    private void initPopup() {
        optionPopup = new TradeLabelPopup(context);
        optionPopup.setListener(new TradeLabelPopup.LabelClickListener() {
            @Override
            public void onLabelClick(String label) {
                if (listener != null) {
                    listener.onTabChanged(QuotesUtils.periodCodeFromName(label));
                }
                // Renames the tab that opened the popup, so getCurType later reads the chosen
                // period.
                timeTabView.setItemText(optionPopup.getPosition(), label);
            }
        });
    }


    public void setOnItemClick(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @return 当前分时的周期代码
     */
    public int getCurType() {
        // Reads the code from the selected tab's current text, which may be a popup choice rather
        // than a default label.
        int currentIndex = timeTabView.currentIndex;
        return QuotesUtils.periodCodeFromName(timeTabView.getItem(currentIndex).text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // findIndexAt fires the label callbacks before it returns; for an x outside every tab
            // it returns the previous index.
            int index = timeTabView.findIndexAt(event.getX());
            AnalyseTimeTabView.TabItem item = timeTabView.getItem(index);
            itemBg.startAnimation(item);
            timeTabView.invalidate();
        }

        return super.onTouchEvent(event);
    }

    public interface OnTabChangeListener {
        void onTabChanged(int curType);
    }
}
