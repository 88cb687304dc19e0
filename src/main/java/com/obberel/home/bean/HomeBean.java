/*
 * Holds the home feed payload: three lists of waters, top waters and banners, each item a plain
 * getter/setter bean. WatersEntity and BannersEntity implement Parcelable so items can be passed
 * in Intents or Bundles. Each writes its fields in a fixed order and rebuilds from a parcel in
 * that same order through its CREATOR.
 */
package com.obberel.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level holder; it is not Parcelable, only its nested entities are.
 */
public class HomeBean {

    private List<WatersEntity> waters;
    /**
     * topWater uses the same WatersEntity type as waters, so either list fits HomeWaterAdapter.
     */
    private List<WatersEntity> topWater;
    private List<BannersEntity> banners;

    public void setWaters(List<WatersEntity> waters) {
        this.waters = waters;
    }

    public void setTopWater(List<WatersEntity> topWater) {
        this.topWater = topWater;
    }

    public void setBanners(List<BannersEntity> banners) {
        this.banners = banners;
    }

    public List<WatersEntity> getWaters() {
        return waters;
    }

    public List<WatersEntity> getTopWater() {
        return topWater;
    }

    public List<BannersEntity> getBanners() {
        return banners;
    }

    /**
     * One feed item; HomeWaterAdapter reads imgurl, alt, tag_author, read and editor_top from it.
     */
    public static class WatersEntity implements Parcelable {
        private String description;
        private String tag_author;
        private String alt;
        private int object_id;
        private String link;
        private int read;
        private String rawtype;
        private String type;
        /**
         * HomeWaterAdapter draws the large layout for 1 and the regular row for 0.
         */
        private int editor_top;
        private String imgurl;
        private int item_type;
        private boolean top;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTag_author() {
            return tag_author;
        }

        public void setTag_author(String tag_author) {
            this.tag_author = tag_author;
        }

        public String getAlt() {
            return alt;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public int getObject_id() {
            return object_id;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public String getRawtype() {
            return rawtype;
        }

        public void setRawtype(String rawtype) {
            this.rawtype = rawtype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getEditor_top() {
            return editor_top;
        }

        public void setEditor_top(int editor_top) {
            this.editor_top = editor_top;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getItem_type() {
            return item_type;
        }

        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public boolean isTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is the wire format: the Parcel constructor reads the same twelve fields
            // in this exact order, so adding, removing or reordering a field must be done in both
            // places, or later reads shift onto the wrong values.
            dest.writeString(this.description);
            dest.writeString(this.tag_author);
            dest.writeString(this.alt);
            dest.writeInt(this.object_id);
            dest.writeString(this.link);
            dest.writeInt(this.read);
            dest.writeString(this.rawtype);
            dest.writeString(this.type);
            dest.writeInt(this.editor_top);
            dest.writeString(this.imgurl);
            dest.writeInt(this.item_type);
            // The boolean goes in as one byte, 1 or 0, and is read back in the constructor as true
            // for any non-zero byte.
            dest.writeByte(top ? (byte) 1 : (byte) 0);
        }

        /**
         * Public no-argument constructor for building items in code or by reflection-based
         * mappers.
         */
        public WatersEntity() {
        }

        /**
         * Called from CREATOR; its reads mirror writeToParcel one for one.
         */
        protected WatersEntity(Parcel in) {
            this.description = in.readString();
            this.tag_author = in.readString();
            this.alt = in.readString();
            this.object_id = in.readInt();
            this.link = in.readString();
            this.read = in.readInt();
            this.rawtype = in.readString();
            this.type = in.readString();
            this.editor_top = in.readInt();
            this.imgurl = in.readString();
            this.item_type = in.readInt();
            this.top = in.readByte() != 0;
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild instances from a
         * parcel, so its name and modifiers cannot change.
         */
        public static final Parcelable.Creator<WatersEntity> CREATOR = new Parcelable.Creator<WatersEntity>() {
            public WatersEntity createFromParcel(Parcel source) {
                return new WatersEntity(source);
            }

            // Gives a typed array of the requested size for unparcelling arrays of items; its
            // elements start null.
            public WatersEntity[] newArray(int size) {
                return new WatersEntity[size];
            }
        };
    }

    /**
     * Banner item with title, type, object_id, link and imgurl, parcelled the same way as
     * WatersEntity but with no boolean field.
     */
    public static class BannersEntity implements Parcelable {

        private String title;
        private String type;
        private int object_id;
        private String link;
        private String imgurl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getObject_id() {
            return object_id;
        }

        public String getLink() {
            return link;
        }

        public String getImgurl() {
            return imgurl;
        }

        public BannersEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five fields in the order the Parcel constructor reads them back; both sides must
            // change together.
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeInt(this.object_id);
            dest.writeString(this.link);
            dest.writeString(this.imgurl);
        }

        /**
         * Reads title, type, object_id, link and imgurl, matching the order of writeToParcel.
         */
        protected BannersEntity(Parcel in) {
            this.title = in.readString();
            this.type = in.readString();
            this.object_id = in.readInt();
            this.link = in.readString();
            this.imgurl = in.readString();
        }

        /**
         * Required CREATOR for BannersEntity, pairing the protected Parcel constructor with array
         * creation.
         */
        public static final Parcelable.Creator<BannersEntity> CREATOR = new Parcelable.Creator<BannersEntity>() {
            public BannersEntity createFromParcel(Parcel source) {
                return new BannersEntity(source);
            }

            public BannersEntity[] newArray(int size) {
                return new BannersEntity[size];
            }
        };

        @Override
        public String toString() {
            // Strings print quoted and object_id unquoted; a null field prints as the word null.
            return "BannersEntity{" +
                    "title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", object_id=" + object_id +
                    ", link='" + link + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    '}';
        }
    }
}
