/*
 * Contract for objects holding resources that an owner frees by calling release().
 */
package com.veltarel.data;

public interface Releasable {
    void release();
}
