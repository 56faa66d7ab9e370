/*
 * Wraps a list of MyAssetModel entries in a BaseModel; list is null until assigned.
 */
package org.veltarel.finance.analyse.moduleInfo;

import java.util.List;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.analyse.module.MyAssetModel;

public class MyAssetModuleInfo extends BaseModel{
    public List<MyAssetModel> list;
}
