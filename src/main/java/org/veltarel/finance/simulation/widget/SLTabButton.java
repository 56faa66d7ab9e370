/*
 * Builds a horizontal tab strip from a semicolon-separated title attribute. Each title becomes a
 * vertical cell holding a TextView and a small indicator bar. Cells are created on the first
 * measure pass, because their equal widths come from the strip's measured width. Clicking a cell
 * stores its index in selectedIndex and notifies the listener. It then restyles every cell so that
 * only the selected one has the selected colour and a visible indicator. Colours and the indicator
 * drawable are resolved through SkinManager both when cells are built and when they are restyled.
 */
package org.veltarel.finance.simulation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.middleware.R;

import java.util.ArrayList;

import org.ellalix.widget.TextRange;
import org.veltarel.finance.util.RequestSigner;

public class SLTabButton extends LinearLayout implements View.OnClickListener {

    private Context context;

    /**
     * Titles parsed in the constructor; their order defines the tab indices that are used as cell
     * tags and as selectedIndex.
     */
    private ArrayList<TextRange> tabItems;

    //是否通过点击改变过选中项
    private boolean userSelected = false;
    //是否正确初始化了
    private boolean initialized;
    //整体的宽度
    private int measuredWidth;


    //设置选中的序号
    private int selectedIndex;

    //统一的字体大小
    private float textSize;
    //选中的字体颜色
    private int selectedTextColorRes;
    //非选中的字体颜色
    private int unselectedTextColorRes;
    private int edgeMargin;
    //选中后的标记宽、高
    private int indicatorWidth;
    private int indicatorHeight;

