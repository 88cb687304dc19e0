/*
 * Holds one related-item entry (object reference, title, author tag, read counter, banner flag and
 * image URL) and makes it Parcelable. writeToParcel and the constructor that takes a Parcel go
 * through the fields in the same order, with imgurl last. toString prints every field for logging.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RelateItemsEntity implements Parcelable {

    private String object_type;
    private int read;
    private String title;
    private String tag_author;
    private boolean is_banner;
    private int object_id;

    /**
     * Declared apart from the other fields but still part of the parcel format as its final value.
     */
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag_author() {
        return tag_author;
    }

    public void setTag_author(String tag_author) {
        this.tag_author = tag_author;
    }

    /**
     * Named like the field instead of isIs_banner, unlike the boolean getters in the other beans.
     */
    public boolean is_banner() {
        return is_banner;
    }

    public void setIs_banner(boolean is_banner) {
        this.is_banner = is_banner;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.object_type);
        dest.writeInt(this.read);
        dest.writeString(this.title);
        dest.writeString(this.tag_author);
        // Parcel has no boolean write here, so the flag is stored as a byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.is_banner ? (byte) 1 : (byte) 0);
        dest.writeInt(this.object_id);

        // Written last, so it must also be read last; adding a field between these writes needs
        // the same change in the reading constructor.
        dest.writeString(this.imgurl);
    }

    public RelateItemsEntity() {
    }

    protected RelateItemsEntity(Parcel in) {
        this.object_type = in.readString();
        this.read = in.readInt();
        this.title = in.readString();
        this.tag_author = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written above.
        this.is_banner = in.readByte() != 0;
        this.object_id = in.readInt();

        this.imgurl = in.readString();
    }

    public static final Parcelable.Creator<RelateItemsEntity> CREATOR = new Parcelable.Creator<RelateItemsEntity>() {
        @Override
        public RelateItemsEntity createFromParcel(Parcel source) {
            return new RelateItemsEntity(source);
        }

        @Override
        public RelateItemsEntity[] newArray(int size) {
            return new RelateItemsEntity[size];
        }
    };

    /**
     * Strings are wrapped in quotes while read, is_banner and object_id are printed bare, so a
     * null title appears as 'null' with the quotes.
     */
    @Override
    public String toString() {
        return "RelateItemsEntity{" +
                "object_type='" + object_type + '\'' +
                ", read=" + read +
                ", title='" + title + '\'' +
                ", tag_author='" + tag_author + '\'' +
                ", is_banner=" + is_banner +
                ", object_id=" + object_id +
                ", imgurl='" + imgurl + '\'' +
                '}';
    }
}
