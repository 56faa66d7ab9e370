/*
 * Describes a recommended user to follow: uid, nickname, face, signature, focus status and
 * authenticate flag, with every string starting empty.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class RecommendAttentionModel extends BaseModel{

	public String uid = "";
	public int focusStatus; //	关注状态
	public String face = "";
	public String nickName = "";
	public String signature = ""; //个性签名
	public int authenticate;
}
