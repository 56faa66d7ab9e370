/*
 * Shows a full-screen popup with a picker over six fixed duration labels and reports the chosen
 * duration in seconds. initView loads the labels and preselects the last one; setSelection and
 * getIndexForSeconds let callers move the picker to a stored duration before show(). OK maps the
 * picker index to seconds through a switch and passes index, label and seconds to
 * OnTimePickListener. getIndexForSeconds maps seconds back to an index. Closing animates first and
 * the handler closes the window after 500 ms, as in the bank picker.
 */
package org.veltarel.finance.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnolin.middleware.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class TimePickWindow implements View.OnClickListener {

    View contentView;

    private PopupWindow popupWindow;

    private TimePickView timePickView;

    private TextView okButton;
    private TextView cancelButton;

    private FrameLayout backLayout;

    private ConstraintLayout contentLayout;

    private Activity activity;

    private TimePickWindow.TimePickHandler handler;

    private OnTimePickListener timeListener;

    private OnTimePickDismissListener dismissListener;

    /**
     * Last confirmed or preset index; show() moves the picker back to it.
     */
    private int selectedIndex;

    /**
     * Order matters: position i here matches case i of the switch in onClick and the return values
     * of getIndexForSeconds.
     */
    private String[] timeOptions = {"5分钟","10分钟","30分钟","1小时","2小时","24小时"};

    private void initView()
    {
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_time_pick_view, null);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        timePickView = (TimePickView) contentView.findViewById(R.id.time_pick);
        contentLayout = (ConstraintLayout) contentView.findViewById(R.id.content);
        backLayout = (FrameLayout) contentView.findViewById(R.id.fl_back);

        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        handler = new TimePickWindow.TimePickHandler(this);

        initPopup();

        // Index 5 is the last label, so a new window starts on the longest duration.
        setTimeItems(Arrays.asList(timeOptions), 5);
    }

    private void initPopup()
    {
        // Unlike a content-sized sheet, this popup fills the screen in both directions.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public TimePickWindow(Activity a) {
        activity = a;
        initView();
    }

    public void setTimeItems(List<String> bankAccountModel, int index)
    {
        if(null != bankAccountModel && null != timePickView)
        {
            timePickView.setItems(bankAccountModel);
            // Like setSelection, this accepts indexes 0 to size-1.
            if(index >= 0 && index < bankAccountModel.size()){
                timePickView.setSeletion(index);
                selectedIndex = index;
            }
        }
    }

    public void setSelection(int index)
    {
        // Checks against the items actually in the picker, so it works for lists set through
        // setTimeItems as well.
        if(timePickView.getItems() != null && timePickView.getItems().size() > index && index >= 0){
            timePickView.setSeletion(index);
            selectedIndex = index;
        }
    }

    public String getTimeLabel(int index)
    {
        // Reads the built-in labels, not the picker's items; an index outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        return timeOptions[index];
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.tv_cancel){
            dismiss();
        }else if(i == R.id.tv_ok){

            // Without a listener, OK neither reports nor closes the window.
            if(timeListener != null){
                selectedIndex = timePickView.getSeletedIndex();
                // Stays 0 for any index outside 0 to 5, so the listener then receives 0 seconds.
                long time = 0;
                switch (timePickView.getSeletedIndex())
                {
                    case 0:
                        time = 5 * 60;
                        break;
                    case 1:
                        time = 10 * 60;
                        break;
                    case 2:
                        time = 30 * 60;
                        break;
                    case 3:
                        time = 60 * 60;
                        break;
                    case 4:
                        // Example: index 4 gives 2 * 60 * 60 = 7200 seconds.
                        time = 2 * 60 * 60;
                        break;
                    case 5:
                        time = 24 * 60 * 60;
                        break;
                }
                timeListener.onTimeSelected(timePickView.getSeletedIndex(), timePickView.getSeletedItem(), time);
                dismiss();
            }
        }
    }

    public void show(){
        // Skipped while showing or once the activity is finishing; the backdrop fades in from 20%
        // over 500 ms.
        if(popupWindow != null && !popupWindow.isShowing() && activity != null && !activity.isFinishing()){
            timePickView.setSeletion(selectedIndex);
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_in));
            Animation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(500);
            backLayout.startAnimation(alphaAnimation);
        }
    }

    public void dismiss(){
        // Has no effect unless the popup is showing and the activity is alive.
        if(popupWindow != null && popupWindow.isShowing() && activity != null && !activity.isFinishing()){
            contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_out));
            Animation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(500);
            backLayout.startAnimation(alphaAnimation);
            // the popup itself is dismissed once the exit animation has finished
            handler.sendEmptyMessageDelayed(222, 500);
        }
    }

    public void setTimeListener(OnTimePickListener bankListener) {
        this.timeListener = bankListener;
    }

    /**
     * Weak reference to the window so a delayed message does not hold it, or its activity, in
     * memory.
     */
    static class TimePickHandler extends Handler {

        WeakReference<TimePickWindow> ownerRef;

        TimePickHandler(TimePickWindow owner) {
            ownerRef = new WeakReference<TimePickWindow>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            TimePickWindow owner = ownerRef.get();
            if (null == owner || owner.activity == null) {
                return;
            }

            // 222 is the code posted by dismiss(); the listener is called only after the window
            // has closed.
            if (msg.what == 222) {
                if (owner.popupWindow != null) {
                    owner.popupWindow.dismiss();
                    if(owner.dismissListener !=  null)
                        owner.dismissListener.onDismiss();
                }
            }
        }
    }

    /**
     * Inverse of the switch in onClick. Only exact matches of 300, 600, 1800, 3600 or 7200 seconds
     * give indexes 0 to 4. Every other value falls back to 5; for example, 900 seconds or 0
     * seconds both give index 5.
     */
    public int getIndexForSeconds(long seconds){
        int index = 5;
        if(seconds == 5*60){
            index = 0;
        }else if(seconds == 10*60){
            index = 1;
        }else if(seconds == 30*60){
            index = 2;
        }else if(seconds == 60*60*1){
            index = 3;
        }else if(seconds == 60*60*2){
            index = 4;
        }else if(seconds >=60*60*24){
            index = 5;
        }
        return index;
    }

    public interface OnTimePickListener
    {
        void onTimeSelected(int index, String model, long seconds);
    }

    public interface OnTimePickDismissListener
    {
        void onDismiss();
    }
}
