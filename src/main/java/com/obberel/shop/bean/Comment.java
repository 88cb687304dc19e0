/*
 * Holds the single comment or like that the server returns after a post or a like toggle. It is
 * nested under comment. The ids, text and time are kept as received; the reply fields are strings,
 * so they can be empty.
 */
package com.obberel.shop.bean;

/**
 * The reply to posting a comment or toggling a like: {"comment":{...}}. A like comes with an
 * empty reply_msg_id while it stands.
 */
public class Comment {

    private CommentEntity comment;

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public CommentEntity getComment() {
        return comment;
    }

    public static class CommentEntity {
        /**
         * The numeric id of this comment or like.
         */
        private int id;
        /**
         * Together with commentable_type, identifies the object the comment was posted on.
         */
        private int commentable_id;
        private String commentable_type;
        /**
         * The id of the user who posted it.
         */
        private int user_id;
        /**
         * The comment text; for a like, it holds whatever the server sends.
         */
        private String content;
        /**
         * Kept as the server's string; it is not parsed here.
         */
        private String created_at;
        /**
         * A string rather than an int, so it can be empty.
         */
        private String reply_msg_id;
        /**
         * Also a string, and may be empty when the entry does not reply to anyone.
         */
        private String reply_user_id;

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

        public void setReply_msg_id(String reply_msg_id) {
            this.reply_msg_id = reply_msg_id;
        }

        public void setReply_user_id(String reply_user_id) {
            this.reply_user_id = reply_user_id;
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

        public String getReply_msg_id() {
            return reply_msg_id;
        }

        public String getReply_user_id() {
            return reply_user_id;
        }
    }
}
