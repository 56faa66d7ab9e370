/*
 * Generic holder that pairs an integer code with a typed result value.
 */
package org.veltarel.finance.request.net.common;

/**
 * context:数据解析的加载体
 */
public class GResponse<T> {

    public int code;

    public T result;

}
