/*
 * Holds one page of list results: the outer ColumnBean carries page fields (per_page,
 * current_page, the next and previous URLs, from, to) plus a list of DataEntity items. Every field
 * is reached through plain getters and setters that do no checks. Only the nested types implement
 * Parcelable, so an item with its author, thumb image and banner can be flattened into a Parcel
 * and rebuilt, while the page wrapper itself cannot. Each Parcelable type writes its fields in a
 * fixed order in writeToParcel and reads them back in the same order in its Parcel constructor, so
 * any field added or removed must change both places in matching order.
 */
package com.obberel.category.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Mutable holder with no constructor logic: each field stays at its Java default (0 for ints, null
 * for strings and the list) until its setter runs, so a caller reading getData before it is filled
 * gets null and must check before iterating.
 */
public class ColumnBean {


    private int per_page;
    private int current_page;
    private String next_page_url;
    private String prev_page_url;
    private int from;
    private int to;
    /**
     * Stored and returned by reference, not copied, so changes made to the list obtained from
     * getData show up in this object.
     */
    private List<DataEntity> data;

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public void setPrev_page_url(String prev_page_url) {
        this.prev_page_url = prev_page_url;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public String getPrev_page_url() {
        return prev_page_url;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One item of the page. Its parcel layout follows the order used in writeToParcel, not the
     * declaration order below, and three of its fields are nested Parcelable objects that may be
     * null.
     */
    public static class DataEntity implements Parcelable {

        private int id;
        /**
         * Written with writeParcelable, which records the class name before the object data, or a
         * null marker when the field is null, so a missing thumb image survives a round trip as
         * null.
         */
        private ThumbImageEntity thumb_image;
        private AuthorEntity author;
        /**
         * Plain int fields such as this one and read parcel as four-byte ints and default to 0
         * when never set.
         */
        private int thumb;
        private int author_id;
        private String title;
        private int status;
        private String type;
        private String rawtype;
        private BannerEntity banner;
        private int banner_id;
        private int read;

        public void setId(int id) {
            this.id = id;
        }

        public void setThumb_image(ThumbImageEntity thumb_image) {
            this.thumb_image = thumb_image;
        }

        public void setAuthor(AuthorEntity author) {
            this.author = author;
        }

        public void setThumb(int thumb) {
            this.thumb = thumb;
        }

        public void setAuthor_id(int author_id) {
            this.author_id = author_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRawtype(String rawtype) {
            this.rawtype = rawtype;
        }

        public void setBanner(BannerEntity banner) {
            this.banner = banner;
        }

        public void setBanner_id(int banner_id) {
            this.banner_id = banner_id;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public int getId() {
            return id;
        }

        public ThumbImageEntity getThumb_image() {
            return thumb_image;
        }

        public AuthorEntity getAuthor() {
            return author;
        }

        public int getThumb() {
            return thumb;
        }

        public int getAuthor_id() {
            return author_id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getRawtype() {
            return rawtype;
        }

        public BannerEntity getBanner() {
            return banner;
        }

        public int getBanner_id() {
            return banner_id;
        }

        public int getRead() {
            return read;
        }



        /**
         * Image record nested in an item; its nine fields are written and read in declaration
         * order, two of them as ints and the rest as strings, and writeString accepts null, so
         * unset strings come back as null.
         */
        public static class ThumbImageEntity implements Parcelable {

            private int id;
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

            /**
             * Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR
             * bit is never reported.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The sequence here is the wire format: the Parcel constructor reads the same nine
                // values in the same sequence, and swapping two lines on one side only would make
                // every later read pick up the wrong slot, such as an int read where a string was
                // written.
                dest.writeInt(this.id);
                dest.writeString(this.updated_at);
                dest.writeString(this.srcurl);
                dest.writeString(this.created_at);
                dest.writeString(this.filename);
                dest.writeString(this.smallurl);
                dest.writeString(this.filetype);
                dest.writeInt(this.type);
                dest.writeString(this.midurl);
            }

            /**
             * Leaves every field at its default so the object can be filled through the setters.
             */
            public ThumbImageEntity() {
            }

            /**
             * Expects the Parcel to be positioned at the start of this object's data, as
             * readParcelable leaves it after reading the class name; protected so outside code
             * builds instances through CREATOR.
             */
            protected ThumbImageEntity(Parcel in) {
                this.id = in.readInt();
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
             * The Parcelable contract needs this static field: readParcelable looks it up by class
             * to rebuild an instance, and newArray supplies correctly typed arrays when arrays of
             * this type are read.
             */
            public static final Creator<ThumbImageEntity> CREATOR = new Creator<ThumbImageEntity>() {
                @Override
                public ThumbImageEntity createFromParcel(Parcel source) {
                    return new ThumbImageEntity(source);
                }

                @Override
                public ThumbImageEntity[] newArray(int size) {
                    return new ThumbImageEntity[size];
                }
            };
        }

        /**
         * Returns 0 for the same reason as the nested types: nothing here is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // banner_id is written first, and the order from here on differs from the declaration
            // order; the Parcel constructor below must keep this exact twelve-step sequence.
            dest.writeInt(this.banner_id);
            dest.writeInt(this.id);
            // The nested writes pass 0 as flags rather than the incoming flags. For example, with
            // author null and thumb_image set, this writes a null marker, then the thumb image's
            // class name and its nine fields, and the reader gets author null and a full
            // ThumbImageEntity.
            dest.writeParcelable(this.author, 0);
            dest.writeParcelable(this.thumb_image, 0);
            dest.writeString(this.title);
            dest.writeInt(this.status);
            dest.writeInt(this.read);
            dest.writeString(this.rawtype);
            dest.writeInt(this.author_id);
            dest.writeString(this.type);
            dest.writeInt(this.thumb);
            dest.writeParcelable(this.banner, 0);
        }

        public DataEntity() {
        }

        /**
         * Reads the twelve values in exactly the order writeToParcel wrote them; a mismatch would
         * corrupt every field after the first difference.
         */
        protected DataEntity(Parcel in) {
            this.banner_id = in.readInt();
            this.id = in.readInt();
            // The class loader of the nested type is passed so readParcelable can find the named
            // class and its CREATOR; where a null marker was written it returns null.
            this.author = in.readParcelable(AuthorEntity.class.getClassLoader());
            this.thumb_image = in.readParcelable(ThumbImageEntity.class.getClassLoader());
            this.title = in.readString();
            this.status = in.readInt();
            this.read = in.readInt();
            this.rawtype = in.readString();
            this.author_id = in.readInt();
            this.type = in.readString();
            this.thumb = in.readInt();
            this.banner = in.readParcelable(BannerEntity.class.getClassLoader());
        }

        /**
         * Used by Parcel to rebuild items, for example when a DataEntity is placed in an Intent or
         * Bundle and read back.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };

        /**
         * Author details nested inside an item; all nine fields are written and read in
         * declaration order, one int followed by eight strings that may each be null.
         */
        public static class AuthorEntity implements Parcelable {

            private int id;
            private String updated_at;
            private String description;
            private String name;
            private String deleted_at;
            private String created_at;
            private String wechat;
            private String avatar;
            private String weibo;

            public void setId(int id) {
                this.id = id;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setWeibo(String weibo) {
                this.weibo = weibo;
            }

            public int getId() {
                return id;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getDescription() {
                return description;
            }

            public String getName() {
                return name;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getWechat() {
                return wechat;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getWeibo() {
                return weibo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Same order as the Parcel constructor below; id is the only int, the rest use
             * writeString, which stores null as a marker that readString turns back into null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.updated_at);
                dest.writeString(this.description);
                dest.writeString(this.name);
                dest.writeString(this.deleted_at);
                dest.writeString(this.created_at);
                dest.writeString(this.wechat);
                dest.writeString(this.avatar);
                dest.writeString(this.weibo);
            }

            public AuthorEntity() {
            }

            /**
             * Mirrors writeToParcel field for field; adding a field needs the same line in both
             * methods at the same position.
             */
            protected AuthorEntity(Parcel in) {
                this.id = in.readInt();
                this.updated_at = in.readString();
                this.description = in.readString();
                this.name = in.readString();
                this.deleted_at = in.readString();
                this.created_at = in.readString();
                this.wechat = in.readString();
                this.avatar = in.readString();
                this.weibo = in.readString();
            }

            /**
             * Looked up by readParcelable in DataEntity's Parcel constructor when an author was
             * written.
             */
            public static final Creator<AuthorEntity> CREATOR = new Creator<AuthorEntity>() {
                @Override
                public AuthorEntity createFromParcel(Parcel source) {
                    return new AuthorEntity(source);
                }

                @Override
                public AuthorEntity[] newArray(int size) {
                    return new AuthorEntity[size];
                }
            };
        }



        /**
         * Same fields and the same parcel layout as ThumbImageEntity, but a separate class:
         * writeParcelable stores the class name, so a value written as a banner is rebuilt only
         * through this class's CREATOR.
         */
        public static class BannerEntity implements Parcelable {

            private int id;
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

            /**
             * Nine values in declaration order, matching the Parcel constructor below.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.updated_at);
                dest.writeString(this.srcurl);
                dest.writeString(this.created_at);
                dest.writeString(this.filename);
                dest.writeString(this.smallurl);
                dest.writeString(this.filetype);
                dest.writeInt(this.type);
                dest.writeString(this.midurl);
            }

            public BannerEntity() {
            }

            /**
             * Reads back in writeToParcel's order; the two ints sit at the first and eighth
             * positions.
             */
            protected BannerEntity(Parcel in) {
                this.id = in.readInt();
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
             * Looked up by readParcelable in DataEntity's Parcel constructor when a banner was
             * written.
             */
            public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
                @Override
                public BannerEntity createFromParcel(Parcel source) {
                    return new BannerEntity(source);
                }

                @Override
                public BannerEntity[] newArray(int size) {
                    return new BannerEntity[size];
                }
            };
        }
    }
}
