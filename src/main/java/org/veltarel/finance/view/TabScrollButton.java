/*
 * A horizontally scrolling strip of titled tabs that draws a short rounded indicator under the
 * selected tab and can follow a ViewPager. Titles live in the contents list of TextRange items,
 * and buildTabs turns them into child views inside one horizontal LinearLayout, picking a red-dot,
 * icon, badge or plain variant from each item's state and giving tabs either equal widths or
 * widths based on their text. Clicks, setPosition and pager callbacks all go through scrollToTab,
 * which calls selectTab to recolour the tabs and update position, and onDraw reads position and
 * positionOffset to place the indicator. Tabs are first built during the first measure pass,
 * because their widths depend on measuredWidth.
 */
package org.veltarel.finance.view;

import org.ellalix.widget.TextRange;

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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.welnolin.middleware.R;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动导航按钮
 */
public class TabScrollButton extends HorizontalScrollView implements
		View.OnClickListener {
	// 平均分配时每个tab的宽度
	private float buttonWidth;

	// 字体大小
	private float textSize;

	/**
	 * Becomes true after the first onMeasure has built the tabs. Later measure passes never
	 * rebuild, so content changes made after that only show once applySkin or setContentWithState
	 * runs.
	 */
	private boolean built;
	// 指示器颜色
	private int strokeColor;
	// 正常模式下背景色
	private int normalFillColor;
	// 按下模式下背景色
	private int pressFillColor;
	// 指示器高度
	private int strokeWidth;

	// 字体颜色
	private int textPressColor;
	private int textNormalColor;

	// 每个tab item的数据
	private ArrayList<TextRange> contents;

	// 绘制底部指示器
	private Paint paint;
	private Context context;
	/**
	 * A no-op default, so onClick can call onChecked without a null check.
	 * setOnCheckedChangeListener therefore needs a non-null listener.
	 */
	private OnItemCheckedListener checkedChangeListener = new OnItemCheckedListener() {
		@Override
		public void onChecked(int tabId, TextRange tabItem) {
		}
	};
	/**
	 * An optional outside listener. PageChangeListener forwards every pager callback to it after
	 * doing its own handling.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;
	private ViewPager viewPager;
	/**
	 * The one instance that setViewPager installs on the pager.
	 */
	private final PageChangeListener pageListener = new PageChangeListener();
	private boolean shouldCenter;
	private RectF indicatorRect;
	private boolean drawIndicator = true;
	/**
	 * Index of the selected tab. The add*Tab methods use it to pick the press colour, and onDraw
	 * calls tabViews.get(position), so it must be a valid tab index whenever contents is
	 * non-empty.
	 */
	private int position = 0;
	/**
	 * The fraction, from 0 up to but not including 1, of the way from tab position to tab
	 * position+1, as the pager reports it. onDraw uses it to stretch the indicator.
	 */
	private float positionOffset = 0;
	/**
	 * Width from the latest onMeasure. It drives equal-width sizing, the fits-content test and
	 * every scroll target, and it is 0 before the first measure.
	 */
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * Holds one view per content item, in order. Each view's position in this list equals the
	 * Integer tag set on its clickable view.
	 */
	private ArrayList<View> tabViews;
	/**
	 * Created on first use by scrollToTab or centerTab, so it posts to the looper of the thread
	 * that first calls them.
	 */
	private Handler handler;
	// 用于标识点击事件是否正常执行
	public boolean clickEnabled = true;// 默认按钮是点击的
	private boolean notAverage;// 是否禁止平均分配按钮宽度
	private boolean fitsContent;// 内容是否适应view，即（标题宽度+余量）之和是否小于总宽
	/**
	 * Gap in px between the indicator's bottom edge and the view's bottom edge.
	 */
	private int indicatorMargin;
	/**
	 * Indicator length in px. The indicator is centred on the tab, extending indicatorPadding/2 to
	 * each side.
	 */
	private int indicatorPadding;
	/**
	 * Extra dp added to each title's width in buildTabs' fits-content test. It defaults to 24.
	 */
	private int limitValue;
	private int specialBgColor;

	/**
	 * Constructor for code. No attributes are read, so colour ids, textSize, strokeWidth,
	 * limitValue, indicatorMargin and indicatorPadding all stay 0 unless a setter exists and is
	 * called. The paint's text size is left at Paint's default.
	 */
	public TabScrollButton(Context context) {
		super(context);
		this.context = context;
		contents = new ArrayList<TextRange>();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	public TabScrollButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// In the layout editor nothing is read: contents and paint stay null. buildTabs then
		// returns on null contents, and onDraw returns before touching either field.
		if (!isInEditMode()) {
			// Colour attributes are read as resource ids, not colour values. Every use passes them
			// through SkinManager.getInstance().getColor(...), so the setters below expect ids too.
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.SegmentButton);
			textPressColor = ta.getResourceId(R.styleable.SegmentButton_textPressColor, 0);
			textNormalColor = ta.getResourceId(R.styleable.SegmentButton_textNormalColor, 0);
			strokeColor = ta.getResourceId(R.styleable.SegmentButton_allstrokeColor, 0);
			normalFillColor = ta.getResourceId(R.styleable.SegmentButton_normalFillColor, 0);
			pressFillColor = ta.getResourceId(R.styleable.SegmentButton_pressFillColor, 0);
			specialBgColor = ta.getResourceId(R.styleable.SegmentButton_specialBgDrawable, R.color.public_title_bg_color);
			notAverage = ta.getBoolean(R.styleable.SegmentButton_isNotAverage, false);
			// limitValue is a whole number of dp, and textSize is in dp, used both with dp() and
			// with COMPLEX_UNIT_DIP.
			limitValue = ta.getInteger(R.styleable.SegmentButton_limitValue, 24);
			textSize = ta.getFloat(R.styleable.SegmentButton_textSize, 14f);
			// Fixed sizes converted to px. At densityDpi 480 the factor is 3, giving strokeWidth
			// 6, indicatorMargin 15 and indicatorPadding 36.
			strokeWidth = (int) dp(2.0f);
			indicatorMargin = (int) dp(5.0f);
			indicatorPadding = (int) dp(12.0f);
			setHorizontalScrollBarEnabled(false);

			String contentStr = ta.getString(R.styleable.SegmentButton_buttonContent);

			contents = new ArrayList<TextRange>();
			if (contentStr != null && !"".equals(contentStr)) {// 存在内容数据
				// "Day;Week;Month" becomes three tabs. String.split drops trailing empty strings,
				// so "A;B;" gives two tabs.
				String[] contentArray = contentStr.split(";");
				for (int i = 0; i < contentArray.length; i++) {
					TextRange item = new TextRange();
					item.text = contentArray[i];
					contents.add(item);
				}
			}

			ta.recycle();

			paint = new Paint();
			paint.setAntiAlias(true);
			// This text size is what buildTabs uses when it measures titles for the fits-content
			// test.
			paint.setTextSize(dp(textSize));
			paint.setStyle(Paint.Style.FILL);
		}
	}

	public void setOnCheckedChangeListener(OnItemCheckedListener listener) {
		checkedChangeListener = listener;
	}

	public void setShouldCenter(boolean shouldCenter) {
		this.shouldCenter = shouldCenter;
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	// 配置与ViewPager的联系
	public void setViewPager(ViewPager viewPager) {
		// A null pager only clears the field, after which scrollToTab shows the indicator and
		// redraws on its own. A non-null pager must already have an adapter. Its current listener
		// is replaced by pageListener, and the tabs are rebuilt.
		this.viewPager = viewPager;
		if (viewPager != null) {
			if (viewPager.getAdapter() == null) {
				// 检验viewpager是否设置了adapter
				throw new IllegalStateException(
						"ViewPager does not have adapter instance.");
			}
			viewPager.setOnPageChangeListener(pageListener);
			applySkin();
		}
	}

	/**
	 * 设置内容
	 */
	public void setContentStr(String[] contenstr) {
		// Replaces the items without rebuilding. The new titles appear on the next buildTabs,
		// either the first measure or applySkin.
		contents.clear();
		for (int i = 0; i < contenstr.length; i++) {
			TextRange item = new TextRange();
			item.text = contenstr[i];
			contents.add(item);
		}
	}

	public void setContentStr(List<String> contenstrList) {
		contents.clear();
		for (int i = 0; i < contenstrList.size(); i++) {
			TextRange item = new TextRange();
			item.text = contenstrList.get(i);
			contents.add(item);
		}
	}

	/**
	 * Items whose index appears in highlightIndex get state 1, a red dot. For example,
	 * {"A","B","C"} with true and {2} gives C a dot. highlightIndex is read only when hasState is
	 * true, and the tabs are rebuilt at once.
	 */
	public void setContentWithState(String[] contenstr, boolean hasState, int[] highlightIndex) {
		contents.clear();
		for (int i = 0; i < contenstr.length; i++) {
			TextRange item = new TextRange();
			item.text = contenstr[i];
			if (hasState) {
				for (int j = 0; j < highlightIndex.length; j++) {
					if (highlightIndex[j] == i) {
						item.state = 1;// 红点
					}
				}
			}
			contents.add(item);
		}
		applySkin();
	}

	/**
	 * 设置内容
	 */
	public void setContentArray(ArrayList<TextRange> contenStrs) {
		// Keeps the caller's list itself, so later edits to that list change what the next
		// buildTabs shows.
		contents = contenStrs;
	}

	/**
	 * 设置选择内容
	 */
	public void selectPosition(int position, boolean animate) {
		// Same as setPosition except that the caller picks whether the scroll is animated.
		this.position = position;
		scrollToTab(position, animate);
	}

	/**
	 * 设置选择内容
	 */
	public void setPosition(final int position) {
		this.position = position;
		scrollToTab(position, true);
	}

	public float getTextSize() {
		return textSize;
	}

	/**
	 * 设置字体大小
	 */
	public void setTextSize(float textSize) {
		// Only TextViews built later use the new size. The paint used by the fits-content test
		// keeps the size set in the constructor.
		this.textSize = textSize;
	}

	/**
	 * 获取选中情况下字体颜色
	 */
	public int getTextPressColor() {
		return textPressColor;
	}

	/**
	 * 设置选中情况下字体颜色
	 */
	public void setTextPressColor(int textPressColor) {
		this.textPressColor = textPressColor;
	}

	/**
	 * 获取正常情况下字体颜色
	 */
	public int getTextNormalColor() {
		return textNormalColor;
	}

	/**
	 * 设置正常情况下字体颜色
	 */
	public void setTextNormalColor(int textNormalColor) {
		this.textNormalColor = textNormalColor;
	}

	/**
	 * 获取指示条颜色
	 */
	public int getStrokeColor() {
		return strokeColor;
	}

	/**
	 * 设置指示条颜色
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	/**
	 * 获取正常情况下背景色
	 */
	public int getNormalFillColor() {
		return normalFillColor;
	}

	/**
	 * 设置正常情况下背景色
	 */
	public void setNormalFillColor(int normalFillColor) {
		this.normalFillColor = normalFillColor;
	}

	/**
	 * 获取按下情况下背景色
	 */
	public int getPressFillColor() {
		return pressFillColor;
	}

	/**
	 * 设置按下情况下背景色
	 */
	public void setPressFillColor(int pressFillColor) {
		this.pressFillColor = pressFillColor;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public float getButtonWidth() {
		return buttonWidth;
	}

	/**
	 * A non-zero value stops scrollToTab from scrolling. buildTabs resets this field to 0, and
	 * equal-width builds set it again.
	 */
	public void setButtonWidth(float buttonWidth) {
		this.buttonWidth = buttonWidth;
	}

	public void setItemState(int pos, int state) {
		// Indices at or past the end are ignored. The new state shows on the next buildTabs.
		if (contents != null && contents.size() > 0 && pos < contents.size()) {
			contents.get(pos).state = state;
		}
	}

	public void applySkin() {
		// Rebuilds every tab from contents, taking the selection from position, then re-resolves
		// the background colour id through SkinManager.
		buildTabs();
		setBackgroundColor(SkinManager.getInstance().getColor(specialBgColor));
	}

	private float dp(float dip) {
		// Converts dp to px by scaling with densityDpi/160. At 320 dpi, dp(12) is 24.
		return this.context.getResources().getDisplayMetrics().densityDpi / 160.0f
				* dip;
	}

	/**
	 * Builds the tab row. When averaging is allowed and the sum of (title width + dp(limitValue))
	 * fits within measuredWidth, every tab gets measuredWidth/size. For example, three 100px
	 * titles plus 72px each give 516, which is ≤ 1080, so each tab gets 360. Otherwise each tab is
	 * sized from its own text.
	 */
	private void buildTabs() {
		if (contents == null || contents.size() == 0) {
			return;
		}
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(linearLayoutParams);

		// A HorizontalScrollView may hold only one child, so the old row is removed before the new
		// one is added.
		removeAllViews();

		if (tabViews == null) {
			tabViews = new ArrayList<View>();
		} else {
			tabViews.clear();
		}

		int valuesSize = contents.size();
		float totalContentLength = 0;

		for (int i = 0; i < valuesSize; i++) {
			TextRange item = contents.get(i);
			totalContentLength += paint.measureText(item.text)
					+ dp(limitValue);
		}
		if (!notAverage) {
			if(totalContentLength>measuredWidth){
				fitsContent = false;
			}else{
				fitsContent = true;
			}
		}else{
			fitsContent = false;
		}
		// Reset here so that after the build the field is non-zero only in equal-width mode, where
		// the add*Tab methods write measuredWidth/size into it by integer division (for example
		// 1000/3 gives 333).
		buttonWidth = 0;
		// state: 1 红点, 2 图标, 3 气泡, 其他 只显示标题
		for (int i = 0; i < valuesSize; i++) {
			if (!fitsContent) {
				if (contents.get(i).state == 1) {
					addDotTab(i, linearLayout, false);
				} else if (contents.get(i).state == 2) {
					addIconTab(i, linearLayout, false);
				} else if (contents.get(i).state == 3) {
					addBadgeTab(i, linearLayout, false);
				} else {
					addPlainTab(i, linearLayout, false);
				}
			} else {
				if (contents.get(i).state == 1) {
					addDotTab(i, linearLayout, true);
				} else if (contents.get(i).state == 2) {
					addIconTab(i, linearLayout, true);
				} else if (contents.get(i).state == 3) {
					addBadgeTab(i, linearLayout, true);
				} else {
					addPlainTab(i, linearLayout, true);
				}
			}
		}
		addView(linearLayout);
		if (shouldCenter) {
			// Positions the selected tab in the middle straight away, without animation.
			centerTab(position);
		}
	}

	/**
	 * 在标题右上角加上一个红点
	 */
	void addDotTab(int i, LinearLayout linearLayout, boolean fillContent) {
		// The title sits centred in a RelativeLayout, with a 7dp dot at the top right. The dot's
		// right margin, (buttonWidth - textLength)/2 - 7dp, puts its right edge 7dp past the
		// text's right edge. For example, width 300, text 100 and factor 3 give a margin of 79.
		RelativeLayout relativeLayout = new RelativeLayout(context);

		TextView slidingButton = new TextView(context);
		slidingButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		slidingButton.setText(contents.get(i).text);
		if (i == position) {
			slidingButton.setSelected(true);
			slidingButton.setTextColor(SkinManager.getInstance().getColor(textPressColor));
		} else {
			slidingButton.setSelected(false);
			slidingButton.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
		}

		int textLength = measureTextWidth(slidingButton.getText().toString(),
				slidingButton);

		int buttonWidth = 0;
		int textWidth = 0;
		if (fillContent) { // 按钮平均充满view
			// This also writes the float field, which is what scrollToTab checks.
			buttonWidth = (int) (this.buttonWidth = measuredWidth
					/ contents.size());
			textWidth = (int) (textLength + dp(16));
		} else {
			// In text-based mode the tab is 24dp wider than the measured title, and the title box
			// is 16dp wider.
			buttonWidth = (int) (textLength + dp(24));
			textWidth = (int) (textLength + dp(16));
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(lp);

		slidingButton.setGravity(Gravity.CENTER);
		slidingButton.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams sbLp = new RelativeLayout.LayoutParams(
				textWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		sbLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		slidingButton.setLayoutParams(sbLp);
		slidingButton.setId(R.id.sbtn_item);
		// Added first, so getTabTextView finds the title as child 0. The dot is child 1, which
		// getRedPointView reads.
		relativeLayout.addView(slidingButton);

		final RelativeLayout.LayoutParams redLp = new RelativeLayout.LayoutParams(
				(int) dp(7), (int) dp(7));
		redLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		redLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		redLp.setMargins(0, (int) dp(8), (buttonWidth - textLength) / 2
				- (int) dp(7), 0);

		TextView redDot = new TextView(context);
		redDot.setLayoutParams(redLp);
		redDot.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_point));
		redDot.setTextColor(context.getResources().getColor(R.color.public_white_color));
		redDot.setGravity(Gravity.LEFT);

		relativeLayout.addView(redDot);

		// set tag
		relativeLayout.setTag(i);

		linearLayout.addView(relativeLayout);

		relativeLayout.setOnClickListener(this);
		tabViews.add(relativeLayout);
	}

	/**
	 * 在标题右上角加上一个气泡
	 */
	void addBadgeTab(int i, LinearLayout linearLayout, boolean fillContent) {
		// Like addDotTab, but the marker is a text badge, wrap-sized and starting INVISIBLE.
		// incrementRedPoint and setRedPointVisibility show it and write its count.
		RelativeLayout relativeLayout = new RelativeLayout(context);

		TextView slidingButton = new TextView(context);// 核心内容显示view
		slidingButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		slidingButton.setText(contents.get(i).text);
		if (i == position) {
			slidingButton.setSelected(true);
			slidingButton.setTextColor(SkinManager.getInstance().getColor(textPressColor));
		} else {
			slidingButton.setSelected(false);
			slidingButton.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
		}

		int textLength = measureTextWidth(slidingButton.getText().toString(),
				slidingButton);

		int buttonWidth = 0;
		int textWidth = 0;
		if (fillContent) { // 按钮平均充满view
			buttonWidth = (int) (this.buttonWidth = measuredWidth
					/ contents.size());
			textWidth = (int) (textLength + dp(16));
		} else {
			buttonWidth = (int) (textLength + dp(24));
			textWidth = (int) (textLength + dp(16));
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(lp);

		slidingButton.setGravity(Gravity.CENTER);
		slidingButton.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams sbLp = new RelativeLayout.LayoutParams(
				textWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		sbLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		slidingButton.setLayoutParams(sbLp);
		slidingButton.setId(R.id.sbtn_item);
		relativeLayout.addView(slidingButton);

		final RelativeLayout.LayoutParams redLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		redLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		redLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		redLp.setMargins(0, (int) dp(2), (buttonWidth - textLength) / 2
				- (int) dp(10), 0);

		TextView redDot = new TextView(context);
		redDot.setLayoutParams(redLp);
		redDot.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_point));
		redDot.setTextColor(context.getResources().getColor(R.color.public_white_color));
		redDot.setGravity(Gravity.CENTER);
		redDot.setTextSize(10F);
		redDot.setVisibility(View.INVISIBLE);

		relativeLayout.addView(redDot);

		// set tag
		relativeLayout.setTag(i);

		linearLayout.addView(relativeLayout);

		relativeLayout.setOnClickListener(this);
		tabViews.add(relativeLayout);
	}

	/**
	 * 只显示标题
	 */
	void addPlainTab(int i, LinearLayout linearLayout, boolean fillContent) {
		// Here the TextView itself is the tab, with 4dp horizontal padding and no wrapper layout.
		TextView slidingButton = new TextView(context);
		slidingButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		slidingButton.setText(contents.get(i).text);
		if (i == position) {
			slidingButton.setSelected(true);
			slidingButton.setTextColor(SkinManager.getInstance().getColor(textPressColor));
		} else {
			slidingButton.setSelected(false);
			slidingButton.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
		}

		int textLength = measureTextWidth(slidingButton.getText().toString(),
				slidingButton);

		int buttonWidth = 0;
		if (fillContent) {// 按钮平均充满view
			buttonWidth = (int) (this.buttonWidth = measuredWidth
					/ contents.size());
		} else {
			buttonWidth = (int) (textLength + dp(24));
		}

		LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(
				buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		slidingButton.setLayoutParams(lpp);

		slidingButton.setGravity(Gravity.CENTER);

		slidingButton.setPadding((int) dp(4), 0, (int) dp(4), 0);

		// set tag
		slidingButton.setTag(i);

		// add view
		linearLayout.addView(slidingButton);

		slidingButton.setOnClickListener(this);
		tabViews.add(slidingButton);
	}

	/**
	 * 带icon的tab
	 */
	void addIconTab(int i, LinearLayout linearLayout, boolean fillContent) {
		// The item's iconResId is drawn 15dp square to the left of the title. The negative
		// compound padding pulls the title 5dp closer to the icon.
		RelativeLayout relativeLayout = new RelativeLayout(context);

		TextView slidingButton = new TextView(context);// 核心内容显示view
		slidingButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		// The title is stored as this view's tag and used for measuring below, while the outer
		// layout's tag holds the index.
		slidingButton.setTag(contents.get(i).text);
		slidingButton.setText(contents.get(i).text);
		if (i == position) {
			slidingButton.setSelected(true);
			slidingButton.setTextColor(SkinManager.getInstance().getColor(textPressColor));
		} else {
			slidingButton.setSelected(false);
			slidingButton.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
		}

		Drawable icon = getResources().getDrawable(contents.get(i).iconResId);
		icon.setBounds(0, 0, (int) dp(15), (int) dp(15));
		slidingButton.setCompoundDrawables(icon, null, null, null);
		slidingButton.setCompoundDrawablePadding((int) dp(-5));

		slidingButton.setPadding((int) dp(2), 0, (int) dp(2), 0);

		// The title is measured with one extra leading character, so the width is larger than the
		// bare title's width.
		int textLength = measureTextWidth("\u56FE" + slidingButton.getTag(),
				slidingButton);

		int buttonWidth = 0;
		int textWidth = 0;
		if (fillContent) { // 按钮平均充满view
			buttonWidth = (int) (this.buttonWidth = measuredWidth
					/ contents.size());
			textWidth = (int) (textLength + dp(16));
		} else {
			buttonWidth = (int) (textLength + dp(24));
			textWidth = (int) (textLength + dp(16));
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(lp);

		slidingButton.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams sbLp = new RelativeLayout.LayoutParams(
				textWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		sbLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		slidingButton.setLayoutParams(sbLp);
		relativeLayout.addView(slidingButton);

		final RelativeLayout.LayoutParams redLp = new RelativeLayout.LayoutParams(
				(int) dp(20), (int) dp(20));
		redLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		redLp.setMargins(0, (int) dp(3), 0, 0);

		TextView redDot = new TextView(context);
		redDot.setLayoutParams(redLp);
		redDot.setBackgroundDrawable(context.getResources().getDrawable(contents.get(i).iconResId));
		redDot.setTextColor(context.getResources().getColor(R.color.public_white_color));
		redDot.setGravity(Gravity.CENTER);

		// set tag
		relativeLayout.setTag(i);

		linearLayout.addView(relativeLayout);

		relativeLayout.setOnClickListener(this);
		tabViews.add(relativeLayout);
	}
	
	/**
	 * 获取第二个tab上的红点控件
	 */
	public View getRedPointView() {
		// Tab 1 must be a RelativeLayout. Child 1 is the dot or badge for tabs built by addDotTab
		// or addBadgeTab, and getChildAt returns null for an icon tab, which has only one child.
		RelativeLayout rl =(RelativeLayout) getTabView(1);
		return rl.getChildAt(1);
	}
	/**
	 * 红点控件的可见性
	 * */
	public void setRedPointVisibility(int visibility) {
		if (getRedPointView() != null) {
			Logger.logWithTag("TestMsg","==redpoint=="+visibility);
			getRedPointView().setVisibility(visibility);
		}
	}

	/**
	 * 红点数字自增，并设置提醒红点
	 * */
	public void incrementRedPoint() {
		// The count is kept as an Integer in the badge's tag. It starts at 1 and rises by one per
		// call up to 99: a tag of 98 becomes 99, and 99 stays 99.
		setRedPointVisibility(View.VISIBLE);//显示提醒红点
		TextView redPointView = (TextView) getRedPointView();
		if (redPointView == null) {
			return;
		}
		Integer switchCount = (Integer)redPointView.getTag();
		if(switchCount == null) {
			switchCount = 1;
			redPointView.setTag(switchCount);
			redPointView.setText(String.valueOf(switchCount));
		} else {
			if(switchCount<99) {
				++switchCount;
			}
			redPointView.setTag(switchCount);
			redPointView.setText(String.valueOf(switchCount));
		}
	}
	
	/**
	 * 清除红点计数 需手动设置红点的可见性
	 */
	public void clearRedPoint() {
		// Only the stored count is cleared. The shown text stays until the next increment, which
		// restarts the count at 1.
		TextView redPointView = (TextView) getRedPointView();
		if (redPointView != null) {
			redPointView.setTag(null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn when there are no items. Otherwise the selected tab must exist in
		// tabViews.
		if(isInEditMode()||contents.size()==0)return;
		int buttonHeight = getHeight();
		paint.setColor(SkinManager.getInstance().getColor(strokeColor));
		View targetView = tabViews.get(position);
		int tabWidth = targetView.getWidth();
		TextView tview = getTabTextView(position);
		measureTextWidth(tview.getText().toString(), tview);
		// Both ends sit around the tab's centre, using integer halves. A tab at left 0 with width
		// 300 and padding 36 gives 132 to 168.
		float leftToDraw = targetView.getLeft() + tabWidth / 2 - indicatorPadding / 2;
		float rightToDraw = targetView.getRight() - tabWidth / 2 + indicatorPadding / 2;
		float indicatorRight;

		// Runs only while the pager is between this tab and an existing next one.
		if (positionOffset > 0 && position < (contents.size() - 1)) {
			View tabV = tabViews.get(position + 1);
			int nextWidth = tabV.getWidth();
			TextView ttview = getTabTextView(position + 1);
			measureTextWidth(ttview.getText().toString(), ttview);
			float nextLeftToDraw = tabV.getLeft() + nextWidth / 2 - indicatorPadding / 2;
			indicatorRight = tabV.getRight() - nextWidth / 2 + indicatorPadding / 2;
			// 前半段拉伸右边，后半段收缩左边
			if (positionOffset < 0.5) {
				indicatorRight = (indicatorRight - rightToDraw)
						* (positionOffset * 2.0f) + rightToDraw;
			} else {
				leftToDraw = (positionOffset - 0.5f) * 2.0f
						* (nextLeftToDraw - leftToDraw) + leftToDraw;
			}
		} else {
			indicatorRight = rightToDraw;
		}
		// The indicator is strokeWidth tall, ends indicatorMargin above the bottom, and its corner
		// radius equals strokeWidth.
		indicatorRect = new RectF(leftToDraw, buttonHeight - strokeWidth
				- indicatorMargin, indicatorRight, buttonHeight - indicatorMargin);
		if (drawIndicator) {
			canvas.drawRoundRect(indicatorRect, strokeWidth, strokeWidth, paint);
		}
	}

	public int getPosition() {
		return this.position;
	}

	private int measureTextWidth(String text, TextView textView) {
		Rect bounds = new Rect();
		TextPaint textPaint = textView.getPaint();
		// getTextBounds gives the tight ink bounds, which can be narrower than the advance width
		// that Paint.measureText returns.
		textPaint.getTextBounds(text, 0, text.length(), bounds); // 取出文字的范围
		int width = bounds.width();
		return width;
	}

	@Override
	public void onClick(View v) {
		if (clickEnabled) {
			// Clearing this stops onPageScrolled from driving the scroll until the pager next
			// reports idle or settling. The clicked index is then selected and reported to the
			// listener.
			isScrolling = false;
			int tag = (Integer) v.getTag();
			scrollToTab(tag, true);
			checkedChangeListener.onChecked(tag, contents.get(tag));
		}
	}

	/**
	 * 设置是否响应点击
	 */
	public void setIsClick(boolean isClick) {
		this.clickEnabled = isClick;
	}

	// 选中指定tab并更新文字颜色
	private void selectTab(int tabPosition) {
		// An index outside 0..size-1 deselects every tab and leaves position unchanged.
		for (int i = 0; i < contents.size(); i++) {
			TextView tabView = getTabTextView(i);
			if (tabPosition == i) {
				tabView.setSelected(true);
				tabView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
				position = i;
			} else {
				tabView.setSelected(false);
				tabView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
			}
		}
	}

	/**
	 * 取消所有选中并隐藏指示器
	 */
	public void hideIndicator() {
		// 100 lies outside the tab range as long as there are at most 100 tabs, so every tab is
		// deselected. The indicator stays hidden until onPageScrolled, or scrollToTab without a
		// pager, sets drawIndicator again.
		selectTab(100);
		drawIndicator = false;
		invalidate();
	}

	private void scrollToTab(final int tabPosition, final boolean smoothScroll) {
		if (null == tabViews || tabViews.size() == 0) {
			return;
		}
		if (null == handler) {
			// The selection always changes, even when the scroll below is skipped.
			handler = new Handler();
		}
		selectTab(tabPosition);
		// Scrolling happens only while buttonWidth is 0, that is, while the current tabs are not
		// equal-width.
		if (buttonWidth == 0) {
			if (shouldCenter) {
				scrollToCenter(tabPosition);
			} else {
				int newScrollX = tabViews.get(tabPosition).getRight();
				// A right edge of 0 means the tab is not laid out yet, so the same call is retried
				// after 50 ms.
				if (newScrollX == 0) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollToTab(tabPosition, smoothScroll);
						}
					}, 50);
				}
				// If the tab's right edge lies past the visible right side, the scroll aligns it
				// to that side. For example, width 1000, scrollX 0 and right edge 1200 scroll to
				// 200. A tab cut off on the left is then aligned to the left side.
				if (newScrollX - getScrollX() > measuredWidth) {
					animateScrollX(newScrollX - measuredWidth, smoothScroll);
				}
				newScrollX = tabViews.get(tabPosition).getLeft();
				int delta = getScrollX() - newScrollX;
				if (delta > 0) {
					animateScrollX(getScrollX() - delta, smoothScroll);
				}
			}
		}
		if (viewPager == null) {
			// Without a pager nothing else redraws the indicator, so it is shown and redrawn here.
			drawIndicator = true;
			invalidate();
		}
	}

	private void scrollToCenter(final int tabPosition) {
		// right - (width + measuredWidth)/2 equals the tab's centre minus half the view. For
		// example, right 900, width 200 and view 1000 scroll to 300.
		smoothScrollX(tabViews.get(tabPosition).getRight()
				- (tabViews.get(tabPosition).getWidth() + measuredWidth) / 2);
	}

	private void centerTab(final int tabPosition) {
		// Before the first measure there is no width to centre against.
		if (measuredWidth == 0)
			return;
		if (null == handler) {
			handler = new Handler();
		}
		int newScrollX = tabViews.get(tabPosition).getRight();
		int tabScrollWidth = tabViews.get(tabPosition).getWidth();
		// Zero width means the tab is not laid out yet. The check is retried every 50 ms until it
		// is, and releaseHandler cancels pending retries.
		if (tabScrollWidth == 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					centerTab(tabPosition);
				}
			}, 50);
		} else {
			animateScrollX(newScrollX - (tabScrollWidth + measuredWidth) / 2,
					false);
		}
	}

	private void animateScrollX(int x, boolean animate) {
		// Below API 11 smoothScrollTo is used. Above it, the animated path runs an ObjectAnimator
		// on scrollX for 300 ms instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			if (animate) {
				smoothScrollTo(x, 0);
			} else {
				scrollTo(x, 0);
			}
		} else {
			if (animate) {
				ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", new int[]{x});
				animator.setDuration(300L);
				animator.start();
			} else {
				scrollTo(x, 0);
			}
		}

	}

	private void smoothScrollX(int x) {
		animateScrollX(x, true);
	}

	public View getTabView(int tabPosition) {
		return tabViews.get(tabPosition);
	}

	/**
	 * For wrapped tabs the title is child 0. For plain tabs the view is itself the title and is
	 * marked unselected here as a side effect.
	 */
	TextView getTabTextView(int tabPosition) {
		TextView slidingButton = null;
		View view = tabViews.get(tabPosition);
		if (view instanceof RelativeLayout) {
			slidingButton = (TextView) ((RelativeLayout) view).getChildAt(0);
		} else {
			view.setSelected(false);
			slidingButton = (TextView) view;
		}
		return slidingButton;
	}

	/**
	 * Pager listener
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// The pager's offset is stored so onDraw can interpolate the indicator on each scroll
			// frame.
			TabScrollButton.this.position = position;
			TabScrollButton.this.positionOffset = positionOffset;
			drawIndicator = true;
			invalidate();

			if (TabScrollButton.this.pageChangeListener != null) {
				TabScrollButton.this.pageChangeListener.onPageScrolled(
						TabScrollButton.this.position,
						TabScrollButton.this.positionOffset,
						positionOffsetPixels);
			}

			// 执行滚动
			if (isScrolling) {
				Logger.log("tabScrollButton-->执行了changeSegment");
				scrollToTab(position, true);// 跟随者移动
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Idle or settling triggers a final scroll to position and turns following back on.
			// Dragging turns it off, so onPageScrolled stops scrolling the strip until the drag
			// ends.
			if (state == ViewPager.SCROLL_STATE_IDLE
					|| state == ViewPager.SCROLL_STATE_SETTLING) {
				scrollToTab(TabScrollButton.this.position, true);
				isScrolling = true;
			} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isScrolling = false;
			}
			if (TabScrollButton.this.pageChangeListener != null) {
				TabScrollButton.this.pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (TabScrollButton.this.pageChangeListener != null) {
				TabScrollButton.this.pageChangeListener.onPageSelected(position);
			}
		}
	};

	/**
	 * Gates the scrollToTab call in onPageScrolled. onClick clears it, and the pager state
	 * callbacks set it.
	 */
	private boolean isScrolling = false;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// measuredWidth must be known before buildTabs, because both the equal-width test and the
		// tab widths use it.
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		if (!built) {
			buildTabs();
			built = true;
			// The tabs were added after this pass measured the children: measure them too.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The background colour id is re-resolved through SkinManager every time the view is
		// attached.
		setBackgroundColor(SkinManager.getInstance().getColor(specialBgColor));
	}

	public void releaseHandler() {
		// Drops any pending scrollToTab or centerTab retries. It does nothing if no handler was
		// ever created.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * tab选中回调
	 */
	public interface OnItemCheckedListener {
		/**
		 * Receives the clicked tab's index and its TextRange item, and is called only from
		 * onClick.
		 */
		public void onChecked(int tabId, TextRange tabItem);
	}
}
