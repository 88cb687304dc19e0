/*
 * Holds a record of an int id, a nested pivot object, several strings and an int type, and moves
 * it through an Android Parcel. writeToParcel and the protected Parcel constructor walk the fields
 * in one order, with the pivot second and written by class name through writeParcelable. CREATOR
 * rebuilds instances from that layout. This class is separate from ArticleBean.ImagesEntity, whose
 * Parcel layout holds only three strings.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagesEntity implements Parcelable {
    private int id;
    /**
     * Typed as ItemEntity, not as the PivotEntity nested in ArticleBean, so its Parcel contents
     * follow ItemEntity's own layout.
     */
    private ItemEntity pivot;
    private String updated_at;
    private String srcurl;
    private String created_at;
    private String filename;
    private String smallurl;
    private String filetype;
    private int type;
    private String midurl;

    public void setId(int id) {
        this.id = id;
    }

    public void setPivot(ItemEntity pivot) {
        this.pivot = pivot;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setSrcurl(String srcurl) {
        this.srcurl = srcurl;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setSmallurl(String smallurl) {
        this.smallurl = smallurl;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMidurl(String midurl) {
        this.midurl = midurl;
    }

    public int getId() {
        return id;
    }

    public ItemEntity getPivot() {
        return pivot;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getSrcurl() {
        return srcurl;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getFilename() {
        return filename;
    }

    public String getSmallurl() {
        return smallurl;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getType() {
        return type;
    }

    public String getMidurl() {
        return midurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Records the pivot's class name before its contents; a null pivot is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.pivot, 0);
        dest.writeString(this.updated_at);
        dest.writeString(this.srcurl);
        dest.writeString(this.created_at);
        dest.writeString(this.filename);
        dest.writeString(this.smallurl);
        dest.writeString(this.filetype);
        dest.writeInt(this.type);
        dest.writeString(this.midurl);
    }

    public ImagesEntity() {
    }

    protected ImagesEntity(Parcel in) {
        this.id = in.readInt();
        // ItemEntity's class loader lets readParcelable resolve the class name written above. This
        // read must stay second, right after id.
        this.pivot = in.readParcelable(ItemEntity.class.getClassLoader());
        this.updated_at = in.readString();
        this.srcurl = in.readString();
        this.created_at = in.readString();
        this.filename = in.readString();
        this.smallurl = in.readString();
        this.filetype = in.readString();
        this.type = in.readInt();
        this.midurl = in.readString();
    }

    /**
     * Parcel calls createFromParcel to rebuild instances of this top-level class from the layout
     * written by writeToParcel.
     */
    public static final Parcelable.Creator<ImagesEntity> CREATOR = new Parcelable.Creator<ImagesEntity>() {
        @Override
        public ImagesEntity createFromParcel(Parcel source) {
            return new ImagesEntity(source);
        }

        @Override
        public ImagesEntity[] newArray(int size) {
            return new ImagesEntity[size];
        }
    };
}
