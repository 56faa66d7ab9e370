/*
 * A vertical emoji keyboard: it asks EmojiManager for the emoji list, then builds a ViewPager of
 * 7-column grids of 28 slots, with one empty page at each end and a row of page dots beneath.
 * Tapping a slot inserts its code into the target edit text, or for a delete-button slot removes
 * the emoji code or single character before the cursor. Selecting an empty end page moves the
 * pager back to the nearest grid. The target is the edit text set with setEditTextSmile, otherwise
 * the focused EditText in the window.
 */
package org.ellalix.emoji.rich;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.Emoji;
import org.ellalix.emoji.R;
import org.ellalix.emoji.adapter.EmojiGridAdapter;
import org.ellalix.emoji.adapter.ViewPagerAdapter;
import org.ellalix.utils.AppUtils;

public class RichEmojiLayout extends LinearLayout {
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private List<View> pageViews;
    private List<ImageView> indicatorViews;
    /**
     * Zero-based grid index: the selected pager index minus one, because pager index 0 is the
     * empty leading page.
     */
    private int currentPage;
    private RichEditText editText;

    public RichEmojiLayout(Context context) {
        super(context);
        init();
    }

    public RichEmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated into this view; loadEmojis may call buildPages right away when the
     * table is already loaded, or later once the background task finishes.
     */
    public void init() {
        this.setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.emoji_layout, this, true);
        viewPager = view.findViewById(R.id.vp_emoji);
        indicatorLayout = view.findViewById(R.id.ll_bottom_indicator);
        loadEmojis();
    }

    private void loadEmojis() {
        //load emoji
        EmojiManager.getInstance().load(getContext().getApplicationContext(), new EmojiManager.OnEmojisLoadedListener() {
            @Override
            public void onLoaded(List<Emoji> emojiList) {
                buildPages(emojiList);
            }
        });
    }

    public void setEditTextSmile(RichEditText editText) {
        this.editText = editText;
    }

    /**
     * The edit text set through setEditTextSmile, else the EditText of the window that has the
     * focus.
     */
    private EditText getTargetEditText() {
        if (editText != null) {
            return editText;
        }
        // Returns null when nothing in the window has focus or the focused view is not an
        // EditText.
        View focused = getRootView().findFocus();
        return focused instanceof EditText ? (EditText) focused : null;
    }

    private void insertEmoji(EditText target, String code) {
        if (target instanceof RichEditText) {
            ((RichEditText) target).insertEmoji(code);
            return;
        }
        // With no cursor the selection is -1, clamped to 0 so the emoji goes at the start.
        int start = Math.max(target.getSelectionStart(), 0);
        // The code is inserted already spanned, so it shows as its image.
        target.getEditableText().insert(start, EmojiManager.getInstance().parseEmoji(getContext(), code));
    }


    /**
     * Pager order is a blank view, one grid per 28 slots, then a blank view: 84 slots give 3 grids
     * and 5 pages.
     */
    private void buildPages(List<Emoji> emojiList) {
        pageViews = new ArrayList<>();
        View v = new View(getContext());
        v.setBackgroundColor(0x00000000);
        pageViews.add(v);
        //page amount
        int maxPageCount = emojiList.size() / 28;
        if (emojiList.size() % 28 > 0) {
            maxPageCount = maxPageCount + 1;
        }
        for (int i = 0; i < maxPageCount; i++) {
            //start index of emoji data in every page
            int startIndex = i * 28;
            //end index
            int endIndex = startIndex + 28;
            // Clamps the last page when the list is not a whole number of pages.
            if (endIndex >= emojiList.size()) {
                endIndex = emojiList.size();
            }
            GridView view = new GridView(getContext());
            EmojiGridAdapter adapter = new EmojiGridAdapter(getContext(), emojiList.subList(startIndex, endIndex));
            view.setAdapter(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i is the slot within this page; the adapter holds only this page's sublist.
                    Emoji emoji = (Emoji) adapter.getItem(i);
                    EditText editText = getTargetEditText();
                    if (editText == null) {
                        return;
                    }
                    // Delete slots are recognized by their drawable alone, since they carry no
                    // code.
                    if (emoji.getResId() == R.drawable.emoji_sl_emoji_del) {
                        //delete flag image
                        if (TextUtils.isEmpty(editText.getText())) {
                            return;
                        }
                        //get cursor position
                        int selection = editText.getSelectionStart();
                        // A cursor at 0, or no cursor (-1), deletes nothing.
                        if (selection > 0) {
                            String text = editText.getText().toString().substring(0, selection);
                            int start = text.lastIndexOf("[");
                            int end = text.lastIndexOf("]");
                            // Removes a whole known code right before the cursor: for "hi[smile]"
                            // with the cursor at 9, start is 2 and end is 8, so "[smile]" is
                            // deleted if known.
                            if (start != -1 && end == selection - 1) {
                                CharSequence code = text.substring(start, selection);
                                if (EmojiManager.getInstance().contains(code.toString())) {
                                    editText.getEditableText().delete(start, selection);
                                    return;
                                }
                                // A bracketed run that is not a known code loses only its last
                                // character.
                                editText.getEditableText().delete(selection - 1, selection);
                                return;
                            }
                            //delete one character manually
                            editText.getEditableText().delete(selection - 1, selection);
                        }
                    } else {
                        // Blank padding slots have no code and do nothing when tapped.
                        if (!TextUtils.isEmpty(emoji.getCode())) {
                            //show emoji icon in EditText
                            insertEmoji(editText, emoji.getCode());
                        }
                    }
                }
            });
            view.setNumColumns(7);
            view.setBackgroundColor(0x00000000);
            view.setHorizontalSpacing(AppUtils.dpToPx(getContext(), 10.0F));
            view.setVerticalSpacing(AppUtils.dpToPx(getContext(), 10.0F));
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(Color.TRANSPARENT);
            // Padding is in raw pixels, unlike the dp spacing above.
            view.setPadding(10, 0, 10, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            //add view to page
            pageViews.add(view);
        }
        View view = new View(getContext());
        view.setBackgroundColor(0x00000000);
        pageViews.add(view);
        buildIndicators();
        setupPager();
    }

    private void buildIndicators() {
        indicatorViews = new ArrayList<>();
        //add indicator view
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.emoji_ic_emoji_page_nor);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // The dot is 8 by 8 raw pixels, overriding the wrap_content arguments.
            layoutParams.width = 8;
            layoutParams.height = 8;
            indicatorLayout.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(GONE);
            }
            // Highlights the first grid's dot, matching the pager's starting item 1.
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.emoji_ic_emoji_page_sl);
            }
            indicatorViews.add(imageView);
        }
    }

    private void setupPager() {
        currentPage = 0;

        // set adapter
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));

        // Starts on the first grid, not the leading blank page.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                currentPage = page - 1;
                selectIndicator(page);
                // With 5 pages, selecting page 4 sets currentPage to 3 and moves back to grid page
                // 3; selecting page 0 moves forward to page 1.
                if (page == indicatorViews.size() - 1 || page == 0) {
                    if (page == 0) {
                        viewPager.setCurrentItem(page + 1);
                        indicatorViews.get(1).setBackgroundResource(R.drawable.emoji_ic_emoji_page_sl);
                    } else {
                        viewPager.setCurrentItem(currentPage);
                        indicatorViews.get(currentPage).setBackgroundResource(R.drawable.emoji_ic_emoji_page_sl);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * select indicator
     **/
    public void selectIndicator(int position) {
        // Starts at 1, leaving the hidden leading dot untouched.
        for (int i = 1; i < indicatorViews.size(); i++) {
            if (position == i) {
                indicatorViews.get(i).setBackgroundResource(R.drawable.emoji_ic_emoji_page_sl);
            } else {
                indicatorViews.get(i).setBackgroundResource(R.drawable.emoji_ic_emoji_page_nor);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
