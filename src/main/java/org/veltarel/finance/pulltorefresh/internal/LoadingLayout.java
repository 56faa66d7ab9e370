/*
 * Draws the header or footer of a pull-to-refresh list, built around two Lottie animations and an
 * optional row of area items. The constructor inflates a layout for the orientation and chooses
 * day or night animation files. It then pins the inner content by mode, applies styled attributes
 * read by index, and ends in the reset state. During a pull, updatePullProgress moves the pull
 * animation's frame. startRefreshing swaps in the looping refresh animation, and reset swaps back.
 * A timestamp text is kept between pulls for showPullLabel. EventBus registration follows window
 * attach and detach, so skin-change events can swap the animation files.
 */
package org.veltarel.finance.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import de.greenrobot.event.EventBus;
import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.AreaNameBean;
import org.veltarel.finance.pulltorefresh.PullLoadingLayout;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase.Mode;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase.Orientation;


@SuppressLint("ViewConstructor")
public class LoadingLayout extends FrameLayout implements PullLoadingLayout {
	/**
	 * Filled only when styled attribute index 20 is true. Otherwise the slots stay null, and
	 * updateAreaItems does nothing because its null guard fails.
	 */
	private LinearLayout[] itemLayouts = new LinearLayout[6];
	private TextView[] itemTexts = new TextView[6];
	private ImageView[] itemImages = new ImageView[6];
	protected final LottieAnimationView pullAnimation;
	protected final LottieAnimationView refreshAnimation;
	protected final PullToRefreshBase.Mode mode;
	protected final PullToRefreshBase.Orientation orientation;
	private final TextView subTextView;
	private View contentView;
	private LinearLayout areaNameLayout, areaLayout, xishiLayout;
	private TextView areaNameText;
	/**
	 * Set at construction and on each startRefreshing, replaced by setLastUpdatedLabel, and shown
	 * by showPullLabel on the next pull.
	 */
	private String lastUpdateText;
	/**
	 * When true, the night animations are always used and skin-change events are ignored.
	 */
	private boolean fixedAnimation = false;

	public LoadingLayout(Context context, final Mode mode, final Orientation orientation, TypedArray attrs) {
		super(context);
		this.mode = mode;
		this.orientation = orientation;

		switch (orientation) {
			case HORIZONTAL:
				// Inflates directly into this FrameLayout, so the fl_inner lookups below search
				// this view.
				LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_horizontal, this);
				break;
			case VERTICAL:
			default:
				LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
				break;
		}

		contentView = findViewById(R.id.fl_inner);
		subTextView = (TextView) contentView.findViewById(R.id.pull_to_refresh_sub_text);
		pullAnimation = (LottieAnimationView) contentView.findViewById(R.id.pull_to_refresh_image);
		refreshAnimation = (LottieAnimationView) contentView.findViewById(R.id.refreshing_image);
		// Styled attribute index 22, which defaults to false when absent.
		fixedAnimation = attrs.getBoolean(22,false);
		//是否使用夜间模式
		if (SkinManager.getInstance().isExternalSkin()||fixedAnimation) {
			pullAnimation.setAnimation("refreshPullAnimation_night.json");
			refreshAnimation.setAnimation("refreshingAnimation_night.json");
		} else {
			pullAnimation.setAnimation("refreshPullAnimation.json");
			refreshAnimation.setAnimation("refreshingAnimation.json");
		}
		// Shifts the refresh animation up by 8 dp. updatePullProgress moves the pull animation by
		// up to the same 8 dp.
		refreshAnimation.setTranslationY(-AppUtils.dpToPx(getContext(),8f));
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();

		// A start-mode layout pins its content to the bottom or right edge, and an end-mode layout
		// pins it to the top or left. As setHeight or setWidth resizes the layout, the content
		// stays against that edge.
		switch (mode) {
			case PULL_FROM_END:
				lp.gravity = orientation == Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
				break;

			case PULL_FROM_START:
			default:
				lp.gravity = orientation == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
				break;
		}

