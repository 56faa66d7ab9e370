/*
 * Feed adapter that maps each TradeCircleModule to a numeric item type and supplies a renderer for
 * that type. Types 2 and 7 collapse to 1 or 0 depending on whether the item has images, and other
 * types pass through unchanged. The constructor also computes a shared character budget for eight
 * lines of body text. A single ad renderer is cached and can remove its own row through removeAt.
 */
package com.veltarel.circle.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;

import com.veltarel.circle.R;
import com.veltarel.circle.base.adapter2.TopChatItem;
import com.veltarel.circle.base.adapter2.AdCircleItem;
import com.veltarel.circle.base.adapter2.RecommendAttentionItem;
import com.veltarel.circle.base.adapter2.TopicListItem;
import com.veltarel.circle.base.action.TopicMenuHelper;
import com.veltarel.circle.base.image.TradeCircleArticleItemView;
import com.veltarel.circle.base.image.TradeCircleBlankItem;
import com.veltarel.circle.base.image.TradeCircleImageItem;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

import java.util.List;

public class TradeCircleAdapter extends HeaderFooterAdapter {

    private Context context2;
    private TopicMenuHelper callback;
    private TradeCircleItemPresenter presenter;
    private int layoutMode;
    /**
     * Static and overwritten by every adapter construction, so all readers see the value computed
     * by the most recently built adapter.
     */
    public static int textCharsPerLine = 0;//八行文字最多容纳的字符数
    private AdCircleItem headerHolder;

    @Override
    public Object getItemType(Object o) {
        return resolveItemType((TradeCircleModule) o);
    }

    public TradeCircleAdapter(Context context, TopicMenuHelper callback, TradeCircleItemPresenter presenter
            , int layoutMode, List<TradeCircleModule> list) {
        super(list);
        this.context2 = context;
        this.layoutMode = layoutMode;
        this.callback = callback;
        this.presenter = presenter;
        initTextWidth();
    }

    private void initTextWidth() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(context2.getResources().getDimension(R.dimen.public_main_text));
        float charWidth = textPaint.measureText("正");
        // One CJK glyph's width divides the usable width (screen minus 82dp), and the result is
        // truncated before multiplying by 8. For example, with 1080px, 246px margins and 45px
        // glyphs, 834 / 45 gives 18, so the budget is 144.
        textCharsPerLine = (int) ((DeviceGlobals.screenWidth - AppUtils.dpToPx(context2.getApplicationContext(), 82)) / charWidth) * 8;
    }

    /**
     * Types 2 and 7 map to 1 when images are present and to 0 otherwise, so both share the image
     * renderer and the blank default renderer.
     */
    public Object resolveItemType(TradeCircleModule item) {
        if (item.getMessageType() == 7
                || item.getMessageType() == 2) {
            if (item.images != null && item.images.size() > 0) {
                return 1;
            } else {
                return 0;
            }
        }

        return item.getMessageType();
    }

    @Override
    public ItemRenderer getRenderer(Object type) {
        Logger.logVerbose("TestCircle","======"+(int)type);
        int t = (int) type;
        switch (t) {
            case 1:
                return new TradeCircleImageItem(context2, callback, presenter, layoutMode);
            case 8:
                return new TradeCircleArticleItemView(context2, callback, presenter, layoutMode);
            case 100:
                return new TopChatItem();
            case 10:
                return new RecommendAttentionItem(context2, presenter);
            case 12:
                // The ad renderer is created once and returned for every type-12 row. It needs an
                // Activity context because of the cast.
                if (headerHolder == null) {
                    headerHolder = new AdCircleItem((Activity) context2, new AdCircleItem.OnAdCloseListener() {
                        @Override
                        public void onClose(int position) {
                            TradeCircleAdapter.this.removeAt(position);
                        }
                    });
                }
                return headerHolder;
            case 13:
                return new TopicListItem(context2);
            default:
                return new TradeCircleBlankItem(context2, callback, presenter, layoutMode);
        }
    }

    @Override
    public void setItems(List list) {
        super.setItems(list);
    }

    /**
     * Removes list index position - 1, so callers must pass a position one greater than the item's
     * index in items.
     */
    public void removeAt(int position) {
        if (this.items != null) {
            this.items.remove(position - 1);
        }
        notifyDataSetChanged();
    }
}
