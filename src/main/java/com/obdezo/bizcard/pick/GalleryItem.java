/*
 * One gallery image: its file path and whether the user selected it, starting unselected.
 */
package com.obdezo.bizcard.pick;

public class GalleryItem {

    public String path;
    public boolean selected;

    public GalleryItem() {
        this.selected = false;
    }

}
