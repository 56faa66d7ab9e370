/*
 * Vertical scrolling wheel of bank account rows, five rows tall, where the middle row is framed by
 * two divider lines and counts as the selection. setItems pads the list with offset empty models
 * at each end and inflates one row per entry; the first real row fixes itemHeight and the view's
 * height. After a finger lifts, scrollChecker polls the scroll position every scrollDelay ms and,
 * once it stops changing, snaps to the nearest row and sets selectedIndex. onScrollChanged
 * recolours rows by their distance from the middle row, and getSeletedIndex reports the selection
 * without the padding.
 */
package org.veltarel.finance.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import org.veltarel.finance.R;
import org.veltarel.finance.futures.models.XJYUserBankAccountModel;
import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 银行卡MWheelView
 */

public class BankPickView extends ScrollView {

    /**
     * Padded list: offset empty models, then the real ones, then offset more, so index offset
     * holds the first real entry.
     */
    List<XJYUserBankAccountModel> items;
    int visibleCount;
    int offset = 2; // 偏移量（需要在最前面和最后面补全）
    /**
     * Index into the padded list, so the caller's position is selectedIndex - offset. With
     * visibleCount 5 and offset 2, the entry at index offset sits in the middle row when scrollY
     * is 0.
     */
    int selectedIndex = offset;
    /**
     * Milliseconds between two scroll-stop checks.
     */
    int scrollDelay = 50;
    /**
     * Row height in pixels. It stays 0 until a row with a bank number is created, and the scroll
     * and colour math divide by it.
     */
    int itemHeight = 0;
    private Context context;
    Runnable scrollChecker;
    /**
     * Scroll position seen by the previous check; the scroll counts as stopped when two checks in
     * a row see the same value.
     */
    int lastScrollY;
    private int mainTextColor;
    private int mainTextColor70;
    private int mainTextColor40;
    private int mainTextColor16;
    private int mainTextColor10;

    /**
     * Top and bottom y of the middle row, computed once and then cached.
     */
    int[] dividerPositions;

    Paint dividerPaint;
    private LinearLayout container;
    int screenWidth;
    private int scrollDirection = -1;

    public BankPickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BankPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BankPickView(Context context) {
        super(context);
        init(context);
    }


    public List<XJYUserBankAccountModel> getItems() {
        return items;
    }


