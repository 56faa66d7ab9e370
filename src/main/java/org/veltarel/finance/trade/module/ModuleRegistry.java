/*
 * Keeps the user's chosen module tiles in CacheData and supplies the catalogue those tiles come
 * from. The tiles are stored as a JSON object whose myAppsJson field holds a serialized
 * ModuleEntity list. loadModules returns the saved list, or saves three default tiles on first
 * use. refreshModules reloads the saved list and restores the icon and colour from the static name
 * table where either is -1. It writes the list back only if it repaired something, then fills
 * three group lists with the catalogue entries the user has not chosen. saveModules drops type 4
 * entries before writing.
 */
package org.veltarel.finance.trade.module;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellalix.utils.ContextHolder;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ModuleEntity;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.trade.json.JsonUtils;

public class ModuleRegistry {

    /**
     * Lookup by display name, used to repair saved entries. Its keys are the same titles
     * ModuleNavigator compares against, and it is filled once in the static block and never
     * changed here.
     */
    private static HashMap<String, ModuleEntity> modulesByName;

    static {
        // An initial capacity of 10 for 16 entries only means the map resizes while it is filled;
        // the contents are not affected.
        modulesByName = new HashMap<>(10);
        /* 1为财经，2位交易模块，3为辅助模块，4为运营模块 */

        modulesByName.put("\u8d22\u7ecf\u65e5\u5386", new ModuleEntity("\u8d22\u7ecf\u65e5\u5386", R.string.ic_cjrl, Color.parseColor("#F24A29"), 1).setIndex(0));
        // The fourth constructor argument is the group, 1 to 3 in this table. setIndex gives the
        // position within that group, so indices restart at 0 for each group.
        modulesByName.put("\u6570\u636e\u4e2d\u5fc3", new ModuleEntity("\u6570\u636e\u4e2d\u5fc3", R.string.ic_sjzx, Color.parseColor("#4983F5"), 1).setIndex(1));
        modulesByName.put("\u6301\u4ed3\u62a5\u544a", new ModuleEntity("\u6301\u4ed3\u62a5\u544a", R.string.ic_ccbg, Color.parseColor("#F5A911"), 1).setIndex(2));
        modulesByName.put("\u5b63\u8282\u6027\u5de5\u5177\u56fe", new ModuleEntity("\u5b63\u8282\u6027\u5de5\u5177\u56fe", R.string.ic_jjxgjt, Color.parseColor("#F24A29"), 1).setIndex(3));

        modulesByName.put("\u4ea4\u6613\u8fbe\u4eba", new ModuleEntity("\u4ea4\u6613\u8fbe\u4eba", R.string.ic_jydr, Color.parseColor("#F5A911"), 2).setIndex(0));
        modulesByName.put("\u76f4\u64ad\u95f4", new ModuleEntity("\u76f4\u64ad\u95f4", R.string.ic_zbj, Color.parseColor("#4983F5"), 2).setIndex(1));
        modulesByName.put("CG\u6307\u6807", new ModuleEntity("CG\u6307\u6807", R.string.ic_cgzb, Color.parseColor("#0EAFCF"), 2).setIndex(2));
        modulesByName.put("\u6ce2\u6bb5\u795e\u5175", new ModuleEntity("\u6ce2\u6bb5\u795e\u5175", R.string.ic_bdsb, Color.parseColor("#F24A29"), 2).setIndex(3));
        modulesByName.put("\u72ec\u5bb6\u7b56\u7565", new ModuleEntity("\u72ec\u5bb6\u7b56\u7565", R.string.ic_djcl, Color.parseColor("#F5A911"), 2).setIndex(4));

        modulesByName.put("\u62a5\u4ef7\u63d0\u9192", new ModuleEntity("\u62a5\u4ef7\u63d0\u9192", R.string.ic_bjtx, Color.parseColor("#F24A29"), 3).setIndex(0));
        modulesByName.put("\u6307\u6807\u63d0\u9192", new ModuleEntity("\u6307\u6807\u63d0\u9192", R.string.ic_zbtx, Color.parseColor("#F24A29"), 3).setIndex(1));
        modulesByName.put("\u6295\u8d44\u7ec4\u5408", new ModuleEntity("\u6295\u8d44\u7ec4\u5408", R.string.ic_tzzh, Color.parseColor("#4983F5"), 3).setIndex(2));
        modulesByName.put("\u9012\u5ef6\u65b9\u5411", new ModuleEntity("\u9012\u5ef6\u65b9\u5411", R.string.ic_dyfx, Color.parseColor("#9567D6"), 3).setIndex(3));
        modulesByName.put("\u5355\u4f4d\u6362\u7b97", new ModuleEntity("\u5355\u4f4d\u6362\u7b97", R.string.ic_dwhs, Color.parseColor("#0EAFCF"), 3).setIndex(4));
        modulesByName.put("TD\u8ba1\u7b97\u5668", new ModuleEntity("TD\u8ba1\u7b97\u5668", R.string.ic_tdjs, Color.parseColor("#9567D6"), 3).setIndex(5));
        modulesByName.put("\u5b9e\u7269\u91d1\u4ef7", new ModuleEntity("\u5b9e\u7269\u91d1\u4ef7", R.string.ic_swjj, Color.parseColor("#F5A911"), 3).setIndex(6));
    }

