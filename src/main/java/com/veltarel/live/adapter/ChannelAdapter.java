/*
 * Binds a mixed list of channel rows in a RecyclerView. Each ChannelMsgModel's numeric type picks
 * one bind method, which casts the row's data payload to the matching model and fills that row's
 * views. The header row shows channel info, tags, price and subscribe state, and its taps open
 * login, a routed web page or the subscribe dialog. Recommend rows either route to a page or
 * follow and unfollow through LiveRequestCenter, and FocusCallback restores the row when that
 * request ends. Room id, channel title, source tag and subscriber count are kept in fields that
 * click handlers read later, so binding the head row can fill in the title that the subscribe
 * dialog uses.
 */
package com.veltarel.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.account.LoginNavigator;
import com.veltarel.live.R;
import com.veltarel.live.act.MoreArticlesActivity;
import com.veltarel.live.event.ChannelRefreshEvent;
import com.veltarel.live.fragment.LivePlayerFragment;
import com.veltarel.live.model.ArticleModule;
import com.veltarel.live.model.ChannelMsgModel;
import com.veltarel.live.model.HeadModel;
import com.veltarel.live.model.LableModule;
import com.veltarel.live.model.LiveCancelFocusModel;
import com.veltarel.live.model.RecommendModel;
import com.veltarel.live.model.TitleModel;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.subscribe.SubscribeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 描述:频道界面适配器
 */
public class ChannelAdapter extends BaseRecyclerAdapter {

    /**
     * Inflates the tag views for the header row; it is built from the application context, not the
     * activity.
     */
    private LayoutInflater inflater;
    /**
     * Room id passed to the more-articles screen, the room info page query and the subscribe
     * dialog.
     */
    private String roomUid = "";//房间号
    /**
     * Handed to the subscribe dialog as its uid value.
     */
    private String sourceTag = "";
    /**
     * Starts as the constructor's title; if that is empty, bindHead fills it from the channel data
     * so the subscribe dialog still gets a name.
     */
    private String channelTitle = "";
    /**
     * Suffix appended to analytics event names; when it is empty, no recommend events are sent at
     * all.
     */
    private String analyticsSuffix;
    /**
     * One CircleCrop instance is reused for every avatar load instead of making one per bind.
     */
    private CircleCrop circleTransform;
    /**
     * Application context, used for resources, user data and image loads; the activity field below
     * is used to start screens and show dialogs.
     */
    private Context context;
    private Activity activity;
    /**
     * Icon font for tag glyphs; the glyphs are chosen through string resources, so the font and
     * those strings must match.
     */
    private Typeface iconTypeface;
    /**
     * Subscriber count from the last head-row bind; the subscribe success callback shows this plus
     * one, e.g. 12 becomes "13人订阅".
     */
    private int subscribeCount;

    public ChannelAdapter(Activity activity, List<ChannelMsgModel> mDatas, String channelTag, ItemTypeSupport<ChannelMsgModel> itemTypeSupport,
                          String mRoomUid, String mChannelTitle, String tag) {
        super(activity, mDatas, itemTypeSupport);
        this.activity = activity;
        context = activity.getApplicationContext();
        analyticsSuffix = channelTag;
        circleTransform = new CircleCrop();
        inflater = LayoutInflater.from(context);
        roomUid = mRoomUid;
        channelTitle = mChannelTitle;
        sourceTag = tag;
        // Loaded once per adapter so each tag view can reuse the same Typeface instead of reading
        // the asset on every bind.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconchannelfont.ttf");

    }

    /**
     * The list must hold only ChannelMsgModel items, since every item is cast before binding.
     */
    @Override
    public void convert(int position, ViewHolder holder, Object item) {
        bindItem(position, holder, (ChannelMsgModel) item);
    }


