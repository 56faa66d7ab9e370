/*
 * Three int codes, 0 to 2, named CH, SH and ZD.
 */
package org.veltarel.finance.bean;

public class QuotesType {
	public static final int CH = 0;
	public static final int SH = 1;
	public static final int ZD = 2;

}
