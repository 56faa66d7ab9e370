/*
 * Describes an app update: title, tips, download URL, version code and several int flags. It
 * implements its own Parcel round trip. writeToParcel and the Parcel constructor move exactly five
 * fields, always in the same order, and CREATOR rebuilds instances from a Parcel through that
 * constructor.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class UpdateModule extends BaseModel {
    public String title = "";

    public String tips = "";//更新内容

    public int isAutoDownload;//是否自动下载 1是

    public String apkUrl = "";//下载url

    public int versionCode;//版本号

    public int useServer;//是否使用服务器推送, 1是

    public int forced_upgrade;// 1强制升级

    public boolean isclickOk;

    public UpdateModule() {
    }

    /**
     * The read order must match writeToParcel exactly: title, tips, apkUrl, versionCode,
     * isAutoDownload. Reordering either side misaligns every later field. useServer,
     * forced_upgrade and isclickOk are not read, so a rebuilt copy has them at 0 or false.
     */
    protected UpdateModule(Parcel in) {
        title = in.readString();
        tips = in.readString();
        apkUrl = in.readString();
        versionCode = in.readInt();
        isAutoDownload = in.readInt();
    }


    /**
     * To carry another field across a Parcel, write it here and read it in the Parcel constructor
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(tips);
        dest.writeString(apkUrl);
        dest.writeInt(versionCode);
        dest.writeInt(isAutoDownload);
    }

    /**
     * Android finds this public static CREATOR field by that name to unparcel an UpdateModule.
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<UpdateModule> CREATOR = new Parcelable.Creator<UpdateModule>() {
        @Override
        public UpdateModule createFromParcel(Parcel in) {
            return new UpdateModule(in);
        }

        @Override
        public UpdateModule[] newArray(int size) {
            return new UpdateModule[size];
        }
    };
}
