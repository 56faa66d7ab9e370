/*
 * Groups recommended focus items under one tag name; array stays null unless parsed data fills it.
 */
package com.veltarel.circle.base.module;

import com.veltarel.circle.model.RecommendFocusItemModule;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class RecommendFocusModule extends BaseModel{
	public String tagName = "";
	public ArrayList<RecommendFocusItemModule> array;
}
