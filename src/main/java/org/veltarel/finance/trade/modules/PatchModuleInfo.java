/*
 * BaseRespModel subclass whose data field holds one PatchModule; the constructor forwards a
 * Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PatchModuleInfo  extends BaseRespModel {
	public PatchModule data;

	protected PatchModuleInfo(Parcel in) {
		super(in);
	}
}
