/*
 * Binds the title row shared by data list items: title, more link and arrow, date, five rating
 * stars, a calendar-intro button and an optional description. onViewCreated caches the views,
 * finding most of them inside the title row, and onBind fills them from an InfrastructureItem.
 * Subclasses that call super.onBind must therefore call super.onViewCreated first.
 * updateTitleMargin keeps the intro button just right of the title's drawn text and reruns
 * whenever the title view reports a size change. getLayoutId returns 0, so subclasses supply the
 * layout.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.data.R;
import com.veltarel.data.Releasable;
import com.veltarel.data.adapter.DataItemAdapter;
import com.veltarel.data.fragment.CalendarIntroduceFragment;
import com.veltarel.data.model.InfrastructureItem;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.AutoTextView;

public class DataItemHolder implements Releasable, ItemRenderer<InfrastructureItem> {

    protected Context context;

    private TextView moreText;
    protected AutoTextView titleText;
    private ImageView arrowImage;
    protected TextView descriptionText;

    private TextView dateText; // 时间
    protected TextView star1, star2, star3, star4, star5; // 星级

    protected View titleLayout; // 标题
    /**
     * Positioned beside the title text by updateTitleMargin and shown or hidden by bindDogClick.
     */
    protected View rationView;
    /**
     * Passed as the type key when the more link opens a detailType "0" item.
     */
    protected int viewType;

    /**
     * Set only by the three-argument constructor; when null, onBind leaves the description's
     * margins as the layout gave them.
     */
    private DataItemAdapter adapter;

    public DataItemHolder(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public DataItemHolder(Context context, DataItemAdapter adapter, int viewType) {
        this.context = context;
        this.viewType = viewType;
        this.adapter = adapter;
    }

    @Override
    public void onViewCreated(View itemView) {
        // Every layout used with this holder needs the title row; the title views are searched
        // inside it, while the description is searched in the whole item.
        titleLayout = itemView.findViewById(R.id.rl_amplitude_item_title);
        rationView = titleLayout.findViewById(R.id.tv_item_calendar_ration);
        titleText = (AutoTextView) titleLayout.findViewById(R.id.tv_data_item_title);
        moreText = (TextView) titleLayout.findViewById(R.id.tv_data_item_more);
        arrowImage = (ImageView) titleLayout.findViewById(R.id.iv_data_item_arrow);
        dateText = (TextView) titleLayout.findViewById(R.id.tv_time);
        star1 = (TextView) titleLayout.findViewById(R.id.tv_star1);
        star2 = (TextView) titleLayout.findViewById(R.id.tv_star2);
        star3 = (TextView) titleLayout.findViewById(R.id.tv_star3);
        star4 = (TextView) titleLayout.findViewById(R.id.tv_star4);
        star5 = (TextView) titleLayout.findViewById(R.id.tv_star5);
        descriptionText = (TextView) itemView.findViewById(R.id.tv_description);

    }

    @Override
    public void onBind(Object viewHolder, final InfrastructureItem item, final int position) {
        // item must not be null, since it is read here without a check.
        Logger.logVerbose("TestCanJump", "=====" + item.isCanJump());
        if (item.isCanJump()) {
            moreText.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }
        // An empty or null title hides the whole title row, including the date, stars and intro
        // button.
        if (TextUtils.isEmpty(item.getTitle())) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(item.getTitle());
        }
        if (TextUtils.isEmpty(item.textdescription)) {
            descriptionText.setVisibility(View.GONE);
        } else {
            // The description's parent must be a LinearLayout for this cast.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionText.getLayoutParams();
            if (adapter != null) {
                int margin = AppUtils.dpToPx(context, 8.0f);
                // The last adapter item gets 8dp above and below, others only above. Example: with
                // 10 items, position 9 gets both margins and position 8 only the top one.
                if (position == adapter.getItems().size() - 1) {
                    layoutParams.setMargins(0, margin, 0, margin);
                } else {
                    layoutParams.setMargins(0, margin, 0, 0);
                }
                descriptionText.setLayoutParams(layoutParams);
            }
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(item.textdescription);
        }
        updateTitleMargin();

        HeaderFooterAdapter.ItemViewHolder viewHolder1 = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        bindDogClick(viewHolder1, NumberUtils.toInt(item.isDog), item.event, item.country);
        // The listener is replaced on each bind, so the intro button follows the title's current
        // width after its text is resized.
        titleText.setOnChangeSizedListener(new AutoTextView.OnSizeChangedListener() {
            @Override
            public void onSizeChanged() {
                updateTitleMargin();
            }
        });
        if (!TextUtils.isEmpty(item.date)) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(item.date);
        } else {
            dateText.setVisibility(View.GONE);
        }
        // An empty hasLevel hides all five stars. Otherwise level "1" to "5" colours that many
        // leading stars and greys the rest, and any other level greys all five. For level "3",
        // stars 1 to 3 are coloured and stars 4 and 5 are grey.
        if (TextUtils.isEmpty(item.hasLevel)) {
            setStarVisibility(viewHolder1, View.GONE);
        } else {
            if (TextUtils.equals(item.level, "1")) {
                setStarColors(viewHolder1, R.color.data_calendar_star_color, R.color.data_calendar_star_grey_color,
                        R.color.data_calendar_star_grey_color, R.color.data_calendar_star_grey_color, R.color.data_calendar_star_grey_color);
            } else if (TextUtils.equals(item.level, "2")) {
                setStarColors(viewHolder1, R.color.data_calendar_star_color, R.color.data_calendar_star_color,
                        R.color.data_calendar_star_grey_color, R.color.data_calendar_star_grey_color, R.color.data_calendar_star_grey_color);
            } else if (TextUtils.equals(item.level, "3")) {
                setStarColors(viewHolder1, R.color.data_calendar_star_color, R.color.data_calendar_star_color,
                        R.color.data_calendar_star_color, R.color.data_calendar_star_grey_color, R.color.data_calendar_star_grey_color);
            } else if (TextUtils.equals(item.level, "4")) {
                setStarColors(viewHolder1, R.color.data_calendar_star_color, R.color.data_calendar_star_color,
                        R.color.data_calendar_star_color, R.color.data_calendar_star_color, R.color.data_calendar_star_grey_color);
            } else if (TextUtils.equals(item.level, "5")) {
                setStarColors(viewHolder1, R.color.data_calendar_star_color, R.color.data_calendar_star_color,
                        R.color.data_calendar_star_color, R.color.data_calendar_star_color, R.color.data_calendar_star_color);
            } else {
                setStarColors(viewHolder1, R.color.data_calendar_star_grey_color, R.color.data_calendar_star_grey_color,
                        R.color.data_calendar_star_grey_color, R.color.data_calendar_star_grey_color, R.color.data_calendar_star_grey_color);
            }
            setStarVisibility(viewHolder1, View.VISIBLE);
        }

        bindDetailClick(viewHolder1, item, position); // Title点击
    }

    /**
     * Colours are set through the view holder by id and resolved with ContextCompat from colour
     * resource ids.
     */
    private void setStarColors(HeaderFooterAdapter.ItemViewHolder viewHolder, int color1, int color2, int color3, int color4, int color5) {
        viewHolder.setTextColor(R.id.tv_star1, ContextCompat.getColor(context, color1));
        viewHolder.setTextColor(R.id.tv_star2, ContextCompat.getColor(context, color2));
        viewHolder.setTextColor(R.id.tv_star3, ContextCompat.getColor(context, color3));
        viewHolder.setTextColor(R.id.tv_star4, ContextCompat.getColor(context, color4));
        viewHolder.setTextColor(R.id.tv_star5, ContextCompat.getColor(context, color5));
    }

    private void setStarVisibility(HeaderFooterAdapter.ItemViewHolder viewHolder, int visibility) {
        viewHolder.setVisibility(R.id.tv_star1, visibility);
        viewHolder.setVisibility(R.id.tv_star2, visibility);
        viewHolder.setVisibility(R.id.tv_star3, visibility);
        viewHolder.setVisibility(R.id.tv_star4, visibility);
        viewHolder.setVisibility(R.id.tv_star5, visibility);
    }

    /**
     * The left margin is the title's real width truncated to an int, plus 4, plus
     * RequestSigner.dpToPx of 6; a width of 120.6 gives 120 + 4 plus that converted 6. rationView
     * must have ConstraintLayout params.
     */
    private void updateTitleMargin() {
        // Guards calls made before onViewCreated has run.
        if (titleText == null) return;
        float width = titleText.getRealWidth();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rationView.getLayoutParams();
        layoutParams.leftMargin = (int) width + 4 + RequestSigner.dpToPx(context, 6.0F);
        rationView.setLayoutParams(layoutParams);
    }

    /**
     * detailType "0" opens the decision screen with the item's deId and this holder's viewType,
     * and "2" opens it with deId and an empty type. Anything else, null included, opens it by the
     * item's event and country.
     */
    private void bindDetailClick(HeaderFooterAdapter.ItemViewHolder viewHolder, final InfrastructureItem item, final int position) {

        viewHolder.setOnClickListener(R.id.tv_data_item_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(item.detailType, "0")) {
                    RateDecisionFragment.startWithTypeKeyId(context, item.getDeId() + "", viewType + "");
                } else if (TextUtils.equals(item.detailType, "2")) {
                    RateDecisionFragment.startWithTypeKey(context, item.getDeId() + "", "");
                } else {
                    RateDecisionFragment.startWithEventKey(context, item.event, item.country);
                }
            }
        });
    }

    /**
     * An isDog of 0 hides the button. The click listener is set either way; it captures event and
     * country and opens CalendarIntroduceFragment inside EmptyActivity.
     */
    void bindDogClick(HeaderFooterAdapter.ItemViewHolder viewHolder1, int isDog, final String event, final String country) {
        if (isDog == 0) {
            rationView.setVisibility(View.GONE);
        } else {
            rationView.setVisibility(View.VISIBLE);
        }
        viewHolder1.setOnClickListener(R.id.tv_item_calendar_ration, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmptyActivity.class);
                intent.putExtra("event", event);
                intent.putExtra("country", country);
                EmptyActivityLauncher.startFragmentContext(context, CalendarIntroduceFragment.class.getName(), intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // 0 means this base class names no layout; each subclass returns its own.
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public void createPresenter() {

    }
}
