/*
 * Plain holder for a comments reply: a list of comment rows, each with ids, text, a creation time
 * kept as an unparsed string, and an optional user. It does not implement Parcelable, unlike the
 * tweet types.
 */
package com.obberel.bean;

import java.util.List;

/**
 * The comments of one article: {"comments":[...]}.
 */
public class ReplyBean {

    /**
     * Null until setComments is called.
     */
    private List<CommentsEntity> comments;

    public void setComments(List<CommentsEntity> comments) {
        this.comments = comments;
    }

    public List<CommentsEntity> getComments() {
        return comments;
    }

    /**
     * One comment. user is the commenter; rows made from a just-posted Comment have none.
     */
    public static class CommentsEntity {

        private int id;
        private int commentable_id;
        private String commentable_type;
        /**
         * Int ids default to 0 when never set, so a 0 here does not tell a real user id apart from
         * a missing one.
         */
        private int user_id;
        private String content;
        /**
         * Stored as the text it arrived in; nothing here parses it or checks its format.
         */
        private String created_at;
        private UserInfo user;

        public void setId(int id) {
            this.id = id;
        }

        public void setCommentable_id(int commentable_id) {
            this.commentable_id = commentable_id;
        }

        public void setCommentable_type(String commentable_type) {
            this.commentable_type = commentable_type;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        public int getId() {
            return id;
        }

        public int getCommentable_id() {
            return commentable_id;
        }

        public String getCommentable_type() {
            return commentable_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public UserInfo getUser() {
            return user;
        }
    }
}
