/*
 * Holds a list of delivery-address entities, which AddressListAdapter reads to fill its address
 * rows. Each entity is a mutable record of one address, with a no-argument constructor and a
 * setter and getter for every field. Each entity is Parcelable, so it can travel in a Bundle or
 * Intent. writeToParcel writes the fields in a fixed order, and the Parcel constructor, called
 * through CREATOR, reads them back in that same order.
 */
package com.obberel.address.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @类描述: 地址列表实体类
 */
public class AddressListBean {

        /**
         * Null until the setter is called; the getter returns the stored list itself, not a copy.
         */
        private List<UserDeliveryAddressesEntity> user_delivery_addresses;

        public void setUser_delivery_addresses(List<UserDeliveryAddressesEntity> user_delivery_addresses) {
            this.user_delivery_addresses = user_delivery_addresses;
        }

        public List<UserDeliveryAddressesEntity> getUser_delivery_addresses() {
            return user_delivery_addresses;
        }

        /**
         * One address record. status, id and user_id are ints, and every other field, the
         * timestamps included, is kept as a string.
         */
        public static class UserDeliveryAddressesEntity implements Parcelable {
            /**
             * AddressListAdapter shows the default badge only when this equals 1.
             */
            private int status;
            private String street;
            private String deleted_at;
            private String postcode;
            private String shippingusername;
            private String city;
            private String country;
            private int id;
            private String updated_at;
            private String province;
            private String created_at;
            private int user_id;
            private String district;
            private String mobile;

            /**
             * Lists every field for logging; string fields are quoted, so a null one prints as
             * 'null'.
             */
            @Override
            public String toString() {
                return "UserDeliveryAddressesEntity{" +
                        "status=" + status +
                        ", street='" + street + '\'' +
                        ", deleted_at='" + deleted_at + '\'' +
                        ", postcode='" + postcode + '\'' +
                        ", shippingusername='" + shippingusername + '\'' +
                        ", city='" + city + '\'' +
                        ", country='" + country + '\'' +
                        ", id=" + id +
                        ", updated_at='" + updated_at + '\'' +
                        ", province='" + province + '\'' +
                        ", created_at='" + created_at + '\'' +
                        ", user_id=" + user_id +
                        ", district='" + district + '\'' +
                        ", mobile='" + mobile + '\'' +
                        '}';
            }

            /**
             * Lets instances be built empty and filled through setters, alongside the Parcel
             * constructor used by CREATOR.
             */
            public UserDeliveryAddressesEntity() {

            }

            @Override
            public int describeContents() {
                // Returns 0 because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This write order must match the read order in the Parcel constructor exactly.
                // Values are read back by position, so adding, removing or moving a field on only
                // one side shifts every later value into the wrong field.
                dest.writeInt(this.status);
                dest.writeString(this.street);
                dest.writeString(this.deleted_at);
                dest.writeString(this.postcode);
                dest.writeString(this.shippingusername);
                dest.writeString(this.city);
                dest.writeString(this.country);
                dest.writeInt(this.id);
                dest.writeString(this.updated_at);
                dest.writeString(this.province);
                dest.writeString(this.created_at);
                dest.writeInt(this.user_id);
                dest.writeString(this.district);
                dest.writeString(this.mobile);
            }

            /**
             * Reads fields in the order writeToParcel wrote them; for example, the eighth value is
             * the int id, after status and six strings.
             */
            protected UserDeliveryAddressesEntity(Parcel in) {
                this.status = in.readInt();
                this.street = in.readString();
                this.deleted_at = in.readString();
                this.postcode = in.readString();
                this.shippingusername = in.readString();
                this.city = in.readString();
                this.country = in.readString();
                this.id = in.readInt();
                this.updated_at = in.readString();
                this.province = in.readString();
                this.created_at = in.readString();
                this.user_id = in.readInt();
                this.district = in.readString();
                this.mobile = in.readString();
            }

            /**
             * Parcelable needs this to rebuild entities. createFromParcel hands the Parcel to the
             * protected constructor, and newArray returns an array of nulls of the given size.
             */
            public static final Parcelable.Creator<UserDeliveryAddressesEntity> CREATOR = new Parcelable.Creator<UserDeliveryAddressesEntity>() {
                @Override
                public UserDeliveryAddressesEntity createFromParcel(Parcel source) {
                    return new UserDeliveryAddressesEntity(source);
                }

                @Override
                public UserDeliveryAddressesEntity[] newArray(int size) {
                    return new UserDeliveryAddressesEntity[size];
                }
            };

            /**
             * The setters and getters below store and return fields as they are, with no checks;
             * status and both ids accept any int.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setPostcode(String postcode) {
                this.postcode = postcode;
            }

            public void setShippingusername(String shippingusername) {
                this.shippingusername = shippingusername;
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

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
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

            public String getPostcode() {
                return postcode;
            }

            public String getShippingusername() {
                return shippingusername;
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

            public String getProvince() {
                return province;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getDistrict() {
                return district;
            }

            public String getMobile() {
                return mobile;
            }
        }


}
