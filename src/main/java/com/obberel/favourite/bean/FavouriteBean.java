/*
 * Holds one user favourite and the item it points to as plain mutable objects with a getter and
 * setter per field and no other logic. A FavouriteBean wraps one UserFavoriteEntity. That entity
 * links a user id to an item through favoriteable_type and favoriteable_id, and may also carry the
 * item itself as a FavoriteableEntity. The item can hold an MdContentEntity with a list of
 * ImagesEntity records, and the favourite can hold a DeletedAtEntity. Nothing checks, converts or
 * derives values, so every field reads back exactly what was last set, and unset fields stay null
 * or zero.
 */
package com.obberel.favourite.bean;

import java.util.List;

/**
 * There is no constructor, so a fresh instance has user_favorite null until setUser_favorite is
 * called. Callers that chain getUser_favorite().getFavoriteable().getMd_content() must handle null
 * at each level.
 */
public class FavouriteBean {

    /**
     * Field names keep the snake_case spelling of their accessors, so renaming a field or accessor
     * changes the name that any name-based binding would match.
     */
    private UserFavoriteEntity user_favorite;

    public void setUser_favorite(UserFavoriteEntity user_favorite) {
        this.user_favorite = user_favorite;
    }

    public UserFavoriteEntity getUser_favorite() {
        return user_favorite;
    }

    /**
     * This is a static nested class, so it can be created and used without a FavouriteBean
     * instance. Its ints default to zero and its references to null, so an unset id cannot be told
     * apart from an id of 0.
     */
    public static class UserFavoriteEntity {

        /**
         * Holds an optional copy of the favourited item. Nothing here keeps favoriteable.getId()
         * equal to favoriteable_id, or the item's type in line with favoriteable_type, so code
         * that relies on them matching must check this itself.
         */
        private FavoriteableEntity favoriteable;
        private int id;
        /**
         * Stored as free text; no enumeration or check limits which values are accepted.
         */
        private String favoriteable_type;
        /**
         * Timestamps are kept as unparsed strings, so ordering or comparing them is left to the
         * caller and depends on the format they were set in.
         */
        private String updated_at;
        private int favoriteable_id;
        /**
         * Unlike FavoriteableEntity.deleted_at, which is a String, this is a structured object
         * split into date and timezone parts. A null value only means that none was set.
         */
        private DeletedAtEntity deleted_at;
        private String created_at;
        private int user_id;

        public void setFavoriteable(FavoriteableEntity favoriteable) {
            this.favoriteable = favoriteable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setFavoriteable_type(String favoriteable_type) {
            this.favoriteable_type = favoriteable_type;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setFavoriteable_id(int favoriteable_id) {
            this.favoriteable_id = favoriteable_id;
        }

        public void setDeleted_at(DeletedAtEntity deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public FavoriteableEntity getFavoriteable() {
            return favoriteable;
        }

        public int getId() {
            return id;
        }

        public String getFavoriteable_type() {
            return favoriteable_type;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getFavoriteable_id() {
            return favoriteable_id;
        }

        public DeletedAtEntity getDeleted_at() {
            return deleted_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getUser_id() {
            return user_id;
        }

        /**
         * A static nested record of the favourited item with accessors only. Each value is stored
         * exactly as passed to its setter, with no range checks or normalisation.
         */
        public static class FavoriteableEntity {

            private String summary;
            private int sort;
            private String keywords;
            private int status;
            /**
             * May be null. The plain content field and md_content.getContent() are separate, and
             * nothing here keeps them in sync.
             */
            private MdContentEntity md_content;
            private String topimg;
            /**
             * This is a String, whereas UserFavoriteEntity keeps its deleted_at as a
             * DeletedAtEntity, so the two cannot be assigned to each other or compared directly.
             */
            private String deleted_at;
            private int category_id;
            /**
             * Counters such as favorite, like, read, comment and thumb are plain ints stored as
             * set, so negative values are accepted and nothing increments them here.
             */
            private int favorite;
            private int like;
            private String type;
            private int banner_id;
            private String content;
            private int id;
            private String title;
            private String updated_at;
            private String created_at;
            private int read;
            private int user_id;
            private int author_id;
            private int comment;
            private int thumb;

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setMd_content(MdContentEntity md_content) {
                this.md_content = md_content;
            }

            public void setTopimg(String topimg) {
                this.topimg = topimg;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public void setFavorite(int favorite) {
                this.favorite = favorite;
            }

            public void setLike(int like) {
                this.like = like;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setBanner_id(int banner_id) {
                this.banner_id = banner_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setRead(int read) {
                this.read = read;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setAuthor_id(int author_id) {
                this.author_id = author_id;
            }

            public void setComment(int comment) {
                this.comment = comment;
            }

            public void setThumb(int thumb) {
                this.thumb = thumb;
            }

            public String getSummary() {
                return summary;
            }

            public int getSort() {
                return sort;
            }

            public String getKeywords() {
                return keywords;
            }

            public int getStatus() {
                return status;
            }

            public MdContentEntity getMd_content() {
                return md_content;
            }

            public String getTopimg() {
                return topimg;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public int getCategory_id() {
                return category_id;
            }

            public int getFavorite() {
                return favorite;
            }

            public int getLike() {
                return like;
            }

            public String getType() {
                return type;
            }

            public int getBanner_id() {
                return banner_id;
            }

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getRead() {
                return read;
            }

            public int getUser_id() {
                return user_id;
            }

            public int getAuthor_id() {
                return author_id;
            }

            public int getComment() {
                return comment;
            }

            public int getThumb() {
                return thumb;
            }

            /**
             * Holds a text body and its image list. Both default to null, so an image list that
             * was never set is null rather than empty.
             */
            public static class MdContentEntity {

                private String content;
                private List<ImagesEntity> images;

                public void setContent(String content) {
                    this.content = content;
                }

                /**
                 * Stores the caller's list reference itself, not a copy, so later changes to that
                 * list show through getImages, and the reverse also holds.
                 */
                public void setImages(List<ImagesEntity> images) {
                    this.images = images;
                }

                public String getContent() {
                    return content;
                }

                /**
                 * Returns the stored list as is, possibly null, so callers iterating it should
                 * check for null first.
                 */
                public List<ImagesEntity> getImages() {
                    return images;
                }

                /**
                 * One image record made of three strings. Nothing here ties filekey, small and
                 * filename together or checks that any of them is set.
                 */
                public static class ImagesEntity {

                    private String filekey;
                    private String small;
                    private String filename;

                    public void setFilekey(String filekey) {
                        this.filekey = filekey;
                    }

                    public void setSmall(String small) {
                        this.small = small;
                    }

                    public void setFilename(String filename) {
                        this.filename = filename;
                    }

                    public String getFilekey() {
                        return filekey;
                    }

                    public String getSmall() {
                        return small;
                    }

                    public String getFilename() {
                        return filename;
                    }
                }
            }
        }

        /**
         * A three-part deletion marker. The date and timezone strings are kept as given, and
         * timezone_type is an int that reads 0 when it was never set.
         */
        public static class DeletedAtEntity {

            private String date;
            private int timezone_type;
            private String timezone;

            public void setDate(String date) {
                this.date = date;
            }

            public void setTimezone_type(int timezone_type) {
                this.timezone_type = timezone_type;
            }

            public void setTimezone(String timezone) {
                this.timezone = timezone;
            }

            public String getDate() {
                return date;
            }

            public int getTimezone_type() {
                return timezone_type;
            }

            public String getTimezone() {
                return timezone;
            }
        }
    }
}
