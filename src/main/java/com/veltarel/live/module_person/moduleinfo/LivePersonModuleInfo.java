/*
 * Response body whose data wraps a casts list of LiveItemModule and a hasMore flag kept as a
 * String.
 */
package com.veltarel.live.module_person.moduleinfo;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.live.module_person.module.LiveItemModule;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class LivePersonModuleInfo extends BaseRespModel {
    public LiveCastModule data;

    public class LiveCastModule extends BaseModel{
        public List<LiveItemModule> casts;

        public String hasMore;
    }
}
