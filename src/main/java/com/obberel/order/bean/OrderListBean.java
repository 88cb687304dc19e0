/*
 * Holds one page of order records as plain mutable values. The outer object carries page counters
 * and neighbouring page URL strings beside a list of DataEntity records. Each DataEntity carries
 * string fields such as city, street and mobile, plus status, price, timestamps and a list of
 * ItemsEntity lines, and each ItemsEntity holds lists of DetailsEntity and IntroductionEntity. No
 * class validates, computes or copies anything, so a list handed to a setter is the same instance
 * its getter later returns. Only DetailsEntity and IntroductionEntity implement Parcelable, and
 * each writes and reads its fields in one fixed order that both sides must keep in step.
 */
package com.obberel.order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obberel.bean.ImagesEntity;

import java.util.List;

/**
 * No constructor is declared, so the implicit one leaves every int at 0 and every String and the
 * data list at null until the setters run.
 */
public class OrderListBean {

    /**
     * to, from, current_page, last_page, per_page and total are stored exactly as given; nothing
     * checks that from is not above to or that current_page is not above last_page, so those
     * relations hold only if whoever fills the bean keeps them.
     */
    private int to;
    /**
     * Not derived from current_page or last_page, so a non-null next_page_url and a current_page
     * equal to last_page can coexist if set that way.
     */
    private String next_page_url;
    private int last_page;
    private int total;
    private int per_page;
    private int from;
    private String prev_page_url;
    private int current_page;

    /**
     * Kept as the reference passed to setData; later changes made to that list through any other
     * reference also show up through getData().
     */
    private List<DataEntity> data;

