/*
 * Caches trade login and exchange-account data as Gson JSON in the inherited preferences, with
 * in-memory copies of the login exchange list, the current exchange account and its login
 * exchange. Writes go through the inherited editor and are committed at once; reads parse stored
 * JSON lazily and keep the result until a setter or clear method resets the cached fields. Keys
 * are built from codes: code plus "_json" for one login exchange, "trade_json" for the whole list,
 * "curr_account" for the current account, and "_trAccount_json" or "_openAccount_json" suffixes
 * for account lookups and open-account state.
 */
package org.veltarel.finance.trade.common;

import android.content.Context;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.ellalix.cache.BaseCache;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.trade.event.TradeOpenState;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModelInfo;
import org.veltarel.finance.trade.widget.patternlock.PatternStorage;

public class TradeData extends BaseCache {

	/**
	 * Shared instance, built by the first getInstance call with that call's context; later
	 * contexts are not used.
	 */
	private static TradeData instance;

    private static String jsonSuffix = "_json";
	
	private TradeLoginExchangeModelInfo loginExchangeInfo = null;
	private TradeExchangeModel currentExchange;
	public TradeData(Context context) {
		super(context);
	}
	
	public static TradeData getInstance(Context context) {
		if (instance == null) {
			instance = new TradeData(context);
		}
		return instance;
	}
	public void saveLoginExchange(String exchange_code,TradeLoginExchangeModel loginExchange) {
		editor.putString(exchange_code+ jsonSuffix, GsonHolder.getGson().toJson(loginExchange));
        editor.commit();
	}
	
	private String readLoginExchangeJson(String exchange_code) {
        return preferences.getString(exchange_code + jsonSuffix,"");
	}
	/**
	 * Cached login exchange of the current account; cleared when the list or current account
	 * changes, refilled by getCurrentLoginExchange or createLoginExchange.
	 */
	TradeLoginExchangeModel currentLoginExchange = null;
	/**
	 * Drops the cached current login exchange, stores each entry under its exchange code, then the
	 * whole info under trade_json; a null info still writes trade_json.
	 */
	public void saveLoginExchangeInfo(TradeLoginExchangeModelInfo info) {
		currentLoginExchange = null;
		loginExchangeInfo = info;
		if(loginExchangeInfo != null && loginExchangeInfo.data != null){
			int size = loginExchangeInfo.data.size();
			for(int i=0;i < size ; i++){
				TradeLoginExchangeModel model = loginExchangeInfo.data.get(i);
				saveLoginExchange(model.exchange_code,model);
			}
		}
		editor.putString("trade_json", GsonHolder.getGson().toJson(info));
		editor.commit();
	}
	/**
	 * Parses trade_json only when nothing is cached; returns null for no stored JSON, a null list
	 * or an empty list, so callers never get an empty list.
	 */
	public ArrayList<TradeLoginExchangeModel> getLoginExchangeList() {
		if (loginExchangeInfo == null) {
			String tradeJson = loadTradeJson();
			if(TextUtils.isEmpty(tradeJson)){
				return null;
			}
			loginExchangeInfo = GsonHolder.getGson().fromJson(tradeJson, TradeLoginExchangeModelInfo.class);
		}
		if (loginExchangeInfo == null || loginExchangeInfo.data == null) {
			return null;
		}else if(loginExchangeInfo.data.size() > 0){
			return loginExchangeInfo.data;
		}
		return null;
	}

	public String  loadTradeJson(){
        return preferences.getString("trade_json",  "");
	}
	
	/**
	 * Resolved through the current exchange account's exchange_code and cached after the first
	 * successful parse; stays null while no login exchange is stored for that code.
	 */
	public TradeLoginExchangeModel getCurrentLoginExchange(){
		if(currentLoginExchange == null){
			TradeExchangeModel model = getCurrentExchangeAccount();
			if(model != null){
				String str = readLoginExchangeJson(model.exchange_code);
				if(!TextUtils.isEmpty(str)){
					currentLoginExchange = GsonHolder.getGson().fromJson(str,TradeLoginExchangeModel.class);
				}
			}
		}
		return currentLoginExchange;
	}

	/**
	 * Makes an unsaved in-memory model with trade_type 2, only when none is cached; an existing
	 * one is kept unchanged.
	 */
	public void createLoginExchange(String name,String exchangecode){
		if(currentLoginExchange == null){
			currentLoginExchange = new TradeLoginExchangeModel();
			currentLoginExchange.exchange_code = exchangecode;
			currentLoginExchange.name = name;
			currentLoginExchange.trade_type = 2;
		}
	}
	
