/*
 * Presenter for the calendar view; it adds nothing to BasePresenter beyond passing the Context to
 * the superclass.
 */
package com.veltarel.calendar;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

public class CalendarPresenter extends BasePresenter<CalendarMvpView, BaseRespModel> {

    public CalendarPresenter(Context context) {
        super(context);
    }

}
