/*
 * Holds one tweet, with its author, tags, images, likes and comments, and turns it into an Android
 * Parcel and back so the whole object graph crosses a Parcel in one piece. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order. The
 * author and the list elements are written and rebuilt by their own types' parcel code and CREATOR
 * objects. Getters hand out the stored objects themselves, so a change made through a returned
 * list is a change to this tweet.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One tweet of the shop feed, as the feeds, the detail screen, a person's page and the image
 * viewer read it. likes and comments are changed in place by the screens. Parcel layout: id,
 * user_id, type, content, created_at, author, tags, images, likes, comments.
 */
public class DataEntity implements Parcelable {
    private int id;
    private int user_id;
    private int type;
    private String content;
    private String created_at;
    private AuthorEntity author;
    private List<TagsEntity> tags;
    private List<Images> images;
    private List<LikeBean> likes;
    private List<CommonBean> comments;

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setAuthor(AuthorEntity author) {
        this.author = author;
    }

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public void setLikes(List<LikeBean> likes) {
        this.likes = likes;
    }

    public void setComments(List<CommonBean> comments) {
        this.comments = comments;
    }

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public AuthorEntity getAuthor() {
        return author;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public List<Images> getImages() {
        return images;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing a like here changes what
     * writeToParcel writes later.
     */
    public List<LikeBean> getLikes() {
        return likes;
    }

    public List<CommonBean> getComments() {
        return comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write is matched by a read at the same position in DataEntity(Parcel); a field
        // added or moved in only one of them shifts every later read onto the wrong bytes.
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        // A null author is written as a null marker and comes back as null.
        dest.writeParcelable(this.author, flags);
        // A null list is written as count -1, and createTypedArrayList turns that back into null,
        // not into an empty list.
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.likes);
        dest.writeTypedList(this.comments);
    }

    public DataEntity() {
    }

    protected DataEntity(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.type = in.readInt();
        this.content = in.readString();
        this.created_at = in.readString();
        // The class loader lets readParcelable find AuthorEntity's CREATOR while reading.
        this.author = in.readParcelable(AuthorEntity.class.getClassLoader());
        this.tags = in.createTypedArrayList(TagsEntity.CREATOR);
        this.images = in.createTypedArrayList(Images.CREATOR);
        this.likes = in.createTypedArrayList(LikeBean.CREATOR);
        this.comments = in.createTypedArrayList(CommonBean.CREATOR);
    }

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
}
