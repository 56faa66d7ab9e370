/*
 * Data tab with a slide-out menu beside a content area that holds a RateDecisionFragment.
 * initViews registers with EventBus, shows a first RateDecisionFragment for the menu's initial
 * model, and builds a SlideViewToggler, opening the menu when the stored show count is below 1.
 * Each MenuItem event toggles the menu and, for a newly chosen id, replaces the content with a new
 * RateDecisionFragment. setUserVisibleHint raises the show count once the tab has been visible,
 * and onDestroy unregisters from EventBus.
 */
package org.veltarel.finance.active.data.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.data.DataPreference;
import com.veltarel.data.event.MenuItem;
import com.veltarel.data.model.DataSlideMenuModel;
import com.veltarel.data.widget.DataListMenuView;
import com.veltarel.data.widget2.SlideViewToggler;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;

/**
 * 数据tab栏fragment
 */
public class DataNewFragment extends BaseFragment {

    @BindView(R.color.public_img_bg_color)
    DataListMenuView listMenuView;
    @BindView(R.color.quotes_listitem_nor_night)
    FrameLayout flDataContainer;
    @BindView(R.color.public_white_color_16)
    FrameLayout viewEmpty;

    /**
     * Built in initViews. setMenuListener, hideMenu and isMenuShown dereference it, so they must
     * not run before initViews.
     */
    private SlideViewToggler slideViewToggler;
    private RateDecisionFragment rateDecisionFragment;
    /**
     * Becomes true the first time the tab is visible and stays true. After that, every
     * setUserVisibleHint call, visible or hidden, adds one to the stored count. For example, shown
     * then hidden gives +2.
     */
    private boolean hasBeenVisible;
    /**
     * Id of the entry on screen, compared in onEvent so reselecting it does nothing.
     */
    private String selectedId = "";

    @Override
    protected int getLayoutId() {
        return com.veltarel.data.R.layout.fragment_data_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void initViews() {
        // Checking first keeps a repeat initViews call from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        DataSlideMenuModel initModel = listMenuView.getInitSlideModel();
        // Only when no fragment exists yet, so a rebuilt view keeps its content. A null initial
        // model leaves selectedId unchanged.
        if (rateDecisionFragment==null){
            rateDecisionFragment = new RateDecisionFragment();
            if (initModel!=null){
                rateDecisionFragment.setMenuModel(initModel);
                selectedId=initModel.id;
            }
            showFragment(rateDecisionFragment);
        }
        slideViewToggler = new SlideViewToggler(getActivity().getApplicationContext(),listMenuView,flDataContainer,viewEmpty);
        // When the stored count is 0 or less, the menu starts open and viewEmpty is shown;
        // otherwise viewEmpty is hidden.
        if (DataPreference.getInstance().getShowTime()<1){
            slideViewToggler.open();
            viewEmpty.setVisibility(View.VISIBLE);
        }else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    public void showFragment(BaseFragment fragment){
        if (fragment==null){
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(com.veltarel.data.R.id.fl_data_container,fragment);
        // Lets a menu pick replace the content even after state is saved, at the cost of that
        // change not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            hasBeenVisible=true;
        if (hasBeenVisible){
            int showTime = DataPreference.getInstance().getShowTime();
            DataPreference.getInstance().saveShowTime(showTime+1);
        }

    }

    public void setMenuListener(SlideViewToggler.ToggleListener listener){
        slideViewToggler.setToggleListener(listener);
    }

    public void hideMenu(){
        slideViewToggler.toggle();
    }

    public boolean isMenuShown(){
        return slideViewToggler.isShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers MenuItem events here by method name. The menu toggles for every event,
     * even one with a null model. Only a new id swaps the content, so picking X twice swaps once.
     */
    public void onEvent(MenuItem menuItem){
        Logger.log("TestMenuView","----SlideItemClickEvent----");
        hideMenu();
        DataSlideMenuModel menuModel = menuItem.model;
        if (menuModel!=null){
            if (selectedId.equals(menuModel.id))return;
            selectedId = menuModel.id;
            rateDecisionFragment = new RateDecisionFragment();
            rateDecisionFragment.setMenuModel(menuModel);
            showFragment(rateDecisionFragment);
            Logger.log("TestMenuView","========="+menuModel.toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }
}
