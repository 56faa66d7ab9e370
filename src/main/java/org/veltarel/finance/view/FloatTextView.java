/*
 * Shows a number that animates from the value shown before to a new one over 200 ms, and can
 * shrink its text size to fit a width. updateValue is the entry point: it parses the string and
 * settles the decimal places. It then either writes the text at once (new key, or no animation
 * wanted) or starts ValueAnimation, whose per-frame callback interpolates between currentValue and
 * targetValue. A value that arrives mid-animation is parked in a single pending slot, and
 * applyPendingValue picks it up when the final frame ends the run. Each text write goes through
 * refitIfNeeded, driven by the size, refit and width setters.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.ellalix.utils.NumberFormatter;
import org.veltarel.finance.util.RequestSigner;

/**
 * 带跳动动画的自适应TextView
 */

public class FloatTextView extends TextView {

    /**
     * One animation instance is reused for every run, and both constructors create it.
     */
    private Animation textAnimation;

    public FloatTextView(Context context) {
        super(context);
        textAnimation = new ValueAnimation();
    }

    /**
     * currentValue is the start point of a running interpolation and, once settled, the value on
     * screen; updateValue treats 0 as nothing shown yet.
     */
    private double currentValue;
    private double targetValue;
    private boolean animating;

    /**
     * Only one pending value is kept, so a newer update during an animation overwrites an older
     * one that has not started yet.
     */
    private double pendingValue;
    private boolean pendingAnimate;
    private boolean hasPendingValue;

    /**
     * Key of the last update; a different key makes updateValue skip animation and show the value
     * directly.
     */
    private String lastKey;

    private int maxSize;//设置最大文字大小
    private int minSize;//设置最小文字大小
    private boolean needRefit;  //设置自适应是否生效
    /**
     * A value of 0 means each refit falls back to the view's own getWidth().
     */
    private int availableWidth; //设置自适应的父宽度


    public FloatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //设置自定义字体
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
        setTypeface(typeface);

