/*
 * Holds a single mutable int position.
 */
package com.veltarel.circle.entity;

/**
 * Description: 位置信息
 */
public class IndexHolder {

	public int index;

	public IndexHolder(int index) {
		this.index = index;
	}
}
