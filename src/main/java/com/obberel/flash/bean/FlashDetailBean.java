/*
 * Holds the detail of one flash-sale item as plain data objects with no logic: every member is a
 * field with a getter and a setter, so nothing is computed, checked or defaulted. The top-level
 * bean wraps a single FlashSaleItemEntity. That entity points to its sale group, its detail rows,
 * its introduction sections (each with its own images), its tags, its shared images and a list of
 * related sales. The related sales reuse the Parcelable item type from FlashListBean, while the
 * nested types declared here do not implement Parcelable. No setter copies or checks its argument,
 * so lists are held by reference and stay null until set.
 */
package com.obberel.flash.bean;

import com.obberel.bean.TagsEntity;

import java.util.List;

public class FlashDetailBean {

    /**
     * Null until setFlash_sale_item is called; the getter returns whatever was last set, null
     * included, so callers reading the detail must handle a missing item.
     */
    private FlashSaleItemEntity flash_sale_item;
    public void setFlash_sale_item(FlashSaleItemEntity flash_sale_item) {
        this.flash_sale_item = flash_sale_item;
    }
    public FlashSaleItemEntity getFlash_sale_item() {
        return flash_sale_item;
    }

    /**
     * One sale item with its pricing, stock counters and nested collections. Int and double fields
     * start at 0 and boolean fields at false, so an unset value cannot be told apart from a real
     * zero or false; object and list fields start at null.
     */
    public static class FlashSaleItemEntity {

        private int id;
        private int sale_group_id;
        private int product_id;
        private int user_id;
        private String product_sn;
        private String name;
        /**
         * price and src_price are separate doubles and nothing here relates them, so any discount
         * or comparison between the two is worked out by callers.
         */
        private double price;
        /**
         * stocks, sale_count, realsale_count and limit_buy are stored exactly as given; no setter
         * rejects negative values or keeps these counters consistent with one another.
         */
        private int stocks;
        private int sale_count;
        private int realsale_count;
        private int limit_buy;
        private int status;
        private int read;
        /**
         * This int favorite is a different field from the boolean isFavorite below: setFavorite
         * writes this one, setIsFavorite writes the other, and neither setter updates the other
         * field.
         */
        private int favorite;
        private String deleted_at;
        private String created_at;
        private String updated_at;
        private String thumb_url;
        private double src_price;
        private int category_id;
        /**
         * Holds FlashDetailBean.GroupEntity, which carries start and end; it is a different type
         * from the Parcelable GroupEntity nested in FlashListBean items, and the two cannot be
         * assigned to each other.
         */
        private GroupEntity group;
        private boolean isLike;
        private boolean isFavorite;
        private List<DetailsEntity> details;
        private List<IntroductionEntity> introduction;
        private List<TagsEntity> tags;
        /**
         * This is the shared com.obberel.bean.ImagesEntity, not the
         * IntroductionEntity.ImagesEntity declared below. The two are distinct types and cannot be
         * assigned to each other.
         */
        private List<com.obberel.bean.ImagesEntity> images;
        /**
         * Related items reuse FlashListBean.FlashSaleItemsEntity, which implements Parcelable, so
         * each entry can be written to a Parcel even though this enclosing class cannot be.
         */
        private List<FlashListBean.FlashSaleItemsEntity> relateSales;

        public void setId(int id) {
            this.id = id;
        }

