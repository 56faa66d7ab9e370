/*
 * Concrete type that adds nothing to ItemContact.Model.
 */
package org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser;

public class ItemModel extends ItemContact.Model {

}
