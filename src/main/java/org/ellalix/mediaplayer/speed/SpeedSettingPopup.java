/*
 * A popup sliding in from the end edge that lets the user pick a playback speed. Each child of the
 * rl_forward layout is one choice, and its tag holds the speed as a string. updateSelection marks
 * the child whose tag equals the current speed. A click on an item reselects and reports the new
 * speed to the SpeedChangeListener, while a click on the start view dismisses the popup.
 * showWithSpeed sets the highlighted speed before showing.
 */
package org.ellalix.mediaplayer.speed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import org.ellalix.mediaplayer.R;

public class SpeedSettingPopup extends PopupWindow {

    /**
     * Used to preselect an item. It defaults to 1.0 and is replaced only through showWithSpeed.
     */
    private float speed = 1.0f;
    private SpeedChangeListener listener;

    private RelativeLayout forwardLayout;
    private View startView;
    private Context context;

    public SpeedSettingPopup(Context context) {
        this.context = context;
        initPopup();
    }


    private void initPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_view_super_player_setting, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup spans the full height and takes only the width its content needs.
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopupSettingEndStyle);

        bindViews(view);

    }


    private void bindViews(View view) {

        forwardLayout = (RelativeLayout) view.findViewById(R.id.rl_forward);
        startView = view.findViewById(R.id.view_setting_start);

        // Marks the default speed before the popup is first shown.
        updateSelection(speed);

        bindListeners();
    }

    private void bindListeners() {

        bindSpeedItems();

        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void bindSpeedItems() {

        // Every child of forwardLayout gets a listener, so any new item added to the layout needs
        // a numeric string tag.
        int items = forwardLayout.getChildCount();

        for (int i = 0; i < items; i++) {
            View child = forwardLayout.getChildAt(i);
            if (child != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // each item's tag holds its speed value as a string
                        if (view.getTag() != null) {
                            float temp = Float.parseFloat((String) view.getTag());
                            // The selection is updated before the listener runs, so the highlight
                            // already matches the speed being reported.
                            updateSelection(temp);

                            if (listener != null) {
                                listener.onSpeedChanged(temp);
                            }
                        }

                    }
                });
            }
        }
    }


    private void updateSelection(float speed) {
        if (forwardLayout != null) {
            int items = forwardLayout.getChildCount();

            for (int i = 0; i < items; i++) {
                View child = forwardLayout.getChildAt(i);
                if (child != null) {
                    // Exact float comparison, so a tag of "1.0" matches a speed of 1.0f, and a
                    // value like 1.25 matches only if the tag parses to the same float.
                    if (speed == Float.parseFloat((String) child.getTag())) {
                        child.setSelected(true);
                    } else {
                        child.setSelected(false);
                    }
                }
            }
        }

    }


    public void showWithSpeed(View anchor, float speed) {
        // Zero or negative speeds fall back to 1.0, e.g. showWithSpeed(anchor, 0) highlights the
        // 1.0 item.
        if (speed <= 0) {
            this.speed = 1.0f;
        } else {
            this.speed = speed;
        }
        updateSelection(this.speed);
        // Gravity END with no offset pins the popup to the end edge of the window that holds the
        // anchor.
        showAtLocation(anchor, Gravity.END, 0, 0);
    }


    public void setSpeedChangeListener(SpeedChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Speed change listener
     */
    public interface SpeedChangeListener {
        void onSpeedChanged(float newSpeed);
    }

}
