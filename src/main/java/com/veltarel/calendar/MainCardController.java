/*
 * Decides whether the home-page calendar card is shown, and with which entry, by reading and
 * rewriting the app-tips JSON and the hidden-ID set kept in CalendarPreference. The stored
 * AppTipsBean has two slots: custom_calendar, which takes priority whenever it has an id, and
 * calendar, which is shown only if its id is absent from the hidden set. refreshMainCard rebuilds
 * the card from stored state, while updateFromTcp merges one pushed FinanceCalendarModule into
 * that state and writes it back. Branches that show the card hand the module to
 * MainCardView.setUI; branches that hide it set visibility GONE and mostly clear the stored
 * calendar id.
 */
package com.veltarel.calendar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltarel.calendar.model.AppTipsBean;
import com.veltarel.calendar.model.FinanceCalendarModule;

import java.util.HashSet;
import java.util.Set;

import org.ellalix.utils.GsonHolder;
import org.ellalix.log.Logger;

/**
 * 控制首页卡片的显示
 */

public class MainCardController {
    private Activity activity;
    private Context appContext;
    private MainCardView mainCard;
    private boolean  shareFlag = true;
    private Gson gson = GsonHolder.getGson();

    /**
     * Adds id to the JSON-encoded set of calendar IDs removed from the home page and stores the
     * set back; a missing or empty stored set starts fresh, and an id already present leaves the
     * set unchanged. refreshMainCard and updateFromTcp check this set before showing a
     * calendar-slot entry.
     */
    public static void addHiddenCalendarId(Context context, String id) {
        Set<String> ids = (Set) GsonHolder.getGson().fromJson(CalendarPreference.getInstance().getCardDelSet(), new TypeToken<HashSet<String>>() {
        }.getType());
        if (ids == null || ids.isEmpty()) {
            ids = new HashSet<>();
        }
        ids.add(id);
        CalendarPreference.getInstance().setCardDelSet(GsonHolder.getGson().toJson(ids));
    }

    /**
     * The context must be an Activity, because the cast throws ClassCastException for any other
     * Context.
     */
    public MainCardController(Context context, MainCardView mainCard) {
        this.activity = (Activity) context;
        this.appContext = context.getApplicationContext();
        this.mainCard = mainCard;

        initState();
    }

    public void refreshMainCard() {
        if (mainCard == null){
            return;
        }

        String mainCardStr = CalendarPreference.getInstance().getAppTips();

        if (!TextUtils.isEmpty(mainCardStr)) {
            AppTipsBean bean = GsonHolder.getGson().fromJson(mainCardStr, AppTipsBean.class);
            // custom_calendar wins whenever it has an id; a canShare of 1 turns shareFlag off, and
            // any other value leaves it on.
            if(bean!=null&&bean.custom_calendar!=null&& !TextUtils.isEmpty(bean.custom_calendar.id)){
                shareFlag = true;
                mainCard.setVisibility(View.VISIBLE);
                if(bean.custom_calendar.canShare==1){
                    shareFlag = false;
                }
                mainCard.setUI(bean.custom_calendar);
            }else if(bean!=null && bean.calendar!=null && !TextUtils.isEmpty(bean.calendar.id)){
                Set<String> ids = (Set) GsonHolder.getGson().fromJson(CalendarPreference.getInstance().getCardDelSet(), new TypeToken<HashSet<String>>() {
                }.getType());

                // The calendar slot is shown only when its id is not in the hidden set; a hidden
                // id hides the card and clears the stored calendar id, while a shown entry records
                // "-1" as the calendar id.
                if(ids!=null && !ids.isEmpty() && ids.contains(bean.calendar.id)){
                    mainCard.setVisibility(View.GONE);
                    CalendarPreference.getInstance().setCalendarId("");
                }else {
                    CalendarPreference.getInstance().setCalendarId("-1");
                    mainCard.setVisibility(View.VISIBLE);
                    shareFlag = true;
                    if(bean.calendar.canShare==1){
                        shareFlag = false;
                    }
                    mainCard.setUI(bean.calendar);
                }
            }else{
                mainCard.setVisibility(View.GONE);
                CalendarPreference.getInstance().setCalendarId("");
            }
            release();
        } else {
            // With no stored tips the card is hidden and the stored calendar id is left unchanged.
            mainCard.setVisibility(View.GONE);
        }
    }

    private void initState(){
    }

    public void updateFromTcp(FinanceCalendarModule type){
        Logger.logVerbose("TestCalendar","====setMainCardByTcp==type: "+type.toString());
        if (mainCard == null){
            return;
        }
        if (TextUtils.isEmpty(type.id)){//没有id则不处理
            return;
        }
        String mainCardStr = CalendarPreference.getInstance().getAppTips();
        if (!TextUtils.isEmpty(mainCardStr)) {
            AppTipsBean bean = GsonHolder.getGson().fromJson(mainCardStr,AppTipsBean.class);
            // When a custom calendar is stored, a push only replaces it if the ids match; for
            // example, stored id A with pushed id B changes nothing, not even the calendar slot.
            if(bean!=null&&bean.custom_calendar!=null&&!TextUtils.isEmpty(bean.custom_calendar.id)){
                //如果两个id相同更新
                if(TextUtils.equals(bean.custom_calendar.id,type.id)){
                    shareFlag = true;
                    mainCard.setVisibility(View.VISIBLE);
                    if(type.canShare==1){
                        shareFlag = false;
                    }
                    mainCard.setUI(type);
                    bean.custom_calendar=type;
                    CalendarPreference.getInstance().setAppTips(GsonHolder.getGson().toJson(bean));
                }
            }else{
                // With no custom calendar, a showInHomePage of 1 shows the pushed entry unless its
                // id is hidden and stores it in the calendar slot; any other value removes the
                // stored calendar entry, but only when it carries the same id.
                if(type.showInHomePage==1){
                    Set<String> ids = (Set) GsonHolder.getGson().fromJson(CalendarPreference.getInstance().getCardDelSet(), new TypeToken<HashSet<String>>() {
                    }.getType());
                    if(ids!=null && !ids.isEmpty() && ids.contains(type.id)){
                        mainCard.setVisibility(View.GONE);
                        CalendarPreference.getInstance().setCalendarId("");
                    }else {
                        CalendarPreference.getInstance().setCalendarId("-1");
                        mainCard.setVisibility(View.VISIBLE);
                        shareFlag = true;
                        if(type.canShare==1){
                            shareFlag = false;
                        }
                        mainCard.setUI(type);
                        // bean is null when the stored text parses to null; the card is then shown
                        // but nothing is written back.
                        if (bean != null) {
                            bean.calendar = type;
                            CalendarPreference.getInstance().setAppTips(GsonHolder.getGson().toJson(bean));
                        }
                    }
                }else{
                    if(bean!=null&&bean.calendar!=null&&!TextUtils.isEmpty(bean.calendar.id)){
                        //剔除原来的calendar
                        if(TextUtils.equals(bean.calendar.id,type.id)){
                            mainCard.setVisibility(View.GONE);
                            bean.calendar = null;
                            CalendarPreference.getInstance().setAppTips(GsonHolder.getGson().toJson(bean));
                            CalendarPreference.getInstance().setCalendarId("");
                        }
                    }

                }
            }
        }else{
            mainCard.setVisibility(View.GONE);
        }
    }


    public void reloadCard(){
        refreshMainCard();
    }

    /**
     * Unlike the other methods, this one calls into mainCard with no null check, so the controller
     * must have been built with a non-null view.
     */
    public void stopMainCardTimer(){
        this.mainCard.stopCountDown();
    }

    public void release(){

    }

}
