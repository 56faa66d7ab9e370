package org.veltarel.finance.view.crouton;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A short notice dropped in at the top of a container of the activity (the view group with the
 * given id): it slides in, stays for the configured time and slides out again.
 */
public class Crouton {
    private static final long ANIMATION = 300;

    private final Activity activity;
    private final CharSequence text;
    private final CroutonConfig config;
    private final int viewGroupResId;

    private Crouton(Activity activity, CharSequence text, CroutonConfig config, int viewGroupResId) {
        this.activity = activity;
        this.text = text;
        this.config = config == null ? new CroutonConfig.Builder().build() : config;
        this.viewGroupResId = viewGroupResId;
    }

    public static Crouton makeText(Activity activity, CharSequence text, CroutonConfig config, int viewGroupResId) {
        return new Crouton(activity, text, config, viewGroupResId);
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View container = activity.findViewById(viewGroupResId);
        if (!(container instanceof ViewGroup)) {
            return;
        }
        final ViewGroup group = (ViewGroup) container;
        final View view = createView();
        group.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIMATION);
        view.startAnimation(in);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
                out.setDuration(ANIMATION);
                view.startAnimation(out);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        group.removeView(view);
                    }
                }, ANIMATION);
            }
        }, ANIMATION + config.duration);
    }

    private View createView() {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(config.backgroundColor);
        int padding = (int) (8 * density);
        layout.setPadding(padding, padding, padding, padding);
        if (config.iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(config.iconRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            layout.addView(icon, params);
        }
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(config.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(textView);
        return layout;
    }
}
