/*
 * Holds a user record made of two ints, several strings, two booleans and a list of strings, and
 * moves it through an Android Parcel. writeToParcel and the protected Parcel constructor handle
 * the fields in one fixed order: ints first, booleans as single bytes, and the list last through
 * writeStringList and createStringArrayList. CREATOR calls that constructor to rebuild instances,
 * so the write and read sequences must stay aligned.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuthorEntity implements Parcelable {
    private int id;
    private int msg_count;
    private String avatar_link;
    private String text_title;
    private String name;
    private String invite_code;
    private String credit_grade_text;
    private String invite_link;
    /**
     * Each of the two booleans goes into the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean is_forbid_tweet;
    private boolean is_forbid_comment;
    private String avatar;
    private List<String> cover_urls;

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    public void setAvatar_link(String avatar_link) {
        this.avatar_link = avatar_link;
    }

    public void setText_title(String text_title) {
        this.text_title = text_title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setCredit_grade_text(String credit_grade_text) {
        this.credit_grade_text = credit_grade_text;
    }

    public void setInvite_link(String invite_link) {
        this.invite_link = invite_link;
    }

    public void setIs_forbid_tweet(boolean is_forbid_tweet) {
        this.is_forbid_tweet = is_forbid_tweet;
    }

    public void setIs_forbid_comment(boolean is_forbid_comment) {
        this.is_forbid_comment = is_forbid_comment;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover_urls(List<String> cover_urls) {
        this.cover_urls = cover_urls;
    }

    public int getId() {
        return id;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public String getAvatar_link() {
        return avatar_link;
    }

    public String getText_title() {
        return text_title;
    }

    public String getName() {
        return name;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getCredit_grade_text() {
        return credit_grade_text;
    }

    public String getInvite_link() {
        return invite_link;
    }

    public boolean isIs_forbid_tweet() {
        return is_forbid_tweet;
    }

    public boolean isIs_forbid_comment() {
        return is_forbid_comment;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getCover_urls() {
        return cover_urls;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special Parcel content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.msg_count);
        dest.writeString(this.avatar_link);
        dest.writeString(this.text_title);
        dest.writeString(this.name);
        dest.writeString(this.invite_code);
        dest.writeString(this.credit_grade_text);
        dest.writeString(this.invite_link);
        dest.writeByte(this.is_forbid_tweet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_forbid_comment ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatar);
        // writeStringList writes the count and then each string. A null list is written as -1 and
        // createStringArrayList returns null for it, while an empty list comes back empty.
        dest.writeStringList(this.cover_urls);
    }

    public AuthorEntity() {
    }

    /**
     * Must read in the same sequence writeToParcel writes. Ints, strings and bytes are all read
     * positionally, so an insertion on only one side shifts every later field.
     */
    protected AuthorEntity(Parcel in) {
        this.id = in.readInt();
        this.msg_count = in.readInt();
        this.avatar_link = in.readString();
        this.text_title = in.readString();
        this.name = in.readString();
        this.invite_code = in.readString();
        this.credit_grade_text = in.readString();
        this.invite_link = in.readString();
        // The flag bytes are read in write order, is_forbid_tweet first; swapping these two lines
        // would silently exchange their values.
        this.is_forbid_tweet = in.readByte() != 0;
        this.is_forbid_comment = in.readByte() != 0;
        this.avatar = in.readString();
        this.cover_urls = in.createStringArrayList();
    }

    /**
     * Required by the Parcelable contract; Parcel uses it to rebuild this class when it meets the
     * class name in a parcel or reads a typed list.
     */
    public static final Parcelable.Creator<AuthorEntity> CREATOR = new Parcelable.Creator<AuthorEntity>() {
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
