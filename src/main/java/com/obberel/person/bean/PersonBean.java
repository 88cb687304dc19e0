/*
 * Holds a person's page: the profile, and that person's tweets nested as tweets.data.
 */
package com.obberel.person.bean;

import com.obberel.bean.DataEntity;
import com.obberel.bean.UserInfo;

import java.util.List;

/**
 * A person's page: the profile and their tweets.
 */
public class PersonBean {
    private UserInfo user;
    /**
     * The tweet list sits one level down, under data, matching the reply's nesting.
     */
    private TweetsEntity tweets;

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setTweets(TweetsEntity tweets) {
        this.tweets = tweets;
    }

    public UserInfo getUser() {
        return user;
    }

    public TweetsEntity getTweets() {
        return tweets;
    }

    public static class TweetsEntity {
        /**
         * These are the shared DataEntity entries from com.obberel.bean; the list is null if the
         * reply has none.
         */
        private List<DataEntity> data;

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        public List<DataEntity> getData() {
            return data;
        }
    }
}
