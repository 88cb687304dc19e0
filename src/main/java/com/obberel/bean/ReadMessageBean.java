/*
 * Holds three message counts, kept as strings and exposed through setters, getters and toString.
 */
package com.obberel.bean;

public class ReadMessageBean {
    /**
     * Kept as strings, so callers must parse them before doing arithmetic or comparing them as
     * numbers; any unset count is null.
     */
    private String tweetmsg_count;
    private String commonmsg_count;
    private String msg_count;

    @Override
    public String toString() {
        // Each count is quoted in the output, so an unset count prints as 'null' with the quotes
        // around it.
        return "ReadMessageBean{" +
                "tweetmsg_count='" + tweetmsg_count + '\'' +
                ", commonmsg_count='" + commonmsg_count + '\'' +
                ", msg_count='" + msg_count + '\'' +
                '}';
    }

    public void setTweetmsg_count(String tweetmsg_count) {
        this.tweetmsg_count = tweetmsg_count;
    }

    public void setCommonmsg_count(String commonmsg_count) {
        this.commonmsg_count = commonmsg_count;
    }

    public void setMsg_count(String msg_count) {
        this.msg_count = msg_count;
    }

    public String getTweetmsg_count() {
        return tweetmsg_count;
    }

    public String getCommonmsg_count() {
        return commonmsg_count;
    }

    public String getMsg_count() {
        return msg_count;
    }
}
