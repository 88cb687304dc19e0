/*
 * Holds one tag record (ids, sort order, level, group, name, description, type and timestamps)
 * with an optional PivotEntity attached, and makes it Parcelable. writeToParcel and the
 * constructor that takes a Parcel go through the fields in the same order. The pivot is nested
 * through PivotEntity's own parcel code rather than as its two ints, so it can be null. Getters
 * and setters store and return values without checks.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TagsEntity implements Parcelable {

    private int id;
    /**
     * Null until setPivot is called, and it stays null across a parcel round trip if it was null
     * when written.
     */
    private PivotEntity pivot;
    private String updated_at;
    private int sort;
    private int level;
    private String description;
    private String name;
    private String deleted_at;
    private String created_at;
    private int pmimg_id;
    private int pid;
    /**
     * The ints default to 0 when never set, so a zero cannot be told apart from a value that was
     * never supplied.
     */
    private int group;
    private String type;

    public void setId(int id) {
        this.id = id;
    }

    public void setPivot(PivotEntity pivot) {
        this.pivot = pivot;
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

    public int getId() {
        return id;
    }

    public PivotEntity getPivot() {
        return pivot;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeParcelable records the object's class name followed by its contents, or a null
        // marker when pivot is null. The 0 passes no extra write flags.
        dest.writeParcelable(this.pivot, 0);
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
    }

    public TagsEntity() {
    }

    protected TagsEntity(Parcel in) {
        this.id = in.readInt();
        // The class loader lets the reader resolve the class name written above; with pivot null
        // this returns null.
        this.pivot = in.readParcelable(PivotEntity.class.getClassLoader());
        this.updated_at = in.readString();
        // The int and string reads after the pivot must keep the exact order of the writes,
        // because the parcel carries no field names.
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
    }

    /**
     * Creator resolves to Parcelable.Creator because TagsEntity implements Parcelable; the
     * platform looks this field up by the name CREATOR.
     */
    public static final Creator<TagsEntity> CREATOR = new Creator<TagsEntity>() {
        @Override
        public TagsEntity createFromParcel(Parcel source) {
            return new TagsEntity(source);
        }

        @Override
        public TagsEntity[] newArray(int size) {
            return new TagsEntity[size];
        }
    };
}
