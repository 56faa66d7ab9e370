/*
 * Holds the server reply for the tool grid; each module gives a line and row position plus a name,
 * image, type and Android link that ToolsView copies onto a tool slot.
 */
package org.veltarel.finance.active.tools.calendar;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * 工具列表model，服务器获取位置信息
 */

public class
ToolsModuleInfo extends BaseRespModel {
    public ArrayList<ToolsModule> data;

    public static class ToolsModule extends BaseModel{
        public int line;
        public int row;
        public String android_url ="";
        public String ios_url = "";
        public String name = "";
        public String image = "";
        public String type = "";
    }
}
