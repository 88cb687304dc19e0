/*
 * Holds one user's profile record as a plain mutable bean with forty private fields, each reached
 * only through a matching public setter and getter, plus a toString that prints every field.
 * Nothing is computed or checked: each setter stores its argument as given and each getter returns
 * the stored value, so callers fill the object field by field and read it back. The snake_case
 * names are kept in the accessor names, so a JavaBean-style binder sees property names equal to
 * the field names. Implementing Serializable lets a whole instance be written, for example with
 * ObjectOutputStream.
 */
package com.obberel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to create an
 * instance. Every int starts at 0, booleans at false, doubles at 0.0 and references at null until
 * a setter runs.
 */
public class UserInfo implements Serializable {

    /**
     * Kept as a raw int with no range check. Nothing here names its values, so 0 is both the unset
     * default and an ordinary value.
     */
    private int sex;
    private int total_credit;
    private String location;
    private String credit_grade_text;
    private String about;
    /**
     * Defaults to false. Its getter is isIs_forbid_tweet, which a bean introspector maps back to
     * the property is_forbid_tweet.
     */
    private boolean is_forbid_tweet;
    /**
     * Unlike the boolean flags beside it, this is an int, so getIs_suggest returns whatever number
     * was set rather than true or false.
     */
    private int is_suggest;
    private boolean is_forbid_comment;
    private int type;
    private int current_credit;
    private int id;
    private String cover;
    private int title;
    private int product_count;
    private String notification_email;
    private int age;
    private String wechat_channel_id;
    private String name;
    private String invite_code;
    /**
     * Timestamps such as created_at and updated_at are kept as raw strings. Nothing here parses
     * them or checks their order.
     */
    private String created_at;
    /**
     * Longitude and latitude default to 0.0, so by value alone an unset position can't be told
     * apart from one at 0,0.
     */
    private double longitude;
    private String top_image;
    private String credit_grade;
    private int msg_count;
    private String avatar_link;
    private String text_title;
    private int commonmsg_count;
    private int audit;
    private String invite_link;
    private String avatar;
    private String updated_at;
    private int tweetmsg_count;
    private String email;
    private int inviter_id;
    private double latitude;
    private String realname;
    private int tweets;
    private String channel_user_id;
    private String mobile;
    /**
     * The list is held by reference. Its setter stores the given object and its getter hands back
     * that same object.
     */
    private List<String> cover_urls;

    @Override
    public String toString() {
        // Builds the text by concatenation. String fields are wrapped in single quotes, and a null
        // one prints as 'null' because concatenating null yields the word null. For example,
        // location null and id 5 give location='null' and id=5. Numbers and booleans print bare,
        // and cover_urls prints through List.toString, e.g. [a, b], or as null.
        return "UserInfo{" +
                "sex=" + sex +
                ", total_credit=" + total_credit +
                ", location='" + location + '\'' +
                ", credit_grade_text='" + credit_grade_text + '\'' +
                ", about='" + about + '\'' +
                ", is_forbid_tweet=" + is_forbid_tweet +
                ", is_suggest=" + is_suggest +
                ", is_forbid_comment=" + is_forbid_comment +
                ", type=" + type +
                ", current_credit=" + current_credit +
                ", id=" + id +
                ", cover='" + cover + '\'' +
                ", title=" + title +
                ", product_count=" + product_count +
                ", notification_email='" + notification_email + '\'' +
                ", age=" + age +
                ", wechat_channel_id='" + wechat_channel_id + '\'' +
                ", name='" + name + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", created_at='" + created_at + '\'' +
                ", longitude=" + longitude +
                ", top_image='" + top_image + '\'' +
                ", credit_grade='" + credit_grade + '\'' +
                ", msg_count=" + msg_count +
                ", avatar_link='" + avatar_link + '\'' +
                ", text_title='" + text_title + '\'' +
                ", commonmsg_count=" + commonmsg_count +
                ", audit=" + audit +
                ", invite_link='" + invite_link + '\'' +
                ", avatar='" + avatar + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", tweetmsg_count=" + tweetmsg_count +
                ", email='" + email + '\'' +
                ", inviter_id=" + inviter_id +
                ", latitude=" + latitude +
                ", realname='" + realname + '\'' +
                ", tweets=" + tweets +
                ", channel_user_id='" + channel_user_id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", cover_urls=" + cover_urls +
                '}';
    }