    public void bindItem(int position, final ViewHolder holder, ChannelMsgModel msgModel) {

        // Type 0 is title, 1 head, 2 divider, 3 recommend, 4 article and 5 spacer; any other type
        // binds nothing. Each bind method looks up its own view ids, so the type here must agree
        // with the layout the item type support chose for this row.
        switch (msgModel.type) {
            case 0:
                bindTitle(position, holder, msgModel);
                break;
            case 1:
                bindHead(position, holder, msgModel);
                break;
            case 2:
                bindDivider(position, holder, msgModel);
                break;
            case 3:
                bindRecommend(position, holder, msgModel);
                break;
            case 4:
                bindArticle(position, holder, msgModel);
                break;
            case 5:
                bindSpacer(position, holder, msgModel);
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty input gives black. A three-digit "#abc" is expanded by doubling each digit to
     * "#aabbcc". Any other string goes to Color.parseColor as is, and any parse error also falls
     * back to black instead of throwing.
     */
    public static int parseColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr))
            return Color.BLACK;
        try {
            if (colorStr.charAt(0) == '#') {
                String color = "#";
                String tmp = colorStr.substring(1);
                // Color.parseColor does not take the three-digit shorthand, so each character is
                // doubled first, e.g. "#f80" becomes "#ff8800".
                if (tmp.length() == 3) {
                    for (int i = 0; i < tmp.length(); i++) {
                        char ch = tmp.charAt(i);
                        color += ch + "" + ch;
                    }
                    return Color.parseColor(color);
                } else {
                    return Color.parseColor(colorStr);
                }
            } else {
                return Color.parseColor(colorStr);
            }
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /**
     * Clickable titles get the touch background, an arrow and a tap that opens the more-articles
     * screen for this room; other titles get the card color and no arrow.
     */
    public void bindTitle(int position, final ViewHolder vh, ChannelMsgModel msgModel) {
        final TitleModel titleData = (TitleModel) msgModel.data;

        TextView title = (TextView) vh.getView(R.id.tv_channel_title);
        ImageView arrow = (ImageView) vh.getView(R.id.iv_channel_title);
        RelativeLayout layout = (RelativeLayout) vh.getView(R.id.rl_channel_title);
        if (titleData.isClicked) {
            // Background comes from the skin manager so it follows the current theme.
            layout.setBackgroundDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.tr_listview_touchback));
            title.setText(titleData.left);
            arrow.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreArticlesActivity.start(activity, roomUid);
                }
            });
        } else {
            // This branch sets no click listener of its own.
            layout.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
            title.setText(titleData.left);
            arrow.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the channel header: the overview link, icon, subscriber count, tags, VIP hint, prices
     * and the subscribe button. The button's text and colors depend on channelState and
     * buyChannelState.
     */
    public void bindHead(int position, final ViewHolder vh, ChannelMsgModel msgModel) {
        final HeadModel headData = (HeadModel) msgModel.data;

        final TextView title = (TextView) vh.getView(R.id.tv_channel_title);
        ImageView arrow = (ImageView) vh.getView(R.id.iv_channel_title);
        RelativeLayout layout = (RelativeLayout) vh.getView(R.id.rl_channel_title);
        // The header bar is forced enabled and clickable on each bind so the overview link always
        // works.
        layout.setEnabled(true);
        layout.setClickable(true);
        title.setText("频道概况");
        arrow.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read when tapped, not when bound, so a login made after binding is
                // seen. Without a token the user is sent to login and no refresh event is posted.
                String access_token = UserData.getInstance(context).getUserBean().accessToken;
                if (TextUtils.isEmpty(access_token)) {
                    LoginNavigator.startLogin(activity, "", -1);
                } else {
                    // A ChannelRefreshEvent is posted before the room info page opens; that page
                    // gets the room id and access token as query parameters.
                    de.greenrobot.event.EventBus.getDefault().post(new ChannelRefreshEvent());
                    String url = "https://activity.live.example/s/2017/app/roominfo/index.html?room_uid=" + roomUid
                            + "&accessToken=" + access_token;
                    // The target activity class is resolved through the Router by id and cast to
                    // Class for the Intent.
                    Intent intent = new Intent(context, (Class) Router.getInstance().getTargetClass(100663297));
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            }
        });

        // With no channel object, the icon, count, title, tags and VIP hint are skipped, and so is
        // the whole price block further down.
        if (headData.channel != null) {
            ImageView icon = (ImageView) vh.getView(R.id.iv_header_icon);
            ImageLoader.load(context, headData.channel.image, icon, ImageLoader.options().error(R.drawable.live_ic_channel_default));

            TextView amount = (TextView) vh.getView(R.id.tv_channel_count);
            // Saved so the subscribe callback can show the count plus one without rebinding.
            subscribeCount = headData.channel.amount;
            amount.setText(headData.channel.amount + "人订阅");
            // A title given to the constructor wins; the channel's title is only used when none
            // was given.
            if (TextUtils.isEmpty(channelTitle)) {
                channelTitle = headData.channel.title;
            }
            vh.setText(R.id.tv_header_title, headData.channel.title);

            TextView becomeVip = (TextView) vh.getView(R.id.tv_become_vip);
            // The VIP hint shows only for users with vip_level below 2 on a channel with vipAccess
            // 1. When price is null its visibility is left as the recycled view had it.
            if (headData.channel.price != null) {
                int vipAccess = headData.channel.price.vipAccess;
                if (UserData.getInstance(context).getUserBean().vip_level < 2 && vipAccess == 1) {
                    becomeVip.setVisibility(View.VISIBLE);
                } else {
                    becomeVip.setVisibility(View.GONE);
                }
            }
            // The listener is attached whether the hint is visible or not; a hidden view simply
            // gets no taps.
            becomeVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, (Class) Router.getInstance().getTargetClass(100663297));
                    intent.putExtra("url", "https://activity.live.example/s/2017/app/roominfo/tobevip.html");
                    activity.startActivity(intent);
                }
            });

            FlowLayout layoutTags = (FlowLayout) vh.getView(R.id.ll_lables);
            // Holders are recycled, so the old tags are cleared first; otherwise each bind would
            // add to the previous row's tags.
            layoutTags.removeAllViews();
            if (headData.channel.label != null) {
                int count = headData.channel.label.size();

                for (int i = 0; i < count; i++) {
                    LableModule lable = headData.channel.label.get(i);

                    // Each label gets a freshly inflated view with no parent; it is attached to
                    // the FlowLayout only if its title is not empty.
                    View view = inflater.inflate(R.layout.lable_channel, null);

                    TextView img = (TextView) view.findViewById(R.id.tv_image);
                    TextView text = (TextView) view.findViewById(R.id.tv_text);
                    RelativeLayout rly = (RelativeLayout) view.findViewById(R.id.rl_lable);

                    img.setTypeface(iconTypeface);

                    // One parsed color is used for the border, the text and the icon, e.g. "#0a0"
                    // becomes "#00aa00"; a bad value makes all three black.
                    int color = parseColor(lable.color);
                    ((GradientDrawable) rly.getBackground()).setStroke(AppUtils.dpToPx(context, 1.0F), color);
                    String titleStr = lable.title;
                    text.setText(titleStr);
                    text.setTextColor(color);
                    img.setTextColor(color);

                    int type = lable.type;

                    // The icon starts visible. Types 1 and 2 get their own glyphs. Type 0 shows
                    // the hot glyph only when the title is exactly "hot" and otherwise hides the
                    // icon. Other types keep the icon visible with the text from the inflated
                    // layout.
                    img.setVisibility(View.VISIBLE);
                    if (type == 1) {
                        img.setText(R.string.channel_lable_liansheng);
                    } else if (type == 2) {
                        img.setText(R.string.channel_lable_yinlilv);
                    } else if (type == 0) {
                        if (TextUtils.equals(titleStr, "hot")) {
                            img.setText(R.string.channel_lable_hot);
                        } else {
                            img.setVisibility(View.GONE);
                        }
                    }

                    // Labels with an empty title are built but never shown.
                    if (!TextUtils.isEmpty(titleStr))
                        layoutTags.addView(view);

                }
            }

        }

        final LinearLayout detailLayout = (LinearLayout) vh.getView(R.id.ll_detail_gone);
        // Treated as state 0 when there is no channel; it is read again in the price block to pick
        // the subscribe button style.
        final int buyChannelState = headData.channel != null ? headData.channel.buyChannelState : 0;
        final Button btnSubscribe = (Button) vh.getView(R.id.btn_header_subscribe);
        LinearLayout layoutTime = (LinearLayout) vh.getView(R.id.ll_validity_time);// 有效时间
        TextView timeTV = (TextView) vh.getView(R.id.tv_validity_time);// 有效时间
        View divider = vh.getView(R.id.tv_validity_dotted_line);// 有效时间分割线
        // Prices, subscribe state and the button listener are only set when both channel and price
        // exist.
        if (headData.channel != null && headData.channel.price != null) {
            int originPrice = headData.channel.price.origin;
            int specialPrice = headData.channel.price.special;
            int vipAccess = headData.channel.price.vipAccess;
            String periods = headData.channel.price.periods;//付费周期
            //vip价格
            LinearLayout llyVipPrice = (LinearLayout) vh.getView(R.id.lly_vip_price);
            TextView tvVipPrice = (TextView) vh.getView(R.id.tv_vip_price);
            TextView tvVipOrigin = (TextView) vh.getView(R.id.tv_vip_origin);

            //普通价格
            RelativeLayout rlyNormalPrice = (RelativeLayout) vh.getView(R.id.rly_normal_price);
            TextView tvNormalPrice = (TextView) vh.getView(R.id.tv_normal_price);
            TextView tvNormalVipPrice = (TextView) vh.getView(R.id.tv_normal_vip_price);
            TextView noVipSetting = (TextView) vh.getView(R.id.tv_no_vipSetting);
            // vipAccess 0 means a single plain price, e.g. origin 100 and periods "月" give
            // "100元宝/月", and both VIP-aware layouts are hidden.
            if (vipAccess == 0) {
                llyVipPrice.setVisibility(View.GONE);
                rlyNormalPrice.setVisibility(View.GONE);
                noVipSetting.setVisibility(View.VISIBLE);
                noVipSetting.setText(originPrice + "元宝" + "/" + periods);
            } else {
                // Users at vip_level 2 or more see the special price and a struck-through
                // original, e.g. special 80, origin 100, periods "月" give "VIP80 元宝/月" and
                // "原价100元宝".
                if (UserData.getInstance(context).getUserBean().vip_level >= 2) {
                    llyVipPrice.setVisibility(View.VISIBLE);
                    rlyNormalPrice.setVisibility(View.GONE);
                    noVipSetting.setVisibility(View.GONE);
                    tvVipPrice.setText("VIP" + specialPrice + " 元宝" + "/" + periods);
                    tvVipOrigin.setText("原价" + originPrice + "元宝");
                    // setFlags replaces all paint flags, so anti-alias is passed again together
                    // with strike-through.
                    tvVipOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


                } else {
                    // Users below VIP level see the normal price with the VIP price beside it,
                    // e.g. "100元宝/月" and "80元宝".
                    llyVipPrice.setVisibility(View.GONE);
                    rlyNormalPrice.setVisibility(View.VISIBLE);
                    noVipSetting.setVisibility(View.GONE);
                    tvNormalPrice.setText(originPrice + "元宝" + "/" + periods);
                    tvNormalVipPrice.setText(specialPrice + "元宝");
                }
            }
            Logger.logVerbose("TestState", "--channelHead-state: " + buyChannelState);
            // Only channelState 0 changes the button and description. Any other channelState just
            // hides the detail layout and leaves the button text as the view had it.
            if (headData.channel.channelState == 0) {
                // Any buyChannelState other than 0 or 2 is shown as an existing subscription: no
                // description, an orange "继续订阅" button and the end date. States 0 and 2 show the
                // introduction and "付费订阅".
                if (buyChannelState != 0 && buyChannelState != 2) {
                    vh.setVisibility(R.id.tv_header_desc, View.GONE);
                    btnSubscribe.setBackground(ContextCompat.getDrawable(context, R.drawable.tr_oval_bg_orange));
                    btnSubscribe.setText("继续订阅");

                    String endtime = headData.channel.price.endTime;
                    if (!TextUtils.isEmpty(endtime)) {
                        detailLayout.setVisibility(View.VISIBLE);
                        layoutTime.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        // endTime is split on '/' and the first three parts are shown as year,
                        // month and day with the 年, 月 and 日 suffixes, so it needs at least three
                        // parts.
                        String[] arr = endtime.split("/");
                        timeTV.setText(arr[0] + "年" + arr[1] + "月" + arr[2] + "日");
                    } else {
                        detailLayout.setVisibility(View.GONE);
                        layoutTime.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                    // The subscribed state uses orange price text, while the unsubscribed branch
                    // below uses a red tone on the same three views.
                    tvVipPrice.setTextColor(Color.parseColor("#ff9600"));
                    tvNormalPrice.setTextColor(Color.parseColor("#ff9600"));
                    noVipSetting.setTextColor(Color.parseColor("#ff9600"));
                } else {

                    vh.setText(R.id.tv_header_desc, headData.channel.introduce);
                    vh.setVisibility(R.id.tv_header_desc, View.VISIBLE);
                    btnSubscribe.setBackground(ContextCompat.getDrawable(context, R.drawable.tr_oval_bg_dark_orange));
                    btnSubscribe.setText("付费订阅");
                    layoutTime.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    tvVipPrice.setTextColor(Color.parseColor("#E15534"));
                    tvNormalPrice.setTextColor(Color.parseColor("#E15534"));
                    noVipSetting.setTextColor(Color.parseColor("#E15534"));

                }

            } else {
                detailLayout.setVisibility(View.GONE);
            }
            // Only channels that permit buying get a subscribe listener. Otherwise the button
            // turns gray and no listener is set in this bind.
            if (headData.channel.price.permitBuy) {
                btnSubscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login check is made at tap time; without a token the dialog is not
                        // shown.
                        String token = UserData.getInstance(activity.getApplicationContext()).getUserBean().accessToken;
                        if (TextUtils.isEmpty(token)) {
                            LoginNavigator.startLogin(activity, "", -1);
                        } else {
                            // Price and days for the dialog come from static fields on
                            // LivePlayerFragment, not from this channel's price model.
                            new SubscribeDialog.Builder(activity)
                                    .setRoomId(roomUid)
                                    .setChannelName(channelTitle)
                                    .setUid(sourceTag)
                                    .setPrice(LivePlayerFragment.payPrice)
                                    .setDays(LivePlayerFragment.restDays)
                                    .setCallback(new SubscribeDialog.SubscribeCallback() {
                                        @Override
                                        public void onSubscribed() {//订阅成功
                                            if (detailLayout != null)
                                                detailLayout.setVisibility(View.GONE);
                                            if (vh != null) {
                                                int count = subscribeCount + 1;
                                                vh.setText(R.id.tv_channel_count, count + "人订阅");
                                            }

                                        }
                                    }).show();
                        }
                    }
                });
            } else {
                btnSubscribe.setBackground(context.getDrawable(R.drawable.tr_oval_subscribe_gray));
            }
        }

    }


    /**
     * Recommend rows take one of three looks from recommend.type: 0 is a follow button with a
     * round avatar, 1 a buy button with a book image, and 2 an account-opening button with a
     * banner image.
     */
    public void bindRecommend(int position, final ViewHolder vh, ChannelMsgModel msgModel) {
        final RecommendModel recommend = (RecommendModel) msgModel.data;
        final int actionType = recommend.type;//0:关注 1:购买  2:开户

        String titleStr = recommend.title;
        vh.setText(R.id.tv_recomend_title, titleStr);
        String desc = recommend.subTitle;
        // The description is made visible on every bind because type 2 hides it, and a recycled
        // holder would otherwise keep it hidden.
        vh.setVisibility(R.id.tv_recommend_desc, View.VISIBLE);
        vh.setText(R.id.tv_recommend_desc, desc);

        ImageView exchange = (ImageView) vh.getView(R.id.iv_exchange);
        ImageView book = (ImageView) vh.getView(R.id.iv_book);
        ImageView avatar = (ImageView) vh.getView(R.id.iv_avatar);
        Button action = (Button) vh.getView(R.id.btn_recommend_action);
        final LinearLayout operateLayout = (LinearLayout) vh.getView(R.id.llyt_operate);

        if (actionType == 0) {
            action.setVisibility(View.GONE);
            operateLayout.setVisibility(View.VISIBLE);

            exchange.setVisibility(View.GONE);
            book.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);

            // The avatar is cropped to a circle, with a default avatar while it loads.
            ImageLoader.load(context, recommend.image, avatar,
                    ImageLoader.options().transform(circleTransform).placeholder(R.drawable.public_deal_img_default_avatar));

            // State 1 shows "已关注" on gray, 2 and any unknown state show "加关注" on green, 3 hides
            // the button and 4 shows "互相关注" on gray.
            switch (recommend.focusState) {
                case 1://	已关注
                    vh.setText(R.id.tv_status, "已关注");
                    operateLayout.setBackgroundResource(R.drawable.live_tr_corner_bg_gray_circle);
                    break;
                case 2://未关注
                    vh.setText(R.id.tv_status, "加关注");
                    operateLayout.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    break;
                case 3:
                    operateLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    operateLayout.setBackgroundResource(R.drawable.live_tr_corner_bg_gray_circle);
                    vh.setText(R.id.tv_status, "互相关注");
                    break;
                default:
                    vh.setText(R.id.tv_status, "加关注");
                    operateLayout.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    break;
            }
        } else if (actionType == 1) {
            action.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
            action.setText("购买");
            exchange.setVisibility(View.GONE);
            book.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
            ImageLoader.load(context, recommend.image, book, null);

        } else if (actionType == 2) {//开户
            vh.setVisibility(R.id.tv_recommend_desc, View.GONE);
            action.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
            action.setText("立即开户");

            exchange.setVisibility(View.VISIBLE);
            book.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(context.getApplicationContext()).load(recommend.image).into(exchange);
        }

        // The login check uses the user's uid. Type 2 also needs a bound phone, so it shows a
        // toast and opens phone binding instead. Otherwise an analytics event is sent for the
        // type, and "PAGE" or "HTML5" actions are routed with actionDetailAnd; any other action
        // does nothing more.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = recommend.type;
                String token = UserData.getInstance(context).getUserBean().uid;

                if (TextUtils.isEmpty(token)) {
                    LoginNavigator.startLogin(activity, "", -1);
                    return;
                }

                if (type == 2 && !UserData.getInstance(context).getUserBean().phoneValide) {
                    AppUtils.showShortToast(context, "请绑定手机号");
                    LoginNavigator.startBindPhone(activity);
                    return;
                }
                if (!TextUtils.isEmpty(analyticsSuffix)) {
                    if (type == 0) {//关注
                        MobclickAgent.onEvent(context, "recommend_focus_" + analyticsSuffix);
                    } else if (type == 1) {//购买
                        MobclickAgent.onEvent(context, "recommend_book_" + analyticsSuffix);
                    } else if (type == 2) {//开户
                        MobclickAgent.onEvent(context, "recommend_open_account_" + analyticsSuffix);
                    }
                }

                if (TextUtils.equals("PAGE", recommend.action)) {
                    Router.getInstance().navigate(3, context, "PAGE", recommend.actionDetailAnd);
                } else if (TextUtils.equals("HTML5", recommend.action)) {
                    Router.getInstance().navigate(3, context, "HTML5", recommend.actionDetailAnd);
                }
            }
        });


        // The current focusState picks the request: 1 and 4 unfollow, 2 and unknown states follow,
        // and 3 sends none. The focus analytics event is still sent in every case once the user is
        // logged in.
        operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accessToken = UserData.getInstance(context).getUserBean().uid;

                if (TextUtils.isEmpty(accessToken)) {
                    LoginNavigator.startLogin(activity, "", -1);
                    return;
                }

                String UIDOfConcered = recommend.focus;

                switch (recommend.focusState) {
                    case 1://已关注
                        updateFocus(1, UIDOfConcered, recommend, vh);
                        break;
                    case 2://未关注
                        updateFocus(2, UIDOfConcered, recommend, vh);
                        break;
                    case 3:
                        break;
                    case 4:
                        updateFocus(4, UIDOfConcered, recommend, vh);
                        break;
                    default:
                        updateFocus(2, UIDOfConcered, recommend, vh);
                        break;
                }
                if (!TextUtils.isEmpty(analyticsSuffix)) {
                    MobclickAgent.onEvent(context, "recommend_focus_" + analyticsSuffix);
                }
            }
        });

    }

    /**
     * 加关注、取消关注
     */
    private void updateFocus(int focusState, String keyOfConcered, RecommendModel recommend, ViewHolder vh) {
        // The progress bar replaces the status text until FocusCallback hides it again, on success
        // or on failure.
        vh.setVisibility(R.id.pbar_operation, View.VISIBLE);
        vh.setVisibility(R.id.tv_status, View.GONE);

        // States 1 and 4 send a cancel and all others a follow. The callback keeps the state from
        // before the request.
        if (focusState == 1 || focusState == 4) {//已关注 -->  取消关注
            LiveRequestCenter.cancelFocus(keyOfConcered, new FocusCallback(focusState, keyOfConcered, recommend, vh));
        } else {//未关注  --->  关注
            LiveRequestCenter.doFocus(keyOfConcered, new FocusCallback(focusState, keyOfConcered, recommend, vh));
        }
    }

    /**
     * 关注回调
     */
    class FocusCallback implements ResponseCallback<BaseObjectResponse<LiveCancelFocusModel>> {
        /**
         * State before the request; only a follow request, not a cancel, triggers the router call
         * on success.
         */
        int focusAction;
        String focusKey;
        RecommendModel model;
        /**
         * The row and the model from tap time; the reply writes to both directly.
         */
        ViewHolder holder;

        FocusCallback(int action, String key, RecommendModel recommend, ViewHolder vh) {
            focusAction = action;
            holder = vh;
            model = recommend;
            focusKey = key;
        }

        @Override
        public void onSuccess(BaseObjectResponse<LiveCancelFocusModel> result) {
            // Returns before touching any view when there is no context.
            if (context == null) {
                return;
            }

            // The spinner is hidden and the status shown on every reply, even when the status code
            // says the request failed.
            if (holder != null) {
                holder.setVisibility(R.id.pbar_operation, View.GONE);
                holder.setVisibility(R.id.tv_status, View.VISIBLE);
            }

            // The state only changes on status 1000 with data present; any other reply leaves the
            // model and button as they were.
            if (result != null && result.status == 1000 && result.getData() != null) {
                if (focusAction != 1
                        && focusAction != 4) {
                    // The router is invoked with the followed key after a successful follow
                    // request.
                    Router.getInstance().invoke(301989899, activity, focusKey);
                }

                // The server's state replaces the model's, so the next tap sends the right
                // request. The switch has no default, so an unknown state leaves the button's look
                // unchanged.
                model.focusState = result.getData().status;
                LinearLayout operateLayout = (LinearLayout) holder.getView(R.id.llyt_operate);

                switch (model.focusState) {
                    case 1://已关注
                        holder.setText(R.id.tv_status, "已关注");
                        operateLayout.setBackgroundResource(R.drawable.live_tr_corner_bg_gray_circle);
                        break;
                    case 2://未关注
                        holder.setText(R.id.tv_status, "加关注");
                        operateLayout.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        break;
                    case 3:
                        operateLayout.setVisibility(View.GONE);
                        break;
                    case 4:
                        operateLayout.setBackgroundResource(R.drawable.live_tr_corner_bg_gray_circle);
                        holder.setText(R.id.tv_status, "互相关注");
                        break;
                }
            }
        }

        @Override
        public void onFailure(int code, String errMsg) {
            if (context == null) {
                return;
            }

            if (holder != null) {
                holder.setVisibility(R.id.pbar_operation, View.GONE);
                holder.setVisibility(R.id.tv_status, View.VISIBLE);
            }
        }

    }

    /**
     * Shows the article image with a placeholder while loading, the title, and the timestamp
     * formatted as "yyyy-MM-dd HH:mm" by RequestSigner.
     */
    public void bindArticle(int position, ViewHolder vh, ChannelMsgModel msgModel) {
        ArticleModule article = (ArticleModule) msgModel.data;
        ImageView iv = (ImageView) vh.getView(R.id.iv_article_pic);

        ImageLoader.load(context, article.image, iv,
                ImageLoader.options().placeholder(R.drawable.live_information_bg_default));

        vh.setText(R.id.tv_article_title, article.title);
        TextView tvTime = (TextView) vh.getView(R.id.tv_article_time);
        String timeStr = RequestSigner.formatDate(article.timestamp, "yyyy-MM-dd HH:mm");

        tvTime.setText(timeStr);

    }


    /**
     * Spacer rows carry no data, so their layout is shown as inflated.
     */
    public void bindSpacer(int position, ViewHolder vh, ChannelMsgModel msgModel) {

    }


    /**
     * Divider rows carry no data either and need no binding.
     */
    public void bindDivider(int position, ViewHolder vh, ChannelMsgModel msgModel) {

    }

}
