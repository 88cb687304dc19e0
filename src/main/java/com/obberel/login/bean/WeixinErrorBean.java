/*
 * Carries an openid string and a register flag, and implements Parcelable so it can be written
 * into a Parcel, for example inside an Intent or Bundle, and rebuilt on the other side.
 */
package com.obberel.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WeixinErrorBean implements Parcelable {

    private String openid;
    private boolean register;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public String getOpenid() {
        return openid;
    }

    public boolean isRegister() {
        return register;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.openid);
        // The boolean is written as one byte, 1 or 0, right after the string; the Parcel
        // constructor must read in this same order.
        dest.writeByte(register ? (byte) 1 : (byte) 0);
    }

    public WeixinErrorBean() {
    }

    protected WeixinErrorBean(Parcel in) {
        this.openid = in.readString();
        // Any nonzero byte reads back as true.
        this.register = in.readByte() != 0;
    }

    /**
     * The Android framework looks up this static CREATOR to rebuild instances and to allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<WeixinErrorBean> CREATOR = new Parcelable.Creator<WeixinErrorBean>() {
        public WeixinErrorBean createFromParcel(Parcel source) {
            return new WeixinErrorBean(source);
        }

        public WeixinErrorBean[] newArray(int size) {
            return new WeixinErrorBean[size];
        }
    };
}
