/*
 * A vertical form of vote option rows, each a horizontal LinearLayout holding an inflated input
 * and delete icon, followed by a reusable add-option TextView kept as the last child. Construction
 * builds two fixed rows and the button. Tapping the button inserts a focused row just before it
 * and detaches it once five rows exist, while each extra row's delete icon removes its row and
 * reattaches the button. The read and check methods walk the children, treating each LinearLayout
 * child as a row and each PublicEditText directly inside it as that row's text, so the button is
 * skipped.
 */
package com.veltarel.publish.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.publish.R;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.resource.PublicEditText;

/***
 * 投票控件
 */
public class VoteLayout extends LinearLayout {

    private LayoutInflater inflater;
    /**
     * Rows below this index are permanent: they are created without a delete action.
     */
    private int initialItemCount = 2;//初始情况下显示的选项数目
    private TextView addButton;//添加选项按钮
    private int verticalMargin;
    private int horizontalMargin;
    /**
     * Set only for the row created at index 0; setVisibility focuses it when the layout is shown.
     */
    private PublicEditText firstEditText;//第一个输入框，用来聚焦
    private OnVoteFocusChangeListener focusChangeListener;//投票选项部分焦点监听器

    public VoteLayout(Context context) {
        super(context);
        init();
    }

    public VoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflater and margins are set before any row is built because addVoteItem reads them; the two
     * initial rows go to indexes 0 and 1 without focus, then the button is appended after them.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        setOrientation(LinearLayout.VERTICAL);
        setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.publish_bg_vote_layout_corner));
        verticalMargin = AppUtils.dpToPx(getContext(), 8);
        horizontalMargin = AppUtils.dpToPx(getContext(), 12);
        for (int i = 0; i < initialItemCount; i++) {
            addVoteItem(i, false, "");//初始用户输入选项部分
        }
        addAddButton();//初始添加"添加选项"按钮部分
    }


    /***
     * 添加投票内容输入框
     *
     * @param posIndex     位置下标
     * @param requestFocus 是否需要聚焦
     */
    private void addVoteItem(int posIndex, boolean requestFocus, String content) {

        // Indexes above 5 are ignored; the new row is added at posIndex, so rows sit before the
        // add button when it is attached.
        if (posIndex > 5) return;
        LinearLayout itemLayout = new LinearLayout(getContext());
        itemLayout.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.publish_bg_vote_item_corner));
        LinearLayout.LayoutParams params = null;
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemLayout, posIndex);
        // Layout params exist only once the row is added, so they are fetched after addView and
        // edited; setLayoutParams at the end applies the size and margins.
        params = (LayoutParams) itemLayout.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = AppUtils.dpToPx(getContext(), 36);

        // Attached to itemLayout, so the returned view is itemLayout itself and both lookups below
        // search the whole row.
        View inputItem = inflater.inflate(R.layout.publish_layout_view_item_vote, itemLayout, true);

        ImageView deleteView = (ImageView) inputItem.findViewById(R.id.iv_delete_vote);
        PublicEditText inputEditText = (PublicEditText) inputItem.findViewById(R.id.et_vote);
        if (posIndex == 0) {
            firstEditText = inputEditText;
        }
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(v, hasFocus);
                }
            }
        });
        if (!TextUtils.isEmpty(content)) {
            inputEditText.setText(content);
        }

        // The 12-character limit is installed after the initial text is set, so it governs later
        // edits.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        if (requestFocus) {
            inputEditText.requestFocus();
        }
        // Only the first row lacks a top margin; the others get the 8 dp top and 12 dp side
        // margins computed in init.
        if (posIndex > 0) {
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
            // The delete action depends on the index the row was created at: a row created at
            // index 2 or later keeps it even after earlier rows are removed.
            if (posIndex >= initialItemCount) {
                deleteView.setVisibility(VISIBLE);
                deleteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Three children means the two fixed rows plus the button, so a deletion
                        // happens only when at least one extra row exists; the text is cleared
                        // before the row is detached.
                        if (getChildCount() > initialItemCount + 1) {//限制投票项的数量
                            clearItemText((View) v.getParent());
                            removeView((View) v.getParent());
                        }
                        // The button is put back at the end only when it has no parent, since
                        // adding a view that already has one throws.
                        if (addButton != null && addButton.getParent() == null) {
                            addAddButton();//重新添加 “添加投票选项”
                        }

                    }
                });
            } else {
                deleteView.setVisibility(GONE);
            }
        } else {
            params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            deleteView.setVisibility(View.GONE);
        }

        itemLayout.setLayoutParams(params);

    }

    /***
     * 添加"添加选项"按钮
     */
    private void addAddButton() {
        // The button is built once and kept in the field; later calls reattach that same instance
        // at the end of the layout.
        if (addButton == null) {
            addButton = new TextView(getContext());
            addView(addButton);
            LinearLayout.LayoutParams params = (LayoutParams) addButton.getLayoutParams();
            params.height = AppUtils.dpToPx(getContext(), 36);
            params.width = LayoutParams.MATCH_PARENT;
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
            addButton.setPadding(horizontalMargin, 0, 0, 0);
            addButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.publish_bg_vote_item_corner));
            addButton.setCompoundDrawablesRelativeWithIntrinsicBounds(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.publish_ic_vote_add), null, null, null);
            addButton.setCompoundDrawablePadding(AppUtils.dpToPx(getContext(), 8));
            addButton.setText("添加投票选项");
            addButton.setGravity(Gravity.CENTER_VERTICAL);
            addButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            addButton.setLayoutParams(params);
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    appendItem("");
                }
            });

        } else {
            addView(addButton);
        }
    }

    /***
     * 添加一项投票内容输入部分
     */
    private void appendItem(String content) {
        // With the button attached, the child count minus one equals the row count. Example: two
        // rows plus the button is 3 children, so the new row goes to index 2; after the fifth row
        // the count is 6, more than 5, and the button is removed.
        if (getChildCount() - 1 < 5) {//最多添加5项
            addVoteItem(getChildCount() - 1, true, content);
            if (getChildCount() > 5) {
                removeView(addButton);
            }
        }
    }

    /***
     * 当显示当前布局时，如果有初始第一个item，则聚焦
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Focus is requested only when becoming visible and a first row exists.
        if (visibility == VISIBLE && firstEditText != null) {
            firstEditText.requestFocus();
        }
    }

    /***
     * 获取投票内容
     */
    public List<String> getVoteContentList() {
        // Empty inputs are skipped, so the result can be shorter than the number of rows and its
        // indexes need not match row positions.
        List<String> result = new ArrayList<>();
        int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof LinearLayout) {
                int childItemCount = ((LinearLayout) childView).getChildCount();
                for (int j = 0; j < childItemCount; j++) {
                    View subChild = ((LinearLayout) childView).getChildAt(j);
                    if (subChild instanceof PublicEditText) {
                        String voteTxt = ((PublicEditText) subChild).getText().toString();
                        if (!TextUtils.isEmpty(voteTxt)) {
                            result.add(voteTxt);
                        }
                    }
                }
            }
        }
        return result;
    }


    /***
     * 判断投票内容中是否有空的
     */
    public boolean hasEmptyItem() {
        // Unlike getVoteContentList, every row counts here, including the two fixed ones, so a
        // freshly built layout returns true.
        int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof LinearLayout) {
                int childItemCount = ((LinearLayout) childView).getChildCount();
                for (int j = 0; j < childItemCount; j++) {
                    View subChild = ((LinearLayout) childView).getChildAt(j);
                    if (subChild instanceof PublicEditText) {
                        String voteTxt = ((PublicEditText) subChild).getText().toString();
                        if (TextUtils.isEmpty(voteTxt)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /***
     * 判断内容是否有重复的
     */
    public boolean hasDuplicateItem() {
        // Compares every pair of non-empty options with exact, case-sensitive equality; for
        // example [a, b, a] returns true when i is 0 and j is 2. Blank rows are excluded first, so
        // two empty rows are not duplicates.
        List<String> voteList = getVoteContentList();
        if (voteList.size() > 0) {
            for (int i = 0; i < voteList.size(); i++) {
                String text = voteList.get(i);
                for (int j = i + 1; j < voteList.size(); j++) {
                    if (TextUtils.equals(text, voteList.get(j))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 清除已填充的投票项内容
     *
     * @param voteItemView 投票项对应的View
     */
    public void clearItemText(View voteItemView) {
        // Only edit texts that are direct children of the row are cleared; any view that is not a
        // LinearLayout is ignored.
        if (voteItemView instanceof LinearLayout) {
            int itemCount = ((LinearLayout) voteItemView).getChildCount();
            for (int i = 0; i < itemCount; i++) {
                View childView = ((LinearLayout) voteItemView).getChildAt(i);
                if (childView instanceof PublicEditText) {
                    ((PublicEditText) childView).setText("");
                }
            }
        }

    }


    /***
     * 将数据添加进投票键入区域
     */
    public void setInitVoteContentList(List<String> contentList) {
        // The list must not be null. Existing rows are filled by child index, and the button is
        // skipped because it is not a LinearLayout.
        int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof LinearLayout) {
                int childItemCount = ((LinearLayout) childView).getChildCount();
                for (int j = 0; j < childItemCount; j++) {
                    View subChild = ((LinearLayout) childView).getChildAt(j);
                    if (subChild instanceof PublicEditText) {
                        if (i < contentList.size()) {
                            ((PublicEditText) subChild).setText(contentList.get(i));
                        }
                    }
                }
            }
        }
        // Entries beyond the two fixed rows become new rows through appendItem, which also focuses
        // each one. Example: on a fresh layout, four entries fill rows 0 and 1, then rows for
        // entries 2 and 3 are appended.
        if (contentList.size() - initialItemCount > 0) {//item的数量大于默认数量
            for (int i = initialItemCount; i < contentList.size(); i++) {
                appendItem(contentList.get(i));
            }
        }
    }

    public void setVoteFocusChangeListener(OnVoteFocusChangeListener listener) {
        focusChangeListener = listener;

    }

    /***
     * 清除所有键入的投票项
     */
    public void clearAllItems() {
        // Only the text is cleared; rows added beyond the first two stay in place.
        int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof LinearLayout) {
                int childItemCount = ((LinearLayout) childView).getChildCount();
                for (int j = 0; j < childItemCount; j++) {
                    View subChild = ((LinearLayout) childView).getChildAt(j);
                    if (subChild instanceof PublicEditText) {
                        ((PublicEditText) subChild).setText("");
                    }
                }
            }
        }
    }

    /**
     * Receives focus changes from every vote input, with the input view whose focus changed.
     */
    public interface OnVoteFocusChangeListener {
        void onFocusChanged(View v, boolean hasFocus);
    }
}
