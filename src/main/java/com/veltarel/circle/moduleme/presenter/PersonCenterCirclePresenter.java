package com.veltarel.circle.moduleme.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.circle.moduleme.view.PersonCenterCircleView;

import org.veltarel.netmodel.BaseModel;

/**
 * Presenter type of the personal-center circle page; the page loads nothing yet.
 */
public class PersonCenterCirclePresenter extends BasePresenter<PersonCenterCircleView, BaseModel> {

    public PersonCenterCirclePresenter(Context context) {
        super(context);
    }
}
