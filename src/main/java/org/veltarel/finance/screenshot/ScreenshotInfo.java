/*
 * Plain holder for one image row's MediaStore columns, filled by MediaScreenshotObserver and
 * passed to its listener. size is the one field that observer leaves at 0.
 */
package org.veltarel.finance.screenshot;

public class ScreenshotInfo {
    public int mediaId; // _id
    public String path;  // _data
    public int size;  // _size
    public String displayName;  // _display_name
    public String mimeType;  // mime_type
    public String title;  // title
    /**
     * In seconds as stored by MediaStore, as is dateModified; dateTaken is in milliseconds.
     */
    public long dateAdded;  // date_added
    public long dateModified;  // date_modified
    public long dateTaken;  // datetaken
    public long bucketId;  // bucket_id
    public String bucketDisplayName;  // bucket_display_name
    public int width;  // width
    public int height;  // height

    @Override
    public String toString() {
        // Puts one labelled field on each line, for logging.
        return "_id的值为：" + mediaId
                + "\n" + ", _data的值为'" + path + "'"
                + "\n" + " _size的值为" + size
                + "\n" + " _display_name的值为'" + displayName + "'"
                + "\n" + " mime_type='" + mimeType + "'"
                + "\n" + " title='" + title + "'"
                + "\n" + " date_added=" + dateAdded
                + "\n" + " date_modified=" + dateModified
                + "\n" + " datetaken=" + dateTaken
                + "\n" + " bucket_id=" + bucketId
                + "\n" + " bucket_display_name='" + bucketDisplayName + "'"
                + "\n" + " width=" + width
                + "\n" + " height=" + height;
    }
}
