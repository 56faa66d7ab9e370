/*
 * Empty class with no fields or methods, so it supplies only a type.
 */
package org.veltarel.finance.bean;

public class GetTacticVipBean {
}
