/*
 * Carries one order's display fields as strings so they can go from screen to screen inside a
 * Parcel. writeToParcel writes the nine fields in declaration order. The Parcel constructor reads
 * them back in that same order, and CREATOR calls it when the Parcel is unpacked. Adding or moving
 * a field means changing both lists the same way, or values will land in the wrong fields.
 */
package com.obberel.order.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order being paid, as the pay and success screens show it (price in yuan, order_addrss the
 * delivery address, order_pay the payment's label). Parcel order: the fields in the order below.
 */
public class TempPayBean implements Parcelable {

    /**
     * Every field is a String, including price and count, so what the pay screens show is the text
     * exactly as it was set.
     */
    private String order_id;
    private String order_price;
    private String order_count;
    private String order_img;
    private String order_title;
    private String order_addrss;
    private String order_phone;
    private String order_name;
    private String order_pay;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public void setOrder_img(String order_img) {
        this.order_img = order_img;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public void setOrder_addrss(String order_addrss) {
        this.order_addrss = order_addrss;
    }

    public void setOrder_phone(String order_phone) {
        this.order_phone = order_phone;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setOrder_pay(String order_pay) {
        this.order_pay = order_pay;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getOrder_count() {
        return order_count;
    }

    public String getOrder_img() {
        return order_img;
    }

    public String getOrder_title() {
        return order_title;
    }

    public String getOrder_addrss() {
        return order_addrss;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getOrder_pay() {
        return order_pay;
    }

    /**
     * 0 means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in TempPayBean(Parcel); the Parcel records no
        // field names. writeString also handles null, so unset fields come back as null.
        dest.writeString(this.order_id);
        dest.writeString(this.order_price);
        dest.writeString(this.order_count);
        dest.writeString(this.order_img);
        dest.writeString(this.order_title);
        dest.writeString(this.order_addrss);
        dest.writeString(this.order_phone);
        dest.writeString(this.order_name);
        dest.writeString(this.order_pay);
    }

    /**
     * Used to build an order field by field through the setters before it is parcelled.
     */
    public TempPayBean() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected TempPayBean(Parcel in) {
        this.order_id = in.readString();
        this.order_price = in.readString();
        this.order_count = in.readString();
        this.order_img = in.readString();
        this.order_title = in.readString();
        this.order_addrss = in.readString();
        this.order_phone = in.readString();
        this.order_name = in.readString();
        this.order_pay = in.readString();
    }

    /**
     * The Parcelable contract requires a public static CREATOR; the Android framework uses it to
     * rebuild a TempPayBean from a Parcel.
     */
    public static final Parcelable.Creator<TempPayBean> CREATOR = new Parcelable.Creator<TempPayBean>() {
        @Override
        public TempPayBean createFromParcel(Parcel source) {
            return new TempPayBean(source);
        }

        @Override
        public TempPayBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new TempPayBean[size];
        }
    };
}
