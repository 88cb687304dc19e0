/*
 * Holds a page of results shaped like ColumnBean but with total and last_page added, and with
 * items of a flatter DataEntity that has no nested objects. The outer class is plain getters and
 * setters and is not Parcelable; only DataEntity can be written to and rebuilt from a Parcel. Its
 * writeToParcel and Parcel constructor share one fixed field order, with the two booleans sent as
 * single bytes and the two string lists sent as whole lists.
 */
package com.obberel.category.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * No constructor logic: ints start at 0 and the strings and the list at null until their setters
 * run.
 */
public class CraftmanBean {


    private int total;
    private int per_page;
    private int current_page;
    private int last_page;
    private String next_page_url;
    private String prev_page_url;
    private int from;
    private int to;
    /**
     * Kept by reference; the list returned by getData is the same object passed to setData, and it
     * is null if setData was never called.
     */
    private List<DataEntity> data;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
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

    public int getTotal() {
        return total;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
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
     * One item of the page; every field is a primitive, a String or a List of String, so the
     * parcel needs no class loader for nested types.
     */
    public static class DataEntity implements Parcelable {

        private int id;
        private String name;
        private String avatar;
        private int msg_count;
        private String text_title;
        private int is_suggest;
        /**
         * Booleans have is-prefixed getters, isIs_forbid_comment and isIs_forbid_tweet, and parcel
         * as a single byte each.
         */
        private boolean is_forbid_comment;
        private boolean is_forbid_tweet;
        private String avatar_link;
        private String credit_grade_text;
        private int type;
        private String invite_code;
        private String invite_link;
        /**
         * An int, held apart from the String text_title; the two are written to and read from the
         * parcel at different positions.
         */
        private int title;
        private int product_count;
        /**
         * Both lists are stored by reference; after a parcel round trip they come back as new
         * ArrayList instances, or as null if null was written.
         */
        private List<String> cover;
        private List<String> cover_urls;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setMsg_count(int msg_count) {
            this.msg_count = msg_count;
        }

        public void setText_title(String text_title) {
            this.text_title = text_title;
        }

        public void setIs_suggest(int is_suggest) {
            this.is_suggest = is_suggest;
        }

        public void setIs_forbid_comment(boolean is_forbid_comment) {
            this.is_forbid_comment = is_forbid_comment;
        }

        public void setIs_forbid_tweet(boolean is_forbid_tweet) {
            this.is_forbid_tweet = is_forbid_tweet;
        }

        public void setAvatar_link(String avatar_link) {
            this.avatar_link = avatar_link;
        }

        public void setCredit_grade_text(String credit_grade_text) {
            this.credit_grade_text = credit_grade_text;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setInvite_link(String invite_link) {
            this.invite_link = invite_link;
        }

        public void setTitle(int title) {
            this.title = title;
        }

        public void setProduct_count(int product_count) {
            this.product_count = product_count;
        }

        public void setCover(List<String> cover) {
            this.cover = cover;
        }

        public void setCover_urls(List<String> cover_urls) {
            this.cover_urls = cover_urls;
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

        public int getMsg_count() {
            return msg_count;
        }

        public String getText_title() {
            return text_title;
        }

        public int getIs_suggest() {
            return is_suggest;
        }

        public boolean isIs_forbid_comment() {
            return is_forbid_comment;
        }

        public boolean isIs_forbid_tweet() {
            return is_forbid_tweet;
        }

        public String getAvatar_link() {
            return avatar_link;
        }

        public String getCredit_grade_text() {
            return credit_grade_text;
        }

        public int getType() {
            return type;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getInvite_link() {
            return invite_link;
        }

        public int getTitle() {
            return title;
        }

        public int getProduct_count() {
            return product_count;
        }

        public List<String> getCover() {
            return cover;
        }

        public List<String> getCover_urls() {
            return cover_urls;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order, starting with msg_count and unlike the declaration order, is the wire
            // format the Parcel constructor reads back; both must change together.
            dest.writeInt(this.msg_count);
            dest.writeString(this.avatar_link);
            dest.writeString(this.text_title);
            dest.writeString(this.credit_grade_text);
            dest.writeString(this.invite_link);
            // true goes out as byte 1 and false as 0; the reader treats any nonzero byte as true,
            // so a 1 written here reads back as true.
            dest.writeByte(this.is_forbid_tweet ? (byte) 1 : (byte) 0);
            dest.writeInt(this.is_suggest);
            dest.writeByte(this.is_forbid_comment ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
            dest.writeString(this.avatar);
            dest.writeInt(this.id);
            dest.writeInt(this.title);
            dest.writeInt(this.product_count);
            dest.writeString(this.name);
            dest.writeString(this.invite_code);
            // writeStringList stores a length and then each string, or a null marker for a null
            // list, which createStringArrayList turns back into null.
            dest.writeStringList(this.cover);
            dest.writeStringList(this.cover_urls);
        }

        public DataEntity() {
        }

        /**
         * Reads the seventeen values in the same order writeToParcel wrote them; skipping or
         * reordering one shifts every later field.
         */
        protected DataEntity(Parcel in) {
            this.msg_count = in.readInt();
            this.avatar_link = in.readString();
            this.text_title = in.readString();
            this.credit_grade_text = in.readString();
            this.invite_link = in.readString();
            // Any nonzero byte becomes true, matching the 1 or 0 written for is_forbid_tweet.
            this.is_forbid_tweet = in.readByte() != 0;
            this.is_suggest = in.readInt();
            this.is_forbid_comment = in.readByte() != 0;
            this.type = in.readInt();
            this.avatar = in.readString();
            this.id = in.readInt();
            this.title = in.readInt();
            this.product_count = in.readInt();
            this.name = in.readString();
            this.invite_code = in.readString();
            // The two lists are read last, cover before cover_urls, because that is the order they
            // were written.
            this.cover = in.createStringArrayList();
            this.cover_urls = in.createStringArrayList();
        }

        /**
         * Parcel looks up this field to rebuild items and to make typed arrays of them.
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
    }
}
