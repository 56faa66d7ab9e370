/*
 * Full-screen guide overlay, inflated from live_guide_layout, that steps the user through hint
 * images one tap at a time. showGuide decides once per instance whether to show, using the help
 * and praise switches held by LiveDataManager. It sets up the first image and installs a click
 * listener that advances to the next one. Finishing the sequence hides the overlay, clears
 * guideShown and turns the switches off in LiveDataManager.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltarel.live.LiveDataManager;
import com.veltarel.live.R;

/**
 * 提问新手引导Layout
 *
 */
public class LiveGuideLayout extends FrameLayout {

    private View rootView;

    ImageView msgView;
    CRPView bgView;
    ImageView shieldingBubbleView;
    ImageView praiseView;
    ImageView askView;

    private boolean guideShown;

    public LiveGuideLayout(Context context) {
        super(context);
        initViews();
    }

    public LiveGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveGuideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflated with this layout as the parent, so the guide views become children of this
        // frame.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.live_guide_layout, this);
        shieldingBubbleView = (ImageView) rootView.findViewById(R.id.iv_guide_shielding_bubble);
        bgView = (CRPView) rootView.findViewById(R.id.crpv_bg);
        msgView = (ImageView) rootView.findViewById(R.id.iv_guide_msg);
        praiseView = (ImageView) rootView.findViewById(R.id.iv_guide_praise);
        askView = (ImageView) rootView.findViewById(R.id.iv_guide_ask);
    }

    public void showGuide(final boolean isPraise) {
        // guideShown is set before the switches are checked, so when both are off the overlay
        // hides and later calls on this instance return early; only the final click clears the
        // flag.
        if (guideShown) {
            return;
        }
        guideShown = true;
        if (LiveDataManager.getInstance().isGuideHelpEnabled() || (isPraise && LiveDataManager.getInstance().isGuidePraiseEnabled())) {
            // The first image is chosen only when the overlay was not already visible; otherwise
            // the current step is left as it is and only the click listener is replaced.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                shieldingBubbleView.setVisibility(View.GONE);
                if (isPraise) {
                    setBackgroundColor(getResources().getColor(R.color.tr_bg_guide_trans_color));
                    bgView.setVisibility(GONE);
                    msgView.setVisibility(GONE);
                    praiseView.setVisibility(VISIBLE);
                } else {
                    setBackgroundColor(getResources().getColor(R.color.tr_bg_guide_trans_color));
                    bgView.setVisibility(GONE);
                    msgView.setVisibility(VISIBLE);
                    praiseView.setVisibility(GONE);
                }
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click acts on the first visible image in the order message, ask,
                    // shielding bubble, praise, so the non-praise flow runs message → ask →
                    // shielding bubble → hidden.
                    if (msgView.getVisibility() == VISIBLE) {
                        setBackgroundColor(getResources().getColor(R.color.tr_bg_guide_trans_color));
                        bgView.setVisibility(GONE);
                        msgView.setVisibility(GONE);
                        askView.setVisibility(VISIBLE);
                    } else if (askView.getVisibility() == VISIBLE) {
                        setBackgroundColor(getResources().getColor(R.color.tr_bg_guide_trans_color));
                        bgView.setVisibility(GONE);
                        askView.setVisibility(GONE);
                        shieldingBubbleView.setVisibility(VISIBLE);
                    } else if (shieldingBubbleView.getVisibility() == VISIBLE) {
                        shieldingBubbleView.setVisibility(GONE);
                        // In the praise flow, the shielding bubble step is followed by the praise
                        // image before the overlay closes.
                        if (isPraise) {
                            setBackgroundColor(getResources().getColor(R.color.tr_bg_guide_trans_color));
                            bgView.setVisibility(GONE);
                            praiseView.setVisibility(VISIBLE);
                        } else {
                            setVisibility(GONE);
                            guideShown = false;
                            LiveDataManager.getInstance().setGuideHelpEnabled(false);
                        }

                    } else if (praiseView.getVisibility() == VISIBLE) {
                        setVisibility(GONE);
                        guideShown = false;
                        LiveDataManager.getInstance().setGuideHelpEnabled(false);
                        // The praise switch is cleared only in praise flows, while the help switch
                        // is cleared at either ending.
                        if (isPraise) {
                            LiveDataManager.getInstance().setGuidePraiseEnabled(false);
                        }
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }
}
