package org.veltarel.finance.bean;

/**
 * 行情数据bean
 */
public class QuotesTableBean {
	public int _id;//数据表id
	public String quotesId;//行情列表数据id
	/**
	 * The whole quote is stored as one JSON string rather than as separate columns.
	 */
	public String data;//数据的json串
	public long time;//数据时间
	public int is_top;//置顶标记
	public int is_custom_default;//是否为自选默认商品
}
