/*
 * Tag holder: name and desc default to empty strings; status comes from the constructor.
 */
package com.veltarel.circle.model;

public class CircleTag {
    public String name = "";
    public String desc = "";
    public int status;

    public CircleTag(int status) {
        this.status = status;
    }
}
