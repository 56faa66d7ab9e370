/*
 * Holds one album: its name, directory path and the pictures in it.
 */
package com.welnolin.camera.gallery.model;

import java.util.ArrayList;

public class AlbumBean {
    public String name;
    public String dirPath;
    public ArrayList<PictureBean> pictures = new ArrayList<>();
}
