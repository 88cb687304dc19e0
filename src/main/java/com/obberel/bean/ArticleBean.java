/*
 * Describes an article as a tree of plain objects: ArticleBean wraps one ArticleEntity, which
 * holds scalar fields, an MdContentEntity with a content string and images, an author, and lists
 * of columnists (each carrying a PivotEntity), related items and tags. Every nested class here
 * implements Parcelable the same way: writeToParcel writes the fields in a fixed sequence, a
 * protected Parcel constructor reads them back in that same sequence, and a static CREATOR calls
 * that constructor. Nested objects are flattened recursively, because writeParcelable and
 * writeTypedList call each child's own writeToParcel and the reader rebuilds children through
 * their class loader or CREATOR. ArticleBean itself does not implement Parcelable, so only its
 * ArticleEntity can go into a Parcel directly.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds a single ArticleEntity and nothing more. Because this outer class is not Parcelable,
 * passing it between components means parcelling getArticle() and wrapping the result in a new
 * ArticleBean on the other side.
 */
public class ArticleBean {


    /**
     * Null until setArticle is called; getArticle returns whatever was last set, including null.
     */
    private ArticleEntity article;

    public void setArticle(ArticleEntity article) {
        this.article = article;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    /**
     * The Parcel layout of this class is purely positional. writeToParcel and
     * ArticleEntity(Parcel) must list the fields in exactly the same sequence with matching read
     * and write types. After the first mismatch, every later value is read from the wrong offset,
     * for example an int landing in a string slot.
     */
    public static class ArticleEntity implements Parcelable {
        private String summary;
        private int sort;
        /**
         * Written with writeParcelable, so a null value survives the round trip and is read back
         * as null.
         */
        private MdContentEntity md_content;
        private String rawtype;
        private String type;
        private int id;
        /**
         * Inside ArticleBean, the plain name AuthorEntity resolves to the nested
         * ArticleBean.AuthorEntity, not to the top-level com.obberel.bean.AuthorEntity. The two
         * have different Parcel layouts.
         */
        private AuthorEntity author;
        private String title;
        /**
         * Goes into the Parcel as one byte, 1 for true and 0 for false; isLike uses the same
         * encoding.
         */
        private boolean isFavorite;
        private String created_at;
        private int read;
        private int user_id;
        private int author_id;
        private String keywords;
        private int status;
        private String topimg;
        private String deleted_at;
        private int category_id;
        /**
         * Kept apart from the boolean isFavorite. Both are parcelled independently, and nothing in
         * this class keeps the two consistent with each other.
         */
        private int favorite;
        private int like;
        private int banner_id;
        private String content;
        private String category;
        private String updated_at;
        private boolean isLike;
        private int comment;
        private int thumb;
        /**
         * The three lists are written with writeTypedList, which records the element count first.
         * A null list is written as a count of -1 and read back as null, while an empty list comes
         * back as an empty ArrayList.
         */
        private List<ColumnistsEntity> columnists;
        private List<RelateItemsEntity> relateItems;
        private List<TagsEntity> tags;

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setMd_content(MdContentEntity md_content) {
            this.md_content = md_content;
        }

        public void setRawtype(String rawtype) {
            this.rawtype = rawtype;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAuthor(AuthorEntity author) {
            this.author = author;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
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

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public void setBanner_id(int banner_id) {
            this.banner_id = banner_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setThumb(int thumb) {
            this.thumb = thumb;
        }

        public void setColumnists(List<ColumnistsEntity> columnists) {
            this.columnists = columnists;
        }

        public void setRelateItems(List<RelateItemsEntity> relateItems) {
            this.relateItems = relateItems;
        }

        public void setTags(List<TagsEntity> tags) {
            this.tags = tags;
        }

        public String getSummary() {
            return summary;
        }

        public int getSort() {
            return sort;
        }

        public MdContentEntity getMd_content() {
            return md_content;
        }

        public String getRawtype() {
            return rawtype;
        }

        public String getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public AuthorEntity getAuthor() {
            return author;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIsFavorite() {
            return isFavorite;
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

        public String getKeywords() {
            return keywords;
        }

        public int getStatus() {
            return status;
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

        public int getBanner_id() {
            return banner_id;
        }

        public String getContent() {
            return content;
        }

        public String getCategory() {
            return category;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public int getComment() {
            return comment;
        }

        public int getThumb() {
            return thumb;
        }

        public List<ColumnistsEntity> getColumnists() {
            return columnists;
        }

        public List<RelateItemsEntity> getRelateItems() {
            return relateItems;
        }

        public List<TagsEntity> getTags() {
            return tags;
        }

        /**
         * Returns 0 because none of the parcelled fields is a file descriptor or other special
         * Parcel content; the other classes here return 0 for the same reason.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.summary);
            dest.writeInt(this.sort);
            // writeParcelable puts the child's class name in front of its data so the reader can
            // locate the matching CREATOR; a null child is written as a null marker instead.
            dest.writeParcelable(this.md_content, 0);
            dest.writeString(this.rawtype);
            dest.writeString(this.type);
            dest.writeInt(this.id);
            // The class name recorded here is ArticleBean.AuthorEntity, so readParcelable in the
            // constructor dispatches to that nested class's CREATOR and reads its nine-field
            // layout.
            dest.writeParcelable(this.author, 0);
            dest.writeString(this.title);
            // Encodes the boolean as a byte, 1 or 0; the constructor treats any non-zero byte as
            // true.
            dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
            dest.writeString(this.created_at);
            dest.writeInt(this.read);
            dest.writeInt(this.user_id);
            dest.writeInt(this.author_id);
            dest.writeString(this.keywords);
            dest.writeInt(this.status);
            dest.writeString(this.topimg);
            dest.writeString(this.deleted_at);
            dest.writeInt(this.category_id);
            dest.writeInt(this.favorite);
            dest.writeInt(this.like);
            dest.writeInt(this.banner_id);
            dest.writeString(this.content);
            dest.writeString(this.category);
            dest.writeString(this.updated_at);
            dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
            dest.writeInt(this.comment);
            dest.writeInt(this.thumb);
            // The lists come last and in this order. The constructor reads each one with the
            // matching element CREATOR, so reordering these writes without reordering the reads
            // would decode one element type as another.
            dest.writeTypedList(this.columnists);
            dest.writeTypedList(this.relateItems);
            dest.writeTypedList(this.tags);
        }

        /**
         * Leaves every field at its Java default (null, 0 or false). An instance built this way
         * and filled through the setters is what writeToParcel later serialises.
         */
        public ArticleEntity() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Because the constructor is
         * protected, code outside this package reaches it through CREATOR.
         */
        protected ArticleEntity(Parcel in) {
            this.summary = in.readString();
            this.sort = in.readInt();
            // readParcelable needs a class loader to resolve the class name written by
            // writeParcelable; taking it from MdContentEntity lets it find the classes of this
            // package.
            this.md_content = in.readParcelable(MdContentEntity.class.getClassLoader());
            this.rawtype = in.readString();
            this.type = in.readString();
            this.id = in.readInt();
            this.author = in.readParcelable(AuthorEntity.class.getClassLoader());
            this.title = in.readString();
            // Any non-zero byte decodes as true, so the 1 written for true and the 0 written for
            // false map back exactly.
            this.isFavorite = in.readByte() != 0;
            this.created_at = in.readString();
            this.read = in.readInt();
            this.user_id = in.readInt();
            this.author_id = in.readInt();
            this.keywords = in.readString();
            this.status = in.readInt();
            this.topimg = in.readString();
            this.deleted_at = in.readString();
            this.category_id = in.readInt();
            this.favorite = in.readInt();
            this.like = in.readInt();
            this.banner_id = in.readInt();
            this.content = in.readString();
            this.category = in.readString();
            this.updated_at = in.readString();
            this.isLike = in.readByte() != 0;
            this.comment = in.readInt();
            this.thumb = in.readInt();
            // createTypedArrayList reads the count, then calls ColumnistsEntity.CREATOR once per
            // element; a count of -1 yields null rather than an empty list.
            this.columnists = in.createTypedArrayList(ColumnistsEntity.CREATOR);
            this.relateItems = in.createTypedArrayList(RelateItemsEntity.CREATOR);
            this.tags = in.createTypedArrayList(TagsEntity.CREATOR);
        }

        /**
         * Parcel looks up this public static field by reflection when it reads an object by class
         * name, and the typed-list reads in this file call it directly.
         */
        public static final Parcelable.Creator<ArticleEntity> CREATOR = new Parcelable.Creator<ArticleEntity>() {
            @Override
            public ArticleEntity createFromParcel(Parcel source) {
                return new ArticleEntity(source);
            }

            @Override
            public ArticleEntity[] newArray(int size) {
                return new ArticleEntity[size];
            }
        };
    }

    /**
     * Holds a content string plus a list of the nested ImagesEntity, whose three strings are
     * filekey, small and filename. It writes content first and then the images list, and its
     * constructor reads them back in that order.
     */
    public static class MdContentEntity implements Parcelable {
        private String content;
        private List<ImagesEntity> images;

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public String getContent() {
            return content;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            // A null images list travels as count -1 and returns as null; an empty one returns as
            // an empty list.
            dest.writeTypedList(this.images);
        }

        public MdContentEntity() {
        }

        protected MdContentEntity(Parcel in) {
            this.content = in.readString();
            // Inside ArticleBean, ImagesEntity.CREATOR resolves to the nested class's CREATOR,
            // which matches the three-string records that writeTypedList wrote.
            this.images = in.createTypedArrayList(ImagesEntity.CREATOR);
        }

        public static final Parcelable.Creator<MdContentEntity> CREATOR = new Parcelable.Creator<MdContentEntity>() {
            @Override
            public MdContentEntity createFromParcel(Parcel source) {
                return new MdContentEntity(source);
            }

            @Override
            public MdContentEntity[] newArray(int size) {
                return new MdContentEntity[size];
            }
        };
    }

    /**
     * This class shares its name with the top-level com.obberel.bean.ImagesEntity. Within
     * ArticleBean the plain name means this class; code outside ArticleBean must qualify it as
     * ArticleBean.ImagesEntity.
     */
    public static class ImagesEntity implements Parcelable {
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These three strings are the whole Parcel payload, written and read as filekey,
            // small, filename; any of them may be null and round-trips as null.
            dest.writeString(this.filekey);
            dest.writeString(this.small);
            dest.writeString(this.filename);
        }

        public ImagesEntity() {
        }

        /**
         * Must read the strings in the same order as writeToParcel; swapping two reads would
         * silently exchange their values, because all three are strings.
         */
        protected ImagesEntity(Parcel in) {
            this.filekey = in.readString();
            this.small = in.readString();
            this.filename = in.readString();
        }

        public static final Parcelable.Creator<ImagesEntity> CREATOR = new Parcelable.Creator<ImagesEntity>() {
            @Override
            public ImagesEntity createFromParcel(Parcel source) {
                return new ImagesEntity(source);
            }

            @Override
            public ImagesEntity[] newArray(int size) {
                return new ImagesEntity[size];
            }
        };
    }

    /**
     * Describes one columnist entry that carries a nested PivotEntity. Its Parcel order differs
     * from its field declaration order: pivot is written second, right after id.
     */
    public static class ColumnistsEntity implements Parcelable {
        private int id;
        private String updated_at;
        private int status;
        private String description;
        private String name;
        private String deleted_at;
        private String created_at;
        private PivotEntity pivot;
        private String imgurl;

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setPivot(PivotEntity pivot) {
            this.pivot = pivot;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getId() {
            return id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public PivotEntity getPivot() {
            return pivot;
        }

        public String getImgurl() {
            return imgurl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            // Unlike ArticleEntity, this call forwards the caller's flags to the pivot instead of
            // 0. The constructor reads the pivot back at the same second position.
            dest.writeParcelable(this.pivot, flags);
            dest.writeString(this.updated_at);
            dest.writeInt(this.status);
            dest.writeString(this.description);
            dest.writeString(this.name);
            dest.writeString(this.deleted_at);
            dest.writeString(this.created_at);
            dest.writeString(this.imgurl);
        }

        public ColumnistsEntity() {
        }

        protected ColumnistsEntity(Parcel in) {
            this.id = in.readInt();
            // PivotEntity's class loader lets readParcelable resolve the class name written for
            // the pivot; a null pivot comes back as null.
            this.pivot = in.readParcelable(PivotEntity.class.getClassLoader());
            this.updated_at = in.readString();
            this.status = in.readInt();
            this.description = in.readString();
            this.name = in.readString();
            this.deleted_at = in.readString();
            this.created_at = in.readString();
            this.imgurl = in.readString();
        }

        public static final Parcelable.Creator<ColumnistsEntity> CREATOR = new Parcelable.Creator<ColumnistsEntity>() {
            @Override
            public ColumnistsEntity createFromParcel(Parcel source) {
                return new ColumnistsEntity(source);
            }

            @Override
            public ColumnistsEntity[] newArray(int size) {
                return new ColumnistsEntity[size];
            }
        };
    }

    /**
     * Holds two int ids and nothing else, written as columnist_id then article_id. Ints cannot be
     * null, so a pivot that was never filled round-trips as two zeros.
     */
    public static class PivotEntity implements Parcelable {
        private int columnist_id;
        private int article_id;

        public void setColumnist_id(int columnist_id) {
            this.columnist_id = columnist_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public int getColumnist_id() {
            return columnist_id;
        }

        public int getArticle_id() {
            return article_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.columnist_id);
            dest.writeInt(this.article_id);
        }

        public PivotEntity() {
        }

        protected PivotEntity(Parcel in) {
            // The read order matches the write order; because both values are ints, swapping them
            // would go unnoticed at runtime.
            this.columnist_id = in.readInt();
            this.article_id = in.readInt();
        }

        public static final Parcelable.Creator<PivotEntity> CREATOR = new Parcelable.Creator<PivotEntity>() {
            @Override
            public PivotEntity createFromParcel(Parcel source) {
                return new PivotEntity(source);
            }

            @Override
            public PivotEntity[] newArray(int size) {
                return new PivotEntity[size];
            }
        };
    }

    /**
     * Holds nine fields: an int id followed by eight strings, each of which may be null and
     * round-trips as null through writeString and readString.
     */
    public static class AuthorEntity implements Parcelable {
        private int id;
        private String updated_at;
        private String description;
        private String name;
        private String deleted_at;
        private String created_at;
        private String wechat;
        private String avatar;
        private String weibo;

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public int getId() {
            return id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getWechat() {
            return wechat;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getWeibo() {
            return weibo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.updated_at);
            dest.writeString(this.description);
            dest.writeString(this.name);
            dest.writeString(this.deleted_at);
            dest.writeString(this.created_at);
            dest.writeString(this.wechat);
            dest.writeString(this.avatar);
            dest.writeString(this.weibo);
        }

        public AuthorEntity() {
        }

        /**
         * Reads id first, then the eight strings in the order writeToParcel writes them.
         */
        protected AuthorEntity(Parcel in) {
            this.id = in.readInt();
            this.updated_at = in.readString();
            this.description = in.readString();
            this.name = in.readString();
            this.deleted_at = in.readString();
            this.created_at = in.readString();
            this.wechat = in.readString();
            this.avatar = in.readString();
            this.weibo = in.readString();
        }

        /**
         * readParcelable in ArticleEntity's constructor reaches this CREATOR through the class
         * name recorded by writeParcelable.
         */
        public static final Parcelable.Creator<AuthorEntity> CREATOR = new Parcelable.Creator<AuthorEntity>() {
            @Override
            public AuthorEntity createFromParcel(Parcel source) {
                return new AuthorEntity(source);
            }

            @Override
            public AuthorEntity[] newArray(int size) {
                return new AuthorEntity[size];
            }
        };
    }
}
