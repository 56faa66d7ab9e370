/*
 * Builds a set of standard dialogs from shared layouts and one dialog style: one-, two-, three-
 * and four-button alerts, a checkbox confirm, a text-edit dialog, a six-digit PIN entry, loading
 * dialogs and list menus. Most builders follow the same sequence. They create the AlertDialog and
 * force its creation on API 21+, show it only when the helper's context is an Activity that is not
 * finishing, then swap in a layout and fill its views by id. The many short public methods forward
 * to a handful of builders such as showTwoButtonDialog, showPositionedDialog, buildMenuDialog and
 * showLoadingDialogWithTips. Clicks reach callers through DialogClickListener and the other
 * listener interfaces, which receive the dialog so the handler decides when to close it; for most
 * buttons a null listener means the button just dismisses.
 */
package org.ellalix.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 弹窗辅助类，用户将常用的Dialog样式统一，节省代码
 */
public class DialogHelper {
    /**
     * Context that every dialog is built with. Its type decides whether a dialog is shown at all
     * (only a non-finishing Activity), and it supplies dimension resources and the input method
     * service.
     */
    private Context context;

    /**
     * Private, so instances come only from the static factories below; each factory returns a new
     * helper, and none is cached or shared.
     */
    private DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns a fresh helper bound to context, on which the dialog methods are then called;
     * create2, getInstance, with and from below do exactly the same.
     */
    public static DialogHelper create(Context context) {
        return new DialogHelper(context);
    }

    public static DialogHelper create2(Context context) {
        return new DialogHelper(context);
    }

    public static DialogHelper getInstance(Context context) {
        return new DialogHelper(context);
    }

    public static DialogHelper with(Context context) {
        return new DialogHelper(context);
    }

    public static DialogHelper from(Context context) {
        return new DialogHelper(context);
    }

    /**
     * A helper whose {@link #setup} shows a menu sheet.
     */
    public static DialogHelper createSheet(Context context) {
        // Constructed exactly like create; the returned helper can call any builder, not only
        // setup.
        return new DialogHelper(context);
    }

    /**
     * A loading dialog with tips (see showLoadingDialogWithTips).
     */
    public AlertDialog showProgressDialog(String tips) {
        // The returned dialog is the handle the caller keeps, to dismiss it later or to change its
        // text through updateTips.
        return showLoadingDialogWithTips(tips);
    }