    /**
     * Called after a click has moved the selection, with the new index and the TextRange of that
     * tab.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index, TextRange textRange);
    }

    /**
     * Starts as a no-op so callers need not register one; setOnCheckedChangeListener can still
     * replace it with null, which onClick checks for.
     */
    public OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(int index, TextRange textRange) {

        }
    };

    /**
     * Leaves context, tabItems and the styling fields at their defaults; only the attribute
     * constructor below fills them.
     */
    public SLTabButton(Context context) {
        super(context);
    }

    public SLTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // SegmentButton attributes are read by index: 8 is the title list, 0 the text size
        // (default 14), and 2 and 3 the selected and unselected colour resource ids (default 0).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
        //标题列表
        String tabStr = typedArray.getString(8);
        textSize = typedArray.getFloat(0, 14f);
        selectedTextColorRes = typedArray.getResourceId(2, 0);
        unselectedTextColorRes = typedArray.getResourceId(3, 0);
        // Fixed sizes are converted from dp to pixels once here; the indicator is 12 by 2 dp.
        edgeMargin = RequestSigner.dipToPx(this.context, 2f);
        indicatorWidth = RequestSigner.dipToPx(this.context, 12f);
        indicatorHeight = RequestSigner.dipToPx(this.context, 2f);

        tabItems = new ArrayList<>();
        // A null or empty title attribute leaves tabItems empty; otherwise "A;B;C" yields three
        // tabs with indices 0, 1 and 2.
        if (tabStr != null && !"".equals(tabStr)) {
            String[] tabStrings = tabStr.split(";");
            TextRange textRange;
            for (int i = 0; i < tabStrings.length; i++) {
                textRange = new TextRange();
                textRange.text = tabStrings[i];
                tabItems.add(textRange);
            }
        }

        // The TypedArray is released after every value has been copied out, so it must not be read
        // after this line.
        typedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is captured before buildTabs runs, because buildTabs divides this width among
        // the tabs.
        measuredWidth = getMeasuredWidth();

        //进行初始化的动作
        if (!initialized) {
            // onMeasure can run many times; the initialized flag keeps each later pass from
            // appending another full set of cells.
            buildTabs();
            initialized = true;
        }
    }

    public void buildTabs() {
        //拿到均分的宽度
        int totalWidth = measuredWidth;
        // Integer division drops the remainder: 1000 px over 3 tabs gives cells of 333 px, and the
        // last pixel is left unassigned.
        int eachWidth = totalWidth / tabItems.size();

        for (int i = 0; i < tabItems.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            // The tag carries the tab index back to onClick, which unboxes it as an Integer.
            linearLayout.setTag(i);
            linearLayout.setOnClickListener(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutParams layoutParams = new LinearLayout.LayoutParams(eachWidth, LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);

            //构建TextView
            TextView textView = new TextView(context);
            textView.setText(tabItems.get(i).text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            //文字的布局参数
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            //拿到文字的宽度
            float stringWidth = textView.getPaint().measureText(tabItems.get(i).text);

            // The indicator's leftMargin centres it under the text. The first tab's text is
            // left-aligned, so the margin is (textWidth - indicatorWidth) / 2. The last tab's text
            // is right-aligned and starts at eachWidth - textWidth. Middle tabs centre on the
            // cell. With eachWidth 300, text 60 and indicator 30, this gives 15, 255 and 135. A
            // single tab takes the first-tab branch.
            View indicatorView = new View(context);
            //设置x轴的间隔
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            //整体x轴的位置
            if (i == 0) {
                //左边的tab
                textViewParams.gravity = Gravity.LEFT;
                //指示view左侧margin
                indicatorParams.leftMargin = (int) ((stringWidth - indicatorWidth) / 2);
            } else if (i == tabItems.size() - 1) {
                //右边的tab
                textViewParams.gravity = Gravity.RIGHT;
                //指示view左侧margin
                indicatorParams.leftMargin = (int) (eachWidth - stringWidth + (stringWidth - indicatorWidth) / 2);
            } else {
                //中间的tab
                textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
                //指示view左侧margin
                indicatorParams.leftMargin = (eachWidth - indicatorWidth) / 2;
            }

            textView.setLayoutParams(textViewParams);
            indicatorView.setLayoutParams(indicatorParams);

            // Initial styling follows selectedIndex, which is 0 unless it has been changed before
            // the first measure; the rules match updateTabColors.
            if (i == selectedIndex) {
                //选中的样式
                textView.setTextColor(SkinManager.getInstance().getColor(selectedTextColorRes));
                indicatorView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(org.veltarel.finance.R.drawable.sl_tab_btn_bg));
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                //非选中的样式
                textView.setTextColor(SkinManager.getInstance().getColor(unselectedTextColorRes));
                // GONE rather than INVISIBLE, so an unselected cell does not reserve the
                // indicator's height.
                indicatorView.setVisibility(View.GONE);
            }

            linearLayout.addView(textView);
            linearLayout.addView(indicatorView);
            // Cell i becomes child i of the strip, with its text at child 0 and its indicator at
            // child 1; updateTabColors depends on this layout.
            addView(linearLayout);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected does nothing: no callback and no restyle.
        if ((Integer) v.getTag() != selectedIndex) {
            selectedIndex = (Integer) v.getTag();
            userSelected = true;
            if (checkedChangeListener != null) {
                // The listener runs before the restyle, so it sees the new index while the colours
                // still show the old selection.
                checkedChangeListener.onCheckedChanged(selectedIndex, tabItems.get(selectedIndex));
            }
            updateTabColors();
        }
    }

    private void updateTabColors() {
        // Casts every child to a cell built by buildTabs, so any other child view added to the
        // strip would break this loop.
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) getChildAt(i);
            TextView textView = (TextView) linearLayout.getChildAt(0);
            View indicatorView = linearLayout.getChildAt(1);

            if (i == selectedIndex) {
                //选中的样式
                textView.setTextColor(SkinManager.getInstance().getColor(selectedTextColorRes));
                indicatorView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(org.veltarel.finance.R.drawable.sl_tab_btn_bg));
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                //非选中的样式
                textView.setTextColor(SkinManager.getInstance().getColor(unselectedTextColorRes));
                indicatorView.setVisibility(View.GONE);
            }
        }
    }

}
