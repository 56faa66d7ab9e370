/*
 * Plain holder that pairs a display name with a drawable resource id for one trading area.
 */
package org.ellalix.widget.pulltorefresh.model;

public class TradingArea {

  public int resId;
  public String name;

  public TradingArea(final String name, final int res) {
    this.resId = res;
    this.name = name;
  }
}
