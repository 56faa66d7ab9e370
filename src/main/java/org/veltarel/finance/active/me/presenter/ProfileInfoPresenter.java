/*
 * Connects the profile screen's ProfileView to a BasePresenter with BaseRespModel responses, and
 * adds no requests or logic of its own.
 */
package org.veltarel.finance.active.me.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.active.me.view.ProfileView;

/**
 * 个人中心逻辑处理
 */
public class ProfileInfoPresenter extends BasePresenter<ProfileView, BaseRespModel> {
    public ProfileInfoPresenter(Context context) {
        super(context);
    }
}
