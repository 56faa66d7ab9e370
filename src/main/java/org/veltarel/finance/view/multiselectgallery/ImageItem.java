package org.veltarel.finance.view.multiselectgallery;

import java.io.Serializable;

/**
 * One image of the device's gallery: its media id, file path, thumbnail path and whether it is
 * selected in the grid.
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected;
}