	public TradeLoginExchangeModel getLoginExchange(String exchangecode){
		String str = readLoginExchangeJson(exchangecode);
		if(!TextUtils.isEmpty(str)){
			return GsonHolder.getGson().fromJson(str,TradeLoginExchangeModel.class);
		}
		return null;
	}
	/**
	 * Both the trade account and the exchange code work as keys here, because
	 * setCurrentExchangeAccount writes the same JSON under each.
	 */
	public TradeExchangeModel getExchangeAccount(String tradeAccount) {
        String str = preferences.getString(tradeAccount + "_trAccount_json",  "");
		if(!TextUtils.isEmpty(str)){
			return GsonHolder.getGson().fromJson(str,TradeExchangeModel.class);
		}
		return null;
	}

	
	/**
	 * Never returns null: with nothing stored, an empty model is created and cached but not saved.
	 */
	public TradeExchangeModel getCurrentExchangeAccount() {
		Logger.logDebug("jsmith","getCurrExchangeAccountModel----------");
		if (currentExchange == null) {
            String str = preferences.getString("curr_account", "");
			if(!TextUtils.isEmpty(str)){
				currentExchange = GsonHolder.getGson().fromJson(str,TradeExchangeModel.class);
			}else{
				currentExchange = new TradeExchangeModel();
			}
		}
		return currentExchange;
	}
	/**
	 * A null model is ignored. The cached login exchange is dropped only when the exchange code
	 * changes; the JSON then goes under three keys in one commit.
	 */
	public void setCurrentExchangeAccount(TradeExchangeModel model) {
		if(model != null){
			String str = GsonHolder.getGson().toJson(model);
			currentExchange = model;
			if(currentLoginExchange != null && !TextUtils.equals(currentLoginExchange.exchange_code, model.exchange_code)){
				currentLoginExchange = null;
			}
			editor.putString("curr_account", str);
			editor.putString(model.tradeAccount+"_trAccount_json", str);
			editor.putString(model.exchange_code+"_trAccount_json", str);
			editor.commit();
		}
	}

	/**
	 * Removes the two lookup keys of the current account and curr_account, then resets both caches
	 * so the next read starts empty.
	 */
	public void clearCurrentExchangeAccount(){
		TradeExchangeModel model = getCurrentExchangeAccount();
		if(model != null){
			editor.remove(model.tradeAccount+"_trAccount_json");
			editor.remove(model.exchange_code+"_trAccount_json");
		}
		editor.remove("curr_account");
		currentExchange = null;
		currentLoginExchange = null;
		editor.commit();
	}

	public void clearAllExchangeAccount(){
		Logger.logDebug("jsmith", "clearAllExchangeAccount------------");
        GloableData.isPerformanceMonitorEnabled=true;
        GloableData.isCrashReportEnabled=true;
        GloableData.isDebugLogEnabled=true;
		// getCurrentExchangeAccount never returns null, so this block always clears curr_account
		// and both caches.
		if(getCurrentExchangeAccount() != null){
			currentExchange = null;
			currentLoginExchange = null;
			editor.remove("curr_account");
			editor.commit();
		}
		// Removes the lookup key of each account listed under each login exchange; the login
		// exchange entries and trade_json stay stored.
		ArrayList<TradeLoginExchangeModel> list = getLoginExchangeList();
		if(list != null && list.size() > 0){
			int size = list.size();
			for(int i=0;i<size;i++){
				TradeLoginExchangeModel model = list.get(i);
				if(model.exchange_account != null && model.exchange_account.size() > 0){
					for(int j=0;j< model.exchange_account.size() ; j++ ){
						editor.remove(model.exchange_account.get(j).account+"_trAccount_json");
					}
				}
			}
			editor.commit();
		}
	}
	
	public void clearAllTradeData(){
		// Clearing the cached info first makes getLoginExchangeList reparse trade_json below.
		loginExchangeInfo = null;
        GloableData.isPerformanceMonitorEnabled=true;
        GloableData.isCrashReportEnabled=true;
        GloableData.isDebugLogEnabled=true;
        PatternStorage.clearSavedPattern(context);
		ArrayList<TradeLoginExchangeModel> list = getLoginExchangeList();
		// curr_account and both caches are reset only when at least one login exchange is stored;
		// the step event below is posted in every case.
		if(list != null && list.size() > 0){
			int size = list.size();
			for(int i=0;i<size;i++){
				TradeLoginExchangeModel model = list.get(i);
				editor.remove("curr_account");
				currentExchange = null;
				currentLoginExchange = null;
			}
			editor.commit();
		}
		TradeStepInfo stepInfo = new TradeStepInfo(1);
		EventBus.getDefault().post(stepInfo);
	}

	public void saveOpenAccount(TradeOpenState state){
		if(state != null){
			editor.putString(state.exchangeCode+"_openAccount_json", GsonHolder.getGson().toJson(state));
			editor.commit();
		}
	}
	
	public TradeOpenState getOpenAccount(String exchangeCode){

        String str = preferences.getString(exchangeCode + "_openAccount_json", "");

		if(!TextUtils.isEmpty(str)){
			return GsonHolder.getGson().fromJson(str, TradeOpenState.class);
		}
		return null;
	}
	public void clearOpenAccount(String exchangeCode){
		editor.remove(exchangeCode+"_openAccount_json");
		editor.commit();
	}
	
	/**
	 * True as soon as any stored login exchange has saved open-account state; false when the list
	 * is null.
	 */
	public boolean hasOpenAccount(){
		ArrayList<TradeLoginExchangeModel> list = getLoginExchangeList();
		if(list != null && list.size() > 0){
			int size = list.size();
			for(int i=0;i<size;i++){
				TradeLoginExchangeModel model = list.get(i);
				TradeOpenState state = getOpenAccount(model.exchange_code);
				if(state != null){
					return true;
				}
			}
		}
		return false;
	}
}
