/*
 * A horizontally scrolling tab strip: it builds one child view for each text entry, colours the
 * selected one, and draws a rounded underline that slides between tabs while a ViewPager scrolls.
 * Entries come from a semicolon-separated layout attribute or from the setContentStr and
 * setContentArray methods. buildTabs turns them into views, once on the first onMeasure (it needs
 * the measured width) and again on each refresh, choosing either equal widths or widths taken from
 * the text. Clicks and pager callbacks both end in selectItem, which recolours the labels and
 * scrolls the strip so the chosen tab can be seen. onDraw reads the shared position and
 * positionOffset fields to place the indicator.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.middleware.R;

import org.ellalix.log.Logger;
import org.ellalix.widget.TextRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every tab child; each child carries its integer index as its
 * view tag, and onClick reads that tag back.
 */
public class TabScrollReleativeButton extends HorizontalScrollView implements View.OnClickListener {
    /**
     * Kept for building child views and for dpToPx, which reads the display density from it.
     */
    private Context context;
    /**
     * 存放每个Item的View
     */
    private ArrayList<View> itemViews;
    /**
     * 选中的item的索引
     */
    private int position = 0;
    /**
     * 偏离位置的偏移量
     */
    private float positionOffset = 0;
    /**
     * 标签字体大小
     */
    private float textSize;
    /**
     * 选中时的字体颜色
     */
    private int textPressColor;
    /**
     * 正常的字体颜色
     */
    private int textNormalColor;
    /**
     * 边框的颜色
     */
    private int strokeColor;
    /**
     * 正常填充的颜色
     */
    private int normalFillColor;
    /**
     * 按压时填充的颜色
     */
    private int pressFillColor;
    /**
     * 指示器的高度
     */
    private int strokeWidth;
    /**
     * 每个item的宽度，为0时根据文字的长度自动变换宽度
     */
    private float buttonWidth;
    /**
     * 控件的实际高度
     */
    private int measuredHeight;
    /**
     * 控件的实际宽度
     */
    private int measuredWidth;
    /**
     * 所有item的总宽度
     */
    private int totalWidth;
    /**
     * 用于存放每个item的文字
     */
    private ArrayList<TextRange> items;
    /**
     * 控件的画笔对象
     */
    private Paint paint;

    /**
     * When a pager is set, selectItem skips its own invalidate, because
     * TabPageListener.onPageScrolled already redraws on each scroll frame.
     */
    private ViewPager viewPager;
    /**
     * 背景
     */
    private int backgroundColorRes;
    /**
     * Receives every callback that TabPageListener gets, forwarded after this view has updated its
     * own state.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * 点击事件监听
     */
    public OnItemCheckedListener onCheckedChangeListener = new OnItemCheckedListener() {
        @Override
        public void onItemChecked(int position, TextRange textRange) {
        }
    };

    /**
     * viewpager监听事件
     */
    private final TabPageListener pageListener = new TabPageListener();

    /**
     * Created lazily by the selection and centering paths; only scrollToCenterWhenLaidOut posts
     * work to it.
     */
    private Handler handler;
    /**
     * Every path shown sets this to true before redrawing; onDraw draws the indicator only while
     * it is true.
     */
    private boolean drawIndicator = true;
    /**
     * Rebuilt on every onDraw from the selected item's bounds, the pager offset and the stroke and
     * margin sizes.
     */
    private RectF indicatorRect;
    /**
     * Gap in pixels between the bottom edge of the view and the indicator; set from 5dp by the
     * attribute constructor and left at 0 by the one-argument one.
     */
    private int indicatorMargin;
    /**
     * Fixed indicator length in pixels; onDraw centres a bar of this width under the selected
     * item.
     */
    private int indicatorWidth;
    private boolean shouldCenter;//是否要居中显示
    /**
     * Ensures onMeasure calls buildTabs only once; later rebuilds must come through refresh.
     */
    private boolean contentBuilt;
    /**
     * True once the pager settles or goes idle, false after a drag starts or a tab is clicked;
     * while true, each onPageScrolled frame also calls selectItem.
     */
    private boolean syncWithPager;//是否与viewpager同步
    public boolean clickEnabled = true;

    /**
     * Set by buildTabs: true means every item gets measuredWidth divided by the item count, false
     * means each item is sized to its own text.
     */
    private boolean contentFits;//是否适应父布局
    private boolean notAverage;//是否不均分,默认均分
    /**
     * Extra dp added to each label's text width when buildTabs estimates whether all items fit;
     * the attribute defaults it to 24.
     */
    private int limitValue;//判断是否均分时每个item附加的宽度

