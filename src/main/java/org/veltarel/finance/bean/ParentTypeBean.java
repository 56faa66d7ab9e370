/*
 * Groups TypeBean entries under a parent id and name, and keeps a map from quotes id to position
 * so a position lookup needs no list scan. Positions are recorded only through addQuotesIdsMap;
 * addType and setTypeList do not update the map.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class ParentTypeBean {

	private String typeId;
	private String typeName;
	// 收藏 具体细分行情
	private ArrayList<TypeBean> typeList = new ArrayList<TypeBean>();
	private boolean hasChild = false;
	//quotesMap 用与行情交互quotesId返回优化
	private HashMap<String,Integer> quotesMap = new HashMap<>();

	public ParentTypeBean() {

	}

	/**
	 * Adding an id that is already present overwrites its earlier position.
	 */
	public void addQuotesIdsMap(String quotesId,int actualPosition){
			quotesMap.put(quotesId,actualPosition);
	}

	/**
	 * After only addQuotesIdsMap("a", 2), "a" gives 2 and "b" gives -1.
	 */
	public int getQuotesPosition(String quotesId){
		if (quotesMap.containsKey(quotesId)){
			return quotesMap.get(quotesId);
		}
		return -1;
	}

	public void addType(TypeBean bean) {
		typeList.add(bean);
	}


	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public boolean getHasChild() {
		return hasChild;
	}

	public void setTypeList(ArrayList<TypeBean> typeList) {
		this.typeList = typeList;
	}

	public ArrayList<TypeBean> getTypeList() {
		return typeList;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeId() {
		return typeId;
	}
}
