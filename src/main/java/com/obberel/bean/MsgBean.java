/*
 * Holds one page of a paged list of messages: paging counters and URLs at the top level, and the
 * page's items in data. Each DataEntity item carries its own fields plus two nested person
 * records, user and from, typed as UserEntity and FromEntity. No method computes, checks or links
 * these values; setters store what they receive and getters return it unchanged, so any
 * consistency between counters, URLs and the data list depends on whoever fills the object. Unlike
 * the other beans here it is not Parcelable, so it cannot be put into an Intent or Bundle as it
 * is.
 */
package com.obberel.bean;

import java.util.List;

public class MsgBean {

    /**
     * The paging counters are plain ints, so any counter that is never set reads as 0 instead of
     * failing, and nothing checks them against each other or against the size of data.
     */
    private int total;
    private int per_page;
    private int current_page;
    private int last_page;
    /**
     * Both URLs stay null until set, so a caller cannot tell "not supplied" from "no such page" by
     * this class alone.
     */
    private String next_page_url;
    private String prev_page_url;
    private int from;
    private int to;
    /**
     * Null until setData is called; callers iterating it must handle null.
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

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getData.
     */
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
     * One message in the page. Its two person fields, user and from, use different types with the
     * same fields, so a value of one type cannot be assigned to the other.
     */
    public static class DataEntity {

        /**
         * Null until set; the getter does not substitute a default, so callers reading nested
         * fields must check it first.
         */
        private UserEntity user;
        private int from_user_id;
        private String text;
        private String pic_url;
        private String pic_text;
        /**
         * Any int is accepted; nothing here restricts or interprets the value.
         */
        private int status;
        private String link;
        private int message_id;
        /**
         * Shares its name with the page-level int from in MsgBean, but this one is a FromEntity
         * object.
         */
        private FromEntity from;
        private int id;
        private String updated_at;
        private String created_at;
        private int user_id;
        /**
         * The message holds several text-bearing strings (text, pic_text, msgbody); each is
         * independent, null until set, and none is derived from another.
         */
        private String msgbody;
        private String message_type;

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setFrom_user_id(int from_user_id) {
            this.from_user_id = from_user_id;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setPic_text(String pic_text) {
            this.pic_text = pic_text;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMessage_id(int message_id) {
            this.message_id = message_id;
        }

        public void setFrom(FromEntity from) {
            this.from = from;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setMsgbody(String msgbody) {
            this.msgbody = msgbody;
        }

        public void setMessage_type(String message_type) {
            this.message_type = message_type;
        }

        public UserEntity getUser() {
            return user;
        }

        public int getFrom_user_id() {
            return from_user_id;
        }

        public String getText() {
            return text;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPic_text() {
            return pic_text;
        }

        public int getStatus() {
            return status;
        }

        public String getLink() {
            return link;
        }

        public int getMessage_id() {
            return message_id;
        }

        public FromEntity getFrom() {
            return from;
        }

        public int getId() {
            return id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getMsgbody() {
            return msgbody;
        }

        public String getMessage_type() {
            return message_type;
        }
    }

    /**
     * Person record used for a message's from field. Its fields match UserEntity one for one, but
     * the two types are unrelated, so code written for one does not accept the other.
     */
    public static class FromEntity {

        private int id;
        private int msg_count;
        private String avatar_link;
        private String text_title;
        private String name;
        private String invite_code;
        private String credit_grade_text;
        private String invite_link;
        /**
         * Both flags default to false when never set.
         */
        private boolean is_forbid_tweet;
        private boolean is_forbid_comment;
        private String avatar;
        /**
         * Null until setCover_urls is called.
         */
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

        /**
         * Returns the list as List<?>, so callers get elements as Object and must cast to String
         * even though the setter only accepts List<String>.
         */
        public List<?> getCover_urls() {
            return cover_urls;
        }
    }

    /**
     * Person record used for a message's user field. It has the same fields and accessors as
     * FromEntity but is a separate type.
     */
    public static class UserEntity {

        private int id;
        private int msg_count;
        private String avatar_link;
        private String text_title;
        private String name;
        private String invite_code;
        private String credit_grade_text;
        private String invite_link;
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

        /**
         * As in FromEntity, the list comes back as List<?>, so elements have to be cast on read.
         */
        public List<?> getCover_urls() {
            return cover_urls;
        }
    }
}
