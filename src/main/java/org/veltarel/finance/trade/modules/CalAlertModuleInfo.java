/*
 * Holds a set of tag strings, which is null until assigned.
 */
package org.veltarel.finance.trade.modules;

import java.util.HashSet;

public class CalAlertModuleInfo {
    public HashSet<String> tags;
}
