/*
 * Shows a drop-down list of quote names under an anchor view and reports the tapped quote to a
 * listener. show() sizes every row from the widest name, rebuilds the rows with the current
 * selection highlighted, and opens the popup. onClick then hands a different quote to the listener
 * and closes the popup. The PopupWindow, measuring Paint, row height and padding are built once in
 * the constructor and reused by every later show().
 */
package org.veltarel.finance.active.markets.quotes;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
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
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.util.RequestSigner;

public class MoreQuotesPopup implements View.OnClickListener{

    private Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout container;
    private ScrollView scrollView;
    private List<QuotesBean> quotes;

    private int itemWidth;
    private int padding;
    private int xOffset;
    private int yOffset;
    /**
     * Pixel height summed by fillItems: each row adds itemHeight, each divider adds 1, and a final
     * 8dp is added; it is reset at the start of every fill.
     */
    private int totalHeight = 0;
    private int itemHeight = 0;
    /**
     * Id passed to the latest show(); onClick compares against it, so tapping the already selected
     * quote only closes the popup.
     */
    private String selectedId = "";

    private Paint paint;

    public static interface QuoteSelectedListener{
        void onQuoteSelected(QuotesBean quote);
    }

    private QuoteSelectedListener listener;

    public MoreQuotesPopup(Activity activity){
        this.activity = activity;
        initPopup();
    }

    private void initPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_quotes_more,null);
        container = (LinearLayout) view.findViewById(R.id.ll_more_quote);
        scrollView = (ScrollView) view.findViewById(R.id.sv_more_quote);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);

        // Both offsets are negated in show(), so the popup sits 16dp left of and 20dp above where
        // showAsDropDown would otherwise place it.
        xOffset = RequestSigner.dip2px(activity, 16.0F);
        yOffset = RequestSigner.dip2px(activity, 20.0F);

       // The back key closes the popup and is consumed here; other keys fall through.
       view.setOnKeyListener(new View.OnKeyListener() {
           @Override
           public boolean onKey(View v, int keyCode, KeyEvent event) {
               if(keyCode == KeyEvent.KEYCODE_BACK) {
                  dismiss();
                   return true;
               }
               return false;
           }
       });

        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(RequestSigner.dip2px(activity, 14.0F));

        itemHeight = (int)activity.getResources().getDimension(R.dimen.public_pop_item_height);
        padding = RequestSigner.dip2px(activity, 16.0F);
    }

    public void show(View anchor,List<QuotesBean> quotes,String selectedId) {
        if(popupWindow == null) {
            return;
        }
        // Width must be computed before fillItems, because addItem and addDivider size their views
        // from itemWidth.
        computeItemWidth(quotes);
        this.selectedId = selectedId;
        this.quotes = quotes;
        container.removeAllViews();
        fillItems(selectedId);

        popupWindow.showAsDropDown(anchor, -xOffset, -yOffset);
    }

    private void computeItemWidth(List<QuotesBean> quotes){
        float max = 0;
        for (QuotesBean quote : quotes){
            if (TextUtils.isEmpty(quote.getName())){
                continue;
            }

            if (max < paint.measureText(quote.getName())){
                max = paint.measureText(quote.getName());
            }
        }

        // Empty names are skipped. Example: on a 1080px screen the cap is 720px; a widest name of
        // 300px with 40px padding gives 380px rows, while a 900px name is cut to 720 + 80 = 800px.
        float maxWidth = max > DeviceGlobals.screenWidth * 2 / 3.0F ? DeviceGlobals.screenWidth * 2 / 3.0F : max;
        itemWidth = (int)(maxWidth + padding * 2);
    }

    private void fillItems(String selectedId) {

        totalHeight = 0;
        if(quotes == null || quotes.size() <= 0) {
            return;
        }

        final int size = quotes.size();
        // If no id matches, pos stays 0; if several match, the last one wins. pos drives the
        // scroll below.
        int pos = 0;//选中下标
        for (int i = 0;i < size; i++) {

            //判断选中的选项
            if (TextUtils.equals(selectedId, quotes.get(i).getId())){
                pos = i;
            }
            addItem(quotes.get(i), TextUtils.equals(selectedId, quotes.get(i).getId()));
            if(i != size - 1) {
                addDivider();
            }
        }
        totalHeight += AppUtils.dpToPx(activity.getApplicationContext(), 8.0F);

        //滑动到第几个
        final int scrollOffset = (pos + 1) * itemHeight - (DeviceGlobals.screenWidth - AppUtils.dpToPx(activity.getApplicationContext(), 40.0F));

        // scrollOffset is how far the selected row's bottom, (pos + 1) * itemHeight, lies past
        // screenWidth minus 40dp. Example: pos 9 with itemHeight 100px gives 1000; with
        // screenWidth 1080 and 40dp = 120px the limit is 960, so the list scrolls 40px. Any result
        // at or below zero leaves the scroll position alone.
        if (scrollOffset <= 0 || scrollView == null){
            return;
        }

        // The 50ms delay means the scroll runs after show() has called showAsDropDown, once the
        // new rows have had a chance to be laid out.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null){
                    scrollView.scrollBy(0, scrollOffset); //滚动到选中项
                }
            }
        }, 50);
    }

    public void dismiss() {
        if(popupWindow == null) {
            return;
        }

        if(popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A selected row uses the skin's blue text color and fake bold, and other rows use the main
     * text color. The quote is stored as the tag so onClick can recover it.
     */
    private void addItem(QuotesBean quote,boolean selected) {
        TextView item = new TextView(activity);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
        item.setTextColor(selected? SkinManager.getInstance().getColor(R.color.public_blue_text_color):SkinManager.getInstance().getColor(R.color.sk_main_text));
        item.getPaint().setFakeBoldText(selected);
        item.setText(quote.getName());
        item.setTag(quote);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,itemHeight);
        item.setPadding(padding,0,0,0);
        container.addView(item,params);

        totalHeight += itemHeight;
    }

    private void addDivider() {
        View divider = new View(activity);
        // The divider is inset by padding on both sides: it is itemWidth minus twice padding wide
        // and starts padding from the left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth - padding*2,1);
        params.leftMargin = padding;
        divider.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
        container.addView(divider,params);
        totalHeight += 1;
    }

    @Override
    public void onClick(View v) {
        // Views without a QuotesBean tag send nothing to the listener, but every click still
        // dismisses the popup.
        if(v.getTag() != null && v.getTag() instanceof QuotesBean) {
            if(listener != null && !TextUtils.equals(selectedId,((QuotesBean)v.getTag()).getId())) {
                listener.onQuoteSelected(((QuotesBean)v.getTag()));
            }
        }

        dismiss();
    }

    public void setOnQuoteSelectedListener(QuoteSelectedListener listener) {
        this.listener = listener;
    }
}
