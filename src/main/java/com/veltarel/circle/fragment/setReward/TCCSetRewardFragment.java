/*
 * Lets the user enter a reward amount and opens the reward publishing screen when the amount is
 * valid. As the text changes, the fragment restyles the input and switches the next button between
 * enabled and disabled looks. A valid click opens the publishing screen and then closes the host
 * activity. The fragment arguments read in initViews decide which publish entry point is used.
 * afterTextChanged lowers typed values to maxCount, and the click handler checks both bounds again
 * before launching.
 */
package com.veltarel.circle.fragment.setReward;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.circle.R2;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.publish.activity.PublishRewardActivity;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.drawable.DrawableUtils;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.util.RequestSigner;

public class TCCSetRewardFragment extends BaseFragment implements TextWatcher, View.OnTouchListener, SetRewardView {
    @BindView(R2.id.llyt_parent)
    LinearLayout llytParent;
    @BindView(R2.id.rlytRoot)
    RelativeLayout rlytRoot;
    @BindView(R2.id.et_offer_counts)
    EditText etOfferCounts;
    @BindView(R2.id.btn_next)
    Button btnNext;

    /**
     * Assigned in initViews, so the toast and launch calls here depend on initViews having run
     * first.
     */
    private Context activity;
    private InputMethodManager inputMethodManager;
    private int thirdWidth;
    /**
     * Inclusive lower bound: 200 passes and 199 is rejected, both by the click handler and by the
     * button styling in afterTextChanged.
     */
    private int minCount = 200;
    /**
     * Inclusive upper bound. afterTextChanged rewrites larger typed values to this number, and the
     * click handler rejects anything above it.
     */
    private int maxCount = 200000;
    /**
     * Set only from the fragment arguments and may stay null when the bundle has no list. It is
     * forwarded only when fromOutsideTag is true.
     */
    private ArrayList<GroupTagModule> outsideTags;
    private boolean fromOutsideTag = false;

    private Drawable enabledBackground;
    private Drawable disabledBackground;
    private int enabledTextColor;
    private int disabledTextColor;


    @OnClick({R2.id.btn_next, R2.id.public_tb_tv_icon1_left})
    public void OnClickLister(View view) {
        int id = view.getId();
        if (id == com.veltarel.circle.R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (id == com.veltarel.circle.R.id.btn_next) {
            // The click is checked apart from the button's enabled look, so empty text gets the
            // too-small toast and never reaches parseInt.
            String etOfferStr = etOfferCounts.getText().toString();
            if (etOfferStr.length() > 0) {
                int offerNum = Integer.parseInt(etOfferStr);
                if (offerNum < minCount)
                    AppUtils.showShortToast(activity.getApplicationContext(), "您悬赏的元宝太少了，无法设置");
                else if (offerNum > maxCount)
                    AppUtils.showShortToast(activity.getApplicationContext(), "您设置的元宝过大，土豪也要合理消费");
                else {
                    // Flows that start from a tag pass the outside tags along; otherwise only the
                    // amount is sent.
                    if (fromOutsideTag) {
                        PublishRewardActivity.startFromTag(activity, false, offerNum, outsideTags);
                    } else {
                        PublishRewardActivity.start(activity, offerNum);
                    }
                    // The host activity closes only after a launch, so out-of-range input leaves
                    // the user on this screen.
                    getActivity().finish();
                }
            } else {
                AppUtils.showShortToast(activity.getApplicationContext(), "您悬赏的元宝太少了，无法设置");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.circle.R.layout.fragment_tcc_set_reward;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public SetRewardPresenter buildPresenter() {
        // Passes the application context rather than the activity itself.
        return new SetRewardPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Defaults to false when the key is absent, which selects the plain start path in the
            // click handler.
            fromOutsideTag = bundle.getBoolean("isTagFromOutside", false);
            outsideTags = bundle.getParcelableArrayList("outsideTagList");
        }
        activity = getActivity();
        thirdWidth = DeviceGlobals.screenHeight / 3;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both the container and the input send touches to onTouch, which hides the keyboard only
        // for the container.
        llytParent.setOnTouchListener(this);
        etOfferCounts.setOnTouchListener(this);
        addLayoutListener(llytParent, btnNext);

        etOfferCounts.addTextChangedListener(this);

        // orange gradient backgrounds for the enabled and disabled next button
        enabledBackground = DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, getResources().getColor(com.veltarel.circle.R.color.public_orange_color), RequestSigner.dpToPx(getContext(), 44f));
        disabledBackground = DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, getResources().getColor(com.veltarel.circle.R.color.public_orange_color_20), RequestSigner.dpToPx(getContext(), 44f));
        enabledTextColor = getResources().getColor(com.veltarel.circle.R.color.public_white_color);
        disabledTextColor = getResources().getColor(com.veltarel.circle.R.color.public_white_color_20);
        // The button starts disabled, matching the empty input. afterTextChanged enables it once a
        // value of at least minCount is typed.
        btnNext.setBackground(disabledBackground);
        btnNext.setTextColor(disabledTextColor);
        btnNext.setClickable(false);

    }

    private void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == com.veltarel.circle.R.id.llyt_parent) {
            inputMethodManager.hideSoftInputFromWindow(etOfferCounts.getWindowToken(), 0); //强制隐藏键盘
        }
        // Returning false leaves the touch unconsumed, so the views still handle it normally and
        // the input can still take focus.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text gets a large bold style, and clearing the text restores the smaller
        // normal style in the else branch.
        if (s.toString().length() > 0) {
            Logger.logWarning("jdoe--> 大于0");
            etOfferCounts.setTextSize(32f);
            etOfferCounts.setPadding(0, 10, 0, 0);
            etOfferCounts.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            int inputCounts;
            try {
                inputCounts = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                // Non-numeric text, or a number too big for an int such as 9999999999, becomes
                // Integer.MAX_VALUE, so the check below treats it as too large.
                inputCounts = Integer.MAX_VALUE;
            }
            if (inputCounts > maxCount) {
                inputCounts = maxCount;
                AppUtils.showShortToast(activity.getApplicationContext(), "您设置的元宝过大，土豪也要合理消费");
                // setText runs afterTextChanged again with "200000". That nested pass is not above
                // maxCount, so it stops after one round. For example, typing 250000 ends as 200000
                // with the cursor moved to the end.
                etOfferCounts.setText(String.valueOf(inputCounts));
                etOfferCounts.setSelection(etOfferCounts.getText().length());
            }
            // For example, 150 gives the disabled look, while 200 or the lowered 200000 gives the
            // enabled look.
            if (inputCounts >= minCount) {
                btnNext.setBackground(enabledBackground);
                btnNext.setClickable(true);
                btnNext.setTextColor(enabledTextColor);
            } else {
                btnNext.setBackground(disabledBackground);
                btnNext.setTextColor(disabledTextColor);
                btnNext.setClickable(false);
            }
        } else {
            // Only the text style changes here, and the click handler rejects empty text on its
            // own.
            etOfferCounts.setTextSize(16f);
            etOfferCounts.setPadding(0, 0, 0, AppUtils.dpToPx(activity, 12f));
            etOfferCounts.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            Logger.logWarning("jdoe--> 小鱼0");
        }
    }
}