    /**
     * Code-only constructor: it reads no attributes, so colours, text size, stroke width,
     * indicator sizes and limitValue all stay 0 until they are set.
     */
    public TabScrollReleativeButton(Context context) {
        super(context);
        this.context = context;
        items = new ArrayList<TextRange>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Colour fields keep resource ids from getResourceId, not colour values; each use resolves
     * them through SkinManager.getColor, so a skin change is picked up on the next rebuild or
     * redraw.
     */
    public TabScrollReleativeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // In the layout editor it stops before reading attributes or touching SkinManager; paint
        // stays null then, and onDraw returns early in edit mode as well.
        if (isInEditMode()) {
            return;
        }
        //获取自定义属性值
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
        //获取字体的按压颜色
        textPressColor = attributeArray.getResourceId(R.styleable.SegmentButton_textPressColor, 0);
        //获取字体的正常颜色
        textNormalColor = attributeArray.getResourceId(R.styleable.SegmentButton_textNormalColor, 0);
        //获取边框的颜色
        strokeColor = attributeArray.getResourceId(R.styleable.SegmentButton_allstrokeColor, 0);
        //获取边框的正常填充颜色
        normalFillColor = attributeArray.getResourceId(R.styleable.SegmentButton_normalFillColor, 0);
        //获取边框的按压填充颜色
        pressFillColor = attributeArray.getResourceId(R.styleable.SegmentButton_pressFillColor, 0);
        //获取背景颜色
        backgroundColorRes = attributeArray.getResourceId(R.styleable.SegmentButton_specialBgDrawable, R.color.public_title_bg_color);
        //获取是否不均分
        notAverage = attributeArray.getBoolean(R.styleable.SegmentButton_isNotAverage, false);
        //获取附加宽度
        limitValue = attributeArray.getInteger(R.styleable.SegmentButton_limitValue, 24);
        //获取字体大小
        textSize = attributeArray.getFloat(R.styleable.SegmentButton_textSize, 14);

        //指示器的高度、底部间距和宽度
        strokeWidth = (int) dpToPx(2);
        // Pixel values are truncated to int, so at 1.5x density 5dp becomes 7 rather than 7.5.
        indicatorMargin = (int) dpToPx(5);
        indicatorWidth = (int) dpToPx(12);

        //将滚动条隐藏
        setHorizontalScrollBarEnabled(false);
        //获取每个item的文字内容
        String str = attributeArray.getString(R.styleable.SegmentButton_buttonContent);
        // A fresh list, so any list passed earlier through setContentArray is not changed here.
        items = new ArrayList<TextRange>();
        // A missing or empty attribute leaves the list empty, and buildTabs and onDraw then do
        // nothing.
        if (str != null && !"".equals(str)) {
            // Each semicolon-separated piece becomes one plain entry; String.split drops trailing
            // empty pieces, so "A;B;" gives two entries.
            String[] strs = str.split(";");
            for (int i = 0; i < strs.length; i++) {
                TextRange item = new TextRange();
                item.text = strs[i];
                items.add(item);
            }
        }
        // The TypedArray must be recycled, and only after the last attribute has been read.
        attributeArray.recycle();
        // This paint serves both buildTabs' fit estimate (measureText) and the indicator fill in
        // onDraw; its text size is scaled from dp so the estimate matches on-screen label sizes.
        paint = new Paint();
        //设置抗锯齿
        paint.setAntiAlias(true);
        //设置文字的大小
        paint.setTextSize(dpToPx(textSize));
        //设置画笔的风格
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置点击事件
     */
    public void setOnCheckedChangeListener(OnItemCheckedListener onCheckedChangeListener) {
        // Replaces the default no-op; onClick calls this listener without a null check.
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * 设置是否要居中
     */
    public void setShouldCenter(boolean shouldCenter) {
        // Read by buildTabs for the initial scroll and by selectItem on each later selection, so
        // set it before the first measure for it to affect the first layout.
        this.shouldCenter = shouldCenter;
    }

    /**
     * 设置onPagerChangeListener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // setViewPager puts TabPageListener in the pager's single listener slot, so outside code
        // must register here to keep getting page events.
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 设置viewpager用于适配
     */
    public void setViewPager(ViewPager pager) {
        // Passing null only clears the stored pager, which makes selectItem redraw the indicator
        // itself again.
        this.viewPager = pager;
        if (pager == null) {
            return;
        }
        // Only the presence of an adapter is checked; tab labels still come from items, not from
        // the adapter.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces any listener already set directly on the pager.
        pager.setOnPageChangeListener(pageListener);
        // Rebuilds the tabs so the strip matches its current items now that a pager is attached.
        refresh();
    }


    /**
     * 设置每个item的文字
     */
    public void setContentStr(String[] str) {
        // Only replaces the entries; no views are rebuilt until refresh is called or the first
        // onMeasure runs.
        items.clear();
        for (int i = 0; i < str.length; i++) {
            TextRange item = new TextRange();
            item.text = str[i];
            items.add(item);
        }
    }

    /**
     * 设置每个item的文字
     */
    public void setContentStr(List<String> list) {
        // Same as the array version: entries change but the visible tabs stay the same until
        // refresh.
        items.clear();
        for (int i = 0; i < list.size(); i++) {
            TextRange item = new TextRange();
            item.text = list.get(i);
            items.add(item);
        }
    }

    /**
     * Keeps the caller's list itself, so entries whose startIndex and endIndex the caller has
     * filled in reach buildTabs; later changes to that list are seen on the next rebuild.
     */
    public void setContentArray(ArrayList<TextRange> array) {
        this.items = array;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<TextRange> getContentStr() {
        return items;
    }

    /**
     * If views are not built yet, selectItem returns at once and only the stored index remains;
     * the add*Item methods read it later to colour the selected label.
     */
    public void setPosition(int pos) {
        this.position = pos;
        selectItem(pos, true);
    }


    public float getTextSize() {
        return textSize;
    }

    /**
     * Only views built afterwards use the new size; the measuring paint keeps the size set in the
     * constructor.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextPressColor() {
        return textPressColor;
    }

    /**
     * Expects a colour resource id, resolved through SkinManager when used.
     */
    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getNormalFillColor() {
        return normalFillColor;
    }

    public void setNormalFillColor(int normalFillColor) {
        this.normalFillColor = normalFillColor;
    }

    public int getPressFillColor() {
        return pressFillColor;
    }

    public void setPressFillColor(int pressFillColor) {
        this.pressFillColor = pressFillColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Used by onDraw as both the indicator's height and its corner radius.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getButtonWidth() {
        return buttonWidth;
    }

    /**
     * selectItem auto-scrolls only while this is 0; an equal-width build overwrites it with
     * measuredWidth divided by the item count.
     */
    public void setButtonWidth(float buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    /**
     * Call after changing entries, sizes or colours: it rebuilds all child views and reapplies the
     * skin background colour.
     */
    public void refresh() {
        buildTabs();
        setBackgroundColor(SkinManager.getInstance().getColor(backgroundColorRes));
    }

    /**
     * dp转px
     */
    private float dpToPx(float dp) {
        // densityDpi divided by the 160 dpi baseline gives the scale; at 480 dpi, dpToPx(12) = 12
        // * 3 = 36 px.
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return dp * (density / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * 更新选中状态，不滚动
     */
    private void selectNoScroll(int position) {
        // Same guard as selectItem: with no views built there is nothing to recolour.
        if (itemViews == null || itemViews.size() == 0) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        // Recolours labels and updates position but does not scroll or invalidate, so the
        // indicator moves on the next redraw.
        updateSelectionState(position);
    }

    /**
     * 供activity调用
     */
    public void setPositionNoScroll(int position) {
        // Stores the index first, so an early return in selectNoScroll still leaves the correct
        // tab selected for the next build.
        this.position = position;
        selectNoScroll(position);
    }

    /**
     * 构建所有的元素
     */
    private void buildTabs() {
        //当需要显示的item的集合为空或者数量为0的时候什么都不做
        if (items == null || items.size() == 0) {
            // Returns before removeAllViews, so any tabs built earlier stay on screen when the
            // entries become empty.
            return;
        }

        //父容器
        RelativeLayout pRelative = new RelativeLayout(context);

        //内部容器
        LinearLayout container = new LinearLayout(context);
        // The row is WRAP_CONTENT wide so it can grow past the scroll view's width and scroll
        // sideways.
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);

        //设置容器属性布局
        pRelative.setLayoutParams(containerParams);

        //清空以前所有的View
        removeAllViews();
        //重新初始化用于存放之后所有item的view的集合
        if (itemViews == null) {
            // The list is reused across rebuilds; it is cleared so indices match items again
            // before the add*Item calls append to it.
            itemViews = new ArrayList<View>();
        } else {
            itemViews.clear();
        }

        //所有Item的宽度之和
        float unlimitTotalWidth = 0;
        //开始添加内容
        int itemCount = items.size();
        //判断是否满足条件界限值
        for (int i = 0; i < itemCount; i++) {
            TextRange textRange = items.get(i);
            // Estimated width: advance width of each label plus limitValue dp. With labels of 40,
            // 50 and 60 px at density 2 and limitValue 24, the total is 150 + 3 * 48 = 294, which
            // fits a 360 px view.
            unlimitTotalWidth = unlimitTotalWidth + paint.measureText(textRange.text) + dpToPx(limitValue);
        }

        //当不均分时，不管宽度够不够
        if (notAverage) {
            // Content-sized items are forced even when they would fit.
            contentFits = false;
        } else {
            //当均分时，超界限值
            if (unlimitTotalWidth > measuredWidth) {
                // Before the first measure measuredWidth is 0, so any label with visible width
                // lands here.
                contentFits = false;
            }
            //当均分时，不超界限值
            else {
                // In the example above, each of the three items gets 360 / 3 = 120 px.
                contentFits = true;
            }
        }

        //重新计算总宽度
        totalWidth = 0;
        for (int i = 0; i < itemCount; i++) {
            //直接添加button
            if (!contentFits) {
                // endIndex chooses the kind of item: 1 text with a visible dot, 2 text with a left
                // icon, 3 text with a hidden dot, 4 plain text with a badge image, anything else
                // plain text.
                if (items.get(i).endIndex == 1) {
                    addTextItem(i, container, false);
                } else if (items.get(i).endIndex == 2) {
                    addIconItem(i, container, false);
                } else if (items.get(i).endIndex == 3) {
                    addDotTextItem(i, container, false);
                } else if (items.get(i).endIndex == 4) {
                    addPlainTextItem(i, container, false);
                    // Called right after the plain item is added, so totalWidth then equals that
                    // item's right edge; the badge goes into the outer layout so it takes no room
                    // in the row.
                    addIconBadge(i, container, pRelative);
                } else {
                    addPlainTextItem(i, container, false);
                }
            }
            //设置均分大小
            else {
                if (items.get(i).endIndex == 1) {
                    addTextItem(i, container, true);
                } else if (items.get(i).endIndex == 2) {
                    addIconItem(i, container, true);
                } else if (items.get(i).endIndex == 3) {
                    addDotTextItem(i, container, true);
                } else if (items.get(i).endIndex == 4) {
                    addPlainTextItem(i, container, true);
                    addIconBadge(i, container, pRelative);
                } else {
                    addPlainTextItem(i, container, true);
                }
            }
        }
        // The outer RelativeLayout holds the row plus any badge overlays; the scroll view gets
        // only this one child.
        pRelative.addView(container);
        addView(pRelative);

        //如果需要居中显示则进行居中显示
        if (shouldCenter) {
            // Centres the stored position once its view has a width; scrollToCenterWhenLaidOut
            // retries until layout is done.
            scrollToCenterWhenLaidOut(position);
        }
    }

    /**
     * 添加带红点的文字item
     */
    void addTextItem(int tag, LinearLayout container, boolean isAverage) {
        // Builds a RelativeLayout whose child 0 is the label and child 1 the dot; getItemTextView
        // and getRedPointView depend on this child order.
        RelativeLayout pRelative = new RelativeLayout(context);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setText((items.get(tag)).text);
        // Initial colour and selected state come from the stored position, so a rebuild keeps the
        // current selection.
        if (tag == position) {
            textView.setSelected(true);
            textView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
        } else {
            textView.setSelected(false);
            textView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
        }
        String string = textView.getText().toString();
        // Pixel width of the label's glyph bounds, using the TextView's own paint.
        int textLength = measureTextWidth(string, textView);
        int buttonWidth = 0;
        int textViewWidth = 0;
        if (isAverage) {
            // Integer division: 360 / 7 = 51 px per item, leaving 3 px unused; the result is also
            // stored in the buttonWidth field.
            this.buttonWidth = measuredWidth / items.size();
            buttonWidth = (int) this.buttonWidth;
            textViewWidth = (int) (textLength + dpToPx(8 * 2));
        } else {
            // The item is the text plus 24dp, and the label box the text plus 16dp, so the label
            // sits centred with spare room on each side.
            buttonWidth = (int) (textLength + dpToPx(24));
            textViewWidth = (int) (textLength + dpToPx(8 * 2));
        }

        totalWidth += buttonWidth;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        pRelative.setLayoutParams(lParams);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, 0);
        //设置文本布局属性
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(textViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(textParams);
        // Every item's label gets this same id.
        textView.setId(R.id.sbtn_item);
        pRelative.addView(textView);

        //显示点的部分
        int redPointWidth = (int) dpToPx(7);
        int redPointHeight = (int) dpToPx(7);
        RelativeLayout.LayoutParams redPointParams = new RelativeLayout.LayoutParams(redPointWidth, redPointHeight);
        redPointParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redPointParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int topMargin = (int) dpToPx(8);
        //计算右间距
        int rightMargin = (buttonWidth - textLength) / 2 - (int) dpToPx(7);
        redPointParams.setMargins(0, topMargin, rightMargin, 0);
        TextView redPoint = new TextView(context);
        redPoint.setLayoutParams(redPointParams);
        redPoint.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.circle_point));
        redPoint.setTextColor(context.getResources().getColor(R.color.public_white_color));
        redPoint.setGravity(Gravity.LEFT);
        pRelative.addView(redPoint);

        // The integer index tag is what onClick casts back to find the entry.
        pRelative.setTag(tag);
        container.addView(pRelative);
        pRelative.setOnClickListener(this);
        itemViews.add(pRelative);
    }

    /**
     * 添加带隐藏红点的文字item
     */
    void addDotTextItem(int tag, LinearLayout container, boolean isAverage) {
        // Same structure as addTextItem, but the dot wraps its content, uses a 10sp centred text,
        // sits 2dp from the top and starts invisible until setRedPointVisibility shows it.
        RelativeLayout pRelative = new RelativeLayout(context);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setText((items.get(tag)).text);
        if (tag == position) {
            textView.setSelected(true);
            textView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
        } else {
            textView.setSelected(false);
            textView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
        }
        String string = textView.getText().toString();
        int textLength = measureTextWidth(string, textView);
        int buttonWidth = 0;
        int textViewWidth = 0;
        if (isAverage) {
            this.buttonWidth = measuredWidth / items.size();
            buttonWidth = (int) this.buttonWidth;
            textViewWidth = (int) (textLength + dpToPx(8 * 2));
        } else {
            buttonWidth = (int) (textLength + dpToPx(24));
            textViewWidth = (int) (textLength + dpToPx(8 * 2));
        }

        totalWidth += buttonWidth;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        pRelative.setLayoutParams(lParams);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, 0);
        //设置文本布局属性
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(textViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(textParams);
        textView.setId(R.id.sbtn_item);
        pRelative.addView(textView);

        //显示点的部分
        RelativeLayout.LayoutParams redPointParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        redPointParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redPointParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int topMargin = (int) dpToPx(2);
        //计算右间距
        int rightMargin = (buttonWidth - textLength) / 2 - (int) dpToPx(10);
        redPointParams.setMargins(0, topMargin, rightMargin, 0);
        TextView redPoint = new TextView(context);
        redPoint.setLayoutParams(redPointParams);
        redPoint.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.circle_point));
        redPoint.setTextColor(context.getResources().getColor(R.color.public_white_color));
        redPoint.setGravity(Gravity.CENTER);
        redPoint.setTextSize(10);
        redPoint.setVisibility(View.INVISIBLE);
        pRelative.addView(redPoint);

        pRelative.setTag(tag);
        container.addView(pRelative);
        pRelative.setOnClickListener(this);
        itemViews.add(pRelative);
    }

    /**
     * 添加只有文字的item
     */
    void addPlainTextItem(int tag, LinearLayout container, boolean isAverage) {
        // The TextView itself is the item, with no wrapper; getItemTextView casts it directly for
        // this kind.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setText((items.get(tag)).text);
        if (tag == position) {
            textView.setSelected(true);
            textView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
        } else {
            textView.setSelected(false);
            textView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
        }
        String string = textView.getText().toString();
        int textLength = measureTextWidth(string, textView);
        int buttonWidth = 0;
        if (isAverage) {
            this.buttonWidth = measuredWidth / items.size();
            buttonWidth = (int) this.buttonWidth;
        } else {
            // 24dp of spare room is added to the text; setPadding below takes 4dp of it on each
            // side.
            buttonWidth = (int) (textLength + dpToPx(24 * 1));
        }

        totalWidth += buttonWidth;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lParams);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) dpToPx(4), 0, (int) dpToPx(4), 0);
        textView.setTag(tag);
        container.addView(textView);
        textView.setOnClickListener(this);
        itemViews.add(textView);
    }

    /**
     * 添加文字图片的item
     */
    void addIconItem(int tag, LinearLayout container, boolean isAverage) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // The tag holds the label text here only so the width measurement below can read it; the
        // index tag goes on the wrapping layout.
        textView.setTag((items.get(tag)).text);
        textView.setText((items.get(tag)).text);
        if (tag == position) {
            textView.setSelected(true);
            textView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
        } else {
            textView.setSelected(false);
            textView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
        }
        // startIndex is used as a drawable resource id for this kind of item.
        Drawable leftDrawable = getResources().getDrawable(items.get(tag).startIndex);
        leftDrawable.setBounds(0, 0, (int) dpToPx(15), (int) dpToPx(15));
        textView.setCompoundDrawables(leftDrawable, null, null, null);
        // Negative padding pulls the label 5dp toward the 15dp icon.
        textView.setCompoundDrawablePadding((int) dpToPx(-5));
        textView.setPadding((int) dpToPx(2), 0, (int) dpToPx(2), 0);
        //多算一个字的宽度给左侧图片
        String string = "图" + textView.getTag();
        int textLength = measureTextWidth(string, textView);
        int buttonWidth = 0;
        int imageTextWidth = 0;
        if (isAverage) {
            this.buttonWidth = measuredWidth / items.size();
            buttonWidth = (int) this.buttonWidth;
            imageTextWidth = (int) (textLength + dpToPx(8 * 2));
        } else {
            buttonWidth = (int) (textLength + dpToPx(24));
            imageTextWidth = (int) (textLength + dpToPx(8 * 2));
        }

        totalWidth += buttonWidth;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(lParams);
        textView.setGravity(Gravity.CENTER);
        //设置文本布局属性
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(imageTextWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(textParams);
        relativeLayout.addView(textView);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int) dpToPx(20), (int) dpToPx(20));
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageParams.setMargins(0, (int) dpToPx(3), 0, 0);
        TextView imageView = new TextView(context);
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundDrawable(context.getResources().getDrawable(items.get(tag).startIndex));
        imageView.setTextColor(context.getResources().getColor(R.color.public_white_color));
        imageView.setGravity(Gravity.CENTER);

        // The layout, not the label, receives clicks, so its tag must be the integer index for
        // onClick's cast.
        relativeLayout.setTag(tag);
        container.addView(relativeLayout);
        relativeLayout.setOnClickListener(this);
        itemViews.add(relativeLayout);
    }

    /**
     * 添加角标图片
     */
    private void addIconBadge(int tag, LinearLayout container, RelativeLayout relativeLayout) {
        // Adds an image at the top of the outer layout; startIndex is used as the image resource
        // id.
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.topMargin = (int) dpToPx(2);
        // totalWidth is the right edge of the item just added, so the badge overlaps its top-right
        // corner: after items of 100 and 80 px at density 2, the left offset is 180 - 22 = 158 px.
        imageParams.leftMargin = (int) (totalWidth - dpToPx(11));
        imageView.setLayoutParams(imageParams);
        imageView.setImageResource(items.get(tag).startIndex);
        relativeLayout.addView(imageView);
    }

    /***
     * 获取点的布局
     */
    public View getRedPointView() {

        //显示点的部分
        RelativeLayout redPointLayout = (RelativeLayout) getItemView(1);

        // Expects at least two items, with item 1 built as a RelativeLayout (kinds 1, 2 or 3);
        // child 1 is then its dot view.
        return redPointLayout.getChildAt(1);
    }

    /***
     * 设置点的状态 红色点
     */
    public void setRedPointVisibility(int visibility) {

        // Looks the view up a second time for the call; only the item at index 1 is affected.
        if (getRedPointView() != null) {
            Logger.logVerbose("TestMsg", "==redpoint==" + visibility);
            getRedPointView().setVisibility(visibility);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }

        if (items == null || items.size() == 0) {
            return;
        }
        //控件自身的高度
        int height = getHeight();
        // strokeColor is the indicator's fill colour.
        paint.setColor(SkinManager.getInstance().getColor(strokeColor));

        // A negative position draws nothing; onDraw also expects tabs to be built already, since
        // it indexes itemViews.
        if (position < 0) {
            return;
        }
        //当前选中界面
        View priorView = itemViews.get(position);
        int w = priorView.getWidth();

        TextView priorTextView = getItemTextView(position);
        measureTextWidth(priorTextView.getText().toString(), priorTextView);

        // Centres a bar of indicatorWidth: with a 120 px item and 36 px indicator, leftPadding is
        // 42, so the bar runs from left + 42 to right - 42.
        int leftPadding = w / 2 - indicatorWidth / 2;

        //左边框位置
        float priorLeftPosition = priorView.getLeft() + leftPadding;
        //下划线长度为固定值
        float priorRightPosition = priorView.getRight() - leftPadding;

        // Only while dragging toward the next page, and never from the last item.
        if (positionOffset > 0 && position < items.size() - 1) {
            View nextView = itemViews.get(position + 1);

            int nw = nextView.getWidth();

            TextView nextTextView = getItemTextView(position + 1);
            measureTextWidth(nextTextView.getText().toString(), nextTextView);

            int leftPadding2 = nw / 2 - indicatorWidth / 2;

            float nextLeftPosition = nextView.getLeft() + leftPadding2;
            float nextRightPosition = nextView.getRight() - leftPadding2;
            // The first half of the scroll stretches the right end toward the next tab; at offset
            // 0.25 it has moved half the distance.
            if (positionOffset < 0.5) {
                priorRightPosition = priorRightPosition + (nextRightPosition - priorRightPosition) * positionOffset * 2;
            } else {
                // The second half pulls the left end along while the right end stays on the next
                // tab; at 0.75 the left end is halfway there.
                priorLeftPosition = priorLeftPosition + (nextLeftPosition - priorLeftPosition) * ((positionOffset - 0.5f) * 2);
                priorRightPosition = nextRightPosition;
            }
        }
        // The bar sits indicatorMargin above the bottom edge: with a 120 px height, 15 px margin
        // and 6 px stroke it spans y 99 to 105.
        indicatorRect = new RectF(priorLeftPosition, height - (float) strokeWidth - indicatorMargin, priorRightPosition, height - (float) indicatorMargin);
        if (drawIndicator) {
            canvas.drawRoundRect(indicatorRect, strokeWidth, strokeWidth, paint);
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Glyph bounding-box width, which is usually a little narrower than the advance width that
     * buildTabs' estimate uses.
     */
    private int measureTextWidth(String testGlyphs, TextView textView) {
        Rect bounds = new Rect();
        TextPaint paint = textView.getPaint();
        paint.getTextBounds(testGlyphs, 0, testGlyphs.length(), bounds);
        return bounds.width();
    }


    @Override
    public void onClick(View v) {
        // When clicks are disabled, the tap is ignored and no listener is called.
        if (clickEnabled) {
            // Stops pager scroll frames that are still running from calling selectItem over the
            // clicked tab.
            syncWithPager = false;
            int pos = (Integer) v.getTag();
            selectItem(pos, true);
            // The pager is not moved here; the listener receives the index and the entry.
            onCheckedChangeListener.onItemChecked(pos, items.get(pos));
        }
    }

    /**
     * 设置不可点击的
     * @param clickEnabled  true 可点击 false 不可点击
     */
    public void setIsClick(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * Expects itemViews to match items in length; an index outside the range leaves every label
     * unselected and position unchanged.
     */
    private void updateSelectionState(int pos) {
        TextView textView;
        for (int i = 0; i < items.size(); i++) {
            textView = getItemTextView(i);
            if (pos == i) {
                textView.setSelected(true);
                textView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
                position = i;
            } else {
                textView.setSelected(false);
                textView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
            }
        }
    }

    private void selectItem(int pos, boolean scroll) {
        Logger.logWarning("zhangsannnnnnnchangeSegment", context);
        if (itemViews == null || itemViews.size() == 0) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        updateSelectionState(pos);

        //如果创建的view同父容器的宽度一致则不移动，否则移动到离它最近的显示区域
        if (buttonWidth == 0) {
            if (shouldCenter) {
                scrollToCenter(pos);
            } else {
                int nextViewRight = itemViews.get(pos).getRight();
                //如果当前的右侧位置的长度大于父容器宽度
                if ((nextViewRight - getScrollX()) > measuredWidth) {
                    scrollToX(nextViewRight - measuredWidth, scroll);
                }
                int nextViewLeft = itemViews.get(pos).getLeft();
                int extraLeft = getScrollX() - nextViewLeft;
                // If the tab's left edge is hidden to the left, the strip scrolls so that edge is
                // flush left.
                if (extraLeft > 0) {
                    scrollToX(getScrollX() - extraLeft, scroll);
                }
            }
        }
        // Without a pager no scroll callbacks redraw the indicator, so it is redrawn here.
        if (viewPager == null) {
            drawIndicator = true;
            invalidate();
        }
    }

    /**
     * 居中显示每个item
     */
    private void scrollToCenter(int pos) {
        int right = itemViews.get(pos).getRight();
        int width = itemViews.get(pos).getWidth();
        // right - (width + viewWidth) / 2 is the item's centre minus half the view: right 500,
        // width 100, view 360 gives 270, and the centre at 450 minus 180 is also 270.
        int nextX = right - (measuredWidth + width) / 2;
        smoothScrollToX(nextX);
    }

    /**
     * 支持初始化时居中
     */
    private void scrollToCenterWhenLaidOut(final int pos) {
        // Before the first measure the centre cannot be computed, so nothing happens.
        if (measuredWidth == 0) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        int right = itemViews.get(pos).getRight();
        int width = itemViews.get(pos).getWidth();
        //在布局没有完成之前宽度为0导致不正确
        if (width == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCenterWhenLaidOut(pos);
                }
            }, 50);
        } else {
            int nextX = right - (measuredWidth + width) / 2;
            scrollToX(nextX, false);
        }
    }

    /**
     * 滚动到nextX的位置
     */
    private void scrollToX(int nextX, boolean scroll) {
        // Pre-Honeycomb versions use smoothScrollTo; newer ones animate the scrollX property over
        // 300 ms with nineoldandroids.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (scroll) {
                smoothScrollTo(nextX, 0);
            } else {
                scrollTo(nextX, 0);
            }
        } else {
            if (scroll) {
                //3.0以上的版本使用属性动画实现滚动效果
                com.nineoldandroids.animation.ObjectAnimator oa = com.nineoldandroids.animation.ObjectAnimator.ofInt(this, "scrollX", new int[]{nextX});
                oa.setDuration(300L);
                oa.start();
            } else {
                scrollTo(nextX, 0);
            }

        }
    }

    /**
     * 顺滑的移动
     */
    private void smoothScrollToX(int nextX) {
        scrollToX(nextX, true);
    }

    public View getItemView(int index) {
        return itemViews.get(index);
    }

    /**
     * Returns child 0 of a wrapped item, or the plain TextView itself for items without a wrapper.
     */
    TextView getItemTextView(int index) {
        View view = itemViews.get(index);
        TextView textView = null;
        if (view instanceof RelativeLayout) {
            textView = (TextView) ((RelativeLayout) view).getChildAt(0);
        } else {
            view.setSelected(false);
            textView = (TextView) view;
        }

        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is recorded on every measure, but tabs are built only on the first one, because the
        // equal-width choice needs measuredWidth; later size changes need refresh.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        if (!contentBuilt) {
            buildTabs();
            contentBuilt = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the skin background colour each time the view is attached.
        setBackgroundColor(SkinManager.getInstance().getColor(backgroundColorRes));
    }

    /**
     * 调用setViewPager()时为ViewPager添加此监听事件，使页面滑动与标签关联
     */
    private class TabPageListener implements ViewPager.OnPageChangeListener {

        /**
         * @param position             当前页面的索引位置
         * @param positionOffset       页面的偏移量，范围在0-1之间
         * @param positionOffsetPixels 以像素为单位表示的偏移值
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager reports the left page and the fraction toward the next one, which onDraw
            // uses to move the indicator.
            TabScrollReleativeButton.this.position = position;
            TabScrollReleativeButton.this.positionOffset = positionOffset;
            drawIndicator = true;
            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(TabScrollReleativeButton.this.position, TabScrollReleativeButton.this.positionOffset, positionOffsetPixels);
            }

            // Labels follow the scroll only after the pager has settled once and no drag or click
            // has interrupted since.
            if (syncWithPager) {
                Logger.logDebug("tabScrollButton-->执行了changeSegment");
                selectItem(position, true);
            }
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging stops label tracking; idle or settling selects the stored page and turns
            // tracking back on.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                syncWithPager = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) {
                selectItem(position, true);
                syncWithPager = true;
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }


        /**
         * Only forwarded: the selection itself is updated from the scroll callbacks above.
         */
        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * 定义按钮点击事件的接口
     */
    public interface OnItemCheckedListener {
        /**
         * id is the zero-based index of the tapped item, and textRange is its entry from items.
         */
        void onItemChecked(int id, TextRange textRange);
    }
}
