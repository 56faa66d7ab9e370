/*
 * Shared network defaults: a timeout value of 10000 and UTF-8 as the encoding.
 */
package org.veltarel.finance.request.net.common;

public interface NetConstant {

    /**
     * 默认链接超时时间
     */
    int DEFAULT_TIMEOUT = 10000;

    static final String DEFAULT_ENCODING = "UTF-8";
}
