/*
 * Holds one picture entry built from an int id, a data string, an int size and a long modification
 * time; the constructor leaves isCheck false.
 */
package org.veltarel.finance.bean;

public class NewPictureBean {
    public int _id;
    public String _data;
    public boolean isCheck;
    public int _size;
    public long date_modified;

    public NewPictureBean(int id, String data, int size, long modified) {
        this._id = id;
        this._data = data;
        this._size = size;
        this.date_modified = modified;
    }
}
