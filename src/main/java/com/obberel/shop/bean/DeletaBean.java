/*
 * Plain data holders for one post: a TweetEntity with counters, text, coordinates, ids and
 * timestamps, and a DeletedAtEntity with a date string and timezone fields. There is no logic
 * beyond getters and setters, so each value is what was last set. Unset fields keep Java defaults
 * of 0, 0.0 or null.
 */
package com.obberel.shop.bean;

/**
 * Wraps a single TweetEntity; getTweet returns null until setTweet is called, and returns the same
 * object that was set.
 */
public class DeletaBean {

    private TweetEntity tweet;

    public void setTweet(TweetEntity tweet) {
        this.tweet = tweet;
    }

    public TweetEntity getTweet() {
        return tweet;
    }

    /**
     * Counters and ids are ints, so values past Integer.MAX_VALUE cannot be held. Timestamp
     * strings such as created_at and updated_at are stored as given, with no parsing or checks
     * here.
     */
    public static class TweetEntity {
        /**
         * An object rather than a string, and null unless set, so callers must check it before
         * reading its date.
         */
        private DeletedAtEntity deleted_at;
        private String created_at;
        private String updated_at;
        private int like;
        private int favorite;
        private int price;
        private int hotrank;
        private String content;
        /**
         * Latitude and longitude default to 0.0, so an unset position cannot be told apart from a
         * real point at 0, 0.
         */
        private double latitude;
        private double longitude;
        private int user_id;
        private int tweet_topic_id;
        private int id;
        private int read;
        private int share;
        private int priority;
        private int comment;

        public void setDeleted_at(DeletedAtEntity deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public void setHotrank(int hotrank) {
            this.hotrank = hotrank;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setTweet_topic_id(int tweet_topic_id) {
            this.tweet_topic_id = tweet_topic_id;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public DeletedAtEntity getDeleted_at() {
            return deleted_at;
        }

        public int getFavorite() {
            return favorite;
        }

        public int getLike() {
            return like;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public int getShare() {
            return share;
        }

        public int getHotrank() {
            return hotrank;
        }

        public int getPrice() {
            return price;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getPriority() {
            return priority;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getRead() {
            return read;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getUser_id() {
            return user_id;
        }

        public double getLatitude() {
            return latitude;
        }

        public int getTweet_topic_id() {
            return tweet_topic_id;
        }

        public int getComment() {
            return comment;
        }

        /**
         * Keeps the deletion time as a date text plus a separate timezone name and timezone_type
         * number. Nothing here combines them into a single time value.
         */
        public static class DeletedAtEntity {
            private String date;
            private int timezone_type;
            private String timezone;

            public void setDate(String date) {
                this.date = date;
            }

            public void setTimezone(String timezone) {
                this.timezone = timezone;
            }

            public void setTimezone_type(int timezone_type) {
                this.timezone_type = timezone_type;
            }

            public String getDate() {
                return date;
            }

            public String getTimezone() {
                return timezone;
            }

            public int getTimezone_type() {
                return timezone_type;
            }
        }
    }
}
