/*
 * Carries a paygate string, three int amounts, a ticket string and a nested CodeEntity of seven
 * strings, all set and read through plain accessors without checks. Only CodeEntity implements
 * Parcelable, so it can be passed through a Parcel on its own, with its strings written and read
 * in one fixed order.
 */
package com.obberel.order.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderPayBean {

    private String paygate;
    /**
     * Null until setCode runs; getCode hands back this same object, so changes made to it
     * elsewhere are visible here.
     */
    private CodeEntity code;
    /**
     * price, coupon_price and total_price are independent ints. With price 100 and coupon_price
     * 20, total_price still holds whatever setTotal_price last stored, not 80.
     */
    private int price;
    private int coupon_price;
    private int total_price;
    private String ticket;

    public void setPaygate(String paygate) {
        this.paygate = paygate;
    }

    public void setCode(CodeEntity code) {
        this.code = code;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCoupon_price(int coupon_price) {
        this.coupon_price = coupon_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPaygate() {
        return paygate;
    }

    public CodeEntity getCode() {
        return code;
    }

    public int getPrice() {
        return price;
    }

    public int getCoupon_price() {
        return coupon_price;
    }

    public int getTotal_price() {
        return total_price;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * Seven strings that all default to null and are flattened in their declaration order.
     */
    public static class CodeEntity implements Parcelable{

        private String timestamp;
        private String noncestr;
        private String partnerid;
        private String prepayid;
        private String packagedp;
        private String appid;
        private String appsign;

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setPackagedp(String packagedp) {
            this.packagedp = packagedp;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setAppsign(String appsign) {
            this.appsign = appsign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackagedp() {
            return packagedp;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppsign() {
            return appsign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The writes here and the reads in the Parcel constructor must match one for one; a
            // new field has to be inserted at the same position on both sides.
            dest.writeString(this.timestamp);
            dest.writeString(this.noncestr);
            dest.writeString(this.partnerid);
            dest.writeString(this.prepayid);
            dest.writeString(this.packagedp);
            dest.writeString(this.appid);
            dest.writeString(this.appsign);
        }

        public CodeEntity() {
        }

        /**
         * A missing or extra read here would shift every later field, so prepayid would, for
         * example, receive the packagedp string.
         */
        protected CodeEntity(Parcel in) {
            this.timestamp = in.readString();
            this.noncestr = in.readString();
            this.partnerid = in.readString();
            this.prepayid = in.readString();
            this.packagedp = in.readString();
            this.appid = in.readString();
            this.appsign = in.readString();
        }

        /**
         * The public static final field Android uses to rebuild a CodeEntity from a Parcel; it
         * delegates to the constructor above.
         */
        public static final Creator<CodeEntity> CREATOR = new Creator<CodeEntity>() {
            @Override
            public CodeEntity createFromParcel(Parcel source) {
                return new CodeEntity(source);
            }

            @Override
            public CodeEntity[] newArray(int size) {
                return new CodeEntity[size];
            }
        };
    }
}
