/*
 * Declares an empty response model that adds nothing to BaseRespModel's fields.
 */
package org.veltarel.finance.active.explore.tradecircle.models;

import android.annotation.SuppressLint;

import com.welnolin.finance.mvp.BaseRespModel;

@SuppressLint("ParcelCreator")
public class AddSpecialFocusModel extends BaseRespModel {
}
