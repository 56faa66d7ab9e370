/*
 * Manages two overlay windows that show quotes: a small window whose view flipper cycles through
 * the user's chosen quotes, and a full-screen big window with a list. createSmallWindow adds the
 * small view once, reads the chosen ids into idArray, empties the flipper and refills it through
 * updateSmallView, which picks quotes into beans and hands them to setSmallWindow. Each flip's
 * out-animation start increments count, and setBack uses count modulo the size of beans to pick
 * the quote whose change sign sets the small window's colour flag. createBigWindow attaches a list
 * adapter that updateBigView later refreshes. Both windows share one cached WindowManager, and
 * each remove method nulls its view so the next create call builds a new one.
 */
package org.veltarel.finance.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.view.AutoTextView;
import org.veltarel.finance.view.SafeViewFlipper;

public class MyWindowManager {

    /**
     * 小悬浮窗View的实例
     */
    private FloatWindowSmallView smallWindow;

    /**
     * 大悬浮窗View的实例
     */
    private FloatWindowBigView bigWindow;

    /**
     * 小悬浮窗View的参数
     */
    private LayoutParams smallWindowParams;

    /**
     * 大悬浮窗View的参数
     */
    private LayoutParams bigWindowParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private WindowManager mWindowManager;

    /**
     * 买价or卖价
     */
    private int showPriceType;
    private Preferences preferences;

    /**
     * Comes from the data-package SettingData and holds the chosen small-window quote ids and
     * names, while mSettingData below supplies the price type and the static price formatting.
     */
    private SettingData settingData;
    private org.veltarel.finance.common.SettingData mSettingData;

    /**
     * Adapter for the big window's list, built in the constructor or lazily in createBigWindow;
     * updateBigView swaps its data.
     */
    private FloatQuotesAdapter listAdapter;

    /**
     * Looked up only when the small view is built in createSmallWindow, so init and setSmallWindow
     * depend on that call having run.
     */
    private SafeViewFlipper vfFloat;

    /**
     * Comma-split ids read in createSmallWindow before updateSmallView runs; the two-argument
     * updateSmallView walks them in order to choose quotes.
     */
    String[] idArray = null;
    /**
     * 悬浮窗要显示的商品的集合
     */
    ArrayList<QuotesBean> beans = new ArrayList<>();
    /**
     * Flip counter since the last init, used by setBack as an index into beans; with 3 beans,
     * after 4 flips 4 % 3 = 1 selects the second quote.
     */
    int count;

    public MyWindowManager(Context context) {
        listAdapter = new FloatQuotesAdapter(context);
        settingData = SettingData.getInstance(context);
        mSettingData = org.veltarel.finance.common.SettingData.getInstance(context);
        preferences = Preferences.getInstance(context);

        // Read once here; setBuyOrSell re-reads it, and the new type shows only on the next
        // setSmallWindow pass, because text already drawn is not redrawn.
        showPriceType = mSettingData.getShowPriceType();
    }

    public void setBuyOrSell() {
        showPriceType = mSettingData.getShowPriceType();
    }

    public void setColor() {
        // Does nothing while no small window exists.
        if (smallWindow != null)
            smallWindow.updateColorRes();
    }