    /**
     * Copies the given list instead of keeping it, then pads it. For example, three cards with
     * offset 2 give seven entries, with the cards at indexes 2 to 4. selectedIndex is left as it
     * was.
     */
    public void setItems(List<XJYUserBankAccountModel> list) {
        if (null == items) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(list);

        // 前面和后面补全
        for (int i = 0; i < offset; i++) {
            items.add(0, new XJYUserBankAccountModel());
            items.add(new XJYUserBankAccountModel());
        }

        initData();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Creates the single vertical container that the ScrollView holds as its only child, loads the
     * row text colours from the current skin and builds the scroll-stop checker.
     */
    private void init(Context context) {
        this.context = context;

        this.setVerticalScrollBarEnabled(false);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        mainTextColor70 = SkinManager.getInstance().getColor(R.color.sk_main_text_70alph);
        mainTextColor40 = SkinManager.getInstance().getColor(R.color.sk_main_text_40alph);
        mainTextColor16 = SkinManager.getInstance().getColor(R.color.sk_main_text_16alph);
        mainTextColor10 = SkinManager.getInstance().getColor(R.color.sk_main_text_10alph);

        this.addView(container);

        scrollChecker = new Runnable() {

            public void run() {

                int newY = getScrollY();
                // The position did not change during one scrollDelay, so the nearest row is
                // chosen. For example, itemHeight 100, offset 2 and lastScrollY 260 give remainder
                // 60 and divided 2; 60 is above 50, so the view scrolls to 300 and selectedIndex
                // becomes 5. A lastScrollY of 240 would scroll back to 200 and set selectedIndex
                // 4.
                if (BankPickView.this.lastScrollY - newY == 0) {
                    final int remainder = lastScrollY % itemHeight;
                    final int divided = lastScrollY / itemHeight;
                    if (remainder == 0) {
                        selectedIndex = divided + offset;
                    } else {
                        if (remainder > itemHeight / 2) {
                            BankPickView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    BankPickView.this.smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                    selectedIndex = divided + offset + 1;
                                }
                            });
                        } else {
                            BankPickView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    BankPickView.this.smoothScrollTo(0, lastScrollY - remainder);
                                    selectedIndex = divided + offset;
                                }
                            });
                        }
                    }
                } else {
                    // Still moving, so this position is recorded and checked again after
                    // scrollDelay.
                    BankPickView.this.lastScrollY = BankPickView.this.getScrollY();
                    BankPickView.this.postDelayed(scrollChecker, scrollDelay);
                }
            }
        };
    }


    /**
     * Starts the polling; onTouchEvent calls it when the finger lifts.
     */
    public void checkScrollStop() {
        lastScrollY = getScrollY();
        this.postDelayed(scrollChecker, scrollDelay);
    }

    private void initData() {

        // Fixed before any row is created, because createItemView uses it to size the view.
        visibleCount = 5;

        container.removeAllViews();
        for (XJYUserBankAccountModel item : items) {
            container.addView(createItemView(item));
        }
        // Colours are first set for scroll position 0.
        updateTextColors(0);
    }

    @SuppressLint("SetTextI18n")
    private View createItemView(XJYUserBankAccountModel model) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bank_item_layout, null);
        // Padding entries have no bank number, so their rows stay unfilled but still take up one
        // row height.
        if (!TextUtils.isEmpty(model.bankNo)) {
            ImageView icon = (ImageView) view.findViewById(R.id.iv_bank);
            TextView name = (TextView) view.findViewById(R.id.tv_bank);
            if (!TextUtils.isEmpty(model.bankNo)) {
                // Only the last four digits are shown when the number is longer; a number ending
                // in 1234 shows as the bank name followed by (1234).
                if (model.bankNo.length() > 4)
                    name.setText(model.bankName + "(" + model.bankNo.substring(model.bankNo.length() - 4, model.bankNo.length()) + ")");
                else
                    name.setText(model.bankName + "(" + model.bankNo + ")");
            }
            Glide.with(getContext()).load(model.icon).into(icon);
            // Only the first real row is measured. Its height sizes both the container and this
            // view to visibleCount rows, and the cast expects this view's layout params to be
            // LinearLayout params.
            if (itemHeight == 0) {
                itemHeight = measureHeight(view);
                container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
                this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * visibleCount));
            }
        }

        return view;
    }


    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Recolours on every scroll step, so the highlight follows the middle row while the wheel
        // moves and not only after the snap.
        updateTextColors(t);

        // 1 when the scroll offset grew, 0 when it shrank or stayed the same.
        if (t > oldt) {
            scrollDirection = 1;
        } else {
            scrollDirection = 0;
        }


    }

    /**
     * Finds the row nearest the middle with the same rounding as the scroll checker. It gives that
     * row mainTextColor, its neighbours mainTextColor70, rows two away mainTextColor40 and all
     * others mainTextColor16. It returns early while itemHeight is still unknown.
     */
    private void updateTextColors(int t) {

        int current;

        if (itemHeight == 0) {
            return;
        }

        int tmpCurrent = t / itemHeight + offset;

        int remainder = t % itemHeight;

        int divided = t / itemHeight;

        if (remainder == 0) {
            current = divided + offset;
        } else {
            if (remainder > itemHeight / 2) {
                current = divided + offset + 1;
            } else {
                current = tmpCurrent;
            }
        }

        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = container.getChildAt(i);
            TextView item1 = (TextView) itemView.findViewById(R.id.tv_bank);
            // Stops at the first row without the text view, which leaves the later rows
            // uncoloured.
            if (null == item1) {
                return;
            }

            if (current == i) {
                item1.setTextColor(mainTextColor);
            } else if (current - 1 == i) {
                item1.setTextColor(mainTextColor70);
            } else if (current - 2 == i) {
                item1.setTextColor(mainTextColor40);
            } else if (current + 1 == i) {
                item1.setTextColor(mainTextColor70);
            } else if (current + 2 == i) {
                item1.setTextColor(mainTextColor40);
            } else {
                item1.setTextColor(mainTextColor16);
            }
        }
    }

    /**
     * Bounds of the middle row: with offset 2 and itemHeight 100 the lines sit at y 200 and 300.
     * The values are cached on the first call, so they keep the itemHeight of that moment.
     */
    private int[] getDividerPositions() {
        if (dividerPositions == null) {
            dividerPositions = new int[2];
            dividerPositions[0] = itemHeight * offset;
            dividerPositions[1] = itemHeight * (offset + 1);

        }
        return dividerPositions;
    }

    /**
     * Ignores the given drawable and always installs one that draws the two divider lines across
     * the middle two thirds of the width; a width of 1080 gives lines from x 180 to x 900. When no
     * width is known yet it reads the display width, which needs the context to be an Activity.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (screenWidth == 0) {
            screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }

        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(mainTextColor10);
            dividerPaint.setStrokeWidth(RequestSigner.dp2px(context, 1.0F));
        }

        background = new Drawable() {

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }

            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(screenWidth * 1 / 6, getDividerPositions()[0], screenWidth * 5 / 6, getDividerPositions()[0], dividerPaint);
                canvas.drawLine(screenWidth * 1 / 6, getDividerPositions()[1], screenWidth * 5 / 6, getDividerPositions()[1], dividerPaint);

            }
        };
        super.setBackgroundDrawable(background);
    }

    /**
     * Records the new width and reinstalls the divider background so the lines match it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.screenWidth = w;
        setBackgroundDrawable(null);
    }


    /**
     * Sets the selection at once and posts the scroll to the view's queue. Scrolling to position *
     * itemHeight puts that entry in the middle row, because the padding already shifts it down by
     * offset rows.
     */
    public void setSeletion(final int position) {
        selectedIndex = offset + position;
        final int p = position;
        this.post(new Runnable() {
            public void run() {
                BankPickView.this.smoothScrollTo(0, p * itemHeight);
            }
        });

    }

    /**
     * Expects setItems to have been called first. When selectedIndex is past the end it falls back
     * to index 0, which is a padding entry.
     */
    public XJYUserBankAccountModel getSeletedItem() {
        if (items.size() > 0) {
            if (selectedIndex < items.size()) {
                return items.get(selectedIndex);
            }
            return items.get(0);
        }
        return null;
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }


    @Override
    public void fling(int velocityY) {
        // Passes on a third of the velocity, so a fling travels a shorter distance and fewer rows
        // go by.
        super.fling(velocityY / 3);
    }


    /**
     * On finger lift, polling for the end of the scroll begins, which also covers a fling that
     * goes on after the lift.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.checkScrollStop();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Measures with no width limit and a very large height limit, so the row reports its natural
     * height before it is attached.
     */
    private int measureHeight(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }
}
