/*
 * Describes one image for upload: the server's key and token, its local path and whether it is
 * picked. It passes between screens as a Parcelable. The setters and getters only store and return
 * fields. The Parcel constructor must read fields in exactly the order writeToParcel writes them,
 * and Android rebuilds instances through CREATOR.
 */
package com.obberel.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image to upload: the key and token the server hands out for it, the local file path, and
 * whether it is picked in the photo grid. Parcel layout: key, token, filePath, select.
 */
public class FileUpdateBean implements Parcelable {
    private String key;
    private String token;
    private String filePath;
    private boolean select;

    public FileUpdateBean() {
    }

    public FileUpdateBean(String key, String token, String filePath, boolean select) {
        this.key = key;
        this.token = token;
        this.filePath = filePath;
        this.select = select;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelect() {
        return select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.token);
        dest.writeString(this.filePath);
        // The boolean goes in as one byte, 1 or 0; reading treats any non-zero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * If this order drifts from writeToParcel, each string lands in the wrong field; for example,
     * token would read back into key.
     */
    protected FileUpdateBean(Parcel in) {
        this.key = in.readString();
        this.token = in.readString();
        this.filePath = in.readString();
        this.select = in.readByte() != 0;
    }

    public static final Creator<FileUpdateBean> CREATOR = new Creator<FileUpdateBean>() {
        @Override
        public FileUpdateBean createFromParcel(Parcel source) {
            return new FileUpdateBean(source);
        }

        @Override
        public FileUpdateBean[] newArray(int size) {
            return new FileUpdateBean[size];
        }
    };
}