        // The custom typeface is set only in this constructor, so a view built with the
        // one-argument constructor has none.
        textAnimation = new ValueAnimation();
    }

    /**
     * 设置value值
     * value:需要展示的数值
     * keepRate:当前值为0时，是否以数值*0.999作为动画起始值
     * decimalPlaces:小数位数，为-1时按value自身的小数位数
     */
    public void setValue(String value, boolean keepRate, int decimalPlaces, String key) {
        // Always requests animation; whether it runs still depends on the key check in
        // updateValue.
        updateValue(value, keepRate, decimalPlaces, true, key);
    }


    /**
     * Shows a price with its own decimal places, animating from the value shown before.
     */
    public void setPrice(String price) {
        // Passing lastKey back as the key means the key check in updateValue matches, so the price
        // animates instead of being set directly.
        updateValue(price, false, -1, true, lastKey);
    }

    public void updateValue(String value, boolean keepRate, int decimalPlaces, boolean animate,
                            String key) {
        double temp = NumberFormatter.toDouble(value);
        // With -1 the decimal count comes from the string: for "12.345" it is 6 - 2 - 1 = 3. A
        // string with no dot, or with the dot first such as ".5", gets 0 decimals.
        if (decimalPlaces == -1) {
            if (value.indexOf(".") <= 0) {
                this.decimalPlaces = 0;
            } else {
                this.decimalPlaces = value.length() - value.indexOf(".") - 1;
            }
        } else {
            this.decimalPlaces = decimalPlaces;
        }
        // Seeds the start point on the first value: for 100 with keepRate the animation runs from
        // 99.9 up to 100, without it there is no visible change.
        if (currentValue == 0) {
            //当前值为0时，以新值(或新值*0.999)作为动画开始的值
            currentValue = keepRate ? temp * 0.999f : temp;
        }

        // A new key resets all animation state, so no frame or pending value from the old series
        // is shown afterwards.
        if (!TextUtils.equals(lastKey, key)) { //key不同
            //直接赋值
            clearAnimation();
            animating = false;
            hasPendingValue = false;
            refitIfNeeded(needRefit, NumberFormatter.format(temp, this.decimalPlaces, false), availableWidth == 0 ? getWidth() : availableWidth);
            setText(NumberFormatter.format(temp, this.decimalPlaces, false));
            currentValue = temp;
            lastKey = key;
            return;
        }
        // When idle, the new value becomes the target, and the animation interpolates from
        // currentValue to it.
        if (!animating) {
            targetValue = temp;
            if (animate) {
                animating = true;
                startAnimation(textAnimation);
            } else {
                refitIfNeeded(needRefit, NumberFormatter.format(temp, this.decimalPlaces, false), availableWidth == 0 ? getWidth() : availableWidth);
                setText(NumberFormatter.format(temp, this.decimalPlaces, false));
                currentValue = temp;
            }
        } else {
            //动画进行中，记下待显示的值
            pendingAnimate = animate;
            // Mid-animation updates only record the value; the running animation keeps its target
            // and the recorded value follows when it finishes.
            pendingValue = temp;
            hasPendingValue = true;
        }
        lastKey = key;
    }

    public class ValueAnimation extends Animation {
        public ValueAnimation() {
            // Each run lasts 200 ms and eases in and out.
            setDuration(200);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The value is interpolated from currentValue each frame: from 10 to 20 at
            // interpolatedTime 0.5 the view shows 15.
            super.applyTransformation(interpolatedTime, t);
            //算出动画现实的数字
            animValue = currentValue + interpolatedTime * (targetValue - currentValue);

            //然后将数字显示出来
            refitIfNeeded(needRefit, NumberFormatter.format(animValue, decimalPlaces, false), availableWidth == 0 ? getWidth() : availableWidth);
            setText(NumberFormatter.format(animValue, decimalPlaces, false));
            // Only the final frame commits the target as the new start point and hands over to any
            // pending value, which may start the next run at once.
            if (interpolatedTime == 1 && animating) {
                currentValue = targetValue;
                animating = false;
                applyPendingValue();
            }
        }
    }

    /**
     * Called when a run ends; shows or animates to the parked value and leaves nothing pending.
     */
    public void applyPendingValue() {
        // hasPendingValue marks whether a value is waiting to be shown.
        if (hasPendingValue) {
            targetValue = pendingValue;
            hasPendingValue = false;
            if (pendingAnimate) {
                animating = true;
                startAnimation(textAnimation);
            } else {
                //如果是不需要动画
                refitIfNeeded(needRefit, NumberFormatter.format(targetValue, decimalPlaces, false), availableWidth == 0 ? getWidth() : availableWidth);
                setText(NumberFormatter.format(targetValue, decimalPlaces, false));
                currentValue = targetValue;
            }
        }
    }

    private double animValue = 0;
    private int decimalPlaces = 0;

    private void refitIfNeeded(boolean needRefit, String content, int parentWidth) {
        if (needRefit) {
            fitTextSize(content, parentWidth);
        }
    }

    /**
     * Starts at maxSize and steps down 1 px at a time until the content plus one extra "Q" width
     * fits, stopping at minSize. For example, a measured 320 px against a 300 px width keeps
     * shrinking until the sum drops to 300 or below. A parentWidth of 0 or less leaves the size
     * untouched.
     */
    private void fitTextSize(String content, int parentWidth) {
        if (parentWidth > 0) {
            //计算文本长度
            Paint textP = new Paint();

            textP.setTextSize(maxSize);
            //多算一个字符"Q"的宽度作为余量
            float txtLen = textP.measureText(content) + textP.measureText("Q");
            float textSize = maxSize;

            while (txtLen > parentWidth) {//文字长度大于View长度，减小字号重新显示
                // Checked before the decrement, so the size stops at minSize and never goes below
                // it.
                if (textSize <= minSize) {
                    textSize = minSize;
                    break;
                }
                textSize -= 1;
                textP.setTextSize(textSize);
                // After the first shrink the measured length also carries 2 px of extra slack.
                txtLen = textP.measureText(content) + textP.measureText("Q") + 2;
            }
            // Sizes are pixels, so the chosen size is applied in pixel units.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public int getMAX_SIZE() {
        return maxSize;
    }

    /**
     * 设置最大尺寸
     *
     * @param MAX_SIZE 像素
     */
    public void setMAX_SIZE(int MAX_SIZE) {
        // Used as the starting size in fitTextSize.
        this.maxSize = MAX_SIZE;
    }

    public int getMIN_SIZE() {
        return minSize;
    }

    /**
     * Also pixels, since fitTextSize applies it with COMPLEX_UNIT_PX.
     */
    public void setMIN_SIZE(int MIN_SIZE) {
        this.minSize = MIN_SIZE;
    }

    public void setIsNeedRefit(boolean isNeedRefit) {
        // While false, this class never changes the text size.
        this.needRefit = isNeedRefit;
    }

    public void setAvaiableWidth(int parentW) {
        // Width to fit text into; 0 falls back to the view's measured width.
        this.availableWidth = parentW;
    }
}
