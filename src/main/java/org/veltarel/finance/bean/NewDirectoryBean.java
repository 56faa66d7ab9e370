/*
 * Groups pictures under one directory name and path; the picture list starts empty, not null.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

public class NewDirectoryBean {
    public String parentName;
    public String parentPath;
    public ArrayList<NewPictureBean> beans = new ArrayList<>();
}
