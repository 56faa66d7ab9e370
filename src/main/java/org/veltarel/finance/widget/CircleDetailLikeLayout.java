/*
 * Lays out one row for a post's likers: a flag icon, then as many round avatars as fit, then a
 * text that may name the total. setLikes and addLike clear the row and add only the icon and the
 * text. The next onMeasure sees exactly those two children, subtracts their widths to get
 * availableWidth, works out how many avatars fit, fixes the text and sets layoutPending. The next
 * layout callback then inserts the avatars between the icon and the text. Once avatars are present
 * there are more than two children, so later measures skip this step.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.trade.modules.TradeCircleLikeModel;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 交易圈 帖子详情的点赞用户列表布局
 */
public class CircleDetailLikeLayout extends LinearLayout implements View.OnLayoutChangeListener {

    //头像的尺寸
    private int avatarSize = 0;
    //点赞数量
    private int likeCount = 0;
    //实际点赞数量
    private int totalCount = 0;
    //实际可用宽度
    private int availableWidth = 0;
    //头像间距
    private int avatarSpacing = 5;

    /**
     * tipShown stops onMeasure from rewriting the text more than once per data set. layoutPending
     * tells onLayoutChange that avatars still need adding. setLikes and addLike reset both.
     */
    private boolean tipShown = false;//第一次是否添加过点赞提示文字
    private boolean layoutPending = false;//是否要进行layout

    private CircleTransform circleTransform = null;

    private ArrayList<TradeCircleLikeModel> models;//点赞的用户列表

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
     * 初始化控件
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        circleTransform = new CircleTransform(getContext());

        // Avatar size in pixels for 20dp. avatarSpacing, by contrast, is applied as raw pixels in
        // the margins.
        avatarSize = RequestSigner.dpToPx(getContext(), 20.0F);
        models = new ArrayList<>();

