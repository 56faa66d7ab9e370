/*
 * Extends the default RecyclerView item animator so that each finished item animation reports the
 * holder's adapter position to an optional listener.
 */
package org.veltarel.finance.trade.widget;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

public class FinishCallbackAnimator extends DefaultItemAnimator {

    private AnimationFinishListener listener;

    public void setListener(AnimationFinishListener listener){
        this.listener = listener;
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder){
        super.onAnimationFinished(viewHolder);
        // getAdapterPosition is read at finish time, so a removed item can report
        // RecyclerView.NO_POSITION.
        if (listener != null) listener.onPositionFinished(viewHolder.getAdapterPosition());
    }

    public interface AnimationFinishListener{
        void onPositionFinished(int position);
    }
}