    public static List<ModuleEntity> loadModules(Context context) {
        // TextUtils.isEmpty treats a null return from CacheData the same as an empty string.
        String userModule = CacheData.getInstance(context).getModuleEntitys();
        if (TextUtils.isEmpty(userModule)) {
            // 新用户，使用默认策略
            return createDefaultModules(context);
        }
        // 老用户，使用已有策略

        try {
            JSONObject jsonObject = new JSONObject(userModule);
            // getString throws when myAppsJson is absent. It is absent in any record saved while
            // JsonUtils.toJson returned an empty string, and that case ends in the empty list
            // below.
            String myAppsJson = jsonObject.getString("myAppsJson");
            List<ModuleEntity> appList = JsonUtils.fromJsonList(myAppsJson, ModuleEntity.class);

            // The deserialized list is returned as is. Unlike refreshModules, no icon or colour
            // repair happens here.
            return appList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure.
        return new ArrayList<ModuleEntity>();
    }

    private static List<ModuleEntity> createDefaultModules(Context context) {
        // Seeds one group 1 tile and two group 2 tiles.
        List<ModuleEntity> modules = new ArrayList<>();

        modules.add(new ModuleEntity("\u8d22\u7ecf\u65e5\u5386", R.string.ic_cjrl, Color.parseColor("#F24A29"), 1).setIndex(0));
        modules.add(new ModuleEntity("\u4ea4\u6613\u8fbe\u4eba", R.string.ic_jydr, Color.parseColor("#F5A911"), 2).setIndex(0));
        modules.add(new ModuleEntity("\u76f4\u64ad\u95f4", R.string.ic_zbj, Color.parseColor("#4983F5"), 2).setIndex(1));

        String myAppsJson = JsonUtils.toJson(modules);
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(myAppsJson)) {
                object.put("myAppsJson", myAppsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The seeded list is saved before returning, so the next loadModules call reads it back
        // instead of seeding again.
        CacheData.getInstance(context).setModuleEntitys(object.toString());
        return modules;
    }

    //做功能模块的增量数据刷新
    public static void refreshModules(Context context, List<ModuleEntity> modulesList, List<ModuleEntity> newsModules, List<ModuleEntity> tradeModules, List<ModuleEntity> alertModules) {
        // The four lists are output parameters that are appended to, not cleared, so callers pass
        // empty lists. An empty stored string fails to parse and leaves all four unchanged.
        String userModule = CacheData.getInstance(context).getModuleEntitys();
        boolean refresh = false;
        try {
            JSONObject jsonObject = new JSONObject(userModule);
            String myAppsJson = jsonObject.getString("myAppsJson");
            List<ModuleEntity> appList = JsonUtils.fromJsonList(myAppsJson, ModuleEntity.class);
            if (appList != null && appList.size() > 0) {
                for (ModuleEntity module : appList) {
                    // A value of -1 in either field is treated as missing, and both values are
                    // copied from the table entry with the same name. Names not in the table are
                    // left as they are. Colour ints with full alpha are negative, so -1 is opaque
                    // white, and none of the table colours is white.
                    if (module.getIconFontRes() == -1 || module.getIconFontColor() == -1) {
                        ModuleEntity moduleByName = getModuleByName(module.getName());
                        if (moduleByName == null) {
                            continue;
                        }
                        module.setIconFontRes(moduleByName.getIconFontRes());
                        module.setIconFontColor(moduleByName.getIconFontColor());
                        refresh = true;
                    }
                }
            }
            if (refresh){
                // The list is rewritten only when something was repaired. saveModules strips type
                // 4 entries from the stored copy, but appList itself keeps them.
                saveModules(appList);
            }
            // modulesList gets the saved list first because the three catalogue lists are filtered
            // against it.
            modulesList.addAll(appList);
            // Each group list receives the catalogue entries of that group the user has not
            // picked. Matching relies on ModuleEntity.equals, since removeAll compares the saved
            // entries against freshly built ones.
            newsModules.addAll(missingNewsModules(modulesList));
            tradeModules.addAll(missingTradeModules(modulesList));
            alertModules.addAll(missingAlertModules(modulesList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same myAppsJson wrapper loadModules reads and returns whatever
     * CacheData.setModuleEntitys reports. It takes its context from ContextHolder because none is
     * passed in, and appList must not be null.
     */
    public static boolean saveModules(List<ModuleEntity> appList) {
        List<ModuleEntity> modulesList = new ArrayList<>(9);
        if (appList.size() > 0) {
            for (ModuleEntity appEntity : appList) {
                if (appEntity.getType() == 4) {
                    //运营位模块不保存
                    continue;
                }
                modulesList.add(appEntity);
            }
        }
        // If serialization yields an empty string, the object below is stored without a myAppsJson
        // key.
        String myAppsJson = JsonUtils.toJson(modulesList);
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(myAppsJson)) {
                object.put("myAppsJson", myAppsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CacheData.getInstance(ContextHolder.getContext()).setModuleEntitys(object.toString());
    }

    /**
     * Builds a fresh group 3 catalogue whose order and indices match the static table, then
     * removes what the user already has.
     */
    private static List<ModuleEntity> missingAlertModules(List<ModuleEntity> modulesList) {
        List<ModuleEntity> modules = new ArrayList<>();

        modules.add(new ModuleEntity("\u62a5\u4ef7\u63d0\u9192", R.string.ic_bjtx, Color.parseColor("#F24A29"), 3).setIndex(0));
        modules.add(new ModuleEntity("\u6307\u6807\u63d0\u9192", R.string.ic_zbtx, Color.parseColor("#F24A29"), 3).setIndex(1));
        modules.add(new ModuleEntity("\u6295\u8d44\u7ec4\u5408", R.string.ic_tzzh, Color.parseColor("#4983F5"), 3).setIndex(2));
        modules.add(new ModuleEntity("\u9012\u5ef6\u65b9\u5411", R.string.ic_dyfx, Color.parseColor("#9567D6"), 3).setIndex(3));
        modules.add(new ModuleEntity("\u5355\u4f4d\u6362\u7b97", R.string.ic_dwhs, Color.parseColor("#0EAFCF"), 3).setIndex(4));
        modules.add(new ModuleEntity("TD\u8ba1\u7b97\u5668", R.string.ic_tdjs, Color.parseColor("#9567D6"), 3).setIndex(5));
        modules.add(new ModuleEntity("\u5b9e\u7269\u91d1\u4ef7", R.string.ic_swjj, Color.parseColor("#F5A911"), 3).setIndex(6));

        // For example, if the saved list matches the first two entries here, five remain, with
        // indices 2 to 6.
        modules.removeAll(modulesList);

        return modules;
    }

    /**
     * Same filtering for the five group 2 entries.
     */
    private static List<ModuleEntity> missingTradeModules(List<ModuleEntity> modulesList) {
        List<ModuleEntity> modules = new ArrayList<>();

        modules.add(new ModuleEntity("\u4ea4\u6613\u8fbe\u4eba", R.string.ic_jydr, Color.parseColor("#F5A911"), 2).setIndex(0));
        modules.add(new ModuleEntity("\u76f4\u64ad\u95f4", R.string.ic_zbj, Color.parseColor("#4983F5"), 2).setIndex(1));
        modules.add(new ModuleEntity("CG\u6307\u6807", R.string.ic_cgzb, Color.parseColor("#0EAFCF"), 2).setIndex(2));
        modules.add(new ModuleEntity("\u6ce2\u6bb5\u795e\u5175", R.string.ic_bdsb, Color.parseColor("#F24A29"), 2).setIndex(3));
        modules.add(new ModuleEntity("\u72ec\u5bb6\u7b56\u7565", R.string.ic_djcl, Color.parseColor("#F5A911"), 2).setIndex(4));

        modules.removeAll(modulesList);

        return modules;
    }

    /**
     * Same filtering for the four group 1 entries.
     */
    private static List<ModuleEntity> missingNewsModules(List<ModuleEntity> modulesList) {
        List<ModuleEntity> modules = new ArrayList<>();

        modules.add(new ModuleEntity("\u8d22\u7ecf\u65e5\u5386", R.string.ic_cjrl, Color.parseColor("#F24A29"), 1).setIndex(0));
        modules.add(new ModuleEntity("\u6570\u636e\u4e2d\u5fc3", R.string.ic_sjzx, Color.parseColor("#4983F5"), 1).setIndex(1));
        modules.add(new ModuleEntity("\u6301\u4ed3\u62a5\u544a", R.string.ic_ccbg, Color.parseColor("#F5A911"), 1).setIndex(2));
        modules.add(new ModuleEntity("\u5b63\u8282\u6027\u5de5\u5177\u56fe", R.string.ic_jjxgjt, Color.parseColor("#F24A29"), 1).setIndex(3));

        modules.removeAll(modulesList);

        return modules;
    }

    /**
     * Returns null for names not in the table, which includes the operations tile and a null name.
     */
    public static ModuleEntity getModuleByName(String name) {
        return modulesByName.get(name);
    }
}
