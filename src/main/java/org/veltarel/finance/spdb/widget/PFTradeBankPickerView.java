package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.spdb.models.PFTradeBankModel;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * Wheel of banks: the list is padded with offset blank rows at each end, so the middle row is the
 * selection. When a scroll settles on a row the listener gets the bank's index and model.
 */
public class PFTradeBankPickerView extends ScrollView {

    public interface OnWheelViewListener {
        void onItemSelected(int id, PFTradeBankModel item);
    }

    private final List<PFTradeBankModel> items = new ArrayList<>();
    private LinearLayout container;
    private int offset = 2;
    private int selectedIndex = 2;
    private int itemHeight = 0;
    private int lastScrollY;
    private final int scrollDelay = 50;
    private Runnable scrollChecker;
    private OnWheelViewListener listener;

    public PFTradeBankPickerView(Context context) {
        super(context);
        init(context);
    }

    public PFTradeBankPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PFTradeBankPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        // Polls until the scroll stops, then snaps to the nearest row and reports it.
        scrollChecker = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                if (lastScrollY != newY) {
                    lastScrollY = newY;
                    postDelayed(scrollChecker, scrollDelay);
                    return;
                }
                if (itemHeight == 0) {
                    return;
                }
                int remainder = lastScrollY % itemHeight;
                int divided = lastScrollY / itemHeight;
                if (remainder == 0) {
                    selectedIndex = divided + offset;
                } else if (remainder > itemHeight / 2) {
                    smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                    selectedIndex = divided + offset + 1;
                } else {
                    smoothScrollTo(0, lastScrollY - remainder);
                    selectedIndex = divided + offset;
                }
                notifySelected();
            }
        };
    }

    /**
     * Must be called before setItems, which adds the padding.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<PFTradeBankModel> list) {
        items.clear();
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, new PFTradeBankModel());
            items.add(new PFTradeBankModel());
        }
        container.removeAllViews();
        for (PFTradeBankModel item : items) {
            container.addView(createItemView(item));
        }
        selectedIndex = offset;
        updateTextColors();
    }

    /**
     * position counts banks only, not the padding rows.
     */
    public void setSeletion(final int position) {
        selectedIndex = offset + position;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
        notifySelected();
    }

    public PFTradeBankModel getSeletedItem() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex);
        }
        return null;
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    private void notifySelected() {
        updateTextColors();
        if (listener != null && selectedIndex >= offset && selectedIndex < items.size() - offset) {
            listener.onItemSelected(selectedIndex - offset, items.get(selectedIndex));
        }
    }

    private View createItemView(PFTradeBankModel model) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bank_item_layout, null);
        TextView name = (TextView) view.findViewById(R.id.tv_bank);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_bank);
        if (!TextUtils.isEmpty(model.bankName)) {
            name.setText(model.bankName);
            if (!TextUtils.isEmpty(model.bankLogo)) {
                Glide.with(getContext()).load(model.bankLogo).into(icon);
            }
        }
        if (itemHeight == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST));
            itemHeight = view.getMeasuredHeight();
            if (itemHeight > 0) {
                container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        itemHeight * (offset * 2 + 1)));
            }
        }
        return view;
    }

    private void updateTextColors() {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView text = (TextView) container.getChildAt(i).findViewById(R.id.tv_bank);
            if (text == null) {
                continue;
            }
            text.setTextColor(SkinManager.getInstance().getColor(i == selectedIndex
                    ? R.color.sk_main_text : R.color.sk_main_text_40alph));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(scrollChecker, scrollDelay);
        }
        return super.onTouchEvent(ev);
    }
}
