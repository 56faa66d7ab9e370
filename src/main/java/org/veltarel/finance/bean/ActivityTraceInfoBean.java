package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * A trace of an activity (page) visit held by the trace file processor's lists.
 */
public class ActivityTraceInfoBean extends BaseModel {
}
