package com.obberel.shop.bean;

/**
 * The upload host's reply to one file: the key it was stored under.
 */
public class QiNiuBean {
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