    /**
     * Setters assign directly with no validation or null check, so any int, including a negative
     * one, is kept.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * The underscore stays in the method name. A bean introspector strips set and lowercases the
     * first letter, so setTotal_credit maps to total_credit, the field's own name.
     */
    public void setTotal_credit(int total_credit) {
        this.total_credit = total_credit;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCredit_grade_text(String credit_grade_text) {
        this.credit_grade_text = credit_grade_text;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    /**
     * This boolean setter keeps the Is_ prefix, so the property name derived from it is
     * is_forbid_tweet.
     */
    public void setIs_forbid_tweet(boolean is_forbid_tweet) {
        this.is_forbid_tweet = is_forbid_tweet;
    }

    public void setIs_suggest(int is_suggest) {
        this.is_suggest = is_suggest;
    }

    public void setIs_forbid_comment(boolean is_forbid_comment) {
        this.is_forbid_comment = is_forbid_comment;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCurrent_credit(int current_credit) {
        this.current_credit = current_credit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public void setNotification_email(String notification_email) {
        this.notification_email = notification_email;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setWechat_channel_id(String wechat_channel_id) {
        this.wechat_channel_id = wechat_channel_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTop_image(String top_image) {
        this.top_image = top_image;
    }

    public void setCredit_grade(String credit_grade) {
        this.credit_grade = credit_grade;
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

    public void setCommonmsg_count(int commonmsg_count) {
        this.commonmsg_count = commonmsg_count;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public void setInvite_link(String invite_link) {
        this.invite_link = invite_link;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setTweetmsg_count(int tweetmsg_count) {
        this.tweetmsg_count = tweetmsg_count;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInviter_id(int inviter_id) {
        this.inviter_id = inviter_id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setTweets(int tweets) {
        this.tweets = tweets;
    }

    public void setChannel_user_id(String channel_user_id) {
        this.channel_user_id = channel_user_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Accepts null, and stores the given list object itself rather than a copy.
     */
    public void setCover_urls(List<String> cover_urls) {
        this.cover_urls = cover_urls;
    }

    /**
     * Getters return stored values unchanged. Fields never set come back as their defaults: 0,
     * false, 0.0 or null.
     */
    public int getSex() {
        return sex;
    }

    public int getTotal_credit() {
        return total_credit;
    }

    public String getLocation() {
        return location;
    }

    public String getCredit_grade_text() {
        return credit_grade_text;
    }

    public String getAbout() {
        return about;
    }

    /**
     * The is prefix goes on top of the field's own is_, giving isIs_forbid_tweet. The introspector
     * strips the first is and decapitalises, which recovers is_forbid_tweet.
     */
    public boolean isIs_forbid_tweet() {
        return is_forbid_tweet;
    }

    public int getIs_suggest() {
        return is_suggest;
    }

    public boolean isIs_forbid_comment() {
        return is_forbid_comment;
    }

    public int getType() {
        return type;
    }

    public int getCurrent_credit() {
        return current_credit;
    }

    public int getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public int getTitle() {
        return title;
    }

    public int getProduct_count() {
        return product_count;
    }

    public String getNotification_email() {
        return notification_email;
    }

    public int getAge() {
        return age;
    }

    public String getWechat_channel_id() {
        return wechat_channel_id;
    }

    public String getName() {
        return name;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getCreated_at() {
        return created_at;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTop_image() {
        return top_image;
    }

    public String getCredit_grade() {
        return credit_grade;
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

    public int getCommonmsg_count() {
        return commonmsg_count;
    }

    public int getAudit() {
        return audit;
    }

    public String getInvite_link() {
        return invite_link;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getTweetmsg_count() {
        return tweetmsg_count;
    }

    public String getEmail() {
        return email;
    }

    public int getInviter_id() {
        return inviter_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getRealname() {
        return realname;
    }

    public int getTweets() {
        return tweets;
    }

    public String getChannel_user_id() {
        return channel_user_id;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the stored reference, so a caller that changes this list changes the bean's list,
     * and what toString prints, in place.
     */
    public List<String> getCover_urls() {
        return cover_urls;
    }


}