    /**
     * A dialog (built, not yet shown) with a title, a web page and two buttons; a button without a
     * listener closes the dialog.
     */
    public static AlertDialog createWebTipDialog(Context context, String title, String url, String left, String right,
                                                 final OnClickListener leftListener, final OnClickListener rightListener) {
        // Built but not shown here; the caller shows it. The layout goes in through setView, so
        // AlertDialog places it inside its own frame rather than replacing its content.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            // The padding of 24 on top and bottom is in raw pixels, not density-scaled units, so
            // it looks smaller on dense screens.
            titleView.setPadding(0, 24, 0, 24);
            root.addView(titleView);
        }
        // The WebView is added even when url is null or empty, in which case the middle area stays
        // blank.
        android.webkit.WebView webView = new android.webkit.WebView(context);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Height 0 with weight 1 makes the page take all vertical space left after the title and
        // the button row.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Each button gets width 0 and weight 1, so the two always split the row in equal halves
        // whatever their label lengths.
        buttons.addView(webTipButton(context, dialog, left, leftListener),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(webTipButton(context, dialog, right, rightListener),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        dialog.setView(root);
        return dialog;
    }

    /**
     * When a listener is given, the click goes only to it and the dialog stays open until that
     * listener closes it; the dialog is captured so the fallback dismisses the right window.
     */
    private static Button webTipButton(Context context, final AlertDialog dialog, String text, final OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return button;
    }

    /**
     * Same argument order as showTwoButtonDialog, to which it forwards unchanged.
     */
    public AlertDialog createConfirmDialog(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    /**
     * One button (see showTitledDialog).
     */
    public AlertDialog createAlertDialog(String title, String message, String ok, DialogClickListener listener) {
        return showTitledDialog(title, message, ok, listener);
    }

    /**
     * Three buttons (see showThreeButtonDialog).
     */
    public AlertDialog createAlertDialog(String title, String message, String left, String middle, String right,
                                         DialogClickListener leftListener, DialogClickListener middleListener, DialogClickListener rightListener) {
        return showThreeButtonDialog(title, message, left, middle, right, leftListener, middleListener, rightListener);
    }

    /**
     * Identical to the three-button createAlertDialog; both forward unchanged to
     * showThreeButtonDialog.
     */
    public AlertDialog showConfirm(String title, String message, String left, String middle, String right,
                                   DialogClickListener leftListener, DialogClickListener middleListener, DialogClickListener rightListener) {
        return showThreeButtonDialog(title, message, left, middle, right, leftListener, middleListener, rightListener);
    }

    /**
     * A positioned one-button dialog (see showPositionedDialog) that back and a touch outside
     * close only when cancelable.
     */
    public AlertDialog show(int x, int y, int width, String title, String message, String ok, boolean cancelable, DialogClickListener listener) {
        // The cancelable flags are applied after showPositionedDialog has already shown the
        // dialog; they still govern every later back press and outside touch.
        AlertDialog dialog = showPositionedDialog(x, y, width, title, message, ok, listener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * Plain alias of show with the same arguments.
     */
    public AlertDialog showDialog(int x, int y, int width, String title, String message, String ok, boolean cancelable, DialogClickListener listener) {
        return show(x, y, width, title, message, ok, cancelable, listener);
    }

    /**
     * A menu (see showCenteredMenuDialog).
     */
    public AlertDialog setup(String title, String[] items, boolean center, ItemClickListener listener) {
        return showCenteredMenuDialog(title, items, center, listener);
    }

    /**
     * Same as setup. center true centers each row's text; false pads it from the left instead.
     */
    public AlertDialog showSheet(String title, String[] items, boolean center, ItemClickListener listener) {
        return showCenteredMenuDialog(title, items, center, listener);
    }

    public AlertDialog showSheetDialog(String title, String[] items, boolean center, ItemClickListener listener) {
        return showCenteredMenuDialog(title, items, center, listener);
    }

    /**
     * A menu placed and sized as given (see buildMenuDialog).
     */
    public AlertDialog showListDialog(int x, int y, int width, int childCount, boolean center, String title, String[] items, ItemClickListener listener) {
        return buildMenuDialog(x, y, width, childCount, center, title, items, listener);
    }

    /**
     * 显示你确定吗，确定，取消的Dialog
     */
    public AlertDialog showConfirmDialog(String message, String ok, String cancel, final DialogClickListener okListener, final DialogClickListener cancelListener) {
        // Passes a null title, so the title view keeps whatever text the public_dialog layout
        // gives it.
        return showTwoButtonDialog(null, message, ok, cancel, okListener, cancelListener);
    }

    /**
     * 显示左右两个按钮的Dialog
     */
    public AlertDialog showTwoButtonDialog(String title, String message, String ok, String cancel, final DialogClickListener okListener, final DialogClickListener cancelListener) {
        // Shared build sequence. AlertDialog.onCreate installs the default alert content, so
        // create() runs first (on API 21+) and setContentView comes only afterwards, replacing
        // that default with public_dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        // A dialog window needs a live Activity, so showing is skipped for any other context or a
        // finishing Activity; the dialog is still filled in and returned.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog);
        // A null or empty title leaves the layout's own title text in place; the same holds for
        // the message below.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView mercy = (TextView) dialog.findViewById(R.id.dl_tv_content);
            mercy.setText(message);
        }
        // Null or empty labels fall back to the default confirm label "确定" and cancel label "取消".
        ok = TextUtils.isEmpty(ok) ? "确定" : ok;
        cancel = TextUtils.isEmpty(cancel) ? "取消" : cancel;
        Button btn_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        btn_ok.setText(ok);
        btn_cancel.setText(cancel);
        // okListener is called with no null check, so callers pass one; it receives the dialog and
        // decides whether the dialog closes.
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                okListener.onClick(v, dialog);
            }
        });
        // Without a cancel listener, the button dismisses at once and hides the soft keyboard 50
        // ms later, through a Handler on the clicking thread's looper.
        if (cancelListener == null) {
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The Activity is checked again because it may start finishing during
                            // the delay. The keyboard is hidden using the window token of whatever
                            // view holds focus in the activity.
                            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                Activity activity = ((Activity) context);
                                InputMethodManager systemService = (InputMethodManager) context
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (activity.getCurrentFocus() != null)
                                    systemService.hideSoftInputFromWindow(
                                            activity.getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }, 50);
                    dialog.dismiss();
                }
            });
        } else {
            // A cancel listener replaces both the dismissal and the keyboard hiding; it gets the
            // dialog and must close it itself.
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelListener.onClick(v, dialog);
                }
            });
        }
        return dialog;
    }

    /**
     * 左对齐的dialog
     */
    public AlertDialog showLeftAlignedDialog(String title, String message, String ok, String cancel, final DialogClickListener okListener, final DialogClickListener cancelListener) {
        // Same build sequence and button wiring as showTwoButtonDialog; only the message alignment
        // below differs.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView mercy = (TextView) dialog.findViewById(R.id.dl_tv_content);
            mercy.setText(message);
            // START gravity puts the message at the leading edge (left in left-to-right languages)
            // instead of the layout's default alignment.
            mercy.setGravity(Gravity.START);
        }
        ok = TextUtils.isEmpty(ok) ? "确定" : ok;
        cancel = TextUtils.isEmpty(cancel) ? "取消" : cancel;
        Button btn_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        btn_ok.setText(ok);
        btn_cancel.setText(cancel);
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                okListener.onClick(v, dialog);
            }
        });
        if (cancelListener == null) {
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                Activity activity = ((Activity) context);
                                InputMethodManager systemService = (InputMethodManager) context
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (activity.getCurrentFocus() != null)
                                    systemService.hideSoftInputFromWindow(
                                            activity.getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }, 50);
                    dialog.dismiss();
                }
            });
        } else {
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelListener.onClick(v, dialog);
                }
            });
        }
        return dialog;
    }

    /**
     * 编辑dialog
     */
    public AlertDialog showEditDialog(String title, String content, final String ok, final String cancel, String three, String four, final DialogInputClickListener okListener, final DialogClickListener cancelListener, final DialogClickListener threeListener, final DialogClickListener fourListener) {
        // Uses public_dialog_edit, which holds a text field and four buttons, wired below in the
        // order ok, cancel, three, four.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog_edit);
        // AlertDialog may set FLAG_ALT_FOCUSABLE_IM on its window; clearing it after the content
        // is in place lets the soft keyboard attach to the text field.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
            tvTitle.setText(title);
        }
        // Defaults apply only to the first two buttons. Labels three and four are set as given, so
        // null or empty shows a blank button.
        String ok2 = TextUtils.isEmpty(ok) ? "确定" : ok;
        String cancel2 = TextUtils.isEmpty(cancel) ? "取消" : cancel;
        Button btn_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        Button btn3 = (Button) dialog.findViewById(R.id.dl_btn_bottom_three);
        Button btn4 = (Button) dialog.findViewById(R.id.dl_btn_bottom_four);
        btn_ok.setText(ok2);
        btn_cancel.setText(cancel2);
        btn3.setText(three);
        btn4.setText(four);
        // The field starts with content. Its current text is read only when OK is clicked and is
        // passed to okListener as the third argument.
        final EditText et = (EditText) dialog.findViewById(R.id.et_url);
        et.setText(content);
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                okListener.onClick(v, dialog, et.getText().toString());
            }
        });
        if (cancelListener == null) {
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                Activity activity = ((Activity) context);
                                InputMethodManager systemService = (InputMethodManager) context
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (activity.getCurrentFocus() != null)
                                    systemService.hideSoftInputFromWindow(
                                            activity.getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }, 50);
                    dialog.dismiss();
                }
            });
        } else {
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelListener.onClick(v, dialog);
                }
            });
        }
        // With no listener, buttons three and four just dismiss, without the keyboard hiding the
        // cancel button does.
        if (threeListener == null) {
            btn3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    threeListener.onClick(v, dialog);
                }
            });
        }
        if (fourListener == null) {
            btn4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    fourListener.onClick(v, dialog);
                }
            });
        }
        return dialog;
    }

    /**
     * 显示里面内容可点击的dialog
     */
    public AlertDialog showSpannableDialog(String title, SpannableString message,
                                           String positive, String negative, OnClickListener positiveListener, OnClickListener negativeListener) {
        // Dims the background before the dialog is created or shown.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        applyDimBackground(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog);

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
            tvTitle.setText(title);
        }

        // TextUtils.isEmpty accepts the SpannableString, so a null or empty one leaves the
        // layout's message text.
        if (!TextUtils.isEmpty(message)) {
            TextView mercy = (TextView) dialog.findViewById(R.id.dl_tv_content);
            mercy.setText(message);
            // A TextView passes its touch events to its movement method, so this one is what lets
            // spans inside message react to taps.
            mercy.setMovementMethod(SpanLinkMovementMethod.getInstance());
        }

        positive = TextUtils.isEmpty(positive) ? "确定" : positive;
        negative = TextUtils.isEmpty(negative) ? "取消" : negative;
        Button btnPositive = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        Button btnNegative = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        btnPositive.setText(positive);
        btnNegative.setText(negative);
        // These are plain view listeners that never receive the dialog; a positive handler that
        // should close the dialog must use the returned dialog.
        btnPositive.setOnClickListener(positiveListener);
        // A null negative listener makes the button only dismiss, with no keyboard handling.
        if (negativeListener == null) {
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btnNegative.setOnClickListener(negativeListener);
        }
        return dialog;
    }

    public AlertDialog showMessageDialog(String message) {
        // -1 for x, y and width means default position and width. With no title, the default OK
        // label and a null listener, the button only dismisses.
        return showPositionedDialog(-1, -1, -1, null, message, null, null);
    }

    public AlertDialog showMessageWithListener(String message, String ok, DialogClickListener listener) {
        // Same defaults as showMessageDialog, but with the caller's label and listener; a null
        // listener still just dismisses.
        return showPositionedDialog(-1, -1, -1, null, message, ok, listener);
    }

    /**
     * 弹出一个上半部分带title，下面只带一个确定按钮的dialog
     */
    public AlertDialog showTitledDialog(String title, String message, String ok, DialogClickListener listener) {
        // Position and width stay at their defaults (-1); only the title is added to the message
        // dialog.
        return showPositionedDialog(-1, -1, -1, title, message, ok, listener);
    }

    /**
     * 根据指定参数显示只带一个确定按钮的Dialog.
     *
     * @param x       出现的x坐标，小于0时不指定
     * @param y       出现的y坐标，小于0时不指定
     * @param width   宽度，大于0时生效
     * @param message 弹窗的详细描述
     */
    public AlertDialog showPositionedDialog(int x, int y, int width, String title, String message, String ok, final DialogClickListener listener) {
        // Same build sequence as the other builders, except the window position is set before
        // show, so the dialog opens at the requested spot.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        applyDimBackground(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            // Gravity decides which offsets count. x=40, y=120 anchors the top-left corner at (40,
            // 120). x=40, y=-1 sets only left gravity with x offset 40. x=-1, y=-1 keeps the
            // theme's gravity and sets both offsets to 0.
            if (x >= 0 && y >= 0) {
                wlp.gravity = Gravity.TOP | Gravity.LEFT;
            } else if (x >= 0 && y < 0) {
                wlp.gravity = Gravity.LEFT;
            } else if (x < 0 && y >= 0) {
                wlp.gravity = Gravity.TOP;
            } else {
                x = y = 0;
            }
            wlp.x = x;
            wlp.y = y;
            dialog.onWindowAttributesChanged(wlp);
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog);
        LinearLayout root = (LinearLayout) dialog.findViewById(R.id.public_dl_ll_root);
        // A positive width overrides the root width in pixels; 0 or -1 keeps the layout's width.
        // The root's layout params exist only once setContentView has attached it.
        if (width > 0) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            lp.width = width;
            root.setLayoutParams(lp);
        }

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView mercy = (TextView) dialog.findViewById(R.id.dl_tv_content);
            mercy.setText(message);
        }
        ok = TextUtils.isEmpty(ok) ? "确定" : ok;
        Button btn_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        // The lone OK button gets the single-button background, and the cancel button's container
        // is hidden so only OK remains in the bottom row.
        btn_ok.setBackgroundResource(R.drawable.gk_uc_dialog_one_touchback);
        btn_ok.setText(ok);
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.dl_rl_bottom_cancel);
        rl.setVisibility(View.GONE);
        if (listener == null) {
            btn_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, dialog);
                }
            });
        }
        return dialog;
    }

    /**
     * 带勾选框的Dialog
     */
    public AlertDialog showCheckDialog(String title, String message, boolean hasCheckBox, String checkBoxTitle, String ok, String cancel, final DialogClickListener okListener, final DialogClickListener cancelListener, final CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        // Same layout and build sequence as the two-button dialog, plus a checkbox row that is
        // made visible below.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        applyDimBackground(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView mercy = (TextView) dialog.findViewById(R.id.dl_tv_content);
            mercy.setText(message);
        }
        ok = TextUtils.isEmpty(ok) ? "确定" : ok;
        cancel = TextUtils.isEmpty(cancel) ? "取消" : cancel;
        Button btn_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        btn_ok.setText(ok);
        btn_cancel.setText(cancel);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.dl_cb_check);
        TextView tvCheckBox = (TextView) dialog.findViewById(R.id.dl_tv_check);
        LinearLayout llCheckBox = (LinearLayout) dialog.findViewById(R.id.dl_ll_check);
        llCheckBox.setVisibility(View.VISIBLE);
        // hasCheckBox sets only the initial checked state; the box is shown in either case.
        if (hasCheckBox) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        tvCheckBox.setText(checkBoxTitle);
        // A null OK listener is allowed here and just dismisses, as is a null cancel listener;
        // neither button touches the keyboard.
        if (okListener == null) {
            btn_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    okListener.onClick(v, dialog);
                }
            });
        }
        if (cancelListener == null) {
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelListener.onClick(v, dialog);
                }
            });
        }
        // The listener is attached after setChecked, so setting the initial state above never
        // fires it.
        if (checkedChangeListener != null) {
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
        }
        return dialog;
    }

    /**
     * Sets the window's dim amount to 0.6. A null dialog or a dialog with no window is skipped
     * rather than failing.
     */
    private void applyDimBackground(AlertDialog dialog) {
        if (dialog == null || dialog.getWindow() == null) return;
        dialog.getWindow().setDimAmount(0.6f);
    }

    /**
     * 三个按钮的dialog
     */
    public AlertDialog showThreeButtonDialog(String title, String message, String left, String middle, String right, DialogClickListener leftListener, DialogClickListener middleListener, DialogClickListener rightListener) {
        // Uses public_dialog_three. The middle button is the layout's cancel button and the right
        // one is its ignore button.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        applyDimBackground(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog_three);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView mercy = (TextView) dialog.findViewById(R.id.dl_tv_content);
            mercy.setText(message);
        }
        Button btn_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        Button btn_middle = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        Button btn_right = (Button) dialog.findViewById(R.id.dl_btn_bottom_ignore);
        // Only null keeps the layout's label; an empty string is applied as is, whereas the
        // two-button dialogs fall back to defaults for empty labels too.
        if (null != left) {
            btn_ok.setText(left);
        }
        if (null != middle) {
            btn_middle.setText(middle);
        }
        if (null != right) {
            btn_right.setText(right);
        }
        // Each of the three buttons just dismisses when its listener is null; the keyboard is
        // never touched here.
        if (leftListener == null) {
            btn_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftListener.onClick(v, dialog);
                }
            });
        }
        if (middleListener == null) {
            btn_middle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_middle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    middleListener.onClick(v, dialog);
                }
            });
        }

        if (rightListener == null) {
            btn_right.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightListener.onClick(v, dialog);
                }
            });
        }
        return dialog;
    }

    /**
     * 四个按钮的dialog
     */
    public AlertDialog showFourButtonDialog(String title, String message, String left, String right, String three, String four, DialogClickListener leftListener, DialogClickListener rightListener, DialogClickListener threeListener, DialogClickListener fourListener) {
        // The second label and listener (named right) go to the layout's cancel button; three and
        // four go to the buttons with those ids.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        applyDimBackground(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog_four);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView mercy = (TextView) dialog.findViewById(R.id.dl_tv_content);
            mercy.setText(message);
        }
        Button btn_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        Button btn_middle = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        Button btn_right = (Button) dialog.findViewById(R.id.dl_btn_bottom_three);
        Button btn_four = (Button) dialog.findViewById(R.id.dl_btn_bottom_four);
        if (null != left) {
            btn_ok.setText(left);
        }
        if (null != right) {
            btn_middle.setText(right);
        }
        if (null != three) {
            btn_right.setText(three);
        }
        if (null != four) {
            btn_four.setText(four);
        }
        if (leftListener == null) {
            btn_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftListener.onClick(v, dialog);
                }
            });
        }
        if (rightListener == null) {
            btn_middle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_middle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightListener.onClick(v, dialog);
                }
            });
        }

        if (threeListener == null) {
            btn_right.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    threeListener.onClick(v, dialog);
                }
            });
        }

        if (fourListener == null) {
            btn_four.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btn_four.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fourListener.onClick(v, dialog);
                }
            });
        }
        return dialog;
    }

    /**
     * 显示加载弹窗
     */
    public AlertDialog showLoadingDialog() {
        // Null tips keep the loading layout's own text.
        return showLoadingDialogWithTips(null);
    }

    /**
     * 显示加载弹窗的方法
     */
    public AlertDialog showLoadingDialogWithTips(String tips) {
        // Loading dialogs get no buttons and no cancel wiring here, so the caller keeps the
        // returned dialog to dismiss it or to update its text with updateTips.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        applyDimBackground(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog_loading);
        TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);
        if (null != tips) {
            tvTips.setText(tips);
        }
        return dialog;
    }

    /**
     * 显示加载弹窗
     *
     * @param tips 显示的文字
     * @return 加载的dialog
     */
    public AlertDialog showLoadingDialogNoBg(String tips) {
        // Identical to showLoadingDialogWithTips except for the layout,
        // public_dialog_loading_no_bg. Both layouts are read through the tv_tips id, which
        // updateTips relies on.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        applyDimBackground(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(R.layout.public_dialog_loading_no_bg);
        TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);
        if (null != tips) {
            tvTips.setText(tips);
        }
        return dialog;
    }

    /**
     * 更新加载弹窗的文字
     */
    public static void updateTips(AlertDialog loadingDialog, String tips) {
        // Static, so it works on a dialog from either loading method. A null dialog or null tips
        // changes nothing, and the view is looked up by id on every call.
        if (null != loadingDialog) {
            TextView tvTips = (TextView) loadingDialog.findViewById(R.id.tv_tips);
            if (null != tips) {
                tvTips.setText(tips);
            }
        }
    }

    /**
     * 出现在中间的菜单，文字居中，最多显示childCount项
     */
    public AlertDialog showMenuDialog(int childCount, String title, String[] items,
                                      ItemClickListener listener) {
        // childCount caps how many rows are visible at once; further items scroll inside the fixed
        // height computed in buildMenuDialog.
        return buildMenuDialog(-1, -1, -1, childCount, true, title, items, listener);
    }

    /**
     * 出现在中间的菜单
     */
    public AlertDialog showTitledMenuDialog(String title, String[] items, ItemClickListener listener) {
        // A childCount of -1 means no height cap, and false makes row text left-padded rather than
        // centered.
        return buildMenuDialog(-1, -1, -1, -1, false, title, items, listener);
    }

    public AlertDialog showCenteredMenuDialog(String title, String[] items, boolean center, ItemClickListener listener) {
        return buildMenuDialog(-1, -1, -1, -1, center, title, items, listener);
    }

    /**
     * 不带标题、文字居中的菜单
     */
    public AlertDialog showMenuDialog(String[] items, ItemClickListener listener) {
        return buildMenuDialog(-1, -1, -1, -1, true, null, items, listener);
    }

    /**
     * 根据指定参数显示出现在中间列表的dialog.
     *
     * @param x          出现的x坐标
     * @param y          出现的y坐标
     * @param width      宽度
     * @param childCount 最多显示的列表项个数
     * @param center     文字是否居中
     * @param title      标题
     * @param items      字符串数组
     * @param listener   监听器
     * @return dialog
     */
    public AlertDialog buildMenuDialog(int x, int y, int width, int childCount, boolean center,
                                       String title, String[] items, ItemClickListener listener) {
        // Unlike showPositionedDialog, the position is applied after show, and only when the
        // dialog was actually shown.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        applyDimBackground(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog.create();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            // Same gravity rules as showPositionedDialog. Both offsets non-negative anchor the
            // top-left; a single non-negative offset sets that edge's gravity; both negative keep
            // the theme's placement with zero offsets.
            if (x >= 0 && y >= 0) {
                wlp.gravity = Gravity.TOP | Gravity.LEFT;
            } else if (x >= 0 && y < 0) {
                wlp.gravity = Gravity.LEFT;
            } else if (x < 0 && y >= 0) {
                wlp.gravity = Gravity.TOP;
            } else {
                x = y = 0;
            }
            wlp.x = x;
            wlp.y = y;
            dialog.onWindowAttributesChanged(wlp);
        }
        dialog.setContentView(R.layout.public_dialog_menu);
        LinearLayout root = (LinearLayout) dialog.findViewById(R.id.public_dl_ll_root);
        TextView titleTv = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
        // An empty title hides the title view. The adapter is told whether a title exists, which
        // changes the first row's background.
        if (!TextUtils.isEmpty(title)) titleTv.setText(title);
        else titleTv.setVisibility(View.GONE);
        ListView menu = (ListView) dialog.findViewById(R.id.dl_lv_menu);
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        if (width > 0) {
            lp.width = width;
        }
        // Height is fixed only when childCount is positive and smaller than the item count;
        // otherwise the layout's height stays. Example with item height 48, title height 50,
        // divider 1 and childCount 4: titled gives 50 + 48×4 − 1 = 241, untitled gives 48×4 − 1 =
        // 191.
        if (items.length > childCount && childCount > 0) {
            if (TextUtils.isEmpty(title)) {
                lp.height = (int) ((context.getResources().getDimension(R.dimen.public_dialog_center_menu_item_height)
                        * childCount - context.getResources().getDimension(
                        R.dimen.public_dialog_center_line_width)));
            } else {
                lp.height = (int) (context.getResources().getDimension(R.dimen.public_dialog_center_title_height)
                        + (context.getResources().getDimension(R.dimen.public_dialog_center_menu_item_height)
                        * childCount)
                        - context.getResources().getDimension(
                        R.dimen.public_dialog_center_line_width));
            }
        }
        // Applied even when nothing changed above, so a positive width on its own still takes
        // effect.
        root.setLayoutParams(lp);
        MenuAdapter adapter = new MenuAdapter(context, items, center, !TextUtils.isEmpty(title));
        menu.setAdapter(adapter);
        // listener is called with no null check. The dialog is passed along and is not dismissed
        // after a pick unless the handler does it.
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id, dialog);
            }
        });
        return dialog;
    }

    /**
     * An inner (non-static) class, so getView can reach the helper's context for the left padding
     * dimension.
     */
    class MenuAdapter extends BaseAdapter {
        String[] items;
        boolean center;
        boolean hasTitle;
        LayoutInflater inflater;

        public MenuAdapter(Context ctx, String[] objects, boolean center,
                           boolean hasTitle) {
            inflater = LayoutInflater.from(ctx);
            items = objects;
            this.center = center;
            this.hasTitle = hasTitle;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Three types make ListView recycle a row only into a row of the same type. This is
            // why choosing the background only at inflation still stays correct.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // The last item is checked before the first, so a single item is type 1. Example:
            // three items without a title give types 0, 2, 1; with a title, 2, 2, 1.
            if (position == items.length - 1)
                return 1;
            else if (position == 0)
                return hasTitle ? 2 : 0;
            else
                return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                // Inflated with a null parent, so the row's root layout params from XML are
                // dropped and ListView supplies its own.
                convertView = inflater.inflate(R.layout.public_dialog_middle_menu, null);
                vh.tv = (TextView) convertView.findViewById(R.id.dl_tv_text);
                vh.root = (LinearLayout) convertView.findViewById(R.id.public_dl_ll_root);
                vh.line = convertView.findViewById(R.id.dl_line);

                // Backgrounds by type: the top background for a first row with no title above it,
                // the one-button background for the last row, and the normal background for the
                // rest.
                if (type == 0)
                    vh.root.setBackgroundResource(R.drawable.gk_uc_dialog_top_touchback);
                else if (type == 1) {
                    vh.root.setBackgroundResource(R.drawable.gk_uc_dialog_one_touchback);
                } else
                    vh.root.setBackgroundResource(R.drawable.gk_uc_dialog_normal_touchback);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv.setText(items[position]);
            // The divider line shows under every row except the last.
            if (position == items.length - 1)
                vh.line.setVisibility(View.GONE);
            else
                vh.line.setVisibility(View.VISIBLE);
            // Centering or left padding is reapplied on every bind. The padding branch sets top,
            // right and bottom padding to zero.
            if (center)
                vh.tv.setGravity(Gravity.CENTER);
            else {
                int padding = (int) context.getResources()
                        .getDimension(R.dimen.public_dialog_center_leftright_margin);
                vh.tv.setPadding(padding, 0, 0, 0);
            }
            return convertView;
        }

        /**
         * Holds the three looked-up views in the row's tag, so recycled rows skip findViewById.
         */
        final class ViewHolder {
            TextView tv;
            LinearLayout root;
            View line;
        }
    }

    /**
     * The dialog is handed to the handler so the handler decides when to dismiss. Most builders
     * fall back to plain dismissal when a listener of this type is null.
     */
    public interface DialogClickListener {
        void onClick(View v, AlertDialog dialog);
    }

    /**
     * Used by showEditDialog's OK button; the third argument is the edit field's text at click
     * time.
     */
    public interface DialogInputClickListener {
        void onClick(View v, AlertDialog dialog, String url);
    }

    /**
     * Row callback from the menu dialogs: the usual AdapterView arguments plus the dialog, which
     * stays open unless the handler dismisses it.
     */
    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog);
    }

    /**
     * An item listener whose users implement onItemPicked.
     */
    public interface PickerItemListener extends ItemClickListener {
        void onItemPicked(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog);

        /**
         * This default forwards to onItemPicked with the same arguments, so buildMenuDialog can
         * keep calling onItemClick on any ItemClickListener.
         */
        @Override
        default void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
            onItemPicked(parent, view, position, id, dialog);
        }
    }

    /**
     * 从中间出来的输入密码的dialog
     */
    public AlertDialog showEditPasswordDialog(String title, String ok, String cancel, final DialogClickListener okListener, final DialogClickListener cancelListener) {
        // A six-digit PIN entry dialog. The typed digits drive six indicator images and the OK
        // button's enabled state through PinTextWatcher.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
        applyDimBackground(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
            // Once shown, clears the flags that would stop the window from taking focus or the
            // soft keyboard, and asks for the keyboard to be visible whenever the window gets
            // focus.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        }
        dialog.setContentView(R.layout.public_edit_dialog);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
        final EditText et = (EditText) dialog.findViewById(R.id.et_password);
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rl_input);
        Button btn_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        ImageView iv1 = (ImageView) dialog.findViewById(R.id.iv_1);
        ImageView iv2 = (ImageView) dialog.findViewById(R.id.iv_2);
        ImageView iv3 = (ImageView) dialog.findViewById(R.id.iv_3);
        ImageView iv4 = (ImageView) dialog.findViewById(R.id.iv_4);
        ImageView iv5 = (ImageView) dialog.findViewById(R.id.iv_5);
        ImageView iv6 = (ImageView) dialog.findViewById(R.id.iv_6);
        // The order of this list is the order the dots light up: digit i shows iv.get(i).
        ArrayList<ImageView> iv = new ArrayList<>();
        iv.add(iv1);
        iv.add(iv2);
        iv.add(iv3);
        iv.add(iv4);
        iv.add(iv5);
        iv.add(iv6);
        // Only a null title keeps the layout's title here. OK and cancel labels are set with no
        // defaults, so null shows a blank button.
        if (title != null) {
            tvTitle.setText(title);
        }
        btn_ok.setText(ok);
        btn_cancel.setText(cancel);
        // okListener is called with no null check and does not receive the PIN; a handler reads it
        // from the dialog's et_password field.
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                okListener.onClick(v, dialog);
            }
        });
        // The watcher gets the OK button, the field and the dots, so each text change can redraw
        // them or undo a bad edit.
        et.addTextChangedListener(new PinTextWatcher(btn_ok, et, iv));
        // Tapping the input area brings the keyboard back 50 ms later, for example after the user
        // hid it; the Activity check covers it finishing during the delay.
        rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            InputMethodManager systemService = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            systemService.showSoftInput(et, 0);
                        }
                    }
                }, 50);
            }
        });
        // The default cancel button dismisses first and hides the keyboard 50 ms later, the
        // reverse order of showTwoButtonDialog.
        if (cancelListener == null) {
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                Activity activity = ((Activity) context);
                                InputMethodManager systemService = (InputMethodManager) context
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (activity.getCurrentFocus() != null)
                                    systemService.hideSoftInputFromWindow(
                                            activity.getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }, 50);
                }
            });
        } else {
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelListener.onClick(v, dialog);
                }
            });
        }
        // Back or an outside touch cancels the dialog without going through the cancel button, so
        // the keyboard is hidden on that path as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            Activity activity = ((Activity) context);
                            InputMethodManager systemService = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (activity.getCurrentFocus() != null)
                                systemService.hideSoftInputFromWindow(
                                        activity.getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }, 50);
            }
        });
        return dialog;
    }

    /**
     * Keeps the field to at most six digits and mirrors the digit count on the dots and the OK
     * button.
     */
    class PinTextWatcher implements TextWatcher {
        Button btnOk;
        EditText et;
        ArrayList<ImageView> iv;
        /**
         * Snapshot of the text before each change, used to restore the field when an edit is
         * rejected.
         */
        String line = "";

        public PinTextWatcher(Button btnOk, EditText et, ArrayList<ImageView> iv) {
            this.btnOk = btnOk;
            this.et = et;
            this.iv = iv;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Runs before every change, including the change made by restoring a rejected edit, so
            // the snapshot always holds the text just before the latest edit.
            line = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String at = s.toString();
            // Valid text holds zero to six digits, so every index used on the six-item dot list
            // below is in range.
            if (isDigit(at)) {
                int length = at.length();
                // Exactly six digits: all dots show, and OK is enabled with its active background
                // and the skin manager's main text color.
                if (length == 6) {
                    for (int i = 0; i < length; i++) {
                        iv.get(i).setVisibility(View.VISIBLE);
                    }
                    btnOk.setEnabled(true);
                    btnOk.setBackgroundResource(R.drawable.gk_uc_tr_right_touchback);
                    btnOk.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dialog_main_text));
                } else {
                    for (int i = 0; i < 6; i++) {
                        iv.get(i).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < length; i++) {
                        iv.get(i).setVisibility(View.VISIBLE);
                    }
                    btnOk.setEnabled(false);
                    btnOk.setBackgroundResource(R.color.public_trans);
                    btnOk.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dialog_unclick));
                }
            } else {
                // 输入非法时恢复为修改前的文字
                et.setText(line);
                // setText re-enters this watcher with the restored text, which passes and redraws
                // the dots. The cursor then goes to before when the edit inserted nothing,
                // otherwise to start; for example, typing "a" after "123" gives start 3, count 1,
                // so the cursor returns to the end of "123".
                if (count == 0) {
                    et.setSelection(before);
                } else {
                    et.setSelection(start);
                }
            }
        }

        /**
         * matches must cover the whole string: zero to six ASCII digits. The empty string passes,
         * so clearing the field is accepted.
         */
        private boolean isDigit(String digit) {
            return digit.matches("^\\d{0,6}$");
        }

    }

    // ---- the same dialogs under the names their callers use ----

    /**
     * A loading dialog without text.
     */
    public AlertDialog build() {
        return showLoadingDialog();
    }

    /**
     * Same as build(); every no-argument loading alias here ends in showLoadingDialog and so shows
     * the layout's own text.
     */
    public AlertDialog create() {
        return showLoadingDialog();
    }

    public AlertDialog createDialog() {
        return showLoadingDialog();
    }

    public AlertDialog createLoadingDialog() {
        return showLoadingDialog();
    }

    public AlertDialog createProgressDialog() {
        return showLoadingDialog();
    }

    public AlertDialog showLoading() {
        return showLoadingDialog();
    }

    /**
     * Loading aliases with text; all four forward to showLoadingDialogWithTips, where null tips
     * keep the layout's text.
     */
    public AlertDialog createLoadingDialog(String tips) {
        return showLoadingDialogWithTips(tips);
    }

    public AlertDialog createProgressDialog(String tips) {
        return showLoadingDialogWithTips(tips);
    }

    public AlertDialog createSendingDialog(String tips) {
        return showLoadingDialogWithTips(tips);
    }

    public AlertDialog showLoadingDialog(String tips) {
        return showLoadingDialogWithTips(tips);
    }

    /**
     * One-button message dialog at the default position, with the default label and a button that
     * only dismisses.
     */
    public AlertDialog showTipDialog(String message) {
        return showMessageDialog(message);
    }

    /**
     * These one-button aliases, including the three-argument showConfirmDialog, all end in
     * showPositionedDialog with default position and no title.
     */
    public AlertDialog showMessageDialog(String message, String ok, DialogClickListener listener) {
        return showMessageWithListener(message, ok, listener);
    }

    public AlertDialog showAlertDialog(String message, String ok, DialogClickListener listener) {
        return showMessageWithListener(message, ok, listener);
    }

    public AlertDialog showConfirmDialog(String message, String ok, DialogClickListener listener) {
        return showMessageWithListener(message, ok, listener);
    }

    public AlertDialog showSingleButtonDialog(String message, String ok, DialogClickListener listener) {
        return showMessageWithListener(message, ok, listener);
    }

    public AlertDialog showTip(String message, String ok, DialogClickListener listener) {
        return showMessageWithListener(message, ok, listener);
    }

    /**
     * Titled one-button aliases; each forwards unchanged to showTitledDialog.
     */
    public AlertDialog showMessageWithListener(String title, String message, String ok, DialogClickListener listener) {
        return showTitledDialog(title, message, ok, listener);
    }

    public AlertDialog showAlertDialog(String title, String message, String ok, DialogClickListener listener) {
        return showTitledDialog(title, message, ok, listener);
    }

    public AlertDialog showAlert(String title, String message, String ok, DialogClickListener listener) {
        return showTitledDialog(title, message, ok, listener);
    }

    public AlertDialog showTitleMessageDialog(String title, String message, String ok, DialogClickListener listener) {
        return showTitledDialog(title, message, ok, listener);
    }

    public AlertDialog showConfirmDialog(String title, String message, String ok, DialogClickListener listener) {
        return showTitledDialog(title, message, ok, listener);
    }

    /**
     * Message-only two-button aliases go through showConfirmDialog(message, ...), which passes a
     * null title on to showTwoButtonDialog.
     */
    public AlertDialog showTwoButtonDialog(String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showConfirmDialog(message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog showDialog(String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showConfirmDialog(message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog showMessageDialog(String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showConfirmDialog(message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog createConfirmDialog(String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showConfirmDialog(message, ok, cancel, okListener, cancelListener);
    }

    /**
     * Titled two-button aliases forward unchanged to showTwoButtonDialog, so the OK listener must
     * be non-null there too.
     */
    public AlertDialog showConfirmDialog(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog showDialog(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog build(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog createDialog(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog showAlertDialog(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog showConfirm(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog showTitleConfirmDialog(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog showTitledConfirmDialog(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    /**
     * Despite the name, this builds the plain two-button dialog with no text field; the
     * ten-argument showEditDialog is the one with an editable field.
     */
    public AlertDialog showEditDialog(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    public AlertDialog showEditDialogTitle(String title, String message, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showTwoButtonDialog(title, message, ok, cancel, okListener, cancelListener);
    }

    /**
     * Opens the PIN dialog. Listeners receive the dialog, not the entered digits.
     */
    public AlertDialog showInputDialog(String title, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener) {
        return showEditPasswordDialog(title, ok, cancel, okListener, cancelListener);
    }

    /**
     * Both checkbox aliases forward unchanged to showCheckDialog, where null button listeners just
     * dismiss.
     */
    public AlertDialog showCheckConfirmDialog(String title, String message, boolean hasCheckBox, String checkBoxTitle, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        return showCheckDialog(title, message, hasCheckBox, checkBoxTitle, ok, cancel, okListener, cancelListener, checkedChangeListener);
    }

    public AlertDialog showCheckConfirm(String title, String message, boolean hasCheckBox, String checkBoxTitle, String ok, String cancel, DialogClickListener okListener, DialogClickListener cancelListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        return showCheckDialog(title, message, hasCheckBox, checkBoxTitle, ok, cancel, okListener, cancelListener, checkedChangeListener);
    }

    /**
     * Menu aliases with an optional title and centering choice; they have no height cap and use
     * the default position and width.
     */
    public AlertDialog showItemDialog(String title, String[] items, boolean center, ItemClickListener listener) {
        return showCenteredMenuDialog(title, items, center, listener);
    }

    public AlertDialog showListDialog(String title, String[] items, boolean center, ItemClickListener listener) {
        return showCenteredMenuDialog(title, items, center, listener);
    }

    public AlertDialog createListDialog(String title, String[] items, boolean center, ItemClickListener listener) {
        return showCenteredMenuDialog(title, items, center, listener);
    }

    /**
     * Untitled menu with centered rows, through the two-argument showMenuDialog.
     */
    public AlertDialog showUntitledMenuDialog(String[] items, ItemClickListener listener) {
        return showMenuDialog(items, listener);
    }
}
