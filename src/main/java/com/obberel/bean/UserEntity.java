/*
 * Carries a user's id, name and avatar across a Parcel: writeToParcel writes them in order, and
 * the Parcel constructor reads them back the same way. LikeBean writes it with writeParcelable and
 * rebuilds it with readParcelable, using this class's loader.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user attached to a like or a comment of a tweet. Parcel layout: id, name, avatar.
 */
public class UserEntity implements Parcelable {
    private int id;
    private String name;
    private String avatar;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first, then the two strings; changing this order without changing
        // UserEntity(Parcel) mixes up name and avatar.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
    }

    public UserEntity() {
    }

    protected UserEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
    }

    /**
     * readParcelable finds this field by its name to create the object.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