		// Both the presence check and the value must hold. An explicit false leaves the area views
		// unset.
		if (attrs.hasValue(20)
				&&attrs.getBoolean(20,false)){
			itemLayouts[0] = (LinearLayout)contentView.findViewById(R.id.llyt_item1);
			itemLayouts[1] = (LinearLayout)contentView.findViewById(R.id.llyt_item2);
			itemLayouts[2] = (LinearLayout)contentView.findViewById(R.id.llyt_item3);
			itemLayouts[3] = (LinearLayout)contentView.findViewById(R.id.llyt_item4);
			itemLayouts[4] = (LinearLayout)contentView.findViewById(R.id.llyt_item5);
			itemImages[0] = (ImageView)contentView.findViewById(R.id.iv_item1);
			itemImages[1] = (ImageView) contentView.findViewById(R.id.iv_item2);
			itemImages[2] = (ImageView) contentView.findViewById(R.id.iv_item3);
			itemImages[3] = (ImageView) contentView.findViewById(R.id.iv_item4);
			itemImages[4] = (ImageView) contentView.findViewById(R.id.iv_item5);
			itemTexts[0] = (TextView) contentView.findViewById(R.id.tv_item1);
			itemTexts[1] = (TextView) contentView.findViewById(R.id.tv_item2);
			itemTexts[2] = (TextView) contentView.findViewById(R.id.tv_item3);
			itemTexts[3] = (TextView) contentView.findViewById(R.id.tv_item4);
			itemTexts[4] = (TextView) contentView.findViewById(R.id.tv_item5);
			areaNameLayout = (LinearLayout)contentView.findViewById(R.id.llyt_area_name);
			areaLayout = (LinearLayout)contentView.findViewById(R.id.llyt_area);
			areaNameText = (TextView) contentView.findViewById(R.id.tv_areaName);
			xishiLayout = (LinearLayout) contentView.findViewById(R.id.lly_xishi);
			updateAreaItems();
		}
		// Try and get defined drawable from Attrs
		if (attrs.hasValue(1)) {
			Drawable imageDrawable = attrs.getDrawable(1);
			if (imageDrawable != null) {
				ViewBackgroundUtils.setBackground(this, imageDrawable);
			}
		}

		// Try and get defined text appearance and color from Attrs
		if (attrs.hasValue(10)) {
			TypedValue styleID = new TypedValue();
			attrs.getValue(10, styleID);
			setTextAppearance(styleID.data);
		}
		if (attrs.hasValue(11)) {
			TypedValue styleID = new TypedValue();
			attrs.getValue(11, styleID);
			setSubTextAppearance(styleID.data);
		}
		if (attrs.hasValue(2)) {
			ColorStateList colors = attrs.getColorStateList(2);
			if (colors != null) {
				setTextColor(colors);
			}
		}
		if (attrs.hasValue(3)) {
			ColorStateList colors = attrs.getColorStateList(3);
			if (colors != null) {
				setSubTextColor(colors);
			}
		}

		// Finally update the UI for the modes