    public void setTo(int to) {
        this.to = to;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setPrev_page_url(String prev_page_url) {
        this.prev_page_url = prev_page_url;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getTo() {
        return to;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getFrom() {
        return from;
    }

    public String getPrev_page_url() {
        return prev_page_url;
    }

    public int getCurrent_page() {
        return current_page;
    }

    /**
     * Returns the held list itself, not a copy and not an unmodifiable view, or null if setData
     * was never called; callers that iterate must handle null.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One record of the page. Numeric fields default to 0 and references to null, so a 0 id or
     * status read back cannot be told apart from a value that was never set.
     */
    public static class DataEntity {
        private int addressed;
        private String city;
        private String country;
        private String delivery_ticket;
        private int status;
        private String province;
        /**
         * created_at, updated_at, deleted_at and locked_at are raw strings; nothing here parses
         * them, so sorting or comparing them by time needs a parse step in the caller.
         */
        private String created_at;
        private int user_id;
        private int payment_id;
        private String district;
        private String mobile;
        private String kuaidilink;
        private String deleted_at;
        private String delivery_company;
        private String street;
        private String postcode;
        private String shippingusername;
        private int id;
        private String updated_at;
        /**
         * A double here, while OrderPayBean stores its price as an int; moving a value from this
         * field to that one needs an explicit cast, which drops the fraction.
         */
        private double price;
        private String locked_at;
        private String ticket;
        /**
         * Declared as List<?>, so callers can read its elements only as Object and cannot add
         * anything except null without first casting the list.
         */
        private List<?> coupons;

        public String getKuaidilink() {
            return kuaidilink;
        }

        public void setKuaidilink(String kuaidilink) {
            this.kuaidilink = kuaidilink;
        }

        public void setDelivery_ticket(String delivery_ticket) {
            this.delivery_ticket = delivery_ticket;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setDelivery_company(String delivery_company) {
            this.delivery_company = delivery_company;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public void setShippingusername(String shippingusername) {
            this.shippingusername = shippingusername;
        }

        public void setAddressed(int addressed) {
            this.addressed = addressed;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setLocked_at(String locked_at) {
            this.locked_at = locked_at;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setPayment_id(int payment_id) {
            this.payment_id = payment_id;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setCoupons(List<?> coupons) {
            this.coupons = coupons;
        }

        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        /**
         * Declared after its setter and before its getter; where a field sits in the class body
         * has no effect on access, so this list acts like the other fields and is null until
         * setItems runs.
         */
        private List<ItemsEntity> items;

        public String getDelivery_ticket() {
            return delivery_ticket;
        }

        public int getStatus() {
            return status;
        }

        public String getStreet() {
            return street;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getDelivery_company() {
            return delivery_company;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getShippingusername() {
            return shippingusername;
        }

        public int getAddressed() {
            return addressed;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public int getId() {
            return id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public double getPrice() {
            return price;
        }

        public String getLocked_at() {
            return locked_at;
        }

        public String getTicket() {
            return ticket;
        }

        public String getProvince() {
            return province;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getPayment_id() {
            return payment_id;
        }

        public String getDistrict() {
            return district;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Returns the wildcard list as stored; each element must be cast by the caller to the type
         * the supplier put in.
         */
        public List<?> getCoupons() {
            return coupons;
        }

        /**
         * A record whose items were never set yields null here, not an empty list.
         */
        public List<ItemsEntity> getItems() {
            return items;
        }

        /**
         * A value and title string pair that can travel inside a Parcel, for example in a Bundle.
         * writeToParcel and the Parcel constructor must use the same field order.
         */
        public static class DetailsEntity implements Parcelable {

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

            /**
             * 0 means the flattened form contains no file descriptors, which fits because only
             * strings are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // value is written first and title second. If only one side were swapped, a pair
                // written as value "a" and title "b" would come back with value "b" and title "a".
                dest.writeString(this.value);
                dest.writeString(this.title);
            }

            /**
             * Declaring the Parcel constructor removes Java's implicit default constructor, so
             * this one keeps plain construction with no arguments available.
             */
            public DetailsEntity() {
            }

            /**
             * readString gives back null where writeString was given null, so null fields survive
             * the round trip unchanged.
             */
            protected DetailsEntity(Parcel in) {
                this.value = in.readString();
                this.title = in.readString();
            }

            /**
             * Android looks up a public static final field named CREATOR to rebuild instances, for
             * example from Parcel.readParcelable or createTypedArrayList; renaming or removing it
             * breaks unparcelling.
             */
            public static final Creator<DetailsEntity> CREATOR = new Creator<DetailsEntity>() {
                @Override
                public DetailsEntity createFromParcel(Parcel source) {
                    return new DetailsEntity(source);
                }

                // Returns an array of the requested size whose slots all start as null.
                @Override
                public DetailsEntity[] newArray(int size) {
                    return new DetailsEntity[size];
                }
            };
        }

        /**
         * Pairs content and title strings with a list of ImagesEntity. Its parcel form is two
         * strings followed by a typed list, which compiles only because ImagesEntity is itself
         * Parcelable and exposes the CREATOR used when reading back.
         */
        public static class IntroductionEntity implements Parcelable {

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
                // The order is content, then title, then images, and the Parcel constructor must
                // read them back in exactly this sequence.
                dest.writeString(this.content);
                dest.writeString(this.title);
                // writeTypedList writes the element count and then each element's own fields
                // without class names, so reading needs ImagesEntity.CREATOR; a null list is
                // written as a count of -1.
                dest.writeTypedList(images);
            }

            public IntroductionEntity() {
            }

            protected IntroductionEntity(Parcel in) {
                this.content = in.readString();
                this.title = in.readString();
                // createTypedArrayList reads the count written above and rebuilds each element
                // through ImagesEntity.CREATOR; a count of -1 returns null, so a null images list
                // stays null instead of becoming empty.
                this.images = in.createTypedArrayList(com.obberel.bean.ImagesEntity.CREATOR);
            }

            public static final Creator<IntroductionEntity> CREATOR = new Creator<IntroductionEntity>() {
                @Override
                public IntroductionEntity createFromParcel(Parcel source) {
                    return new IntroductionEntity(source);
                }

                @Override
                public IntroductionEntity[] newArray(int size) {
                    return new IntroductionEntity[size];
                }
            };
        }

        /**
         * One line inside a DataEntity. It does not implement Parcelable, so although its details
         * and introduction lists hold Parcelable elements, an ItemsEntity cannot be written to a
         * Parcel as it stands.
         */
        public static class ItemsEntity {
            private int realsale_count;
            private int limit_buy;
            private String deleted_at;
            private String thumb_url;
            private int category_id;
            private int sale_count;
            /**
             * src_price, total_price and deal_price are ints while price is a double, and no
             * method here links them, so changing price or buy_count never updates total_price.
             */
            private int src_price;
            private int favorite;
            private int order_id;
            private int stocks;
            private int id;
            private int total_price;
            private String updated_at;
            private double price;
            private int buy_count;
            private int item_id;
            private String name;
            private String created_at;
            private int read;
            private int user_id;
            private int sale_group_id;
            private int deal_price;
            private String item_type;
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

            public void setTotal_price(int total_price) {
                this.total_price = total_price;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setPrice(double price) {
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

            /**
             * Returns only what setTotal_price stored; with price 2.5 and buy_count 3 set, this
             * still returns the last value given to setTotal_price, or 0 if none was given.
             */
            public int getTotal_price() {
                return total_price;
            }

            public int getId() {
                return id;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public double getPrice() {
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

            /**
             * Like getDetails, it returns the stored reference or null, never a copy and never an
             * empty default.
             */
            public List<IntroductionEntity> getIntroduction() {
                return introduction;
            }
        }
    }
}
