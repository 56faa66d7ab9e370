/*
 * Shows a like row as a flag icon, then as many round avatars as fit, then a tip text. setLikes or
 * addLike resets state and rebuilds only the icon and tip. The next measure pass, seeing exactly
 * two children, computes the free width, picks the tip text and sets showAvatars. The following
 * layout change inserts the avatars between icon and tip and requests another layout. Once avatars
 * are in, the child count is no longer two, so onMeasure stops recalculating.
 */
package com.veltarel.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleLikeModel;

import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

public class CircleDetailLikeLayout extends LinearLayout implements View.OnLayoutChangeListener {

    private int avatarSize = 0;//头像大小
    private int avatarMargin = 0;//头像间隙
    private ArrayList<TradeCircleLikeModel> likeModels;//点赞列表
    /**
     * Number of likes held in likeModels, which can be smaller than totalLikes.
     */
    private int likeCount = 0;//列表中的点赞
    private int totalLikes = 0;//总共的点赞
    /**
     * Width left after the icon and tip, reduced by updateLikeTip when the tip text grows; divided
     * by avatarSize plus avatarMargin to get how many avatars fit.
     */
    private int availableWidth = 0;//可用的区间
    private CircleCrop imageTransform = null;//头像变形,统一使用

    /**
     * Lets the tip text be chosen only once per setLikes or addLike.
     */
    private boolean tipShown = false;//提示语是否已出现

    /**
     * Set when the tip is ready and cleared on avatar insertion, so onLayoutChange adds avatars
     * once.
     */
    private boolean showAvatars = false;


    public CircleDetailLikeLayout(Context context) {
        super(context);
        init();
    }

    public CircleDetailLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleDetailLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化变量
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        imageTransform = new CircleCrop();
        // Each avatar slot takes avatarSize plus avatarMargin; at density 2 that is 40 + 8 = 48
        // px.
        avatarSize = AppUtils.dpToPx(getContext(), 20.0F);//默认20dp为宽高
        avatarMargin = AppUtils.dpToPx(getContext(), 4.0F);//默认4dp

        likeModels = new ArrayList<>();