        public void setSale_group_id(int sale_group_id) {
            this.sale_group_id = sale_group_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setProduct_sn(String product_sn) {
            this.product_sn = product_sn;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStocks(int stocks) {
            this.stocks = stocks;
        }

        public void setSale_count(int sale_count) {
            this.sale_count = sale_count;
        }

        public void setRealsale_count(int realsale_count) {
            this.realsale_count = realsale_count;
        }

        public void setLimit_buy(int limit_buy) {
            this.limit_buy = limit_buy;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public void setSrc_price(double src_price) {
            this.src_price = src_price;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setGroup(GroupEntity group) {
            this.group = group;
        }

        /**
         * The accessor names keep the is prefix of the field, which gives setIsLike and isIsLike;
         * renaming the field or these methods changes the names that callers use.
         */
        public void setIsLike(boolean like) {
            isLike = like;
        }

        /**
         * The parameter is named favorite but its value goes into the boolean isFavorite, not into
         * the int favorite field.
         */
        public void setIsFavorite(boolean favorite) {
            isFavorite = favorite;
        }

        public void setDetails(List<DetailsEntity> details) {
            this.details = details;
        }

        public void setIntroduction(List<IntroductionEntity> introduction) {
            this.introduction = introduction;
        }

        public void setTags(List<TagsEntity> tags) {
            this.tags = tags;
        }

        public void setImages(List<com.obberel.bean.ImagesEntity> images) {
            this.images = images;
        }

        public void setRelateSales(List<FlashListBean.FlashSaleItemsEntity> relateSales) {
            this.relateSales = relateSales;
        }

        public int getId() {
            return id;
        }

        public int getSale_group_id() {
            return sale_group_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getProduct_sn() {
            return product_sn;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getStocks() {
            return stocks;
        }

        public int getSale_count() {
            return sale_count;
        }

        public int getRealsale_count() {
            return realsale_count;
        }

        public int getLimit_buy() {
            return limit_buy;
        }

        public int getStatus() {
            return status;
        }

        public int getRead() {
            return read;
        }

        public int getFavorite() {
            return favorite;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public double getSrc_price() {
            return src_price;
        }

        public int getCategory_id() {
            return category_id;
        }

        public GroupEntity getGroup() {
            return group;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public boolean isIsFavorite() {
            return isFavorite;
        }

        public List<DetailsEntity> getDetails() {
            return details;
        }

        public List<IntroductionEntity> getIntroduction() {
            return introduction;
        }

        public List<TagsEntity> getTags() {
            return tags;
        }

        public List<com.obberel.bean.ImagesEntity> getImages() {
            return images;
        }

        public List<FlashListBean.FlashSaleItemsEntity> getRelateSales() {
            return relateSales;
        }
    }

    /**
     * Sale group as seen from the detail view, holding the group's start and end as strings plus
     * its banner images; nothing here parses or compares the two times, so their format and order
     * are left to the caller.
     */
    public static class GroupEntity {

        private int id;
        private String start;
        private String end;
        private String banner_thumb;
        private String banner_img;
        private String name;

        public void setId(int id) {
            this.id = id;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setBanner_thumb(String banner_thumb) {
            this.banner_thumb = banner_thumb;
        }

        public void setBanner_img(String banner_img) {
            this.banner_img = banner_img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getBanner_thumb() {
            return banner_thumb;
        }

        public String getBanner_img() {
            return banner_img;
        }

        public String getName() {
            return name;
        }
    }
    /**
     * One title and value pair; a list of these forms the item's detail rows, in whatever order
     * the list passed to setDetails has.
     */
    public static class DetailsEntity {
        private String title;
        private String value;

        public void setTitle(String title) {
            this.title = title;
        }
        public void setValue(String value) {
            this.value = value;
        }

        public String getTitle() {
            return title;
        }
        public String getValue() {
            return value;
        }
    }
    /**
     * One introduction section with a title, text and its own images. The edit flag is only stored
     * and read back; nothing in this class changes it.
     */
    public static class IntroductionEntity {
        private String title;
        private String content;
        private boolean edit;
        /**
         * Uses the nested IntroductionEntity.ImagesEntity declared below, not the shared image
         * type held by FlashSaleItemEntity.
         */
        private List<ImagesEntity> images;

        public void setTitle(String title) {
            this.title = title;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public void setEdit(boolean edit) {
            this.edit = edit;
        }
        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public String getTitle() {
            return title;
        }
        public String getContent() {
            return content;
        }
        public boolean isEdit() {
            return edit;
        }
        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Image record with three separate URL fields, file metadata and a selected flag; being a
         * static nested class, it can be created without an IntroductionEntity instance.
         */
        public static class ImagesEntity {

            private int id;
            /**
             * selected starts false and is only stored here; no method in this class toggles it or
             * clears it on the other images in the same list.
             */
            private boolean selected;
            private String created_at;
            private String updated_at;
            private String filename;
            private String filetype;
            private int type;
            private String smallurl;
            private String midurl;
            private String srcurl;

            public void setId(int id) {
                this.id = id;
            }
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }
            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }
            public void setFilename(String filename) {
                this.filename = filename;
            }
            public void setFiletype(String filetype) {
                this.filetype = filetype;
            }
            public void setType(int type) {
                this.type = type;
            }
            public void setSmallurl(String smallurl) {
                this.smallurl = smallurl;
            }
            public void setMidurl(String midurl) {
                this.midurl = midurl;
            }
            public void setSrcurl(String srcurl) {
                this.srcurl = srcurl;
            }

            public int getId() {
                return id;
            }
            public boolean isSelected() {
                return selected;
            }
            public String getCreated_at() {
                return created_at;
            }
            public String getUpdated_at() {
                return updated_at;
            }
            public String getFilename() {
                return filename;
            }
            public String getFiletype() {
                return filetype;
            }
            public int getType() {
                return type;
            }
            public String getSmallurl() {
                return smallurl;
            }
            public String getMidurl() {
                return midurl;
            }
            public String getSrcurl() {
                return srcurl;
            }
        }
    }

}
