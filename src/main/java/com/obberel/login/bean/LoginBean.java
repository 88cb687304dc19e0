/*
 * Plain mutable holder for a user's profile fields together with token fields. Each of the
 * eighteen private fields has exactly one setter and one getter, and neither side checks, copies
 * or converts the values it stores. Nothing here fills the bean itself, so every value comes from
 * whichever code calls the setters.
 */
package com.obberel.login.bean;

public class LoginBean {

    /**
     * The int fields (id, sex, age, audit, wechat_channel_id) read 0 until they are set, so a 0
     * cannot be told apart from a value that was never supplied.
     */
    private int id;
    /**
     * String fields read null until they are set.
     */
    private String name;
    private String mobile;
    private String realname;
    private int sex;
    private int age;
    private String email;
    private String notification_email;
    private int audit;
    private String avatar;
    private int wechat_channel_id;
    private String channel_user_id;
    /**
     * The timestamps are kept as raw text, so a caller needing dates must parse them and handle
     * null.
     */
    private String created_at;
    private String updated_at;
    /**
     * The token fields are stored exactly as received and carry no expiry logic of their own.
     */
    private String access_token;
    private String refresh_token;
    private String token_type;
    /**
     * The lifetime is kept as a String rather than a number, so a caller must parse it and may
     * find it null or non-numeric.
     */
    private String expires_in;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNotification_email(String notification_email) {
        this.notification_email = notification_email;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setWechat_channel_id(int wechat_channel_id) {
        this.wechat_channel_id = wechat_channel_id;
    }

    public void setChannel_user_id(String channel_user_id) {
        this.channel_user_id = channel_user_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealname() {
        return realname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getNotification_email() {
        return notification_email;
    }

    public int getAudit() {
        return audit;
    }

    public String getAvatar() {
        return avatar;
    }

    public Object getWechat_channel_id() {
        return wechat_channel_id;
    }

    public String getChannel_user_id() {
        return channel_user_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
