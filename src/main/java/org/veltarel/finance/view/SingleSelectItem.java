/*
 * A Parcelable list entry for SingleSelectActivity, holding a display name, a value, an id, a row
 * type and a selection flag, written to and read from a Parcel field by field.
 */
package org.veltarel.finance.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class SingleSelectItem extends BaseModel {

    public String name;
    public String value;
    /** Id of the entry; a multiple choice returns it with the name as "name-id" when not empty. */
    public String id = "";

    // 0: selectable entry, 1: empty-list placeholder
    public int itemType;
    /**
     * When 1, SingleSelectActivity shows the check mark on this row.
     */
    public int selected;

    public SingleSelectItem() {
    }

    /**
     * The write order must match the Parcel constructor exactly: name, value, itemType, selected,
     * id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeInt(itemType);
        dest.writeInt(selected);
        dest.writeString(id);
    }

    protected SingleSelectItem(Parcel in) {
        name = in.readString();
        value = in.readString();
        itemType = in.readInt();
        selected = in.readInt();
        id = in.readString();
    }

    public static final Parcelable.Creator<SingleSelectItem> CREATOR = new Parcelable.Creator<SingleSelectItem>() {
        @Override
        public SingleSelectItem createFromParcel(Parcel in) {
            return new SingleSelectItem(in);
        }

        @Override
        public SingleSelectItem[] newArray(int size) {
            return new SingleSelectItem[size];
        }
    };
}
