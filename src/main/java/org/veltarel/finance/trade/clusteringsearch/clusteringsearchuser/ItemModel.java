package org.veltarel.finance.trade.ClusteringSearch.ClusteringSearchUser;

/**
 * Adds no members; behaves exactly as ItemContact.Model.
 */
public class ItemModel extends ItemContact.Model {

}
