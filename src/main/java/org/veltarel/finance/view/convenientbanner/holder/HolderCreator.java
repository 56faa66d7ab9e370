package org.veltarel.finance.view.convenientbanner.holder;

/**
 * Makes a new ViewHolder for each banner page.
 */
public interface HolderCreator<Holder> {
    Holder createHolder();
}
