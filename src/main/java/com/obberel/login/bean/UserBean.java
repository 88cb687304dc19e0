/*
 * Wraps the profile under the user key.
 */
package com.obberel.login.bean;

import com.obberel.bean.UserInfo;

/**
 * A profile reply: {"user":{...}}.
 */
public class UserBean {

    private UserInfo user;

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserInfo getUser() {
        return user;
    }
}
