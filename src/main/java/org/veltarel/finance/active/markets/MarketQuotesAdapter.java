/*
 * Flattens a parent type's groups of quotes into one row list for a ListView and records where
 * each group starts, so rows at those positions can show the group's title as a section header.
 * Each row is bound with the quote's name, code, price, change and a short flash when the price
 * moved since that name was last bound, using colours picked once by initColors from the
 * red-or-green-for-rise setting. setQuotes must run before rows are shown, and getView updates the
 * lastPrices map on every bind. Tapping a row's change field flips a shared preference between
 * amount and percent and posts an event, so every row follows the same mode.
 */
package org.veltarel.finance.active.markets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.ParentTypeBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelO;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.AutoTextView;
import org.ellalix.utils.NumberUtils;

public class MarketQuotesAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private int defaultTextColor;

    private ArrayList<QuotesBean> quotes;

    private Drawable riseBackground;// 涨背景
    private Drawable fallBackground;//跌背景
    private Drawable defaultBackground = SkinManager.getInstance().getDrawable(R.drawable.tr_corner_bg_gray); //默认背景

    private Preferences preferences;//用于保存并切换为保证金显示

    /**
     * Keyed by quote name and holding the price seen on that name's last bind; quotes that share a
     * name share one entry.
     */
    private ArrayMap<String, Double> lastPrices = new ArrayMap<>(); //最新价

    /**
     * Reassigned on every bind, so it is only meaningful inside getView and bindHolder.
     */
    private ViewHolder holder;

    private Typeface numberTypeface;//行情数字
    ArrayList<TypeBean> typeList = new ArrayList<>();
    //行情列表头
    boolean hasChild;

    /**
     * Both colours, and the matching backgrounds, are set in initColors and swap together with the
     * colour setting.
     */
    int riseColor;
    int fallColor;
    ParentTypeBean parentType = new ParentTypeBean();
    /**
     * Start index of each group followed by the running total; groups of sizes 3 and 2 give [0, 3,
     * 5], and the last value equals the row count, so it never matches a row.
     */
    ArrayList<Integer> headerPositions = new ArrayList<>();
    /**
     * Keyed by a group's first row index; an empty group shares its index with the next group,
     * whose title then overwrites it.
     */
    SparseArray<String> headerTitles = new SparseArray<>();

    public MarketQuotesAdapter(Context context) {
        initColors(context);

        numberTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        preferences = Preferences.getInstance(context);
        quotes = new ArrayList<QuotesBean>();
        defaultTextColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);
    }

    /**
     * Rebuilds rows, header positions and titles from scratch but does not notify the list, so the
     * caller has to refresh it afterwards.
     */
    public void setQuotes(ParentTypeBean _parentType) {
        this.parentType = _parentType;
        typeList = _parentType.getTypeList();
        int headCount = typeList.size();
        quotes.clear();
        headerPositions.clear();
        headerTitles.clear();
        int count = 0;
        hasChild = _parentType.getHasChild();

        // Row 0 is seeded first because the loop only records where each group ends.
        headerPositions.add(0);
        // For groups A (3 quotes) and B (2 quotes): A's title is put at 0 and count becomes 3,
        // then B's title at 3 and count becomes 5.
        for (int i = 0; i < headCount; i++) {
            quotes.addAll(typeList.get(i).getQuotesList());
            headerTitles.put(count, typeList.get(i).getTypeName());
            count += typeList.get(i).getQuotesList().size();
            headerPositions.add(count);
        }
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change the rows.
     */
    public ArrayList<QuotesBean> getQuotes() {
        return quotes;

    }

    /**
     * Ids come out in the same order as the rows.
     */
    public ArrayList<String> getQuoteIds() {
        ArrayList<String> ids = new ArrayList<>(quotes.size());
        Iterator<QuotesBean> it = quotes.iterator();
        while (it.hasNext()) {
            QuotesBean bean = it.next();
            ids.add(bean.id);
        }

        return ids;
    }

    /**
     * 初始化块，确定主题颜色和背景
     */
    public void initColors(Context context) {
        // When the setting is on, rise is red and fall green; otherwise the two colours and
        // backgrounds are swapped.
        if (SettingData.getInstance(this.context).isColor()) {
            riseColor = context.getResources().getColor(R.color.public_red_text_color);
            riseBackground = context.getResources().getDrawable(R.drawable.public_corner_bg_red);
            fallBackground = context.getResources().getDrawable(R.drawable.public_corner_bg_green);
            fallColor = context.getResources().getColor(R.color.public_green_text_color);
        } else {
            fallColor = context.getResources().getColor(R.color.public_red_text_color);
            riseColor = context.getResources().getColor(R.color.public_green_text_color);

            fallBackground = context.getResources().getDrawable(R.drawable.public_corner_bg_red);
            riseBackground = context.getResources().getDrawable(R.drawable.public_corner_bg_green);
        }
    }

    @Override
    public int getCount() {
        return quotes == null ? 0 : quotes.size();
    }

    @Override
    public Object getItem(int position) {
        return getQuote(position);
    }

    public QuotesBean getQuote(int position) {
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The margin click listener is attached only when a row is inflated, since recycled rows
        // already carry it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_quote, null);
            holder = bindHolder(convertView);
            holder.llMargin.setOnClickListener(onClick());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuotesBean bean = quotes.get(position);
        // The divider is hidden under the last row only.
        if (quotes.size() - 1 == position) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        // Reset first because a recycled row may still show the header of a row bound earlier.
        holder.llytHeader.setVisibility(View.GONE);
        if (hasChild && headerPositions.contains(position)) {
            holder.llytHeader.setVisibility(View.VISIBLE);
            holder.tvHeader.setText(headerTitles.get(position));
        }

        // -1.0 means this name has no earlier price, which suppresses the flash below.
        double lastPrice = -1.0;
        if (lastPrices.containsKey(bean.getName())) {
            Double d = lastPrices.get(bean.getName());
            if (d != null) {
                lastPrice = d;
            }
        }
        holder.tvKindName.setText(bean.getName());//期货名称

        // Places the main-contract tag 4 dp to the right of the measured name text.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvMain.getLayoutParams();

        /**
         * px值本身是结合设备分辨率的float值，转换成int 直接强转也会有损失
         */
        params.leftMargin = (int) holder.tvKindName.getRealWidth() + RequestSigner.dpToPx(context, 4);

        holder.tvMain.setLayoutParams(params);

        if (!TextUtils.isEmpty(bean.code)) {
            holder.tvKind.setVisibility(View.VISIBLE);
            holder.tvKind.setText(bean.code);//期货代码
        } else {
            holder.tvKind.setVisibility(View.GONE);
        }
        holder.tvSellPrice.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        // The saved price display type decides which price both the number and the string are
        // taken from.
        int defpoint = SettingData.getInstance(context).getShowPriceType();
        double lastPriceNum = SettingData.getPriceDouble(bean, defpoint);

        String lastPriceStr = SettingData.getPriceString(bean, defpoint);

        // Quotes in the preference list show their price even when it is zero or negative; others
        // show "--".
        if (lastPriceNum > 0 || QuotesUtils.isInPreferenceList(bean.getId(), context)) {
            holder.tvSellPrice.setText(lastPriceStr);
        } else {
            holder.tvSellPrice.setText("--");
        }

        // Hidden by default and shown only by the rising and falling branches.
        holder.ivFloat.setVisibility(View.GONE);
        // Rising change: a "+" is prefixed, and the text is either the amount or the percent with
        // its "%" stripped, formatted, then added back.
        if (bean.getMarginDouble() > 0.00) {
            holder.ivFloat.setVisibility(View.VISIBLE);
            holder.ivFloat.setBackgroundColor(riseColor);
            holder.tvSellPrice.setTextColor(riseColor);
            holder.tvMargin.setBackground(riseBackground);
            if (preferences.isShowMargin()) {
                holder.tvMargin.setText("+" + bean.marginString);
            } else {
                holder.tvMargin.setText("+" + NumberUtils.formatNumber(bean.getMarginPercent().replace("%", "")) + "%");
            }

            // Flashes only when an earlier price exists and differs: the first bind (lastPrice
            // -1.0) never flashes, while 101.0 followed by 101.5 does.
            if (lastPriceNum != lastPrice && lastPrice != -1.0) {
                flashView(holder.ivFloat);
            } else {
                holder.ivFloat.setVisibility(View.GONE);
            }
        } else if (bean.getMarginDouble() < 0.00) {
            holder.ivFloat.setVisibility(View.VISIBLE);
            holder.ivFloat.setBackgroundColor(fallColor);
            holder.tvSellPrice.setTextColor(fallColor);
            holder.tvMargin.setBackground(fallBackground);
            if (preferences.isShowMargin()) {
                holder.tvMargin.setText(bean.marginString);
            } else {
                holder.tvMargin.setText(NumberUtils.formatNumber(bean.getMarginPercent().replace("%", "")) + "%");
            }

            if (lastPriceNum != lastPrice && lastPrice != -1.0) {
                flashView(holder.ivFloat);
            } else {
                holder.ivFloat.setVisibility(View.GONE);
            }
        } else {
            // Zero change uses the skin's default colours and a fixed zero text in the current
            // mode.
            holder.ivFloat.setVisibility(View.GONE);
            holder.tvSellPrice.setTextColor(defaultTextColor);
            holder.tvMargin.setBackground(defaultBackground);
            if (preferences.isShowMargin()) {
                holder.tvMargin.setText("0.00");
            } else {
                holder.tvMargin.setText("0.00%");
            }
        }
        // Stored after the comparison so the next bind of this name compares against the price
        // shown now.
        lastPrices.put(bean.getName(), lastPriceNum);

        if (bean.isDominantContract == 1) {//"是否主力合约，1是 0不是"
            holder.tvMain.setVisibility(View.VISIBLE);

        } else {
            holder.tvMain.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * When SkinManager.getInstance().isExternalSkin() is true, this runs one 800 ms fade from alpha 0.4 to 0. Otherwise it runs a
     * 200 ms fade in to 0.5 and then a 600 ms fade out. Both take 800 ms in total and end
     * invisible.
     */
    private void flashView(ImageView targetView) {

        if (SkinManager.getInstance().isExternalSkin()) {
            AnimatorSet as = new AnimatorSet();
            // The animation only changes alpha, so the view stays VISIBLE and ends fully
            // transparent.
            ObjectAnimator a1 = ObjectAnimator.ofFloat(targetView, "alpha", 0.4f, 0.f).setDuration(800);

            as.play(a1);
            as.start();

        } else {
            AnimatorSet as = new AnimatorSet();
            ObjectAnimator a1 = ObjectAnimator.ofFloat(targetView, "alpha", 0.f, 0.5f).setDuration(200);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(targetView, "alpha", 0.5f, 0.f).setDuration(600);

            // The fade-out starts only once the 200 ms fade-in finishes.
            as.play(a1).before(a2);
            as.start();
        }

    }

    /**
     * 保证金和百分比点击事件 保证金和百分比显示切换
     *
     * @return 点击事件处理器
     */
    private View.OnClickListener onClick() {
        // The toggle changes the stored preference and posts an EmptyModelO; the adapter itself
        // does not redraw, so refreshing is up to whoever receives the event.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSet = !preferences.isShowMargin();//切换保证金
                preferences.setShowMargin(isSet);
                EventBus.getDefault().post(new EmptyModelO());
            }
        };

    }

    /**
     * 赋值
     *
     * @param convertView 容器
     */
    public ViewHolder bindHolder(View convertView) {
        // The shared holder field is set here as well as being returned.
        holder = new ViewHolder();
        holder.tvHeader = (TextView) convertView.findViewById(R.id.tv_header);
        holder.tvKindName = (AutoTextView) convertView.findViewById(R.id.tv_kind_name);
        holder.tvKind = (TextView) convertView.findViewById(R.id.tv_kind);
        holder.tvSellPrice = (AutoTextView) convertView.findViewById(R.id.tv_sell_price);
        holder.tvMargin = (TextView) convertView.findViewById(R.id.tv_margin);
        holder.ivFloat = (ImageView) convertView.findViewById(R.id.iv_float);
        holder.llytHeader = (LinearLayout) convertView.findViewById(R.id.llyt_header);
        holder.tvMain = (TextView) convertView.findViewById(R.id.tv_main);

        holder.tvSellPrice.setTypeface(numberTypeface);

        // The price view is given the typeface through both the standard and the custom setter.
        holder.tvSellPrice.setCustomTypeFace(numberTypeface);
        holder.tvMargin.setTypeface(numberTypeface);

        holder.llMargin = (LinearLayout) convertView.findViewById(R.id.ll_margin);
        holder.viewLine = (View) convertView.findViewById(R.id.view_line);
        return holder;

    }

    /**
     * Returns the live map, keyed by each group's first row.
     */
    public SparseArray<String> getHeaderTitles() {
        return headerTitles;
    }

    /**
     * Stored as each row's tag so recycled rows skip the view lookups.
     */
    class ViewHolder {
        TextView tvHeader;
        TextView tvKind;
        AutoTextView tvKindName;
        AutoTextView tvSellPrice;
        TextView tvMargin;
        TextView tvMain;
        ImageView ivFloat;
        LinearLayout llytHeader;
        LinearLayout llMargin;
        View viewLine;
    }
}