		reset();
		// Seeds the label with the construction time, formatted under the China locale, so the
		// first pull already has text.
		lastUpdateText = "最近更新:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date());
	}

	public void updateAreaItems() {
		// Both views are set together only in the constructor branch for index 20. Without them
		// this method does nothing.
		if(null != areaNameLayout&&null!=areaLayout){
			Calendar cal = Calendar.getInstance();
			int isWeekend;
			isWeekend = cal.get(Calendar.DAY_OF_WEEK);
			int isXishi = 0;//0代表不是，1代表是
			// 1 on all of Sunday, on Monday inside org.veltarel.finance.util.AppUtils.isInTimeRange(0,0,6,0), and on
			// Saturday outside isInTimeRange(0,0,5,0).
			isXishi = isWeekend == Calendar.SUNDAY ? 1 : isWeekend == Calendar.MONDAY&&org.veltarel.finance.util.AppUtils.isInTimeRange(0,0,6,0)?1:isWeekend==Calendar.SATURDAY&&!org.veltarel.finance.util.AppUtils.isInTimeRange(0,0,5,0)?1:0;
			// When the flag is 1, the xishi layout replaces the area views entirely and the area
			// list is not read.
			if(isXishi==1){
				areaLayout.setVisibility(View.GONE);
				areaNameLayout.setVisibility(View.GONE);
				xishiLayout.setVisibility(View.VISIBLE);
			}else{
				xishiLayout.setVisibility(View.GONE);
				// All five items are hidden first, so a shorter list than last time leaves no
				// stale entries showing.
				itemLayouts[0].setVisibility(View.GONE);
				itemLayouts[1].setVisibility(View.GONE);
				itemLayouts[2].setVisibility(View.GONE);
				itemLayouts[3].setVisibility(View.GONE);
				itemLayouts[4].setVisibility(View.GONE);
				ArrayList<AreaNameBean> areaNameList = org.veltarel.finance.util.AppUtils.getAreaNameList(areaNameText);
				// A null or empty list falls back to the same xishi view as the flagged case.
				if(null==areaNameList||areaNameList.size()<=0){
					areaLayout.setVisibility(View.GONE);
					areaNameLayout.setVisibility(View.GONE);
					xishiLayout.setVisibility(View.VISIBLE);
				}else{
					areaLayout.setVisibility(View.VISIBLE);
					areaNameLayout.setVisibility(View.VISIBLE);
					// Only the first five entries are shown. For example, three entries make items
					// 0 to 2 visible, and seven entries fill all five and ignore the rest.
					for (int i = 0; i < areaNameList.size(); i++) {
						if(i<5){
							AreaNameBean areaNameBean = areaNameList.get(i);
							itemLayouts[i].setVisibility(View.VISIBLE);
							itemTexts[i].setText(areaNameBean.name);
							itemImages[i].setBackgroundResource(areaNameBean.drawableImg);
						}
					}
				}
			}
		}
	}
	@Override
	public void onRefreshAreas() {
		updateAreaItems();
	}

	/**
	 * getLayoutParams must already be non-null, that is, the view has been given layout params,
	 * before this is called.
	 */
	public final void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	public final void setWidth(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		requestLayout();
	}

	/**
	 * Returns the inner content's size along the pull axis, which updatePullProgress uses as its
	 * denominator.
	 */
	public final int getContentSize() {
		switch (orientation) {
			case HORIZONTAL:
				return contentView.getWidth();

			case VERTICAL:
			default:
				return contentView.getHeight();
		}
	}

	/**
	 * Only VISIBLE views become INVISIBLE, so a pull animation made GONE by startRefreshing stays
	 * GONE.
	 */
	public final void hideContent() {

		if (pullAnimation.getVisibility() == View.VISIBLE) {
			pullAnimation.setVisibility(View.INVISIBLE);
		}

		if (subTextView.getVisibility() == View.VISIBLE) {
			subTextView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Drives the animation only over the last share of the pull that equals the image-to-content
	 * ratio. Example: an image of 40 on content of 100 gives a rate of 0.4, so scale must exceed
	 * 0.6. At scale 0.8 the progress is (0.8 - 1 + 0.4) / 0.4 = 0.5. At scale 1.2 it is 1.5, which
	 * is capped to 1.
	 */
	public final void updatePullProgress(float scale) {
		Logger.d("PullToRefresh-LoadingLayout", "onPull :" + scale);
		float headerImageRate = (float) pullAnimation.getHeight() / this.getContentSize();
		Logger.d("PullToRefresh-LoadingLayout", "onPull headerImageRate:" + headerImageRate);
		if (scale > 1-headerImageRate) {
			float setProgress = (scale - 1 + headerImageRate) / headerImageRate;
			// The translation uses the unclamped progress and stops updating once progress reaches
			// 1, leaving the animation lifted by up to 8 dp.
			if(setProgress<1)pullAnimation.setTranslationY(-setProgress *AppUtils.dpToPx(getContext(),8f));
			// Progress below 0.58 is raised to 0.58 after the translation is set, so the first
			// visible frame is never earlier than that point.
			if(setProgress<0.58){
				setProgress = 0.58f;
			}
			Logger.d("PullToRefresh-LoadingLayout", "onPull setProgress:" + setProgress);
			pullAnimation.setProgress(setProgress>1?1:setProgress);
			pullAnimation.invalidate();
		}
	}

	/**
	 * Shows a label (such as the last update time) under the animation, and keeps it for the next
	 * pull.
	 */
	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// A null label is stored as an empty string, so showPullLabel never sets null text.
		lastUpdateText = label == null ? "" : label.toString();
		if (null != subTextView) {
			subTextView.setText(lastUpdateText);
		}
	}

	/**
	 * Stops the pull and refresh animations where they are.
	 */
	@Override
	public void stopLoading() {
		pullAnimation.cancelAnimation();
		refreshAnimation.cancelAnimation();
	}

	/**
	 * Shows the stored text, which is the construction time, the last refresh start, or a label
	 * passed in.
	 */
	public final void showPullLabel() {
		Logger.d("PullToRefresh-LoadingLayout", "pullToRefresh :");
		if (null != subTextView) {
			subTextView.setText(lastUpdateText);
		}
	}

	public final void showReleaseLabel() {
		Logger.d("PullToRefresh-LoadingLayout", "releaseToRefresh :");
	}

	public final void startRefreshing() {
		Logger.d("PullToRefresh-LoadingLayout", "refreshing :");
		// Hides the pull animation with GONE rather than INVISIBLE, so showContent cannot bring it
		// back; only reset does.
		pullAnimation.setVisibility(View.GONE);
		refreshAnimation.setVisibility(View.VISIBLE);
		refreshAnimation.playAnimation();
		// Records when this refresh began. The next pull's label therefore shows the start time,
		// not the finish time.
		lastUpdateText = "最近更新:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date());
	}

	/**
	 * Undoes startRefreshing by showing the pull animation again and stopping and hiding the
	 * refresh animation.
	 */
	public final void reset() {
		Logger.d("PullToRefresh-LoadingLayout", "reset :");
		pullAnimation.setVisibility(View.VISIBLE);
		refreshAnimation.setVisibility(View.GONE);
		refreshAnimation.cancelAnimation();
	}

	public final void showContent() {
		// Only INVISIBLE views, as left by hideContent, are restored. GONE views are not touched.
		if (View.INVISIBLE == pullAnimation.getVisibility()) {
			pullAnimation.setVisibility(View.VISIBLE);
		}

		if (View.INVISIBLE == subTextView.getVisibility()) {
			subTextView.setVisibility(View.VISIBLE);
		}
	}

	private void setSubTextAppearance(int value) {
		if (null != subTextView) {
			subTextView.setTextAppearance(getContext(), value);
		}
	}

	private void setSubTextColor(ColorStateList color) {
		if (null != subTextView) {
			subTextView.setTextColor(color);
		}
	}

	// textView颜色设置
	private void setTextAppearance(int value) {
		if (null != subTextView) {
			subTextView.setTextAppearance(getContext(), value);
		}
	}

	private void setTextColor(ColorStateList color) {
		if (null != subTextView) {
			subTextView.setTextColor(color);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The isRegistered check prevents a second register when the view is attached again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Receives SkinChangeEvent through the onEvent naming convention of greenrobot EventBus. It
	 * repeats the constructor's day or night choice using the current skin, but only when
	 * fixedAnimation is false.
	 */
	public void onEvent(SkinChangeEvent event) {
		// 当皮肤切换的时候，更新皮肤
		if(!fixedAnimation){
			if (SkinManager.getInstance().isExternalSkin()) {
				pullAnimation.setAnimation("refreshPullAnimation_night.json");
				refreshAnimation.setAnimation("refreshingAnimation_night.json");
			} else {
				pullAnimation.setAnimation("refreshPullAnimation.json");
				refreshAnimation.setAnimation("refreshingAnimation.json");
			}
		}
	}
}
