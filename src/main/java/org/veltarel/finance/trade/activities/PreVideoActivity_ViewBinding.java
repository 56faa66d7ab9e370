/*
 * Looks up a PreVideoActivity's player and replay container inside a source view and stores them
 * in the activity's fields. It also sends clicks on the replay image to the activity's onClick
 * through a debouncing listener. unbind clears the fields and detaches that listener, and calling
 * it a second time throws.
 */
package org.veltarel.finance.trade.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.superplayer.SuperPlayer;

public class PreVideoActivity_ViewBinding<T extends PreVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the replay image so unbind can detach its click listener and drop the reference.
     */
    private View replayButtonView;

    public PreVideoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSpVideoPlayer = Utils.findRequiredViewAsType(source, R.id.sp_video_player, "field 'mSpVideoPlayer'", SuperPlayer.class);
        target.mRlReplay = Utils.findRequiredViewAsType(source, R.id.rl_pre_replay, "field 'mRlReplay'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_pre_replay, "method 'onClick'");
        replayButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails instead of clearing
        // things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSpVideoPlayer = null;
        target.mRlReplay = null;

        replayButtonView.setOnClickListener(null);
        replayButtonView = null;

        this.target = null;
    }
}
