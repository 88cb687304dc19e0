/*
 * Holds two lists, baike entries and columnist entries, through plain getters and setters. The
 * nested entity types implement Parcelable so they can be put into Bundles and Intents. Each
 * entity writes its fields to a Parcel in a fixed order, and its protected Parcel constructor
 * reads them back in that same order; this is the rule to keep when adding, removing or reordering
 * a field. A baike entry embeds a primary-image entity that is parcelled as a nested Parcelable.
 * The outer class itself is not Parcelable, so only the entities can be parcelled.
 */
package com.obberel.category.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoryBean1 {

    /**
     * Null until setBaikes is called; the getter hands back this same list object, so changes made
     * through it show up in the bean.
     */
    private List<BaikesEntity> baikes;

    /**
     * Null until setColumnists is called, and returned by reference in the same way as baikes.
     */
    private List<ColumnistsEntity> columnists;

    public void setColumnists(List<ColumnistsEntity> columnists) {
        this.columnists = columnists;
    }

    public void setBaikes(List<BaikesEntity> baikes) {
        this.baikes = baikes;
    }

    public List<ColumnistsEntity> getColumnists() {
        return columnists;
    }

    public List<BaikesEntity> getBaikes() {
        return baikes;
    }

    /**
     * Mixes int fields, string fields and one nested image object. Every one of them is written to
     * the parcel, so each field must appear in both writeToParcel and the Parcel constructor.
     */
    public static class BaikesEntity implements Parcelable {
        private int id;
        private String updated_at;
        private int sort;
        private int level;
        private String description;
        private String name;
        private String deleted_at;
        private String created_at;
        private int pmimg_id;
        private int pid;
        private int group;
        private String type;
        /**
         * May be null; the parcel code below writes and restores a null value.
         */
        private PrimaryImageEntity primary_image;

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setLevel(int level) {
            this.level = level;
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

        public void setPmimg_id(int pmimg_id) {
            this.pmimg_id = pmimg_id;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Replaces the embedded image; null is allowed and survives parcelling.
         */
        public void setPrimary_image(PrimaryImageEntity primary_image) {
            this.primary_image = primary_image;
        }

        public int getId() {
            return id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getSort() {
            return sort;
        }

        public int getLevel() {
            return level;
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

        public int getPmimg_id() {
            return pmimg_id;
        }

        public int getPid() {
            return pid;
        }

        public int getGroup() {
            return group;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns the embedded object itself, so changes made to it change this entry.
         */
        public PrimaryImageEntity getPrimary_image() {
            return primary_image;
        }


        /**
         * 0 means the contents hold no file descriptors, which holds here because only ints,
         * strings and a nested Parcelable are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 13 values in the order id, updated_at, sort, level, description, name,
         * deleted_at, created_at, pmimg_id, pid, group, type, primary_image. A Parcel stores
         * values without names, so the constructor must read ints and strings in exactly this
         * sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.updated_at);
            dest.writeInt(this.sort);
            dest.writeInt(this.level);
            dest.writeString(this.description);
            dest.writeString(this.name);
            dest.writeString(this.deleted_at);
            dest.writeString(this.created_at);
            dest.writeInt(this.pmimg_id);
            dest.writeInt(this.pid);
            dest.writeInt(this.group);
            dest.writeString(this.type);
            // writeParcelable records the class name before the contents, or a null marker when
            // primary_image is null; flags of 0 ask for no special write behaviour.
            dest.writeParcelable(this.primary_image, 0);
        }

        /**
         * Leaves every int at 0 and every string, as well as the image, at null.
         */
        public BaikesEntity() {
        }

        /**
         * Mirrors writeToParcel field by field. If the read of sort were dropped, level would
         * receive sort's value and every later read would fall out of step.
         */
        protected BaikesEntity(Parcel in) {
            this.id = in.readInt();
            this.updated_at = in.readString();
            this.sort = in.readInt();
            this.level = in.readInt();
            this.description = in.readString();
            this.name = in.readString();
            this.deleted_at = in.readString();
            this.created_at = in.readString();
            this.pmimg_id = in.readInt();
            this.pid = in.readInt();
            this.group = in.readInt();
            this.type = in.readString();
            // The loader of PrimaryImageEntity is passed so that the nested object can be rebuilt
            // from its recorded class name; a null written above comes back as null.
            this.primary_image = in.readParcelable(PrimaryImageEntity.class.getClassLoader());
        }

        /**
         * Android finds this static field by the name CREATOR to rebuild entries from a parcel,
         * including each element of a parcelled list.
         */
        public static final Parcelable.Creator<BaikesEntity> CREATOR = new Parcelable.Creator<BaikesEntity>() {
            public BaikesEntity createFromParcel(Parcel source) {
                return new BaikesEntity(source);
            }

            // Only allocates an array of nulls of the requested size; filling it is left to the
            // parcel code.
            public BaikesEntity[] newArray(int size) {
                return new BaikesEntity[size];
            }
        };

        /**
         * Image record holding several URL strings and file details. It parcels nine values in the
         * order id, updated_at, srcurl, created_at, filename, smallurl, filetype, type, midurl.
         */
        public static class PrimaryImageEntity implements Parcelable {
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
             * 0, since only ints and strings are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The two ints sit first (id) and eighth (type), so the constructor must call readInt
             * at exactly those places and readString at the other seven.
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

            /**
             * Leaves id and type at 0 and every string at null.
             */
            public PrimaryImageEntity() {
            }

            /**
             * Reads back in the write order. Being protected, it is reachable only from this
             * package and subclasses; other code gets instances through CREATOR.
             */
            protected PrimaryImageEntity(Parcel in) {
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
             * Used by readParcelable in BaikesEntity's Parcel constructor, through the class
             * loader passed there, to rebuild the embedded image.
             */
            public static final Parcelable.Creator<PrimaryImageEntity> CREATOR = new Parcelable.Creator<PrimaryImageEntity>() {
                public PrimaryImageEntity createFromParcel(Parcel source) {
                    return new PrimaryImageEntity(source);
                }

                public PrimaryImageEntity[] newArray(int size) {
                    return new PrimaryImageEntity[size];
                }
            };
        }
    }

    /**
     * Columnist record of eight values, with the ints id and status in first and third place and
     * strings for the rest, including an image URL.
     */
    public static class ColumnistsEntity implements Parcelable {
        private int id;
        private String updated_at;
        private int status;
        private String description;
        private String name;
        private String deleted_at;
        private String created_at;
        private String imgurl;

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getId() {
            return id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getStatus() {
            return status;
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

        public String getImgurl() {
            return imgurl;
        }

        /**
         * 0, since only ints and strings are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order: id, updated_at, status, description, name, deleted_at, created_at, imgurl;
         * the Parcel constructor must follow it exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.updated_at);
            dest.writeInt(this.status);
            dest.writeString(this.description);
            dest.writeString(this.name);
            dest.writeString(this.deleted_at);
            dest.writeString(this.created_at);
            dest.writeString(this.imgurl);
        }

        /**
         * Leaves id and status at 0 and every string at null.
         */
        public ColumnistsEntity() {
        }

        /**
         * Reads the eight values in the write order; status must be read with readInt between the
         * first two strings.
         */
        protected ColumnistsEntity(Parcel in) {
            this.id = in.readInt();
            this.updated_at = in.readString();
            this.status = in.readInt();
            this.description = in.readString();
            this.name = in.readString();
            this.deleted_at = in.readString();
            this.created_at = in.readString();
            this.imgurl = in.readString();
        }

        /**
         * Looked up by name to rebuild columnists from a parcel, including elements of a parcelled
         * list.
         */
        public static final Parcelable.Creator<ColumnistsEntity> CREATOR = new Parcelable.Creator<ColumnistsEntity>() {
            public ColumnistsEntity createFromParcel(Parcel source) {
                return new ColumnistsEntity(source);
            }

            public ColumnistsEntity[] newArray(int size) {
                return new ColumnistsEntity[size];
            }
        };
    }
}
