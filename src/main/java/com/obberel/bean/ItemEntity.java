/*
 * Carries two integer ids across a Parcel: writeToParcel puts them in a fixed order, and the
 * Parcel constructor reads them back in that order, with CREATOR as the entry point Android uses
 * to rebuild the object.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The pivot of an ImagesEntity: which item an image belongs to. Parcel order: imageable_id,
 * image_id.
 */
public class ItemEntity implements Parcelable {

    private int imageable_id;
    private int image_id;

    public void setImageable_id(int imageable_id) {
        this.imageable_id = imageable_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public int getImageable_id() {
        return imageable_id;
    }

    public int getImage_id() {
        return image_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are ints, so swapping the read order would not fail; it would silently
        // exchange the two ids.
        dest.writeInt(this.imageable_id);
        dest.writeInt(this.image_id);
    }

    public ItemEntity() {
    }

    protected ItemEntity(Parcel in) {
        this.imageable_id = in.readInt();
        this.image_id = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object.
     */
    public static final Parcelable.Creator<ItemEntity> CREATOR = new Parcelable.Creator<ItemEntity>() {
        @Override
        public ItemEntity createFromParcel(Parcel source) {
            return new ItemEntity(source);
        }

        @Override
        public ItemEntity[] newArray(int size) {
            return new ItemEntity[size];
        }
    };
}
