/*
 * Holds a list of flash-sale items and lets each item travel between Android components as a
 * Parcelable. Each FlashSaleItemsEntity writes its fields, including its nested GroupEntity, to a
 * Parcel in writeToParcel, and rebuilds them in its Parcel constructor, which CREATOR calls. The
 * write and read sides must handle the same fields in the same order. The outer FlashListBean is
 * not Parcelable, so only individual items can be parcelled; FlashDetailBean also reuses this item
 * type for its related sales.
 */
package com.obberel.flash.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FlashListBean {

    /**
     * Null until set; the list is stored by reference, so changes made through the returned list
     * also change this bean.
     */
    private List<FlashSaleItemsEntity> flash_sale_items;

    public void setFlash_sale_items(List<FlashSaleItemsEntity> flash_sale_items) {
        this.flash_sale_items = flash_sale_items;
    }

    public List<FlashSaleItemsEntity> getFlash_sale_items() {
        return flash_sale_items;
    }

    public static class FlashSaleItemsEntity implements Parcelable {

        private int id;
        private int realsale_count;
        private double price;
        private String name;
        private String thumb_url;
        private double src_price;
        private GroupEntity group;
        private int sale_group_id;
        private int stocks;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getRealsale_count() {
            return realsale_count;
        }

        public void setRealsale_count(int realsale_count) {
            this.realsale_count = realsale_count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public double getSrc_price() {
            return src_price;
        }

        public void setSrc_price(double src_price) {
            this.src_price = src_price;
        }

        public GroupEntity getGroup() {
            return group;
        }

        public void setGroup(GroupEntity group) {
            this.group = group;
        }

        public int getSale_group_id() {
            return sale_group_id;
        }

        public void setSale_group_id(int sale_group_id) {
            this.sale_group_id = sale_group_id;
        }

        public int getStocks() {
            return stocks;
        }

        public void setStocks(int stocks) {
            this.stocks = stocks;
        }

        /**
         * Returns 0 because none of the parcelled fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The fields are written as id, price, realsale_count, name, thumb_url, src_price, group,
         * sale_group_id, stocks. The Parcel constructor reads them in exactly this order, so
         * adding or moving a field on one side only shifts every later read; for example, a double
         * would then be read where an int was written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeDouble(this.price);
            dest.writeInt(this.realsale_count);
            dest.writeString(this.name);
            dest.writeString(this.thumb_url);
            dest.writeDouble(this.src_price);
            // writeParcelable records the group's class name before its fields, and a null group
            // is written as a null marker, so an item without a group comes back with group null.
            dest.writeParcelable(this.group, 0);
            dest.writeInt(this.sale_group_id);
            dest.writeInt(this.stocks);
        }

        /**
         * No-argument constructor for building items in code; fields keep their defaults until the
         * setters run.
         */
        public FlashSaleItemsEntity() {
        }

        protected FlashSaleItemsEntity(Parcel in) {
            this.id = in.readInt();
            this.price = in.readDouble();
            this.realsale_count = in.readInt();
            this.name = in.readString();
            this.thumb_url = in.readString();
            this.src_price = in.readDouble();
            // The class loader of GroupEntity resolves the class name stored by writeParcelable so
            // that its CREATOR can be found.
            this.group = in.readParcelable(GroupEntity.class.getClassLoader());
            this.sale_group_id = in.readInt();
            this.stocks = in.readInt();
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild items, and to make
         * typed arrays of them, when they are read back from a Parcel.
         */
        public static final Parcelable.Creator<FlashSaleItemsEntity> CREATOR = new Parcelable.Creator<FlashSaleItemsEntity>() {
            @Override
            public FlashSaleItemsEntity createFromParcel(Parcel source) {
                return new FlashSaleItemsEntity(source);
            }

            @Override
            public FlashSaleItemsEntity[] newArray(int size) {
                return new FlashSaleItemsEntity[size];
            }
        };

        /**
         * Group summary for list items with only id, banner images and name, without the start and
         * end held by FlashDetailBean.GroupEntity.
         */
        public static class GroupEntity implements Parcelable {
            private int id;
            private String banner_thumb;
            private String banner_img;
            private String name;

            public void setId(int id) {
                this.id = id;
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

            public String getBanner_thumb() {
                return banner_thumb;
            }

            public String getBanner_img() {
                return banner_img;
            }

            public String getName() {
                return name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id and then the three strings; the Parcel constructor below reads them back
             * in the same order. The flags argument is not used.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.banner_thumb);
                dest.writeString(this.banner_img);
                dest.writeString(this.name);
            }

            public GroupEntity() {
            }

            protected GroupEntity(Parcel in) {
                this.id = in.readInt();
                this.banner_thumb = in.readString();
                this.banner_img = in.readString();
                this.name = in.readString();
            }

            public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
                @Override
                public GroupEntity createFromParcel(Parcel source) {
                    return new GroupEntity(source);
                }

                @Override
                public GroupEntity[] newArray(int size) {
                    return new GroupEntity[size];
                }
            };
        }
    }
}
