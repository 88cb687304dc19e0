/*
 * Wraps one DataEntity in a tweet field, with only a getter and a setter.
 */
package com.obberel.shop.bean;

import com.obberel.bean.DataEntity;

public class ShopDetailBean {

    private DataEntity tweet;

    public void setTweet(DataEntity tweet) {
        this.tweet = tweet;
    }

    public DataEntity getTweet() {
        return tweet;
    }


}
