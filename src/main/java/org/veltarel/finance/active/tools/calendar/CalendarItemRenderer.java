package org.veltarel.finance.active.tools.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.FinanceCalendarModule;
import com.veltarel.calendar.model.TimedValue;
import com.umeng.analytics.MobclickAgent;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.bean.AppTipsBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.event.EmptyModelM;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * An event row (viewType 1) of CalendarView's list: country flag, stars, values, influence tags,
 * the detail page on click and the reminder dialog that adds the event to the system calendar and,
 * if chosen, to the home page card.
 */
public class CalendarItemRenderer implements ItemRenderer<FinanceCalendarModule> {

    private Context context;
    private CalendarAdapter adapter;
    /**
     * This holds one flag per reminder option, and option 0 starts selected. Its length and order
     * must match the six options built in onBind and the cases 0 to 5 of the minutes switch in
     * insertCalendarEvent.
     */
    private boolean[] selectedStates = {true, false, false, false, false, false};
    /**
     * This index is passed to insertCalendarEvent, which turns it into reminder minutes.
     */
    private int selectedIndex = 0;
    CheckBox addToMainCheckBox;
    private AlertDialog mainPageDialog;
    private AlertDialog reminderDialog;
    /**
     * This flag is written from the worker thread.
     */
    boolean alarmAdded = true;
    private int paddingPx;
    private FinanceCalendarModule currentModule;
    /**
     * A Handler built with no arguments posts to the looper of the thread that built this item.
     * The toasts in addCalendarAlarm run there, not on the worker thread.
     */
    private Handler handler = new Handler();
    private HeaderFooterAdapter.ItemViewHolder viewHolder;

    public CalendarItemRenderer(Context context) {
        this.context = context;
        this.paddingPx = AppUtils.dpToPx(context, 50);
    }