        // Listening on itself lets onLayoutChange add avatars after a layout of this view.
        registerLayoutListener();
    }

    /**
     * 注册监听
     */
    private void registerLayoutListener() {
        addOnLayoutChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = getMeasuredWidth();
        int childCount = getChildCount();
        // Two children means only the icon and tip exist, so avatars have not yet been added since
        // the last reset.
        if (childCount == 2) {//至少要有两个标签
            // This local shadows the field; it ends as measured width minus both children's
            // widths, and the field takes it after the last child.
            int availableWidth = measuredWidth;
            for (int i = 0; i < childCount; i++) {
                availableWidth -= getChildAt(i).getMeasuredWidth();
                Logger.logVerbose("TestWidth", "-11-TestWidth--" + getChildAt(i).getMeasuredWidth());
                if (i == childCount - 1) {
                    this.availableWidth = availableWidth;//初始化可用空间
                }
            }
            if (!tipShown) {
                // Example: 200 px free at 48 px per slot gives 200 / 48 = 4 avatars in integer
                // division.
                updateLikeTip(this.availableWidth / (avatarSize + avatarMargin));
            }
        }
    }

    /**
     * 设置点赞列表
     */
    public void setLikes(final ArrayList<TradeCircleLikeModel> likes, int totalLikes) {
        // A null or empty list is ignored, leaving the previous likes and views in place.
        if (likes != null && likes.size() > 0 && likeModels != null) {
            likeModels.clear();//清除之前的内容
            likeModels.addAll(likes);
            tipShown = false;
            showAvatars = false;
            this.totalLikes = totalLikes;
            this.likeCount = likes.size();
            // Drops every child, avatars included, so the measure pass sees only the new icon and
            // tip.
            removeAllViews();
            addLikeHeader();
        }
    }

    /**
     * 添加一个点赞
     */
    public void addLike(TradeCircleLikeModel likeModel, int totalLikes) {
        if (null != likeModel && likeModels != null) {
            // Inserts at index 0, so the newest like's avatar comes first.
            likeModels.add(0, likeModel);
            tipShown = false;
            showAvatars = false;
            this.totalLikes = totalLikes;
            this.likeCount = likeModels.size();
            removeAllViews();
            addLikeHeader();
        }
    }

    /**
     * 添加点赞头部
     * 1:显示点赞icon
     * 2:显示点赞提示
     * 3:添加到LinearLayout
     */
    private void addLikeHeader() {
        Logger.logVerbose("TestWidth", "---addInitLikeView---");
        ImageView likeFlag = new ImageView(getContext());
        likeFlag.setImageResource(R.drawable.circle_ic_detail_head_like_flag);
        // Fixed at 20dp, independent of avatarSize.
        int imageSize = AppUtils.dpToPx(getContext(), 20.0F);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(imageSize, imageSize);
        addView(likeFlag, imageParam);

        TextView likeTip = new TextView(getContext());

        // Plain text first; updateLikeTip may swap in the count text later.
        likeTip.setText("觉得很赞");
        likeTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.public_sub_text));
        likeTip.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        // Left padding of two avatar margins separates the tip from the last avatar or the icon.
        likeTip.setPadding(avatarMargin * 2, 0, 0, 0);
        addView(likeTip);
    }

    /**
     * 添加点赞提示
     *
     * @param maxAvatarCount 最大的头像个数
     */
    private void updateLikeTip(int maxAvatarCount) {
        Logger.logVerbose("TestWidth", "---addLikeTip---");
        // The tip stays the last child because avatars are inserted after the icon, never after
        // the tip.
        TextView likeTip = (TextView) getChildAt(getChildCount() - 1);
        float oldTipWidth = likeTip.getPaint().measureText(likeTip.getText().toString());
        // Above 999 the count is capped in the text. Otherwise the count shows only when there are
        // more likes than avatars shown.
        if (totalLikes > 999) {
            likeTip.setText("等999+个人觉得很赞");
        } else {
            // Example: 10 likes total, 6 held, room for 4: min is 4 and 10 > 4 shows the count;
            // with 3 total and 3 held, 3 > 3 fails and the plain text stays.
            if (totalLikes > Math.min(maxAvatarCount, likeCount)) {
                likeTip.setText("等" + totalLikes + "个人觉得很赞");
            } else {
                likeTip.setText("觉得很赞");
            }
        }
        // The free width was measured with the previous tip text, so take off what the new text adds.
        availableWidth -= (int) Math.ceil(likeTip.getPaint().measureText(likeTip.getText().toString()) - oldTipWidth);
        tipShown = true;
        // Arms onLayoutChange to add avatars using the reduced width.
        showAvatars = true;
    }

    /**
     * 添加点赞头像到父布局
     *
     * @param maxAvatarCount 最大的头像个数
     */
    private void addLikeAvatars(int maxAvatarCount) {
        // Cleared first so the layout from requestLayout below does not insert the avatars again.
        showAvatars = false;
        // Caps at how many fit; a zero or negative fit leaves the loop empty.
        int avatarCount = likeCount > maxAvatarCount ? maxAvatarCount : likeCount;
        Logger.logVerbose("TestWidth", "--addLikeAvatar--: " + avatarCount);

        for (int i = 0; i < avatarCount; i++) {
            ImageView avatar = createAvatarView(likeModels.get(i).face);
            LinearLayout.LayoutParams avatarParam = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            avatarParam.leftMargin = avatarMargin;
            // Index i + 1 places avatars after the flag icon at index 0 and keeps the tip last.
            addView(avatar, i + 1, avatarParam);
            Logger.logVerbose("TestWidth", "--add-avatar---" + i);
        }
        requestLayout();
    }

    /**
     * 初始化头像
     */
    private ImageView createAvatarView(String url) {
        ImageView avatar = new ImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadAvatar(url, avatar);
        return avatar;
    }


    /**
     * 使用ImageLoader加载图片
     */
    private void loadAvatar(String avatarUrl, ImageView avatar) {
        // All avatars share the one CircleCrop from init and show the default avatar drawable
        // until loaded.
        ImageLoader.load(getContext(), avatarUrl,
                avatar,
                ImageLoader.options()
                        .transform(imageTransform)
                        .placeholder(R.drawable.public_deal_img_default_avatar)
        );
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Logger.logVerbose("TestWidth", "---onLayoutChange---");
        // Uses availableWidth as reduced by updateLikeTip, so this count can be smaller than the
        // one used to pick the tip text.
        if (showAvatars)
            addLikeAvatars(availableWidth / (avatarSize + avatarMargin));
    }
}
