package org.veltarel.finance.guangxi.state;

/**
 * EmptyMarker, 不携带数据的标记类
 */

public class EmptyMarker {
}
