/*
 * Plain data holder for a type, label and position.
 */
package com.veltarel.circle.entity;

public class ReasonInfo {

	public int type;
	public String label; // 选项名称
	public int position; // 位置
}
