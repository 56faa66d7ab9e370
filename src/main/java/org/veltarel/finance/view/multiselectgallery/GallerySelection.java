package org.veltarel.finance.view.multiselectgallery;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The images being picked for a post, shared by the picking and posting screens: the chosen
 * paths, their loaded bitmaps (loadedCount of them loaded so far) and compressed copies, the
 * images chosen in the album grid, and the image being edited.
 */
public class GallerySelection {
    public static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
    public static ArrayList<String> gallerySelected = new ArrayList<String>();
    public static ArrayList<String> selectedPaths = new ArrayList<String>();
    public static ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public static ArrayList<String> compressedPaths = new ArrayList<String>();
    public static int selectedCount;
    public static int loadedCount;
    public static String albumName = "";
    // Text of the post being written, kept while images are picked.
    public static String lastContent = "";
    // An image inserted in the rich editor, and its path.
    public static Bitmap bitmap;
    public static String imagePath;
    // The image shown for rotation, and where the rotated copy was saved.
    public static Bitmap currentBitmap;
    public static String savedImagePath;
}