    /**
     * 创建一个小悬浮窗。初始位置为屏幕的右部中间位置。
     */
    public void createSmallWindow(Context context, ArrayList<QuotesBean> data) {

        // The constructor already fills these, so these checks only refetch them if they were
        // cleared.
        if (settingData == null) {
            settingData = SettingData.getInstance(context);
        }
        if (preferences == null) {
            preferences = Preferences.getInstance(context);
        }

        WindowManager windowManager = getWindowManager(context);
        // Screen size is used only to place newly created params.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // The view is created and added only when none exists; later calls skip straight to
        // re-reading ids and refilling the flipper.
        if (smallWindow == null) {
            smallWindow = new FloatWindowSmallView(context, data, windowManager);

            vfFloat = (SafeViewFlipper) smallWindow.findViewById(R.id.vf_float);
            // Advances to the next quote every 3000 ms.
            vfFloat.setFlipInterval(3000);
            vfFloat.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_in));
            vfFloat.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_out));
            // Running at the start of the out animation means the count and the background colour
            // change as the next quote slides in, keeping the colour matched to the incoming item.
            vfFloat.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    count++;
                    setBack();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Params survive removeSmallWindow, so a recreated window reuses the last params and
            // is only widened when savedWidth has grown beyond the stored width.
            if (smallWindowParams == null) {
                smallWindowParams = new LayoutParams();
                smallWindowParams.windowAnimations = android.R.style.Animation_Toast;
                // Window type by API level: application overlay from O, system alert on M to N,
                // toast on KitKat to L, phone below KitKat.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    smallWindowParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    smallWindowParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        smallWindowParams.type = LayoutParams.TYPE_TOAST;
                    } else {
                        smallWindowParams.type = LayoutParams.TYPE_PHONE;
                    }
                }
                smallWindowParams.format = PixelFormat.RGBA_8888;
                // Not touch-modal lets touches outside the window reach windows behind it, and not
                // focusable keeps key input away from it.
                smallWindowParams.flags =
                        LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | LayoutParams.FLAG_NOT_FOCUSABLE;

                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = FloatWindowSmallView.savedWidth;
                smallWindowParams.height = FloatWindowSmallView.savedHeight;
                // With left-top gravity, x at the full screen width and y at half the height put
                // the window on the right edge, halfway down.
                smallWindowParams.x = screenWidth;
                smallWindowParams.y = screenHeight / 2;
            } else if (smallWindowParams.width < FloatWindowSmallView.savedWidth) {
                smallWindowParams.width = FloatWindowSmallView.savedWidth;
            }
            // The view gets the same params object that is added, so any change it makes to them
            // lands in these stored params.
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);
        }

        // Ids are re-read on every call so a new choice applies; init then zeroes count and
        // empties the flipper, which makes setSmallWindow inflate fresh items.
        idArray = settingData.getFloatWindowQuoteId().split(",");
        init();
        updateSmallView(context, data);
    }


    private void init(){
        // Resetting count together with removing the children keeps count aligned with the first
        // child.
        count = 0;
        vfFloat.removeAllViews();
    }


    /**
     * 将小悬浮窗从屏幕上移除。
     */
    public void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            smallWindow.markDetached();
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindow);
            // Nulling the field turns isWindowShowing false and lets createSmallWindow build and
            // add a new view.
            smallWindow = null;
        }
    }

    /**
     * 创建一个大悬浮窗。
     *
     */
    public void createBigWindow(Context context, ArrayList<QuotesBean> data) {
        WindowManager windowManager = getWindowManager(context);

        // While a big window exists this method does nothing, so data passed then is ignored;
        // updateBigView is the path for new data.
        if (bigWindow == null) {
            if (listAdapter == null) {
                listAdapter = new FloatQuotesAdapter(context);
            }
            // Colours are refreshed before the data is bound so rows draw with the current scheme.
            listAdapter.updateColors();
            bigWindow = new FloatWindowBigView(context, data);

            ListView listView = (ListView) bigWindow.findViewById(R.id.lv_content);
            listAdapter.setQuotes(data);
            listView.setAdapter(listAdapter);

            // Params are built once and reused: full screen, anchored at the top-left origin.
            if (bigWindowParams == null) {
                bigWindowParams = new LayoutParams();
                bigWindowParams.x = 0;
                bigWindowParams.y = 0;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    bigWindowParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    bigWindowParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        bigWindowParams.type = LayoutParams.TYPE_TOAST;
                    } else {
                        bigWindowParams.type = LayoutParams.TYPE_PHONE;
                    }
                }
                bigWindowParams.format = PixelFormat.RGBA_8888;
                bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                bigWindowParams.width = LayoutParams.MATCH_PARENT;
                bigWindowParams.height = LayoutParams.MATCH_PARENT;
            }
            windowManager.addView(bigWindow, bigWindowParams);
        }
    }

    /**
     * 将大悬浮窗从屏幕上移除。
     *
     */
    public void removeBigWindow(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // From KitKat on, a view that exists but is not attached is left in place; the field
            // stays set, so isWindowShowing keeps returning true and createBigWindow will not
            // build another.
            if (bigWindow != null && !bigWindow.isAttachedToWindow()) {
                return;
            }
        }
        if (bigWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigWindow);
            bigWindow = null;
        }
    }

    /**
     * 判断悬浮窗是否创建
     *
     */
    public boolean isWindowShowing() {
        // True when either window exists.
        return smallWindow != null || bigWindow != null;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     */
    public WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            // Cached after the first call, so the first caller's context supplies the service for
            // later calls.
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }


    /**
     * Keeps, in idArray order, the first quote whose id matches each chosen id; ids "A,C" against
     * data [A, B, C] give beans [A, C].
     */
    public void updateSmallView(Context context, ArrayList<QuotesBean> data) {
        // On no window or empty data it returns early, leaving the previous beans and views
        // untouched.
        if (smallWindow == null || data == null || data.size() == 0)
            return;

        if (settingData == null) {
            settingData = SettingData.getInstance(context);
        }
        if (preferences == null) {
            preferences = Preferences.getInstance(context);
        }

        beans.clear();

        int max = data.size();
        boolean change = false;
        for (String id : idArray) {
            for (int i = 0; i < max; i++) {
                QuotesBean bean = data.get(i);
                if (id.equals(bean.id)) {
                    beans.add(bean);
                    change = true;
                    break;
                }
            }
        }

        //设置的商品不在行情中，更新为第一个商品
        if (!change) {
            settingData.setFloatWindowQuoteId(data.get(0).id);
            settingData.setFloatWindowQuoteName(data.get(0).name);
            beans.add(data.get(0));
        }
        setSmallWindow(context);
    }


    /**
     * Shows every quote passed, in the order given, without filtering by idArray or saving a
     * choice.
     */
    public void updateSmallView(Context context, ArrayList<QuotesBean> data, boolean futures) {
        if (smallWindow == null || data == null || data.size() == 0)
            return;
        if (settingData == null) {
            settingData = SettingData.getInstance(context);
        }
        if (preferences == null) {
            preferences = Preferences.getInstance(context);
        }

        beans.clear();
        beans.addAll(data);

        setSmallWindow(context);

    }

    /**
     * With no current flipper view, or a child count that differs from the quote count, one item
     * is inflated per quote and flipping starts. Otherwise the existing children are rewritten by
     * index.
     */
    private void setSmallWindow(Context context) {
        int size = beans.size();
        // An empty list leaves the flipper as it is.
        if (size == 0) return;
        View v = vfFloat.getCurrentView();
        // A count mismatch forces a rebuild; a flipper holding 2 items with 3 beans is cleared,
        // count reset, then 3 items are inflated.
        if (v != null && vfFloat.getChildCount() != size) {
            init();
            v = null;
        }
        if (v == null) {
            for (int i = 0; i < size; i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_float_small, null);
                QuotesBean bean = beans.get(i);

                TextView tv_exchange_name = (TextView) itemView.findViewById(R.id.tv_exchange_name);
                if (smallWindow != null) {
                    // Called once per quote, so the flag from the last quote in beans is the one
                    // left set.
                    smallWindow.setIsDataLost(bean.islost);
                }
                if (bean.islost) {
                    tv_exchange_name.setText(bean.name);
                } else {
                    tv_exchange_name.setText(bean.name);
                }

                AutoTextView tv_price = (AutoTextView) itemView.findViewById(R.id.tv_price);
                // For ids outside the special list, a price of zero or less is shown as "--";
                // special-list ids keep the string exactly as returned.
                String price = org.veltarel.finance.common.SettingData.getPriceString(bean, showPriceType);
                if (QuotesUtils.isInSpecialList(bean.id)) {

                } else {
                    double mPrice = org.veltarel.finance.common.SettingData.getPriceDouble(bean, showPriceType);
                    if (mPrice <= 0) {
                        price = "--";
                    }
                }
                tv_price.setText(price);
                vfFloat.addView(itemView);
            }
            // Flipping runs only with two or more items; a single item stays still.
            if (size > 1) {
                vfFloat.startFlipping();
            } else vfFloat.stopFlipping();
        } else {
            for (int i = 0; i < size; i++) {
                QuotesBean bean = beans.get(i);

                // Child i matches bean i here, because this branch runs only when the child count
                // equals the size of beans.
                View itemView = vfFloat.getChildAt(i);
                TextView tv_exchange_name = (TextView) itemView.findViewById(R.id.tv_exchange_name);
                if (smallWindow != null) {
                    smallWindow.setIsDataLost(bean.islost);
                }
                if (bean.islost) {
                    tv_exchange_name.setText(bean.name);
                } else {
                    tv_exchange_name.setText(bean.name);
                }

                AutoTextView tv_price = (AutoTextView) itemView.findViewById(R.id.tv_price);
                String price = org.veltarel.finance.common.SettingData.getPriceString(bean, showPriceType);
                if (QuotesUtils.isInSpecialList(bean.id)) {

                } else {
                    double mPrice = org.veltarel.finance.common.SettingData.getPriceDouble(bean, showPriceType);
                    if (mPrice <= 0) {
                        price = "--";
                    }
                }
                tv_price.setText(price);
            }
        }
        // Recolours for the quote at count modulo size after every refresh.
        setBack();
    }

    private void setBack() {
        if (smallWindow == null) return;
        if(beans.size() == 0) return;

        QuotesBean bean = beans.get(count % beans.size());
        // Change above zero sets flag 0, below zero flag 1, exactly zero flag 2.
        if (bean.getMarginDouble() > 0) {
            smallWindow.setColorFlag(0);
        } else if (bean.getMarginDouble() < 0) {
            smallWindow.setColorFlag(1);
        } else {
            smallWindow.setColorFlag(2);
        }
        smallWindow.refreshBackground();
    }

    public void updateBigView(ArrayList<QuotesBean> data) {
        // Without a big window the data is dropped; otherwise the adapter's quotes are replaced
        // and the list redraws.
        if (bigWindow != null) {
            listAdapter.setQuotes(data);
            listAdapter.notifyDataSetChanged();
        }
    }
}
