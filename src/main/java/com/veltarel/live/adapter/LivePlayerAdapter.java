package com.veltarel.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.veltarel.live.R;
import com.veltarel.live.fragment.LivePlayerFragment;
import com.veltarel.live.model.LivePlayerTeaDataModel;
import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;

import java.util.List;

/**
 * Adapter for the list of live players,
 * showing the avatar, the rank badge and the praise count of each player.
 */
public class LivePlayerAdapter extends RecyclerView.Adapter<LivePlayerAdapter.LivePlayerViewHolder> {
    private Context context;

    private LayoutInflater inflater;

    //the attached fragment
    private LivePlayerFragment fragment;

    //the list of data set
    private List<LivePlayerTeaDataModel> dataList;
    //the recycler view, scrolled to keep the selection visible
    private RecyclerView recyclerView;
    //the manager
    private LinearLayoutManager layoutManager;

    //the scale animator for the floating praise layer
    private ValueAnimator scaleAnimator;
    //the zan layer view, target of the scale animator
    private View zanLayerView;
    //is the animation started
    private boolean zanAnimationStarted;

    //the avatar transformation
    private CircleCrop avatarTransform;


    //it's true, when a full refresh is pending
    private boolean needsRefresh;
    //the scroll state of recycler view
    private int scrollState;
    //position of the selected item
    private int selectedPosition;
    //posts the delayed refresh after a reorder
    private Handler handler;
    private Runnable delayedRefresh;
    //true while a move is waiting for the delayed refresh
    private boolean scrollPending;
    //it's true, when the floating count animation should be shown for the selected item
    private boolean highlightEnabled;

    public LivePlayerAdapter(LivePlayerFragment fragment, List<LivePlayerTeaDataModel> dataList,
                             RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.fragment = fragment;

        // getActivity() is called here, so the fragment must be attached when the adapter is
        // built.
        this.context = fragment.getActivity().getApplicationContext();

        inflater = LayoutInflater.from(this.context);

        this.dataList = dataList;

        this.recyclerView = recyclerView;

        this.layoutManager = layoutManager;

        avatarTransform = new CircleCrop();

        // Handler() binds to the looper of the constructing thread, which is where delayedRefresh
        // runs.
        handler = new Handler();
        delayedRefresh = new Runnable() {
            public void run() {
                scrollPending = false;
                // Clears scrollPending before the idle check, so a later move is never blocked. If
                // the list is scrolling, the pending refresh is left for setScrollState to apply
                // when idle.
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                scrollToSelected();
                if (needsRefresh) {
                    notifyDataSetChanged();
                    needsRefresh = false;
                }
            }
        };
    }

