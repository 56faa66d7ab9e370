/*
 * Shows the history and description of one calendar event in two panels that flip over each other.
 * initViews hides the content and starts an entry animation after 100 ms. Only when that animation
 * ends does it read the event arguments, style the chart and ask the presenter for the indicator
 * history and the description. The presenter answers through the show* callbacks, which switch
 * loading, failure and content views for each panel separately. isDescribShown records which panel
 * is in front; the flip handler, the rotation animators' end listener and the share handler all
 * read it. Sharing stores two captured bitmaps in static fields, and onDestroy recycles them.
 */
package org.veltarel.finance.active.tools.calendar;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingView;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.news.SharePreActivity;
import org.veltarel.finance.bean.CalendarDescribBean;
import com.veltarel.calendar.model.CalendarIndicatorBean;
import org.veltarel.finance.trade.modules.CalendarShareModule;
import org.veltarel.finance.trade.presenters.CalendarDetailPresenter;
import org.veltarel.finance.trade.views.CalendarDetailView;
import org.veltarel.finance.trade.widget.CalendarChartView;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.button.round.RoundRelativeLayout;

/**
 * 財經日曆详情
 */

public class CalendarDetailFragment extends BaseFragment implements  ViewTreeObserver.OnGlobalLayoutListener,CalendarDetailView{
    /**
     * Rows of the indicator history, filled by CalendarIndicatorAdapter; captureListView also
     * redraws them row by row when sharing.
     */
    @BindView(R.id.pul_list)
    ListView listView;
    @BindView(R.id.mChart)
    CalendarChartView mChart;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.llyt_loading)
    LoadingView loadingView;
    @BindView(R.id.tv_network_failure)
    TextView tvNetFailure;
    /**
     * Root content layer that initViews shifts up by the status-bar height and animates in.
     */
    @BindView(R.id.cons_content)
    ConstraintLayout consContent;
    /**
     * Front face of the flip (chart plus list); consDescrib is the back face (description).
     */
    @BindView(R.id.con_detail)
    ConstraintLayout conDetail;
    @BindView(R.id.cons_describ)
    LinearLayout consDescrib;
    /**
     * Flip button; it is made unclickable when rotateOutAnim starts and clickable again when
     * rotateInAnim ends, so a flip cannot restart mid-rotation.
     */
    @BindView(R.id.rl_rotation)
    RelativeLayout rlRotation;
    @BindView(R.id.iv_ratation)
    ImageView ivRatation;
    @BindView(R.id.cal_des_bottom)
    CalDescribBottomView calDescribBottomView;
    @BindView(R.id.cons_des_top)
    CalDescribTopView calDescribTopView;
    @BindView(R.id.desc_loading)
    LoadingView descLoading;
    @BindView(R.id.tv_desc_failure)
    TextView tvDescFailure;
    @BindView(R.id.cons_top)
    ConstraintLayout consDetailTop;
    @BindView(R.id.cons_bottom)
    RoundRelativeLayout consBottom;
    @BindView(R.id.scroll_des)
    ScrollView scrollDes;

    /**
     * Loaded once and retargeted on every flip: the out set plays on the face being hidden, the in
     * set on the face being shown.
     */
    AnimatorSet rotateOutAnim;
    AnimatorSet rotateInAnim;
    /**
     * Flipped in onClick as soon as the animations start, so by the time rotateInAnim ends it
     * already names the face now in front.
     */
    boolean isDescribShown = false;
    CalendarIndicatorAdapter adapter;
    int selectedPosition = 0;
    /**
     * Replaced by reference in showChartData, so after the first load it is the presenter's list,
     * not this initial one.
     */
    ArrayList<CalendarIndicatorBean> indicatorList = new ArrayList<>();
    private CalendarDescribBean describBean = new CalendarDescribBean();//详情描述
    /**
     * Stripe drawables are picked once in initViews from the skin state; bindRow and
     * captureListView both use them.
     */
    private
    Drawable whiteNoLineBg,whiteLineBg,darkNoLineBg,darkLineBg;//listview分享图片时的条纹背景

    /**
     * These stay empty strings until the entry animation ends and the arguments are read; the
     * retry clicks reuse them.
     */
    String eventTitle = "";
    String country = "";
    String calendarId="";
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_detail;
    }
    /**
     * The presenter gets the application context rather than the activity.
     */
    public CalendarDetailPresenter newPresenter(){
    return new CalendarDetailPresenter(this.getContext().getApplicationContext());
}
    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        Handler handler = new Handler();
        // A negative top padding equal to the status-bar height pulls the content up under the
        // status bar; for example, a 72 px bar gives padding -72.
        int padding =  -((CalendarDetailActivity)getActivity()).getStatusBarHeight(getContext()) ;
        consContent.setPadding(0, padding, 0, 0);
        // Kept hidden until the delayed runnable shows it and starts the entry animation.
        consContent.setVisibility(View.GONE);
        final Animation detailAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.calendar_detail_in);
        // The null check covers the case where the views were unbound during the 100 ms delay,
        // since unbind sets the bound fields to null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (consContent != null){
                    consContent.setVisibility(View.VISIBLE);
                    consContent.startAnimation(detailAnim);
                    // Registered only once the content is visible; onGlobalLayout removes it again
                    // after the first layout pass.
                    consContent.getViewTreeObserver().addOnGlobalLayoutListener(CalendarDetailFragment.this);
                }
            }
        }, 100);

        // The listener is attached right away, before the posted runnable can start the animation,
        // so onAnimationEnd is not missed.
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Arguments are read here rather than earlier, so no data request is sent before
                // the entry animation finishes.
                if (getArguments() != null){
                    eventTitle = getArguments().getString("event");
                    calendarId = getArguments().getString("calendarId");
                    country = getArguments().getString("country");
                }
                // Without an event title the screen cannot load anything, so it shows a toast and
                // closes the activity.
                if (TextUtils.isEmpty(eventTitle)){
                    RequestSigner.showToast(getActivity(), "数据获取失败，请重新打开");
                    getActivity().finish();
                }
                if (tvTitle != null){
                    tvTitle.setText(eventTitle);
                    // Each chart element gets a day and a night colour pair.
                    mChart.setForcastColorDay(Color.parseColor("#FD965B"));
                    mChart.setForcastColorNight(Color.parseColor("#E88C60"));
                    mChart.setCircleColorDay(Color.parseColor("#FFA84C"));
                    mChart.setCircleColorNight(Color.parseColor("#EE9E52"));
                    mChart.setResultColorDay(Color.parseColor("#E4DEFF"));
                    mChart.setResultColorNight(Color.parseColor("#B5B2D0"));
                    mChart.setResultHightColorDay(Color.parseColor("#FFFFFF"));
                    mChart.setResultHightColorNight(Color.parseColor("#F1F0F6"));
                    mChart.setChooseLineDay(Color.parseColor("#DCDCDC"));
                    mChart.setChooseLineNight(Color.parseColor("#DBDCDCDC"));
                    mChart.setResultColorDayDown(Color.parseColor("#E4DEFF"));
                    mChart.setResultColorNightDown(Color.parseColor("#B5B2D0"));
                    mChart.setResultHightDayDown(Color.parseColor("#FFFFFF"));
                    mChart.setResultHightNightDown(Color.parseColor("#F1F0F6"));
                    mChart.setGrideColorDay(Color.parseColor("#28F3F3F3"));
                    mChart.setGrideColorNight(Color.parseColor("#1EF3F3F3"));
                    mChart.setTextColorDay(Color.parseColor("#CCF2F2F2"));
                    mChart.setTextColorNight(Color.parseColor("#7fF2F2F2"));
                    ((CalendarDetailPresenter) presenter).loadIndicatorData(eventTitle, country);
                    ((CalendarDetailPresenter) presenter).loadDescribData(eventTitle, country);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Both animator sets are inflated once here; onClick only changes their targets.
        rotateOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.calendar_rotation_out);
        rotateOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.calendar_rotation_in);
        rotateInAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        rotateOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                rlRotation.setClickable(false);
            }
        });

        rotateInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Because isDescribShown was already toggled at click time, true here means the
                // description has just come to the front. The data face is hidden and the icon
                // switches to the one for going back.
                if (isDescribShown) {
                    conDetail.setVisibility(View.GONE);
                    ivRatation.setImageResource(R.drawable.ic_calendar_data);
                } else {
                    consDescrib.setVisibility(View.GONE);
                    ivRatation.setImageResource(R.drawable.ic_calendar_des);
                }
                rlRotation.setClickable(true);
            }
        });
        // Must run after the rotation animators are set up and before the first flip, so both
        // faces rotate with the same perspective.
        applyCameraDistance();

        // When an external skin is active the _night stripe drawables are used; otherwise the _day
        // ones are.
        if (!cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            whiteLineBg = getResources().getDrawable(R.drawable.bg_item_cal_white_line_day);
            whiteNoLineBg = getResources().getDrawable(R.drawable.bg_item_cal_white_no_line_day);
            darkLineBg = getResources().getDrawable(R.drawable.bg_item_cal_dark_line_day);
            darkNoLineBg = getResources().getDrawable(R.drawable.bg_item_cal_dark_no_line_day);
        } else {
            whiteLineBg = getResources().getDrawable(R.drawable.bg_item_cal_white_line_night);
            whiteNoLineBg = getResources().getDrawable(R.drawable.bg_item_cal_white_no_line_night);
            darkLineBg = getResources().getDrawable(R.drawable.bg_item_cal_dark_line_night);
            darkNoLineBg = getResources().getDrawable(R.drawable.bg_item_cal_dark_no_line_night);
        }

        // The adapter starts on the empty indicatorList; showChartData later swaps in the loaded
        // list.
        adapter = new CalendarIndicatorAdapter(getActivity(),indicatorList,R.layout.item_calendar_detail);
        listView.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        mChart.setVisibility(View.GONE);
        tvNetFailure.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the old list, then adopts the presenter's list by reference. The adapter and the
     * chart are both pointed at that same list before the adapter is notified.
     */
    @Override
    public void showChartData(ArrayList<CalendarIndicatorBean> indicatorList) {
        mChart.setVisibility(View.VISIBLE);
        tvNetFailure.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (mChart != null){
            this.indicatorList.clear();
            this.indicatorList = indicatorList;
            if (adapter != null){
                adapter.replaceItems(this.indicatorList);
                adapter.notifyDataSetChanged();
            }
            mChart.setVisibility(View.VISIBLE);
            mChart.setChartData(indicatorList);
        }
    }

    /**
     * Gives the same view state as showChartFailure: the chart and spinner are hidden and the
     * tappable retry text is shown.
     */
    @Override
    public void showChartError(String msg) {
        mChart.setVisibility(View.GONE);
        tvNetFailure.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showChartFailure() {
        mChart.setVisibility(View.GONE);
        tvNetFailure.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only the spinner and failure text change; the description views keep their previous content
     * while loading.
     */
    @Override
    public void showDescLoading() {
        tvDescFailure.setVisibility(View.GONE);
        descLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the bean and pushes the same object into both the top and bottom description views.
     */
    @Override
    public void showDescData(CalendarDescribBean calendarDescribBean) {
        this.describBean = calendarDescribBean;
        calDescribBottomView.setVisibility(View.VISIBLE);
        calDescribTopView.setVisible(View.VISIBLE);
        tvDescFailure.setVisibility(View.GONE);
        descLoading.setVisibility(View.GONE);
        if (calDescribBottomView != null){
            calDescribBottomView.setData(calendarDescribBean);
            calDescribTopView.setData(calendarDescribBean);
        }
    }

    @Override
    public void showDescFailure() {
        calDescribTopView.setVisible(View.GONE);
        calDescribBottomView.setVisibility(View.GONE);
        tvDescFailure.setVisibility(View.VISIBLE);
        descLoading.setVisibility(View.GONE);
    }

    /**
     * Leaves both description views visible but empty, with neither the spinner nor the failure
     * text showing.
     */
    @Override
    public void showDescReset() {
        calDescribTopView.setVisible(View.VISIBLE);
        calDescribBottomView.setVisibility(View.VISIBLE);
        descLoading.setVisibility(View.GONE);
        tvDescFailure.setVisibility(View.GONE);
        calDescribTopView.clearData();
        calDescribBottomView.clearData();
    }

    /**
     * Each id is tested in a separate if, so exactly one branch runs for each bound view.
     */
    @OnClick({R.id.iv_close,R.id.tv_network_failure,R.id.rl_rotation, R.id.tv_desc_failure, R.id.iv_share})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close ){
            getActivity().finish();
        }if (view.getId() == R.id.tv_network_failure ){
            ((CalendarDetailPresenter) presenter).loadIndicatorData(eventTitle, country);
        }if (view.getId() == R.id.rl_rotation ){
            // The incoming face is made visible before the animators start; both sets start
            // together, one rotating out and one rotating in.
            if (!isDescribShown) {
                consDescrib.setVisibility(View.VISIBLE);
                rotateOutAnim.setTarget(conDetail);
                rotateInAnim.setTarget(consDescrib);
                rotateOutAnim.start();
                rotateInAnim.start();
                isDescribShown = true;
            } else {
                conDetail.setVisibility(View.VISIBLE);
                rotateOutAnim.setTarget(consDescrib);
                rotateInAnim.setTarget(conDetail);
                rotateOutAnim.start();
                rotateInAnim.start();
                isDescribShown = false;
            }
        }if (view.getId() == R.id.tv_desc_failure ){
            ((CalendarDetailPresenter) presenter).loadDescribData(eventTitle, country);
        }if (view.getId() == R.id.iv_share ){
            // The share screen gets only the module as an Intent extra; the images travel through
            // the static shareTopBitmap and shareBottomBitmap fields. curType is 1 for the
            // description face and 0 for the data face.
            Intent intent = new Intent(getContext(), SharePreActivity.class);
            intent.putExtra("shareType", 1);
            CalendarShareModule calendarShareModule = new CalendarShareModule();
            if (isDescribShown){
                calendarShareModule.curType = 1;
                // Description face: the fixed top view plus the full scrolled content, not just
                // its visible part.
                shareTopBitmap = captureView(calDescribTopView);
                shareBottomBitmap = captureScrollView(scrollDes);

            }else{
                calendarShareModule.curType = 0;
                // Data face: the header plus every list row, even rows scrolled off screen.
                shareTopBitmap = captureView(consDetailTop);
                shareBottomBitmap = captureListView(listView);
            }

            calendarShareModule.title = eventTitle;
            calendarShareModule.formKind = 1;
            intent.putExtra("shareModule", calendarShareModule);
            startActivity(intent);
        }
    }
    /**
     * Runs once: it sets a minimum height of a third of the current height, then unregisters
     * itself. For example, a height of 900 px gives a minimum of 300 px.
     */
    @Override
    public void onGlobalLayout() {
        calDescribBottomView.setMinimumHeight(calDescribBottomView.getHeight() / 3);
        consContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Binds one history row per CalendarIndicatorBean and gives the rows alternating stripe
     * backgrounds.
     */
    class CalendarIndicatorAdapter extends BaseRecyclerAdapter<CalendarIndicatorBean> {


        public CalendarIndicatorAdapter(Context context, List<CalendarIndicatorBean> calendarIndicatorBeanList, int layoutid) {
            super(context, calendarIndicatorBeanList, layoutid);

        }

        /**
         * Replaces the base adapter's mDatas reference without copying; the caller must call
         * notifyDataSetChanged.
         */
        public void replaceItems(List<CalendarIndicatorBean> data){
            mDatas = data;

        }

        @Override
        public void convert(int position, ViewHolder holder, CalendarIndicatorBean item) {
            bindRow(position,holder,item);
        }

        /**
         * Row 0 gets whiteNoLineBg, other even rows get whiteLineBg and odd rows get darkLineBg;
         * positions 0, 1, 2 and 3 give whiteNoLine, darkLine, whiteLine and darkLine.
         */
        public void bindRow(int position, ViewHolder holder, CalendarIndicatorBean indicatorBean){
            if(position == 0){
                holder.getView(R.id.parent).setBackground(whiteNoLineBg);
            }else if(position % 2 == 0){
                holder.getView(R.id.parent).setBackground(whiteLineBg);
            }else{
                holder.getView(R.id.parent).setBackground(darkLineBg);
            }
            // The raw date is rendered as yyyy-MM-dd; the value fields are shown as given.
            String strDate = RequestSigner.formatDate("yyyy-MM-dd", indicatorBean.date);
            ((TextView)holder.getView(R.id.tv_date)).setText(strDate);
            ((TextView)holder.getView(R.id.tv_last_value)).setText(indicatorBean.lastValue);
            ((TextView)holder.getView(R.id.tv_result)).setText(indicatorBean.result);
            ((TextView)holder.getView(R.id.tv_forcast)).setText(indicatorBean.forecast);
        }
    }

    /**
     * Scales the camera distance by screen density so the flip looks the same on every screen; at
     * density 3 the distance is 48000.
     */
    private void applyCameraDistance() {
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        conDetail.setCameraDistance(scale);
        consDescrib.setCameraDistance(scale);
    }

    /**
     * Static so the bitmaps outlive this instance's share call; onDestroy recycles them and sets
     * them to null.
     */
    public static Bitmap shareTopBitmap;
    public static Bitmap shareBottomBitmap;

    /**
     * Turns on and builds the view's drawing cache, then returns Bitmap.createBitmap of it. The
     * cache is left enabled.
     */
    private Bitmap captureView(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        return bitmap;
    }

    /**
     * 截屏
     */
    public Bitmap captureScrollView(ScrollView scrollView) {
        // Adds up the children's heights to get the full scrolled content height, so content below
        // the fold is included. For example, 1080 px wide with 2400 px of content gives 1080×2400
        // ARGB_8888, about 10 MB. A total height of 0 makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        int h = 0;
        Bitmap bitmap = null;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * If every row at the fixed 36 dp height fits in the list's measured height, the visible list
     * is captured directly. Otherwise each row is rebuilt off screen and stacked into one tall
     * bitmap.
     */
    private Bitmap captureListView(ListView listView) {
        long st = System.currentTimeMillis();
        int itemscount = adapter.getCount();
        int allItemsHeight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();

        listView.setDrawingCacheEnabled(true);
        listView.buildDrawingCache(true);

        // Fixed row height in pixels, used both for the fit test and to lay out every row; at
        // density 3 it is 108 px.
        int height = RequestSigner.dp2px(getContext(), 36f);
        // For example, with 20 rows at 108 px the total is 2160 px; against a 1500 px list that is
        // too tall, so the stitched path runs.
        if(height*itemscount < listView.getMeasuredHeight()){
            Bitmap bitmap = captureView(listView);
            return bitmap;
        }
        //获取listview实际高度
        for (int i = 0; i < itemscount; i++) {
            // Passing a null convertView makes getView create a fresh row each time, so rows
            // scrolled off screen can be drawn too.
            View childView = adapter.getView(i, null, listView);
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Every row is forced to the fixed height whatever it measured, so the stitched height
            // is the row count times the row height.
            childView.layout(0, 0, childView.getMeasuredWidth(), height);

            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            // Applies the same stripe rule as bindRow, so the stitched image matches the list on
            // screen.
            if(i == 0){
                childView.setBackground(whiteNoLineBg);
            }else
            if(i % 2 == 0){
                childView.setBackground(whiteLineBg);
            }else{
                childView.setBackground(darkLineBg);
            }
            bmps.add(childView.getDrawingCache());
            allItemsHeight += height;
        }

        // Width comes from the list and height from the sum of all row heights, so the bitmap fits
        // every row exactly.
        Bitmap bitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), allItemsHeight, Bitmap.Config.ARGB_8888);
        final Canvas bmpCanvas = new Canvas(bitmap);
        Bitmap itemBit;
        Paint paint = new Paint();
        int postion = 0, bmpHeight;
        // Rows are drawn top to bottom at a running y offset, and each row bitmap is recycled once
        // it has been copied onto the tall bitmap.
        for (int i = 0; i < bmps.size(); i++) {
            itemBit = bmps.get(i);
            bmpCanvas.drawBitmap(itemBit, 0, postion, paint);
            bmpHeight = itemBit.getHeight();
            postion += bmpHeight;
            itemBit.recycle();
        }

        return bitmap;

    }

    /**
     * Recycles and clears the static share bitmaps so they do not stay in memory after the screen
     * is closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareTopBitmap != null) {
            shareTopBitmap.recycle();
            shareTopBitmap = null;
        }

        if (shareBottomBitmap != null) {
            shareBottomBitmap.recycle();
            shareBottomBitmap = null;
        }
    }
}
