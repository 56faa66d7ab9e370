package org.veltarel.finance.view.convenientbanner.listener;

/**
 * Told of a click on a banner page, with the page's position in the data.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
