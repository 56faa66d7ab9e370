/*
 * Stop-loss screen that hosts a StopLossFragment through NJActivity and holds the list of
 * positions passed in the "positions" extra. It also hides the soft keyboard when the user taps
 * outside a focused EditText, posting a TradePlaceholder event on the default EventBus when it
 * does.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.veltarel.finance.trade.event.TradePlaceholder;
import org.veltarel.finance.trade.fragments.StopLossFragment;
import org.veltarel.finance.trade.modules.TradeHomePositionModule;

/**
 * 交易 止损
 */
public class StopLossActivity extends NJActivity {

    @Override
    protected void onCreate(Bundle bundle) {

        try {
            // Read before super.onCreate, so getPositions already returns the list during base
            // setup. With no extras the exception is caught and positions stays null.
            positions = getIntent().getExtras().getParcelableArrayList("positions");
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onCreate(bundle);
    }

    public ArrayList<TradeHomePositionModule> getPositions() {
        return positions;
    }

    public void setPositions(ArrayList<TradeHomePositionModule> positions) {
        this.positions = positions;
    }

    private ArrayList<TradeHomePositionModule> positions ;

    @Override
    public Fragment getFragment() {
        return new StopLossFragment();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hiding the keyboard, clearing focus and posting the event happen only when
                    // the input service is available; the touch itself is still dispatched
                    // normally.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                    EventBus.getDefault().post(new TradePlaceholder());
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 其他事件交给窗口分发，未消费时再交给自身处理
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 判定是否需要隐藏
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Example: a field at window position (100, 200) sized 300 by 80 spans x 100 to 400
            // and y 200 to 280. A tap at (50, 240) fails x > 100 and counts as outside, and a tap
            // exactly on an edge also counts as outside. A null or non-EditText view always
            // returns false.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }
}
