/*
 * Serializable value holding one chosen address as public strings: detail text, name, phone and
 * two coordinates, with the coordinates kept as text rather than numbers.
 */
package com.obberel.address.bean;

import java.io.Serializable;

/**
 * @类描述:选择的地址
 */
public class AddressBean implements Serializable {

    /**
     * The literal 001L is octal and equals 1.
     */
    private static final long serialVersionUID = 001L;
    /**
     * 详细地址
     */
    public String addressPos;
    /**
     * 名字
     */
    public String addressName;
    /**
     * 电话
     */
    public String addressPhone;
    /**
     * 经度
     */
    public String addressLocx;
    /**
     * 纬度
     */
    public String addressLocy;

    @Override
    public String toString() {
        return "AddressBean [addressPos=" + addressPos + ", addressName=" + addressName + ", addressPhone="
                + addressPhone + ", addressLocx=" + addressLocx + ", addressLocy=" + addressLocy + "]";
    }

}
