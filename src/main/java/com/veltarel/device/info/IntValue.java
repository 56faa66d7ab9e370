/*
 * Mutable holder for one int that callers can read and reassign.
 */
package com.veltarel.device.info;

//包装int变量的类
    public class IntValue {
        public int value;

        public IntValue(int v) {
            this.value = v;
        }
    }
