/*
 * Declares no members of its own and adds nothing to its parent.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class TailModel extends BaseModel {
}
