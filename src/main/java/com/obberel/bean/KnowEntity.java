/*
 * Holds one content entry (text, title, owning object reference, timestamps and a list of images)
 * and lets it travel between Android components as a Parcelable. The constructor that takes a
 * Parcel reads values in exactly the order writeToParcel writes them, with images last. The
 * CREATOR field is how the platform rebuilds instances, and it calls that constructor. Setters and
 * getters store and return references as given, with no copying or validation.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KnowEntity implements Parcelable {

    private String content;
    private String object_type;
    private int id;
    private String title;
    private String updated_at;
    private int object_id;
    private String deleted_at;
    private String created_at;
    private String type;
    private List<ImagesEntity> images;

    public void setContent(String content) {
        this.content = content;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }

    public String getContent() {
        return content;
    }

    public String getObject_type() {
        return object_type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getObject_id() {
        return object_id;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getType() {
        return type;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: each write must line up with the matching read in
        // the constructor that takes a Parcel, or every later value is read into the wrong field.
        // Null strings are allowed and come back as null.
        dest.writeString(this.content);
        dest.writeString(this.object_type);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.updated_at);
        dest.writeInt(this.object_id);
        dest.writeString(this.deleted_at);
        dest.writeString(this.created_at);
        dest.writeString(this.type);
        // A null list is written as a marker and read back as null rather than as an empty list.
        dest.writeTypedList(this.images);
    }

    /**
     * Leaves every string and the list null and both ints 0 until the setters are called.
     */
    public KnowEntity() {
    }

    /**
     * Used only by CREATOR; reads back the values that writeToParcel wrote, in the same order.
     */
    protected KnowEntity(Parcel in) {
        this.content = in.readString();
        this.object_type = in.readString();
        this.id = in.readInt();
        this.title = in.readString();
        this.updated_at = in.readString();
        this.object_id = in.readInt();
        this.deleted_at = in.readString();
        this.created_at = in.readString();
        this.type = in.readString();
        // Each element is rebuilt through ImagesEntity's own creator, so that type must be
        // Parcelable and its read order must match its write order.
        this.images = in.createTypedArrayList(ImagesEntity.CREATOR);
    }

    /**
     * The platform finds this field by name to rebuild instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<KnowEntity> CREATOR = new Parcelable.Creator<KnowEntity>() {
        @Override
        public KnowEntity createFromParcel(Parcel source) {
            return new KnowEntity(source);
        }

        @Override
        public KnowEntity[] newArray(int size) {
            return new KnowEntity[size];
        }
    };
}
