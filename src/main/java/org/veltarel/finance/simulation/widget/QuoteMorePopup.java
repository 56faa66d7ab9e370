/*
 * Shows a dropdown list of quote names under an anchor view and reports which one the user picks.
 * show stores the list and the selected qid, rebuilds the rows in container through populateItems,
 * addItem and addDivider, and anchors the PopupWindow that initView built once. While adding rows,
 * populateItems sums row and divider heights into contentHeight to size the shadow view, and may
 * scroll the list toward the selected row. A row tap goes to onClick, which reports a different
 * selection to the ItemClickListener and then closes the popup. Closing the window triggers its
 * OnDismissListener, which forwards to dismissListener when one is set.
 */
package org.veltarel.finance.simulation.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.device.info.DeviceGlobals;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuoteLabelShadowView;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;

public class QuoteMorePopup implements View.OnClickListener {


	private PopupWindow popupWindow;
	private Activity activity;
	private LinearLayout container;
	private QuoteLabelShadowView shadowView;
	private ItemClickListener itemClickListener;
	private DismissListener dismissListener;
	/**
	 * Pixel height of all rows and dividers. It restarts from zero on each populateItems call and
	 * is then applied to the shadow view.
	 */
	private int contentHeight = 0;

	// scrollView
	private ScrollView scrollView;
	// 默认item高度
	private int itemHeight = 0;

	// 数据
	private List<SLQuoteConfigModel> quotes;
	// 选中的qid
	private String selectedQid = "";

	/**
	 * The popup view and window are built right away, so show and dismiss can be called at any
	 * time after construction.
	 */
	public QuoteMorePopup(Activity activity) {
		this.activity = activity;
		initView();
	}


	private void initView() {
		View popupView = LayoutInflater.from(activity).inflate(R.layout.sl_order_popup_more, null);
		container = (LinearLayout) popupView.findViewById(R.id.ll_more_quote);
		shadowView = (QuoteLabelShadowView) popupView.findViewById(R.id.shadow_view);
		scrollView = (ScrollView) popupView.findViewById(R.id.sv_more_quote);

		// The width is 48.43% of the screen width plus 8 dp. For example, a 1080 px screen at
		// density 3 gives (int) 523.04 = 523, plus 24, for 547 px.
		int quote_more_popwindow_width = (int) (DeviceGlobals.screenWidth * 0.4843) + AppUtils.dpToPx(activity, 8f);
		popupWindow = new PopupWindow(popupView,
			quote_more_popwindow_width,
			ViewGroup.LayoutParams.WRAP_CONTENT,
			true);
		popupWindow.setTouchable(true);
		// An empty ColorDrawable gives the window a transparent background.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(false);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onDismissed();
				}
			}
		});

		// The back key closes the popup through dismiss and is consumed by returning true; other
		// keys pass on.
		popupView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		// Every row is a fixed 44 dp tall. Both the height sum and the scroll offset count in
		// multiples of this value.
		itemHeight = AppUtils.dpToPx(activity.getApplicationContext(), 44f);
	}

	/**
	 * 展示popup
	 */
    public void show(View v, List<SLQuoteConfigModel> data, String qid) {
		if (popupWindow == null) {
			return;
		}
		// The selected qid is kept so that onClick can ignore a tap on the row that is already
		// selected.
		selectedQid = qid;
		quotes = data;
		// Old rows are removed before rebuilding, so repeated show calls do not stack rows.
		container.removeAllViews();
		populateItems(qid);
		// The popup hangs below v, shifted 10 dp to the left.
		popupWindow.showAsDropDown(v,
			-AppUtils.dpToPx(activity.getApplicationContext(), 10f),
			0);
	}

	private void populateItems(String qid) {
		// With a null or empty list no rows are added, and the shadow view keeps whatever height
		// it had before.
		contentHeight = 0;
		if (quotes != null && quotes.size() > 0) {

			int itemSize = quotes.size();
			int selectedIndex = 0;
			for (int i = 0; i < itemSize; i++) {
				// qid values are compared as strings. If several rows match, the last one wins; if
				// none match, selectedIndex stays 0.
				if (TextUtils.equals(qid, "" + quotes.get(i).qid)) {
					selectedIndex = i;
				}
				addItem(quotes.get(i), TextUtils.equals(qid, "" + quotes.get(i).qid));
				// Dividers go only between rows, so n rows get n - 1 dividers.
				if (i != itemSize - 1) {
					addDivider();
				}
			}
			Logger.logDebug("QuotesMorePopupWindow::", "total height:\t" + contentHeight);

			// This adds 8 dp to the row total. For example, three rows at density 3 give 3 × 132 +
			// 2 dividers = 398 px, plus 24, for 422 px on the shadow view.
			contentHeight = contentHeight + AppUtils.dpToPx(activity.getApplicationContext(), 8f);
			ViewGroup.LayoutParams layoutParams = shadowView.getLayoutParams();
			layoutParams.height = contentHeight;
			shadowView.setLayoutParams(layoutParams);

			// 计算需要滚动的距离
			int offset = (selectedIndex + 1) * itemHeight - (DeviceGlobals.screenWidth - AppUtils.dpToPx(activity.getApplicationContext(), 40f));
			// Scrolling happens only for a positive offset. The Handler posts to the calling
			// thread's looper 50 ms later, so the scroll runs after show has called
			// showAsDropDown.
			if (offset > 0 && scrollView != null) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (scrollView != null) {
							scrollView.scrollBy(0, offset);
						}
					}
				}, 50);
			}
		}
	}

	/**
	 * 取消展示
	 */
	public void dismiss() {
		// Does nothing when the popup is not showing, so onClick and the back key can both call
		// it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	// Item
	private void addItem(SLQuoteConfigModel quoteItemModel, boolean isSelected) {
		TextView textView = new TextView(activity);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// The selected row uses the pressed tab color and fake bold text; other rows use the main
		// text color.
		textView.setTextColor(isSelected ? SkinManager.getInstance().getColor(R.color.public_tab_top_text_press_color) : SkinManager.getInstance().getColor(R.color.sk_main_text));
		textView.getPaint().setFakeBoldText(isSelected);
		textView.setText(quoteItemModel.baseName);
		// The model is stored as the tag so that onClick can recover which quote the row shows.
		textView.setTag(quoteItemModel);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		layoutParams.leftMargin = AppUtils.dpToPx(activity.getApplicationContext(), 12f);
		container.addView(textView, layoutParams);

		contentHeight += itemHeight;
	}

	// 分割
	private void addDivider() {
		View divider = new View(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		divider.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_quote_label_line));
		container.addView(divider, layoutParams);
		// Each divider is 1 px tall and is counted into contentHeight just like a row.
		contentHeight += 1;
	}


	@Override
	public void onClick(View view) {
		// Taps on views without an SLQuoteConfigModel tag skip the callback but still close the
		// popup.
		if (view.getTag() != null &&
			view.getTag() instanceof SLQuoteConfigModel) {

			// Picking the row whose qid equals selectedQid fires no callback; only a different
			// quote is reported.
			if (itemClickListener != null &&
				!TextUtils.equals(selectedQid, "" + ((SLQuoteConfigModel) view.getTag()).qid)) {
				itemClickListener.onItemClick(((SLQuoteConfigModel) view.getTag()));
			}
		}
		dismiss();
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface DismissListener {
		void onDismissed();
	}

	public interface ItemClickListener {
		void onItemClick(SLQuoteConfigModel model);
	}
}
