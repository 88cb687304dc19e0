/*
 * Holds a list of TraitsEntity records, each with its own list of ChildrensEntity records, and
 * makes both nested types Parcelable so they can travel in an Intent or Bundle. Each writeToParcel
 * writes fields in a fixed order that the matching protected constructor reads back in that same
 * order. The CREATOR fields rebuild single objects and arrays. A TraitsEntity writes its children
 * with writeTypedList and reads them through ChildrensEntity.CREATOR, so the two classes must
 * change together.
 */
package com.obberel.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RawBean {

    /**
     * Null until setTraits; RawBean itself is not Parcelable, only its nested types are.
     */
    private List<TraitsEntity> traits;

    public void setTraits(List<TraitsEntity> traits) {
        this.traits = traits;
    }

    public List<TraitsEntity> getTraits() {
        return traits;
    }

    public static class TraitsEntity implements Parcelable {
        private int id;
        private String updated_at;
        private String description;
        private String created_at;
        private int pid;
        private int group;
        private String name;
        private String deleted_at;
        private String pmimg_id;
        private int sort;
        private int level;
        private String type;
        /**
         * May be null; writeTypedList records null as a marker that createTypedArrayList turns
         * back into null, so the empty-versus-null difference survives the round trip.
         */
        private List<ChildrensEntity> childrens;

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

        public void setPmimg_id(String pmimg_id) {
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

        public void setChildrens(List<ChildrensEntity> childrens) {
            this.childrens = childrens;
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

        public String getPmimg_id() {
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

        public List<ChildrensEntity> getChildrens() {
            return childrens;
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
            dest.writeString(this.pmimg_id);
            dest.writeInt(this.pid);
            dest.writeInt(this.group);
            dest.writeString(this.type);
            // Written last, so it is read last after all scalar fields.
            dest.writeTypedList(childrens);
        }

        /**
         * For normal creation and setter filling; every field keeps its default until set.
         */
        public TraitsEntity() {
        }

        /**
         * Mirrors writeToParcel step by step. A single swap, e.g. reading sort before updated_at,
         * would take an int where a string was written and shift every later field.
         */
        protected TraitsEntity(Parcel in) {
            this.id = in.readInt();
            this.updated_at = in.readString();
            this.sort = in.readInt();
            this.level = in.readInt();
            this.description = in.readString();
            this.name = in.readString();
            this.deleted_at = in.readString();
            this.created_at = in.readString();
            this.pmimg_id = in.readString();
            this.pid = in.readInt();
            this.group = in.readInt();
            this.type = in.readString();
            // Each child is rebuilt through ChildrensEntity.CREATOR, which reads id, pid and name
            // in its own write order.
            this.childrens = in.createTypedArrayList(ChildrensEntity.CREATOR);
        }

        /**
         * Android looks up this static field by name to rebuild TraitsEntity objects and arrays
         * from a Parcel.
         */
        public static final Parcelable.Creator<TraitsEntity> CREATOR = new Parcelable.Creator<TraitsEntity>() {
            @Override
            public TraitsEntity createFromParcel(Parcel source) {
                return new TraitsEntity(source);
            }

            @Override
            public TraitsEntity[] newArray(int size) {
                return new TraitsEntity[size];
            }
        };
    }


    /**
     * Element type of TraitsEntity.childrens, carrying only id, pid and name.
     */
    public static class ChildrensEntity implements Parcelable {
        private int id;
        private int pid;
        private String name;

        public void setId(int id) {
            this.id = id;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order id, pid, name must match the protected constructor below.
            dest.writeInt(this.id);
            dest.writeInt(this.pid);
            dest.writeString(this.name);
        }

        public ChildrensEntity() {
        }

        protected ChildrensEntity(Parcel in) {
            this.id = in.readInt();
            this.pid = in.readInt();
            this.name = in.readString();
        }

        /**
         * Used by createTypedArrayList in TraitsEntity as well as by any direct unparceling of a
         * ChildrensEntity.
         */
        public static final Parcelable.Creator<ChildrensEntity> CREATOR = new Parcelable.Creator<ChildrensEntity>() {
            @Override
            public ChildrensEntity createFromParcel(Parcel source) {
                return new ChildrensEntity(source);
            }

            @Override
            public ChildrensEntity[] newArray(int size) {
                return new ChildrensEntity[size];
            }
        };
    }
}
