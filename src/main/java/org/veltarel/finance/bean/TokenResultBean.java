/*
 * Holds code, message and token strings, each defaulting to empty.
 */
package org.veltarel.finance.bean;

public class TokenResultBean {
    public String code = "";
    public String msg = "";
    public String token = "";
}