    /**
     * The calendar query and inserts run on TaskExecutor, and only the toast goes back through
     * handler. selectedIndex and currentModule are read when the task runs, not when this method
     * is called.
     */
    public void addCalendarAlarm(final String tips) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                alarmAdded = insertCalendarEvent(selectedIndex, currentModule);
                if (alarmAdded) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MobclickAgent.onEvent(context, "calendar_add_alarm");
                            AppUtils.showShortToast(context, tips);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showShortToast(context, "设置日历提醒失败");
                        }
                    });
                }
            }
        });
    }

    public AlertDialog createReminderDialog(String remindTimeStr, int x, int y, int minWidth, int
            minLines, boolean reminderMode, String title, final ArrayList<TimedValue> options, final int
            checkedIndex, AdapterView.OnItemClickListener listener, View.OnClickListener okClickListener,
                                            View.OnClickListener cancelClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context, com.welnolin.middleware.R.style.public_dialog_style).create();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.6f);
        }

        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
                // Each negative coordinate drops that axis from the gravity. When both are
                // negative the default gravity is kept and the offsets are forced to 0.
                if (x >= 0 && y >= 0) {
                    wl.gravity = Gravity.LEFT | Gravity.TOP;
                } else if (x >= 0 && y < 0) {
                    wl.gravity = Gravity.LEFT;
                } else if (x < 0 && y >= 0) {
                    wl.gravity = Gravity.TOP;
                } else {
                    x = 0;
                    y = 0;
                }
                wl.x = x;
                wl.y = y;
                dialog.onWindowAttributesChanged(wl);
                dialog.show();
            }
        }

        // For an AlertDialog, setContentView has to come after show(). Showing the dialog installs
        // its built-in layout, which would replace any content set earlier.
        dialog.setContentView(R.layout.dialog_menu_calendar);
        LinearLayout ll_root = (LinearLayout) dialog.findViewById(R.id.public_dl_ll_root);
        TextView tv_title = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
        tv_title.setVisibility(View.GONE);

        ListView lv_menu = (ListView) dialog.findViewById(R.id.lv_menu);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        Button btn_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        btn_ok.setText("确认添加");

        TextView tv_remind = (TextView) dialog.findViewById(R.id.tv_remind_time);
        if (!TextUtils.isEmpty(remindTimeStr)) {
            tv_remind.setText(remindTimeStr);
        }

        ViewGroup.LayoutParams params = ll_root.getLayoutParams();
        if (minWidth > 0) {
            params.width = minWidth;
        }

        float pad_v = context.getResources().getDimension(R.dimen.public_main_padding);
        // The height is capped only when there are more options than minLines. For example, with
        // 10 options and minLines 8 the height becomes 8 item heights plus twice the main padding.
        // With the six reminder options and minLines 8, the cap never applies.
        if (options.size() > minLines && minLines > 0) {
            params.height = (int) (context.getResources().getDimension(R.dimen.public_item_height) * minLines + pad_v * 2);
        }

        if (title != null) {
            ll_root.setPadding(0, 0, 0, 0);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        ll_root.setLayoutParams(params);

        adapter = new CalendarAdapter(this.context, options, currentModule, new ItemTypeSupport<TimedValue>() {
            @Override
            public int getItemViewType(int position, TimedValue data) {
                return resolveTypeOffset(position, data);
            }

            @Override
            public int getLayoutId(int position, TimedValue data) {
                return resolveLayout(position, data);
            }

            @Override
            public int getViewTypeCount() {
                // There are two layouts, selectable and greyed, and resolveLayout picks between
                // them.
                return 2;
            }

            public int resolveTypeOffset(int position, TimedValue data) {
                return 0;
            }

            // 提醒时间已过的选项使用不可选的布局
            public int resolveLayout(int position, TimedValue data) {
                // delta is the time left until the event minus now, in milliseconds. A row gets
                // the selectable layout only when delta is strictly greater than its lead time.
                // For an event 12 minutes away, delta is 720000, so the 0, 5 and 10 minute rows
                // stay selectable and the 15, 30 and 60 minute rows are greyed out. The layout is
                // worked out again on every bind, so rows go grey as time passes.
                long delta = Long.parseLong(currentModule.timestamp) - System.currentTimeMillis();
                switch ((delta > data.timestamp) ? 1 : 0) {
                    case 0:
                        return R.layout.tr_listitem_calendar_unenabled;
                    case 1:
                        return R.layout.tr_listitem_calendar;
                    default:
                        return R.layout.tr_listitem_calendar;
                }
            }
        }, reminderMode, selectedStates);
        lv_menu.setAdapter(adapter);
        lv_menu.setOnItemClickListener(listener);
        btn_cancel.setOnClickListener(cancelClickListener);
        btn_ok.setOnClickListener(okClickListener);

        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_calender_common;
    }

    @Override
    public void onViewCreated(View itemView) {
    }

    @Override
    public void createPresenter() {
    }

    /**
     * viewHolder is overwritten on every bind, so it always refers to the most recently bound row.
     */
    @Override
    public void onBind(Object holder, FinanceCalendarModule item, final int position) {

        Logger.logDebug("CalCommonItem setItemData: " + position);

        viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
        View bottomLineView = viewHolder.getView(R.id.view_splite);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();
        // Only calendarType 0 shows the last, forecast and result row and opens the detail page on
        // click. Other types hide that row and push the divider down 20dp.
        if (item.calendarType == 0) {
            viewHolder.setVisible(R.id.ll_calendar_bottom_value, View.VISIBLE);
            viewHolder.setText(R.id.tv_calendar_lastValue, item.lastValue);
            viewHolder.setText(R.id.tv_calendar_forecastValue, item.forecast);
            viewHolder.setText(R.id.tv_calendar_resultValue, item.result);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            viewHolder.setVisible(R.id.ll_calendar_bottom_value, View.GONE);
            layoutParams.setMargins(0, AppUtils.dpToPx(context, 20f), 0, 0);
        }

        bottomLineView.setLayoutParams(layoutParams);

        viewHolder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转数据详情
                if (item.calendarType == 0) {
                    Router.getInstance().navigate(301989912, context, item.event, item.country);
                }
            }
        });

        //国旗图标
        Glide.with(context).load(item.countryImg).into((ImageView) viewHolder.getView(R.id
                .imageView_country));

        //提醒
        if (item.result_publish == 1 || !item.canByAlert()) {
            viewHolder.setVisible(R.id.iftv_alert, View.GONE);
        } else {
            viewHolder.setVisible(R.id.iftv_alert, View.VISIBLE);
            viewHolder.setOnClickListener(R.id.iftv_alert, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap on the alert icon resets the selection to the on-time option and
                    // makes this item the module that every dialog callback reads.
                    currentModule = item;
                    selectedStates = new boolean[]{true, false, false, false, false, false};
                    selectedIndex = 0;
                    String remindTimeStr = RequestSigner.formatTime(Long.parseLong(
                            item.timestamp), "yyyy-MM-dd HH:mm:ss") + "提醒";
                    ArrayList<TimedValue> options = new ArrayList<>();
                    options.add(new TimedValue("准点提醒", 0));
                    // Lead times are in milliseconds. Their order matches the minutes switch: 0,
                    // 5, 10, 15, 30 and 60.
                    options.add(new TimedValue("提前5分钟", 5 * 60 * 1000));
                    options.add(new TimedValue("提前10分钟", 10 * 60 * 1000));
                    options.add(new TimedValue("提前15分钟", 15 * 60 * 1000));
                    options.add(new TimedValue("提前30分钟", 30 * 60 * 1000));
                    options.add(new TimedValue("提前1小时", 60 * 60 * 1000));
                    // The dialog is reused while it exists. The dismiss listener clears the field,
                    // so the next tap after a dismiss builds a new dialog and adapter.
                    if (reminderDialog == null) {
                        // Passing -1 for x and y keeps the default position, and passing -1 for
                        // width keeps the layout width.
                        reminderDialog = createReminderDialog(remindTimeStr, -1, -1, -1, 8, true, "添加提醒", options, 0,
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                                        long time = Long.parseLong(currentModule.timestamp);
                                        // This uses the same rule as resolveLayout, with equality
                                        // counting as too late. Tapping a greyed row changes
                                        // nothing.
                                        if ((time - System.currentTimeMillis()) <= options.get(pos).timestamp) {
                                            //选择时间超过当前日历事件时间
                                            return;
                                        }

                                        RadioButton reminder_btnOk = (RadioButton) view.findViewById(R.id.cbox_time);
                                        TextView remindText = (TextView) reminderDialog.findViewById(R.id.tv_remind_time);
                                        // This shows when the reminder will fire, which is the
                                        // event time minus the lead. An event at 20:30:00 with the
                                        // 15 minute option shows 20:15:00.
                                        String remindTimeStr = RequestSigner.formatTime(time - options.get(pos).timestamp, "yyyy-MM-dd HH:mm:ss") + "提醒";
                                        remindText.setText(remindTimeStr);

                                        // Tapping the row that is already checked leaves it
                                        // checked. Any other row becomes the only selected one,
                                        // and the list is redrawn from selectedStates.
                                        if (reminder_btnOk.isChecked()) {
                                            reminder_btnOk.setChecked(true);
                                        } else {
                                            reminder_btnOk.setChecked(true);
                                            selectedIndex = pos;
                                            for (int i = 0; i < selectedStates.length; i++) {
                                                selectedStates[i] = false;
                                            }
                                            selectedStates[pos] = true;
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // 获取日历权限，添加日历提醒
                                        PermissionRequester.with(context).runtime().permission(PermissionType.PermissionConstants.CALENDAR)
                                                .onGranted(new PermissionCallback<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                saveAsMainCalendar();
                                            }
                                        }).onDenied(new PermissionCallback<List<String>>() {
                                            @Override
                                            public void onAction(List<String> deniedList) {
                                                // This assumes the context is an Activity.
                                                PermissionUtil.handlePermissionDenied((Activity) context,
                                                        deniedList);
                                            }
                                        }).start();

                                        reminderDialog.dismiss();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        reminderDialog.dismiss();
                                    }
                                });
                        reminderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                reminderDialog = null;
                            }
                        });
                        // saveAsMainCalendar reads this checkbox to decide whether the event also
                        // goes to the home page.
                        addToMainCheckBox = (CheckBox) reminderDialog.findViewById(R.id.cb_addToMain);
                    }
                    if (!reminderDialog.isShowing()) {
                        reminderDialog.show();
                    }
                }
            });
        }

        // Only an exactly empty string hides the time. A null time fails this check and takes the
        // visible branch.
        if (TextUtils.equals("", item.time)) {
            viewHolder.setVisible(R.id.tv_calendar_time, View.GONE);
        } else {
            viewHolder.setText(R.id.tv_calendar_time, item.time);
            viewHolder.setVisible(R.id.tv_calendar_time, View.VISIBLE);
        }

        // Only levels "1" to "5" show stars. For any other level the divider's visibility is not
        // touched here and keeps whatever it had before.
        if (TextUtils.equals("5", item.level) || TextUtils.equals("4", item.level) ||
                TextUtils.equals("3", item.level) || TextUtils.equals("2", item.level) || TextUtils
                .equals("1", item.level)) {
            //显示star
            setStarVisibility(viewHolder, View.VISIBLE);
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            setStarVisibility(viewHolder, View.GONE);
        }

        // Level n colours the first n stars and greys the rest.
        if (TextUtils.equals("5", item.level)) {
            setStarColors(viewHolder, R.color.calendar_star_color, R
                    .color.calendar_star_color, R.color.calendar_star_color, R.color
                    .calendar_star_color, R.color.calendar_star_color);
        } else if (TextUtils.equals("4", item.level)) {
            setStarColors(viewHolder, R.color.calendar_star_color, R
                    .color.calendar_star_color, R.color.calendar_star_color, R.color
                    .calendar_star_color, R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("3", item.level)) {
            setStarColors(viewHolder, R.color.calendar_star_color, R
                    .color.calendar_star_color, R.color.calendar_star_color, R.color
                    .calendar_star_grey_color, R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("2", item.level)) {
            setStarColors(viewHolder, R.color.calendar_star_color, R
                    .color.calendar_star_color, R.color.calendar_star_grey_color, R.color
                    .calendar_star_grey_color, R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("1", item.level)) {
            setStarColors(viewHolder, R.color.calendar_star_color, R
                    .color.calendar_star_grey_color, R.color.calendar_star_grey_color, R.color
                    .calendar_star_grey_color, R.color.calendar_star_grey_color);
        }

        viewHolder.setText(R.id.tv_calendar_event, item.country + " " + item.month + item.event);

        //假期
        if (TextUtils.equals("", item.title_holiday)) {
            viewHolder.setVisible(R.id.tv_title_holiday, View.GONE);
        } else {
            viewHolder.setText(R.id.tv_title_holiday, item.title_holiday);
            viewHolder.setVisible(R.id.tv_title_holiday, View.VISIBLE);
        }

        // At most two influence tags are shown, and any further entries are ignored.
        int MAX_DESC_COUNT = 2;
        int[] effectViewIds = new int[]{R.id.tv_effect_left, R.id.tv_effect_right};
        if (item.influenceDesc != null) {
            ArrayList<FinanceCalendarModule.FinanceInfluenceDescModule> influenceDescItems = item
                    .influenceDesc;
            int effectSize = influenceDescItems.size();
            if (effectSize == 0) {
                viewHolder.setVisible(effectViewIds[0], View.GONE);
                viewHolder.setVisible(effectViewIds[1], View.GONE);
            } else {
                int loopCount = effectSize <= MAX_DESC_COUNT ? effectSize : MAX_DESC_COUNT;
                // With a single tag the right view is hidden, and the loop shows the left one.
                if (loopCount == 1) {
                    viewHolder.setVisible(effectViewIds[1], View.GONE);
                }
                for (int i = 0; i < loopCount; i++) {
                    // Effect -2 and -1 use solid and hollow green, 1 and 2 use hollow and solid
                    // red, and any other value uses the light style.
                    switch (influenceDescItems.get(i).effect) {
                        case -2:
                            viewHolder.setBackgroundRes(effectViewIds[i], R.drawable.gkd_tag_effect_empty_solid_green_shape);
                            viewHolder.setTextColor(effectViewIds[i], context.getResources().getColor(R.color
                                    .public_white_color));
                            break;
                        case -1:
                            viewHolder.setBackgroundRes(effectViewIds[i], R.drawable.gkd_tag_effect_empty_hollow_green_shape);
                            viewHolder.setTextColor(effectViewIds[i], context.getResources().getColor(R.color
                                    .quote_green_color));
                            break;
                        case 1:
                            viewHolder.setBackgroundRes(effectViewIds[i], R.drawable.gkd_tag_effect_more_hollow_red_shape);
                            viewHolder.setTextColor(effectViewIds[i], context.getResources().getColor(R.color
                                    .quote_red_color));
                            break;
                        case 2:
                            viewHolder.setBackgroundRes(effectViewIds[i], R.drawable.gkd_tag_effect_more_solid_red_shape);
                            viewHolder.setTextColor(effectViewIds[i], context.getResources().getColor(R.color
                                    .public_white_color));
                            break;
                        default:
                            viewHolder.setBackgroundRes(effectViewIds[i], R.drawable.gkd_tag_effect_light_shape);
                            viewHolder.setTextColor(effectViewIds[i], SkinManager.getInstance().getColor(R.color
                                    .sk_light_text_color));
                            break;
                    }
                    viewHolder.setText(effectViewIds[i], influenceDescItems.get(i).desc);
                    viewHolder.setVisible(effectViewIds[i], View.VISIBLE);
                }
            }
        } else {
            viewHolder.setVisible(effectViewIds[0], View.GONE);
            viewHolder.setVisible(effectViewIds[1], View.GONE);
        }
    }

    private void setStarVisibility(HeaderFooterAdapter.ItemViewHolder itemViewHolder, int visiable) {
        itemViewHolder.setVisible(R.id.tv_star1, visiable);
        itemViewHolder.setVisible(R.id.tv_star2, visiable);
        itemViewHolder.setVisible(R.id.tv_star3, visiable);
        itemViewHolder.setVisible(R.id.tv_star4, visiable);
        itemViewHolder.setVisible(R.id.tv_star5, visiable);
    }

    private void setStarColors(HeaderFooterAdapter.ItemViewHolder itemViewHolder, int star1_color, int
            star2_color, int star3_color, int star4_color, int star5_color) {
        itemViewHolder.setTextColor(R.id.tv_star1, ContextCompat.getColor(context, star1_color));
        itemViewHolder.setTextColor(R.id.tv_star2, ContextCompat.getColor(context, star2_color));
        itemViewHolder.setTextColor(R.id.tv_star3, ContextCompat.getColor(context, star3_color));
        itemViewHolder.setTextColor(R.id.tv_star4, ContextCompat.getColor(context, star4_color));
        itemViewHolder.setTextColor(R.id.tv_star5, ContextCompat.getColor(context, star5_color));
    }

    /**
     * There are three paths. If the box is unchecked, only the alarm is added. If it is checked
     * and the home page already shows a calendar, the alarm is added and the user is asked whether
     * to replace it. If it is checked and the home page shows none, the alarm is added and the
     * home page data is written at once. The home page card (CustomQuoteFragment) reads the cached
     * tips and redraws on EmptyModelM.
     */
    private void saveAsMainCalendar() {
        if (addToMainCheckBox.isChecked()) {
            if (hasMainCalendar()) {
                addCalendarAlarm("已成功设置日历提醒");
                mainPageDialog = DialogHelper.create2(context)
                        .showTwoButtonDialog("提示", "当前首页已经订阅了财经日历,是否替换?", "替换", "保留当前", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                if (writeMainCalendar()) {
                                    AppUtils.showShortToast(context, "已替换且添加到首页");
                                }
                                // The keep button passes a null listener.
                                mainPageDialog.dismiss();
                            }
                        }, null);
            } else {
                addCalendarAlarm(writeMainCalendar() ? "已成功设置日历提醒且添加到首页" : "已成功设置日历提醒");
            }
        } else {
            addCalendarAlarm("已成功设置日历提醒");
        }
    }

    /**
     * True while the home page shows a calendar: a user-added one, or the system one that was not
     * closed (its id is not the stored closed id).
     */
    private boolean hasMainCalendar() {
        String appTipsStr = CacheData.getInstance(context).getAppTips();
        if (TextUtils.isEmpty(appTipsStr)) {
            return false;
        }
        AppTipsBean appTipsBean = GsonHolder.getGson().fromJson(appTipsStr, AppTipsBean.class);
        if (appTipsBean == null) {
            return false;
        }
        if (appTipsBean.custom_calendar != null && !TextUtils.isEmpty(appTipsBean.custom_calendar.id)) {
            return true;
        }
        return appTipsBean.calendar != null && !TextUtils.isEmpty(appTipsBean.calendar.id)
                && !TextUtils.equals(appTipsBean.calendar.id, Preferences.getInstance(context).getCalendarId());
    }

    /**
     * Makes currentModule the home page calendar. A different system calendar is closed (its id
     * stored as the closed one) and dropped. Nothing is written when no tips are cached.
     */
    private boolean writeMainCalendar() {
        String appTipsStr = CacheData.getInstance(context).getAppTips();
        if (TextUtils.isEmpty(appTipsStr)) {
            return false;
        }
        AppTipsBean appTipsBean = GsonHolder.getGson().fromJson(appTipsStr, AppTipsBean.class);
        if (appTipsBean == null) {
            return false;
        }
        appTipsBean.custom_calendar = currentModule;
        if (appTipsBean.calendar != null && !TextUtils.isEmpty(appTipsBean.calendar.id)
                && !TextUtils.equals(appTipsBean.calendar.id, appTipsBean.custom_calendar.id)) {
            Preferences.getInstance(context).setCalendarId(appTipsBean.calendar.id);
            appTipsBean.calendar = null;
        }
        CacheData.getInstance(context).setAppTips(GsonHolder.getGson().toJson(appTipsBean));
        EventBus.getDefault().post(new EmptyModelM());
        MobclickAgent.onEvent(context, "calendar_add_mainpage");
        return true;
    }

    // 插入新的日历事件
    public boolean insertCalendarEvent(int selectedIndex, FinanceCalendarModule model) {
        String calId = "";

        Cursor cursor;
        ContentResolver contentResolver = context.getContentResolver();
        // The first calendar whose access level is at least owner is used. If there is none, calId
        // stays empty and the method returns false.
        cursor = contentResolver.query(Uri.parse("content://com.android.calendar/calendars"),
                null, null, null, null);
        if (cursor == null)
            return false;
        if (cursor.moveToFirst()) {
            // Fetching calendars id
            do {
                int accessLevel = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars
                        .CALENDAR_ACCESS_LEVEL));
                if (accessLevel >= CalendarContract.Calendars.CAL_ACCESS_OWNER) {

                    calId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                    break;
                }
            } while (cursor.moveToNext());

        }
        cursor.close();


        //  日历id
        if (TextUtils.isEmpty(calId) || model == null)
            return false;

        //以插入一个新的事件。
        ContentValues values = new ContentValues();
        //设置数据
        values.put(CalendarContract.Events.TITLE, model.country + model.month + model.event);
        values.put(CalendarContract.Events.DESCRIPTION, model.country + model.month + model.event);

        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        // 事件开始时间和结束时间相同
        Calendar mCalendar = Calendar.getInstance();
        // model.timestamp is parsed as epoch milliseconds, and a non-numeric value throws. Start
        // and end are equal, so the event has zero length.
        mCalendar.setTimeInMillis(Long.parseLong(model.timestamp));
        long start = mCalendar.getTime().getTime();
        long end = mCalendar.getTime().getTime();
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.HAS_ALARM, 0);
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, 1);
        values.put(CalendarContract.Events.STATUS, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        //插入日历
        Uri event = contentResolver.insert(Uri.parse("content://com.android.calendar/events"), values);
        if (event != null && !TextUtils.isEmpty(event.getLastPathSegment())) {
            //新活动的ID，用于添加提醒
            long eID = Long.parseLong(event.getLastPathSegment());

            ContentValues cv = new ContentValues();
            cv.put(CalendarContract.Reminders.EVENT_ID, eID);
            cv.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // This maps the option index to minutes before the event. Any index outside 0 to 5
            // falls back to on-time.
            switch (selectedIndex) {
                case 0:
                    cv.put(CalendarContract.Reminders.MINUTES, 0);
                    break;
                case 1:
                    cv.put(CalendarContract.Reminders.MINUTES, 5);
                    break;
                case 2:
                    cv.put(CalendarContract.Reminders.MINUTES, 10);
                    break;
                case 3:
                    cv.put(CalendarContract.Reminders.MINUTES, 15);
                    break;
                case 4:
                    cv.put(CalendarContract.Reminders.MINUTES, 30);
                    break;
                case 5:
                    cv.put(CalendarContract.Reminders.MINUTES, 60);
                    break;
                default:
                    cv.put(CalendarContract.Reminders.MINUTES, 0);
                    break;
            }


            //插入
            contentResolver.insert(Uri.parse("content://com.android.calendar/reminders"), cv);

            return true;
        }
        return false;
    }

    /**
     * checkedStates is the same array the outer class writes on selection, so notifyDataSetChanged
     * picks up the new choice.
     */
    static class CalendarAdapter extends BaseRecyclerAdapter {

        ArrayList<TimedValue> items;
        boolean[] checkedStates;
        boolean checkable;
        FinanceCalendarModule module;

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindCalendarItem(position, holder, (TimedValue) item);
        }

        public CalendarAdapter(Context context, ArrayList<TimedValue> items, FinanceCalendarModule
                financeCalendarModule, ItemTypeSupport<TimedValue> itemTypeSupport, boolean withCheckbox, boolean[] selections) {
            super(context, items, itemTypeSupport);
            this.items = items;
            this.checkable = withCheckbox;
            this.checkedStates = selections;
            this.module = financeCalendarModule;
        }

        public void bindCalendarItem(int position, ViewHolder holder, TimedValue item) {
            // The branch follows the layout chosen by resolveLayout. Only selectable rows are
            // drawn bold when selected.
            if (holder.layoutId == R.layout.tr_listitem_calendar) {
                holder.setText(R.id.tv_text, items.get(position).value);
                TextView tv = (TextView) holder.getView(R.id.tv_text);
                if (checkedStates[position]) {
                    tv.getPaint().setFakeBoldText(true);
                } else {
                    tv.getPaint().setFakeBoldText(false);
                }
                holder.setTextColor(R.id.tv_text, SkinManager.getInstance().getColor(R.color.sk_main_text));
                holder.setChecked(R.id.cbox_time, checkedStates[position]);
            } else if (holder.layoutId == R.layout.tr_listitem_calendar_unenabled) {
                holder.setText(R.id.tv_text, items.get(position).value);
                holder.setTextColor(R.id.tv_text, SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                // Greyed rows still show their checked state, so the preselected on-time row can
                // appear checked while disabled.
                holder.setChecked(R.id.cbox_time, checkedStates[position]);
            }
        }
    }
}
