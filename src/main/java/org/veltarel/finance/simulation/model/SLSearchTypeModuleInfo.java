package org.veltarel.finance.simulation.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * Description：业务管理，搜索,模块分类信息
 */
public class SLSearchTypeModuleInfo extends BaseRespModel {

    /**
     * Two codes that tell an empty result apart from an error.
     */
    public static final int EMPTY = 1;
    public static final int ERROR = 2;

    public SLSearchTypeModules data;


    /**
     * Non-static inner class, unlike the static SLSearchTypeModule and SLSearchItem below.
     */
    public class SLSearchTypeModules extends BaseModel{

        public List<SLSearchTypeModule> quotes;

    }

    public static class SLSearchTypeModule extends BaseModel{

        /*code (integer, optional): 0 &1 业务类型(0四大家 1其他) ,
        name (string, optional): 品种类型代码 ,
        items (Array[品种数据] or品种数据, optional): 品种列表数组 */

        public List<SLSearchItem> items;
        public int code;
        public String name  = "";
    }

    public static class SLSearchItem extends BaseModel{

        /*qid (integer, optional): 品种ID ,
        baseName (string, optional): 合约标准 ,
        agreementNo (string, optional): 产品代码 ,
        kind (integer, optional): 行情类型 0从数据库调取 1手动设定(*)*/
        public int qid = 0;
        public String baseName = "";
        public String agreementNo = "";
        public int kind;
    }

}
