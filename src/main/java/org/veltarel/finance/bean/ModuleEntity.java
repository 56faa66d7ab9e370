/*
 * Describes one module entry: name, category type, icon resource or icon-font glyph and colour,
 * day and night image URLs, app and web jump targets, an index and a canvas flag. equals and
 * hashCode use only name and type. Two entries with the same name and type therefore count as one
 * element in sets and maps, whatever their icons or targets. setIndex returns this so it can be
 * chained.
 */
package org.veltarel.finance.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能：bean
 */
@SuppressLint("ParcelCreator")
public class ModuleEntity extends BaseModel{

    /**
     * 定义所有模块的类别
     */
    public @interface Type{
        /**
         * 资讯
         */
        int DATA_INFO=1;
        /**
         * 功能
         */
        int TRADING_STRATEGY =2;
        /**
         * 策略
         */
        int CONVENIENCE_TOOLS = 3;

        /**
         * 专业(一般了解，高级使用范围)
         */
        int BUSINESS_POSITION = 4;
    }

    @Deprecated
    private int icon;
    /**
     * Here -1 stands for unset: the no-arg and deprecated constructors leave both icon-font fields
     * at this value.
     */
    private int iconFontRes = -1;
    private int iconFontColor = -1;
    private String name;
    @Type
    private int type;

    //是否来自接口
    private boolean isFromService;

    //白天高清图
    private String dayIconUrl;

    //夜间高清图
    private String nightIconUrl;


    //跳转到 APP
    private String action;
    //跳转到 Web
    private String and_Url;

    private int index;

    /**
     * Defaults to true; only setCanvas changes it.
     */
    private boolean isCanvas = true;

    public ModuleEntity() {
    }

    /**
     * Sets only the legacy icon and leaves both icon-font fields at -1.
     */
    @Deprecated
    public ModuleEntity(String name, int icon, @Type int type) {
        this.name = name;
        this.icon = icon;
        this.type = type;
    }


    /**
     * Sets the icon-font resource and colour; the legacy icon stays 0.
     */
    public ModuleEntity(String name, int iconRes,int iconColor,  @Type int type) {
        this.name = name;
        this.iconFontRes = iconRes;
        this.iconFontColor = iconColor;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int. The Type annotation does not by itself reject values outside 1 to 4.
     */
    public void setType(@Type int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDayIconUrl() {
        return dayIconUrl;
    }

    public void setDayIconUrl(String dayIconUrl) {
        this.dayIconUrl = dayIconUrl;
    }

    public String getNightIconUrl() {
        return nightIconUrl;
    }

    public void setNightIconUrl(String nightIconUrl) {
        this.nightIconUrl = nightIconUrl;
    }

    public boolean isFromService() {
        return isFromService;
    }

    public void setFromService(boolean fromService) {
        isFromService = fromService;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns this, so new ModuleEntity(name, res, color, type).setIndex(3) gives the entry with
     * index 3 in one expression.
     */
    public ModuleEntity setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAnd_Url() {
        return and_Url;
    }

    public void setAnd_Url(String and_Url) {
        this.and_Url = and_Url;
    }

    public boolean isCanvas() {
        return isCanvas;
    }

    public void setCanvas(boolean canvas) {
        isCanvas = canvas;
    }


    public int getIconFontRes() {
        return iconFontRes;
    }

    public int getIconFontColor() {
        return iconFontColor;
    }

    public void setIconFontRes(int iconFontRes) {
        this.iconFontRes = iconFontRes;
    }

    public void setIconFontColor(int iconFontColor) {
        this.iconFontColor = iconFontColor;
    }

    @Override
    public String toString() {
        return "ModuleEntity{" +
                "icon=" + icon +
                ", iconFontRes='" + iconFontRes + '\'' +
                ", iconFontColor=" + iconFontColor +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", isFromService=" + isFromService +
                ", dayIconUrl='" + dayIconUrl + '\'' +
                ", nightIconUrl='" + nightIconUrl + '\'' +
                ", action='" + action + '\'' +
                ", and_Url='" + and_Url + '\'' +
                ", index=" + index +
                ", isCanvas=" + isCanvas +
                '}';
    }

    /**
     * Two entries are equal when their names match by TextUtils.equals, which also treats two
     * nulls as equal, and their types match. An argument that is not a ModuleEntity gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        if (o instanceof ModuleEntity) {
            ModuleEntity mE = (ModuleEntity) o;
            if (TextUtils.equals(this.name, mE.getName())&&this.type==mE.type)
                return true;
        }
        return false;
    }

    /**
     * Uses the same two fields as equals, so equal entries always hash alike. Example: a null name
     * and type 2 give 31*17+0 = 527, then 31*527+20 = 16357.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + type*10;
        return result;
    }

}
