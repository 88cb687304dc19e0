/*
 * Holds two int ids and makes them Parcelable so that TagsEntity can carry the pair inside its own
 * parcel. writeToParcel and the constructor that takes a Parcel handle the two ints in the same
 * order.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PivotEntity implements Parcelable {

    private int taggable_id;
    private int trait_tag_id;

    public void setTaggable_id(int taggable_id) {
        this.taggable_id = taggable_id;
    }

    public void setTrait_tag_id(int trait_tag_id) {
        this.trait_tag_id = trait_tag_id;
    }

    public int getTaggable_id() {
        return taggable_id;
    }

    public int getTrait_tag_id() {
        return trait_tag_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints are written in this order; reading them in a different order would silently
        // swap them, because both are ints.
        dest.writeInt(this.taggable_id);
        dest.writeInt(this.trait_tag_id);
    }

    public PivotEntity() {
    }

    protected PivotEntity(Parcel in) {
        this.taggable_id = in.readInt();
        this.trait_tag_id = in.readInt();
    }

    public static final Parcelable.Creator<PivotEntity> CREATOR = new Parcelable.Creator<PivotEntity>() {
        @Override
        public PivotEntity createFromParcel(Parcel source) {
            return new PivotEntity(source);
        }

        @Override
        public PivotEntity[] newArray(int size) {
            return new PivotEntity[size];
        }
    };
}
