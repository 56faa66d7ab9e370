package org.veltarel.finance.simulation.holder;

/***
 * 不含有任何属性的一个持有类。
 */

public class EmptyHolderG {
}
