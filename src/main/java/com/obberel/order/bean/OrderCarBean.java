/*
 * Holds a price and a list of order items and lets the whole structure pass between Android
 * components as a Parcel. OrderCarBean writes its price and then its items. Each ItemsEntity
 * writes its scalar fields in a fixed order followed by its details and introduction lists, and
 * each IntroductionEntity writes its two strings and then its images. Every Parcelable here reads
 * back in exactly the order it wrote, through a protected Parcel constructor reached via its
 * static CREATOR, so adding or moving a field means changing both methods together. The setters
 * and getters only store and return fields, with no checks.
 */
package com.obberel.order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obberel.bean.ImagesEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container whose price is an int kept apart from the prices and totals of its items.
 */
public class OrderCarBean implements Parcelable{

    /**
     * Written first and read first when parcelling, so any new top-level field must take the same
     * place in writeToParcel and in the Parcel constructor.
     */
    private int price;

    /**
     * Parcelled as a typed list, so each element goes out through ItemsEntity.writeToParcel and
     * comes back through ItemsEntity.CREATOR.
     */
    private List<ItemsEntity> items;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public int getPrice() {
        return price;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * One order line holding product, pricing, stock and timestamp data as plain fields, parcelled
     * field by field.
     */
    public static class ItemsEntity implements Parcelable{
        private int realsale_count;
        private int limit_buy;
        private String deleted_at;
        private String thumb_url;
        private int category_id;
        private int sale_count;
        private int src_price;
        private int favorite;
        private int order_id;
        private int stocks;
        /**
         * The only floating-point field; it is parcelled with writeDouble and readDouble, so
         * changing its type means changing both calls, or every later field is read from the wrong
         * offset.
         */
        private double total_price;
        private int id;
        private String updated_at;
        /**
         * Held as a whole int; this class does no scaling, so any unit conversion is left to the
         * code that reads it.
         */
        private int price;
        private int buy_count;
        private int item_id;
        private String name;
        private String created_at;
        private int read;
        private int user_id;
        private int sale_group_id;
        private int deal_price;
        private String item_type;
        /**
         * Written with writeList, which stores each element as a generic value, so DetailsEntity
         * elements go through Java serialization rather than Parcelable.
         */
        private List<DetailsEntity> details;
        private List<IntroductionEntity> introduction;

        public void setRealsale_count(int realsale_count) {
            this.realsale_count = realsale_count;
        }

        public void setLimit_buy(int limit_buy) {
            this.limit_buy = limit_buy;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setSale_count(int sale_count) {
            this.sale_count = sale_count;
        }

        public void setSrc_price(int src_price) {
            this.src_price = src_price;
        }

        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setStocks(int stocks) {
            this.stocks = stocks;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setBuy_count(int buy_count) {
            this.buy_count = buy_count;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setSale_group_id(int sale_group_id) {
            this.sale_group_id = sale_group_id;
        }

        public void setDeal_price(int deal_price) {
            this.deal_price = deal_price;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public void setDetails(List<DetailsEntity> details) {
            this.details = details;
        }

        public void setIntroduction(List<IntroductionEntity> introduction) {
            this.introduction = introduction;
        }

        public int getRealsale_count() {
            return realsale_count;
        }

        public int getLimit_buy() {
            return limit_buy;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getSale_count() {
            return sale_count;
        }

        public int getSrc_price() {
            return src_price;
        }

        public int getFavorite() {
            return favorite;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getStocks() {
            return stocks;
        }

        public double getTotal_price() {
            return total_price;
        }

        public int getId() {
            return id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getPrice() {
            return price;
        }

        public int getBuy_count() {
            return buy_count;
        }

        public int getItem_id() {
            return item_id;
        }

        public String getName() {
            return name;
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

        public int getSale_group_id() {
            return sale_group_id;
        }

        public int getDeal_price() {
            return deal_price;
        }

        public String getItem_type() {
            return item_type;
        }

        public List<DetailsEntity> getDetails() {
            return details;
        }

        public List<IntroductionEntity> getIntroduction() {
            return introduction;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the wire format: the Parcel constructor reads the same fields in
            // the same order and with the same types, and an int written where a String is read
            // shifts every field after it.
            dest.writeInt(this.realsale_count);
            dest.writeInt(this.limit_buy);
            dest.writeString(this.deleted_at);
            dest.writeString(this.thumb_url);
            dest.writeInt(this.category_id);
            dest.writeInt(this.sale_count);
            dest.writeInt(this.src_price);
            dest.writeInt(this.favorite);
            dest.writeInt(this.order_id);
            dest.writeInt(this.stocks);
            dest.writeDouble(this.total_price);
            dest.writeInt(this.id);
            dest.writeString(this.updated_at);
            dest.writeInt(this.price);
            dest.writeInt(this.buy_count);
            dest.writeInt(this.item_id);
            dest.writeString(this.name);
            dest.writeString(this.created_at);
            dest.writeInt(this.read);
            dest.writeInt(this.user_id);
            dest.writeInt(this.sale_group_id);
            dest.writeInt(this.deal_price);
            dest.writeString(this.item_type);
            // The two lists go last, after every scalar field, and the constructor reads them last
            // too.
            dest.writeList(this.details);
            dest.writeList(this.introduction);
        }

        /**
         * No-argument constructor for building instances in code; unparcelling goes through the
         * protected constructor below.
         */
        public ItemsEntity() {
        }

        /**
         * Reached only through CREATOR; it reads each field in the exact order writeToParcel wrote
         * it.
         */
        protected ItemsEntity(Parcel in) {
            this.realsale_count = in.readInt();
            this.limit_buy = in.readInt();
            this.deleted_at = in.readString();
            this.thumb_url = in.readString();
            this.category_id = in.readInt();
            this.sale_count = in.readInt();
            this.src_price = in.readInt();
            this.favorite = in.readInt();
            this.order_id = in.readInt();
            this.stocks = in.readInt();
            this.total_price = in.readDouble();
            this.id = in.readInt();
            this.updated_at = in.readString();
            this.price = in.readInt();
            this.buy_count = in.readInt();
            this.item_id = in.readInt();
            this.name = in.readString();
            this.created_at = in.readString();
            this.read = in.readInt();
            this.user_id = in.readInt();
            this.sale_group_id = in.readInt();
            this.deal_price = in.readInt();
            this.item_type = in.readString();
            // A fresh list is created before readList fills it, so details and introduction are
            // never null after unparcelling.
            this.details = new ArrayList<>();
            // DetailsEntity's class loader is passed so that the serialized elements resolve back
            // to the app's own classes.
            in.readList(this.details, DetailsEntity.class.getClassLoader());
            this.introduction = new ArrayList<>();
            // Same pattern as details, with IntroductionEntity's class loader, so its Parcelable
            // elements can be rebuilt.
            in.readList(this.introduction, IntroductionEntity.class.getClassLoader());
        }

        /**
         * Android looks up this static field by name to rebuild ItemsEntity objects, for example
         * when OrderCarBean calls createTypedArrayList.
         */
        public static final Parcelable.Creator<ItemsEntity> CREATOR = new Parcelable.Creator<ItemsEntity>() {
            public ItemsEntity createFromParcel(Parcel source) {
                return new ItemsEntity(source);
            }

            // Used when an array of this type is rebuilt; it returns empty slots for the caller to
            // fill.
            public ItemsEntity[] newArray(int size) {
                return new ItemsEntity[size];
            }
        };
    }

    /**
     * Plain title/value pair. It does not implement Parcelable; it is Serializable so it can travel
     * inside an ItemsEntity.
     */
    public static class DetailsEntity implements Serializable {

        private String value;
        private String title;

        public void setValue(String value) {
            this.value = value;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Titled text block with images; it is parcelled as content, then title, then the images list.
     */
    public static class IntroductionEntity implements Parcelable{
        private String content;
        private String title;
        private List<ImagesEntity> images;

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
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
            dest.writeString(this.title);
            // Writing a typed list needs ImagesEntity to be Parcelable; the matching read uses
            // ImagesEntity.CREATOR.
            dest.writeTypedList(this.images);
        }

        public IntroductionEntity() {
        }

        protected IntroductionEntity(Parcel in) {
            this.content = in.readString();
            this.title = in.readString();
            // Mirrors the writeTypedList call above; the list comes back newly built by
            // ImagesEntity.CREATOR.
            this.images = in.createTypedArrayList(ImagesEntity.CREATOR);
        }

        public static final Parcelable.Creator<IntroductionEntity> CREATOR = new Parcelable.Creator<IntroductionEntity>() {
            public IntroductionEntity createFromParcel(Parcel source) {
                return new IntroductionEntity(source);
            }

            public IntroductionEntity[] newArray(int size) {
                return new IntroductionEntity[size];
            }
        };
    }

    /**
     * Returns 0 because neither this class nor its items write file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Price first, then items; the Parcel constructor reads them in the same order.
        dest.writeInt(this.price);
        dest.writeTypedList(this.items);
    }

    /**
     * No-argument constructor for building instances in code before filling them through the
     * setters.
     */
    public OrderCarBean() {
    }

    /**
     * Rebuilds the container by reading the price and then building the item list through
     * ItemsEntity.CREATOR, which in turn reads each item's fields in order.
     */
    protected OrderCarBean(Parcel in) {
        this.price = in.readInt();
        this.items = in.createTypedArrayList(ItemsEntity.CREATOR);
    }

    /**
     * Lets Intents and Bundles recreate an OrderCarBean from a Parcel; Android finds it only under
     * the name CREATOR.
     */
    public static final Parcelable.Creator<OrderCarBean> CREATOR = new Parcelable.Creator<OrderCarBean>() {
        public OrderCarBean createFromParcel(Parcel source) {
            return new OrderCarBean(source);
        }

        public OrderCarBean[] newArray(int size) {
            return new OrderCarBean[size];
        }
    };
}
