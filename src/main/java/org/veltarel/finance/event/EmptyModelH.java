package org.veltarel.finance.event;

/**
 * Posted when the secondary advert (banner) data is saved anew; banners are reloaded. No data.
 */
public class EmptyModelH {
}
