package com.obberel.login.bean;

/**
 * The WeChat sign-in reply: {"code":{...}} holding the same account and token as a password
 * login.
 */
public class WeixinBean {

    private LoginBean code;

    public void setCode(LoginBean code) {
        this.code = code;
    }

    public LoginBean getCode() {
        return code;
    }
}