    /**
     * Scrolls to selected teacher so that it is visible.
     */
    public void scrollToSelected() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // Scrolls only when the selection sits above the first visible row, the direction a count
        // increase moves it.
        if (selectedPosition >= 0 && selectedPosition < firstVisiblePosition) {
            recyclerView.smoothScrollToPosition(selectedPosition);
        }
    }

    /**
     * setter model data set to this adapter
     */
    public void setData(List<LivePlayerTeaDataModel> dataSet) {
        // A null argument or a null list leaves the data unchanged. The list given to the
        // constructor is refilled in place, and no notify is issued here.
        if (dataSet != null && dataList != null) {
            dataList.clear();
            dataList.addAll(dataSet);
        }
    }

    /**
     * Clears the selected item's state.
     */
    public void clearSelectedState() {
        if (dataList != null && selectedPosition >= 0 && selectedPosition < dataList.size()) {
            dataList.get(selectedPosition).state = 0;
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Updates the scroll state for the adapter. When idle, a pending refresh
     * is applied and the fragment is notified.
     *
     * @param scrollState the new scroll state.
     */
    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
        // When idle, a flagged full refresh is applied and the fragment is told via
        // scheduleAutoHide.
        if (this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (needsRefresh) {
                notifyDataSetChanged();
                needsRefresh = false;
            }
            if (fragment != null) {
                fragment.scheduleAutoHide();
            }
        }
    }

    /**
     * Checks if the scroller is currently idle.
     */
    public boolean isIdle() {
        return scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * No bounds check; the accessors below treat an out-of-range position as no selection.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedUid() {
        if (dataList != null && selectedPosition >= 0 && selectedPosition < dataList.size()) {
            return dataList.get(selectedPosition).uid;
        }
        // No selection yields an empty uid.
        return "";
    }

    public long getSelectedCount() {
        if (dataList != null && selectedPosition >= 0 && selectedPosition < dataList.size()) {
            return dataList.get(selectedPosition).all_count;
        }
        // No selection yields a count of 0.
        return 0;
    }

    public void incrementSelectedCount() {
        //人气+1，重新排序列表
        if (dataList.size() > 0 && selectedPosition >= 0 && selectedPosition < dataList.size()) {
            dataList.get(selectedPosition).all_count++;
            int originPos = selectedPosition;
            int newPos = selectedPosition;
            // Walks upward past every item with a strictly smaller count; ties keep their order.
            // With counts [10, 8, 8, 7] and selection 2 raised to 9, index 1 (8) is passed and
            // index 0 (10) stops the walk, so newPos is 1.
            for (int i = originPos; i > 0; i--) {
                if (dataList.get(originPos).all_count > dataList.get(i - 1).all_count) {
                    newPos = i - 1;
                } else {
                    break;
                }
            }
            if (newPos < originPos) {
                //移动位置，设置选中位置
                LivePlayerTeaDataModel temp = dataList.get(originPos);
                //删除
                dataList.remove(originPos);
                //添加
                dataList.add(newPos, temp);
                //更新选中位置
                selectedPosition = newPos;
                // The move is animated only when the list is idle and no earlier move is waiting.
                // Otherwise a full refresh is flagged and applied by delayedRefresh or by
                // setScrollState once idle.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !scrollPending) {
                    needsRefresh = false;
                    notifyItemMoved(originPos, newPos);
                    // The moved item still shows its old count and the items it passed their old
                    // positions' rank badges, so all of them are rebound after the move.
                    notifyItemRangeChanged(newPos, originPos - newPos + 1);
                    scrollPending = true;
                    // Within these 700 ms scrollPending routes further increments into
                    // needsRefresh, which delayedRefresh then applies in one notifyDataSetChanged.
                    handler.postDelayed(delayedRefresh, 700);
                } else {
                    needsRefresh = true;
                }
            } else {
                //修改人气数字，启动上浮
                if (!highlightEnabled) {
                    highlightEnabled = true;
                }
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !scrollPending) {
                    needsRefresh = false;
                    notifyItemChanged(selectedPosition);
                } else {
                    needsRefresh = true;
                }
            }
        }
    }

    /**
     * 增加人气值
     *
     * @param addCount:增加的人气数值
     * @param needReset：是否刷新选中项
     */
    public void addToSelectedCount(long addCount, boolean needReset) {
        if (dataList != null && dataList.size() > 0 && selectedPosition >= 0 && selectedPosition < dataList.size()) {
            // Does not reorder the list; the item is rebound only when needReset is true.
            dataList.get(selectedPosition).all_count += addCount;
            if (needReset) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    /**
     * Starts the animation for the selected item.
     */
    private void startZanAnimation() {
        // Only one run at a time; the flag is reset in the same listener callback that hides the
        // layer.
        if (zanAnimationStarted) {
            return;
        }
        zanAnimationStarted = true;
        scaleAnimator.start();
    }

    /**
     * Creates a value animator for the animation.
     */
    private void createZanAnimator() {
        // Scales from 1 to 1.2 over 150 ms at a linear rate, applying each value to both axes of
        // zanLayerView.
        scaleAnimator = ValueAnimator.ofFloat(1f, 1.2f);
        scaleAnimator.setTarget(zanLayerView);
        scaleAnimator.setDuration(150);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zanLayerView.setScaleX((Float) animation.getAnimatedValue());
                zanLayerView.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        scaleAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (zanLayerView != null) {
                    zanLayerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                highlightEnabled = false;
                zanAnimationStarted = false;
                if (zanLayerView != null) {
                    zanLayerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    /**
     * format count str, if count has more than 7 digits, show it in units of 10000 with a "w" suffix
     */
    private String formatCount(long count) {
        // Counts above 9,999,999 are shown in tens of thousands rounded half up: 12,345,678 gives
        // 1234 with remainder 5678, so "1235w". 9,999,999 and negative counts are shown in full.
        if (count > 9999999) {
            long digit = count / 10000;
            if (count % 10000 >= 5000) {
                digit++;
            }
            return digit + "w";
        } else {
            return "" + count;
        }
    }

    /**
     * fit text with parent, shrinking the text size until it fits
     *
     * @param textView the text view to fill
     * @param content  the text to show
     */
    private void fitText(TextView textView, String content) {
        Paint paint = textView.getPaint();
        // Starts at 9dp and shrinks 1px at a time until the text fits 35dp, stopping once the size
        // drops below 6dp.
        float text_size = AppUtils.dpToPx(textView.getContext(), 9);
        float min_text_size = AppUtils.dpToPx(textView.getContext(), 6);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        int width = AppUtils.dpToPx(textView.getContext(), 35);
        float textWidth = paint.measureText(content);

        while (textWidth > width) {
            if (text_size < min_text_size) {
                break;
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --text_size);
            // After the first shrink a 2px margin is added to the measured width.
            textWidth = paint.measureText(content) + 2.f;

        }
        textView.setText(content);
    }

    /**
     * get item size
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * inflate holder
     *
     * @param parent   the parent view group
     * @param viewType view type
     */
    public LivePlayerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_live_player, parent, false);
        LivePlayerViewHolder holder = new LivePlayerViewHolder(v);
        holder.avatarView = (ImageView) v.findViewById(R.id.iv_teacher_avatar);
        holder.rankBadge = (ImageView) v.findViewById(R.id.iv_first);
        holder.zanLayout = (LinearLayout) v.findViewById(R.id.llyt_zan_value);
        holder.zanIcon = (ImageView) v.findViewById(R.id.iv_zan_value);
        holder.zanText = (TextView) v.findViewById(R.id.tv_zan_value);
        holder.zanLayerLayout = (LinearLayout) v.findViewById(R.id.llyt_zan_value_layer);
        holder.zanLayerIcon = (ImageView) v.findViewById(R.id.iv_zan_value_layer);
        holder.zanLayerText = (TextView) v.findViewById(R.id.tv_zan_value_layer);
        return holder;
    }

    /**
     * bind data to view holder
     *
     * @param holder   the holder to fill
     * @param position the item position
     */
    public void bindHolder(LivePlayerViewHolder holder, int position) {
        LivePlayerTeaDataModel teacherData = dataList.get(position);
        //humanized number to show
        String humanizedNumber = formatCount(teacherData.all_count);
        //set zan count
        fitText(holder.zanText, humanizedNumber);

        // State 1 gets white text on a red background. Every other value, including the 0 set by
        // clearSelectedState, gets the gray style.
        if (teacherData.state == 1) {
            holder.zanText.setTextColor(context.getResources().getColor(R.color.public_white_color));
            holder.zanIcon.setImageResource(R.drawable.ic_aixin_white);
            holder.zanLayout.setBackgroundResource(R.drawable.tr_corner_bg_red_live_player);
        } else {
            holder.zanText.setTextColor(context.getResources().getColor(R.color.tr_tab_normal));
            holder.zanIcon.setImageResource(R.drawable.ic_aixin_red);
            holder.zanLayout.setBackgroundResource(R.drawable.tr_corner_bg_gray_live_player);
        }

        //the rank icon
        switch (position) {
            // Positions 0 to 2 get a badge. The default branch must hide it because holders are
            // recycled.
            case 0:
                holder.rankBadge.setVisibility(View.VISIBLE);
                holder.rankBadge.setImageResource(R.drawable.ic_hg_js);
                break;
            case 1:
                holder.rankBadge.setVisibility(View.VISIBLE);
                holder.rankBadge.setImageResource(R.drawable.ic_hg_ys);
                break;
            case 2:
                holder.rankBadge.setVisibility(View.VISIBLE);
                holder.rankBadge.setImageResource(R.drawable.ic_hg_ts);
                break;
            default:
                holder.rankBadge.setVisibility(View.GONE);
                break;
        }

        //set avatar image, portrait
        ImageLoader.loadImage(context, teacherData.avatar, holder.avatarView, ImageLoader.newOptions().transform(avatarTransform).placeholder
                (R.drawable.public_deal_img_default_avatar).dontAnimate());

        //show the floating count animation on the selected item
        if (highlightEnabled && position == selectedPosition) {
            //the floating item text
            fitText(holder.zanLayerText, humanizedNumber);
            // The update listener reads this field, so the layer of the most recently bound
            // selected holder is the one scaled.
            zanLayerView = holder.zanLayerLayout;
            if (scaleAnimator == null) {
                createZanAnimator();
            }
            startZanAnimation();
        } else {
            // The selected item with the highlight off keeps its layer as it is, so a running
            // animation is not hidden midway. The layer is hidden by the animator listener
            // instead.
            if (position != selectedPosition) {
                holder.zanLayerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(LivePlayerViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public LivePlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    /**
     * View holder
     */
    public class LivePlayerViewHolder extends RecyclerView.ViewHolder {


        ImageView avatarView;
        ImageView rankBadge;
        LinearLayout zanLayout;
        ImageView zanIcon;
        TextView zanText;

        /**
         * the float layout and fields, to show and cache
         */
        LinearLayout zanLayerLayout;
        ImageView zanLayerIcon;
        TextView zanLayerText;

        public LivePlayerViewHolder(View itemView) {
            super(itemView);
        }
    }

}
