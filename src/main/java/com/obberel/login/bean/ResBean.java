/*
 * Carries the register reply's token as two strings.
 */
package com.obberel.login.bean;

/**
 * The register reply: the new account's token.
 */
public class ResBean {

    /**
     * The token value, stored as sent.
     */
    private String access_token;
    /**
     * The kind of token, stored as a plain string.
     */
    private String token_type;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
