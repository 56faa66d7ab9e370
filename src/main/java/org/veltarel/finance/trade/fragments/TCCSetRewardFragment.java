/*
 * Lets the user enter a reward amount, keeps it within 200 to 200000 while typing, and on
 * confirmation starts the publish-reward screen with that amount and then finishes the host
 * activity. initViews reads the tag flag and tag list from the arguments, caches the context, the
 * keyboard threshold and the input method manager, and registers the touch, layout and text
 * listeners. afterTextChanged restyles the field, caps values above the maximum and enables the
 * next button only at or above the minimum. The click handler checks both bounds again before
 * leaving, and the layout listener scrolls the root so the next button stays above the soft
 * keyboard.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.publish.activity.PublishRewardActivity;

import java.util.ArrayList;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.R;
import com.veltarel.circle.fragment.setReward.SetRewardPresenter;
import com.veltarel.circle.fragment.setReward.SetRewardView;

public class TCCSetRewardFragment extends BaseFragment implements TextWatcher, View.OnTouchListener, SetRewardView {

    @BindView(R.id.llyt_parent)
    LinearLayout llytParent;
    @BindView(R.id.rlyt_root)
    RelativeLayout rlytRoot;
    @BindView(R.id.et_offer_counts)
    EditText etOfferCounts;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Inclusive bounds for the amount: below minAmount the next button turns grey and a click
     * shows the too-small toast, while typed values above maxAmount are replaced by maxAmount.
     */
    private int minAmount = 200;
    private int maxAmount = 200000;
    private Context context;

    /**
     * Set to one third of the screen height; a gap between the root view's bottom and the visible
     * frame's bottom larger than this is taken as the keyboard being open. For example, a 1920 px
     * screen gives 640.
     */
    private int keyboardThreshold;// 软键盘高度的参考阈值

    private InputMethodManager inputMethodManager;

    /**
     * Set from the arguments in initViews; when true, the next screen is started with outsideTags.
     */
    private boolean tagFromOutside = false;
    private ArrayList<GroupTagModule> outsideTags;


    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_tcc_set_reward;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        // With no arguments, tagFromOutside stays false and outsideTags stays null, so only the
        // plain start path is used.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            tagFromOutside = bundle.getBoolean("isTagFromOutside", false);
            outsideTags = bundle.getParcelableArrayList("outsideTagList");
        }

        context = getActivity();
        keyboardThreshold = DeviceGlobals.screenHeight / 3;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A touch on the parent hides the keyboard. A touch on the edit text matches no case in
        // onTouch and returns false, so normal editing is unaffected.
        llytParent.setOnTouchListener(this);
        etOfferCounts.setOnTouchListener(this);

        adjustForKeyboard(llytParent, btnNext);
        etOfferCounts.addTextChangedListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public SetRewardPresenter newPresenter() {
        return new SetRewardPresenter(getActivity().getApplicationContext());
    }

    @OnClick({R.id.btn_next, R.id.public_tb_iv_left})
    public void OnClickLister(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                String txt = etOfferCounts.getText().toString();
                // Empty text is treated the same as an amount that is too small.
                if (txt.length() > 0) {
                    int num = Integer.parseInt(txt);
                    // An amount is accepted only when minAmount <= num <= maxAmount; for example,
                    // 150 shows the too-small toast, 500 proceeds and 300000 shows the too-large
                    // toast.
                    if (num < minAmount) {
                        AppUtils.showToast(context.getApplicationContext(), "您悬赏的元宝太少了，无法设置");
                    } else if (num > maxAmount) {
                        AppUtils.showToast(context.getApplicationContext(), "您设置的元宝过大，土豪也要合理消费");
                    } else {
                        // Both paths finish the host activity once the publish screen has been
                        // started; the tag path passes false and the tags received in the
                        // arguments.
                        if (tagFromOutside) {
                            PublishRewardActivity.startFromTag(context,false,num,outsideTags);
                        }else {
                            PublishRewardActivity.start(context,num);
                        }
                        getActivity().finish();
                    }
                } else {
                    AppUtils.showToast(context.getApplicationContext(), "您悬赏的元宝太少了，无法设置");
                }
                break;
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
        }
    }

    /**
     * 适配键盘
     */
    private void adjustForKeyboard(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);// 窗口的可见区域通过outRect参数返回
                // Root height minus the bottom of the visible frame; for example, 1920 - 1100 =
                // 820, which is above a threshold of 640, so the keyboard is treated as shown.
                int heightDiff = root.getRootView().getHeight() - r.bottom;
                if (heightDiff > keyboardThreshold) { // 高度差超过阈值，可能是软键盘弹出
                    int[] points = new int[2];
                    scrollToView.getLocationInWindow(points);
                    // How far the bottom of scrollToView lies below the visible frame; for
                    // example, top 1050 + height 120 - bottom 1100 = 70, so rlytRoot scrolls up 70
                    // px. Nothing scrolls when the value is zero or negative.
                    int diffHeight = points[1] + scrollToView.getHeight() - r.bottom;
                    if (diffHeight > 0) {
                        rlytRoot.scrollTo(0, diffHeight);
                    }
                } else {
                    // With the keyboard considered hidden, the scroll offset is reset so the
                    // layout returns to its resting position.
                    rlytRoot.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.llyt_parent:
                inputMethodManager.hideSoftInputFromWindow(etOfferCounts.getWindowToken(), 0);
                break;
        }

        // Returning false does not consume the event, so the touched view still handles it
        // normally.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text gets a large bold style; empty text goes back to the smaller normal style
        // with bottom padding.
        if (s.toString().length() > 0) {
            Logger.d("xwz--> 大于0");
            etOfferCounts.setTextSize(35.0f);
            etOfferCounts.setPadding(0, 10, 0, 0);
            etOfferCounts.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            int amount;
            try {
                amount = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                amount = Integer.MAX_VALUE;
            }
            if (amount > maxAmount) {
                amount = maxAmount;
                AppUtils.showToast(context.getApplicationContext(), "您设置的元宝过大，土豪也要合理消费");
                // setText calls afterTextChanged again with "200000", which is within range, so
                // the nested pass does not cap again. The cursor is then moved to the end of the
                // text.
                etOfferCounts.setText(String.valueOf(amount));
                etOfferCounts.setSelection(etOfferCounts.getText().length());
            }

            // Uses the capped amount; for example, "150" greys out and disables the button, while
            // "300" turns it green and enables it.
            if (amount < minAmount) {
                btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                btnNext.setClickable(false);
            } else {
                btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                btnNext.setClickable(true);
            }
        } else {
            etOfferCounts.setTextSize(16);
            etOfferCounts.setPadding(0, 0, 0, AppUtils.dp2px(context, 12));
            etOfferCounts.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            Logger.d("xwz--> 小鱼0");
        }

    }
}
