package com.obdezo.bizcard.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/** A receipt photo: a local file (imagePath, fileName, bitmap) until it is uploaded, then its server address (imageUrl); the flags tell the screens what is still to upload or delete. */
public class PhotoItem implements Parcelable {
    private String imagePath = "";
    private String fileName = "";
    private String imageUrl = "";
    /**
     * deleted and hidden have no setters; they are false unless read back from a parcel.
     */
    private boolean deleted;
    private boolean hidden;
    private Bitmap bitmap;

    public PhotoItem() {
    }

    /**
     * Must match writeToParcel: three strings, then deleted and hidden as one byte each. The
     * bitmap is not in the parcel, so it comes back null and the image must be loaded again from
     * imagePath or imageUrl.
     */
    protected PhotoItem(Parcel in) {
        imagePath = in.readString();
        fileName = in.readString();
        imageUrl = in.readString();
        deleted = in.readByte() != 0;
        hidden = in.readByte() != 0;
    }

    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    /** A photo with a server address is registered; a new local one is not yet. */
    public boolean isRegistered() { return !imageUrl.isEmpty(); }
    /**
     * Same test as isRegistered: saved means the photo has a server address.
     */
    public boolean isSaved() { return isRegistered(); }
    public boolean isDeleted() { return deleted; }
    public boolean isHidden() { return hidden; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    /**
     * getPath/getUrl/setUrl read and write the same fields as imagePath and imageUrl, so both sets
     * of accessors always agree.
     */
    public String getPath() { return imagePath; }
    public String getUrl() { return imageUrl; }
    public void setUrl(String url) { this.imageUrl = url; }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Bitmaps stay out of the parcel; every other field travels. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(fileName);
        dest.writeString(imageUrl);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };
}
