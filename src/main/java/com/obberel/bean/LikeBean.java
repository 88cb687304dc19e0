/*
 * Holds one like with its giver's data and moves it across a Parcel. Three ints and a string are
 * written first, then the nested UserEntity through its own parcel code, and the Parcel
 * constructor reads them back in that order. DataEntity rebuilds its likes list through this
 * class's CREATOR.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One like on a tweet, with the user who gave it. Parcel layout: id, commentable_id, user_id,
 * commentable_type, user.
 */
public class LikeBean implements Parcelable {
    private int id;
    private int commentable_id;
    private int user_id;
    /**
     * Kept as a string, unlike the int ids around it, so it is written and read with writeString
     * and readString at the fourth position.
     */
    private String commentable_type;
    private UserEntity user;

    public void setId(int id) {
        this.id = id;
    }

    public void setCommentable_id(int commentable_id) {
        this.commentable_id = commentable_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setCommentable_type(String commentable_type) {
        this.commentable_type = commentable_type;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public int getId() {
        return id;
    }

    public int getCommentable_id() {
        return commentable_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getCommentable_type() {
        return commentable_type;
    }

    public UserEntity getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.commentable_id);
        dest.writeInt(this.user_id);
        dest.writeString(this.commentable_type);
        // Last in the layout; a null user is written as a null marker and read back as null.
        dest.writeParcelable(this.user, flags);
    }

    public LikeBean() {
    }

    protected LikeBean(Parcel in) {
        this.id = in.readInt();
        this.commentable_id = in.readInt();
        this.user_id = in.readInt();
        this.commentable_type = in.readString();
        // UserEntity's class loader lets readParcelable find that class's CREATOR.
        this.user = in.readParcelable(UserEntity.class.getClassLoader());
    }

    public static final Creator<LikeBean> CREATOR = new Creator<LikeBean>() {
        @Override
        public LikeBean createFromParcel(Parcel source) {
            return new LikeBean(source);
        }

        @Override
        public LikeBean[] newArray(int size) {
            return new LikeBean[size];
        }
    };
}
