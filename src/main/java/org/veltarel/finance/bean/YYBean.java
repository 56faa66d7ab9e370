/*
 * Plain holder for app promotion settings: package and per-platform download links, toast and
 * dialog texts, app_room, and an int slient_download value. No field has an initializer, so unset
 * strings stay null.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class YYBean extends BaseModel {
    public String app_name;
    public int slient_download;
    public String apk_packageName;
    public String app_download_Android;
    public String toast;
    public String dialog_text;
    public String dialog_button_text;
    public String app_room;
    public String app_download_IOS;
}
