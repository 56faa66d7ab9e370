/*
 * Shared renderer for slide menu rows; subclasses supply the layout. onBind colors the name by the
 * clicked flag and shows the arrow only on the last item. Only taps on the last item act: they are
 * debounced through one Handler and one reusable runnable. After 300 ms the runnable posts a
 * MenuItem event and saves the model id as the last type in DataPreference.
 */
package com.veltarel.data.adapter.slide;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.veltarel.data.DataPreference;
import com.veltarel.data.R;
import com.veltarel.data.event.MenuItem;
import com.veltarel.data.model.DataSlideMenuModel;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class SlideMenuItem implements ItemRenderer<DataSlideMenuModel> {
    protected Context context;
    protected HeaderFooterAdapter adapter;
    private Handler handler;
    private ClickDelayRunnable clickRunnable;

    public SlideMenuItem(Context context, HeaderFooterAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        // The no-argument Handler binds to the constructing thread's Looper, so the renderer must
        // be created on a thread that has one, normally the main thread.
        handler = new Handler();
        clickRunnable = new ClickDelayRunnable(context);
    }

    @Override
    public int getLayoutId() {
        // No layout of its own; SlideOneItem, SlideTwoItem and SlideThreeItem override this.
        return 0;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onBind(Object viewHolder, final DataSlideMenuModel model, final int position) {
        HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        if (model.clicked) {
            ((TextView)vh.findView(R.id.tv_name)).setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_text_color));
        } else {
            ((TextView)vh.findView(R.id.tv_name)).setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            vh.findView(R.id.tv_arrow).setVisibility(View.GONE);
        }
        // This check runs last, so arrow visibility follows lastItem alone, whatever the clicked
        // branch set.
        if (model.lastItem) {
            vh.findView(R.id.tv_arrow).setVisibility(View.VISIBLE);
        } else {
            vh.findView(R.id.tv_arrow).setVisibility(View.GONE);
        }
        ((TextView)vh.findView(R.id.tv_name)).setText(model.name);
        vh.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.lastItem) {
                    // Debounce: only the last click within the delay is delivered
                    handler.removeCallbacks(clickRunnable);
                    // One runnable serves every row this renderer binds, so its data is
                    // overwritten and only the most recently tapped row is delivered.
                    clickRunnable.setClickData(position, model);
                    handler.postDelayed(clickRunnable, 300);
                }
            }
        });
    }

    /**
     * Static nested class, so it holds no reference to the outer renderer; the context is kept
     * only weakly.
     */
    private static class ClickDelayRunnable implements Runnable {
        private int position;
        private DataSlideMenuModel model;
        WeakReference<Context> contextRef;

        public ClickDelayRunnable(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public void setClickData(int position, DataSlideMenuModel model) {
            this.position = position;
            this.model = model;
        }

        @Override
        public void run() {
            // model stays null until the first setClickData, so a run before any tap does nothing.
            if (model != null) {
                EventBus.getDefault().post(new MenuItem(position, model));
                DataPreference.getInstance().saveLastType(model.id);
            }
        }
    }
}
