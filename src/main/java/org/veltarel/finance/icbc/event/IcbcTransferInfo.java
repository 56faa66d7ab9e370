/*
 * Has no members, so an instance carries no state beyond its type.
 */
package org.veltarel.finance.icbc.event;

public class IcbcTransferInfo {
}