        //注册感应布局的监听
        registerLayoutListener();
    }


    /**
     * 注册布局变化监听，布局变化之后添加头像
     */
    private void registerLayoutListener() {
        addOnLayoutChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量完成之后，移除了子View的宽度
        int measureWidth = getMeasuredWidth();
        int count = getChildCount();
        // Exactly two children means only the icon and the text are present, so the width left
        // after both is the room for avatars.
        if (count == 2) {
            for (int i = 0; i < count; i++) {
                measureWidth -= getChildAt(i).getMeasuredWidth();

                Logger.log("TestWidth", "-11-TestWidth--" + getChildAt(i).getMeasuredWidth());

                if (i == count - 1) {
                    availableWidth = measureWidth;
                }
            }
            if (!tipShown) {
                // Each avatar takes its size plus spacing on both sides, and the first and last
                // avatars get 10 extra pixels each, hence the 20. Example: 300 pixels left,
                // 60-pixel avatars and spacing 5 give (300 - 20) / (60 + 10) = 4.
                int displayCount = (availableWidth - 20) / (avatarSize + avatarSpacing * 2);
                addLikeTip(displayCount);
            }
        }
    }


    /**
     * 设置点赞用户的头像列表
     */
    public void setLikes(ArrayList<TradeCircleLikeModel> models, int likeCount) {

        // A null or empty list leaves the current row untouched. likeCount is the total named in
        // the text, while the list size caps how many avatars can be drawn.
        if (models == null || models.size() <= 0 || this.models == null) {
            return;
        }

        //移除所有数据
        this.models.clear();
        //重新填充数据
        this.models.addAll(models);
        //初始化状态
        tipShown = false;
        layoutPending = false;
        this.totalCount = likeCount;
        this.likeCount = models.size();//统计帖子点赞的用户有多少位
        //移除所有子View
        removeAllViews();
        //先添加提示文字
        addInitLikeView();

    }

    /**
     * 在列表最前面添加一个点赞用户
     */
    public void addLike(TradeCircleLikeModel model, int likeCount) {
        if (model == null || models == null) {
            return;
        }

        // The new liker goes to the front, so it becomes the first avatar.
        models.add(0, model);
        tipShown = false;
        layoutPending = false;
        this.totalCount = likeCount;
        this.likeCount = models.size();
        removeAllViews();
        addInitLikeView();
    }

    /**
     * 设置数据的时候，先添加标记图标和提示文字
     * 然后在onMeasure 中计算可显示的头像数量
     */
    private void addInitLikeView() {
        Logger.log("TestWidth", "---addInitLikeView---");
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.tr_deal_ic_like_list_flag);
        addView(imageView);
        TextView likeView = new TextView(getContext());
        likeView.setText("觉得很赞");
        likeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        likeView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_sub_text));
        addView(likeView);
    }

    /**
     * 添加点赞提示文字
     */
    private void addLikeTip(int displayCount) {
        Logger.log("TestWidth", "---addLikeTip---");
        // The text view is the last child, because avatars are only ever inserted before it.
        TextView likeView = (TextView) getChildAt(getChildCount() - 1);
        // Counts above 999 are capped in the text. The count is named only when not every liker
        // is shown as an avatar.
        if (totalCount > 999) {
            likeView.setText("等999+个人觉得很赞");
        } else if (totalCount > Math.min(displayCount, likeCount)) {
            likeView.setText("等" + totalCount + "个人觉得很赞");
        } else {
            likeView.setText("觉得很赞");
        }
        tipShown = true;
        layoutPending = true;
    }

    /**
     * 添加头像View,把服务器获取的数据的头像填充进去
     */
    private void addLikeAvatars(int displayCount) {
        //避免重复添加头像
        layoutPending = false;
        // Never more avatars than listed users, so models.get(i) stays in range. A zero or
        // negative count adds none.
        if (likeCount <= displayCount) {
            displayCount = likeCount;
        }
        Logger.log("TestWidth", "--addLikeAvatar--: " + displayCount);
        for (int i = 0; i < displayCount; i++) {
            ImageView avatarView = createAvatarView(models.get(i).face);
            // Index i + 1 keeps the flag icon at position 0 and pushes the text to the end.
            addView(avatarView, i + 1);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) avatarView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = avatarSize;
                layoutParams.width = avatarSize;

                // The extra 10 pixels at both ends of the row are the 20 subtracted when counting
                // how many avatars fit.
                if (i == 0) {
                    layoutParams.leftMargin = avatarSpacing + 10;
                } else {
                    layoutParams.leftMargin = avatarSpacing;
                }
                if (i == displayCount - 1) {
                    layoutParams.rightMargin = avatarSpacing + 10;
                } else {
                    layoutParams.rightMargin = avatarSpacing;
                }
                layoutParams.topMargin = avatarSpacing;
                layoutParams.bottomMargin = avatarSpacing;
                avatarView.setLayoutParams(layoutParams);
            }
            Logger.log("TestWidth", "--add-avatar---" + i);
        }
        requestLayout();
    }

    /**
     * 创建头像View 并将头像的url 加载到ImageView上
     */
    private ImageView createAvatarView(String imgUrl) {
        ImageView avatarView = new ImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        loadAvatar(imgUrl, avatarView);
        return avatarView;
    }


    /**
     * Loads the URL cropped to a circle, showing the default avatar image until the image arrives.
     */
    private void loadAvatar(String avatar, ImageView avatarView) {
        Glide.with(getContext())
                .load(avatar)
                .transform(new BitmapTransformation[]{circleTransform})
                .placeholder(R.drawable.public_deal_img_default_avatar)
                .into(avatarView);
    }


    /**
     * 监听布局的变化去添加头像view
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Logger.log("TestWidth", "---onLayoutChange---");
        // Runs once per data set: addLikeAvatars clears layoutPending, so the layout that follows
        // does not add the avatars again.
        if (layoutPending) {
            addLikeAvatars((availableWidth - 20) / (avatarSize + avatarSpacing * 2));
        }
    }
}
