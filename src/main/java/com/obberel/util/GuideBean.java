package com.obberel.util;

import com.obberel.order.bean.OrderCarBean;
import com.obberel.order.bean.TempPayBean;

/**
 * State handed between screens that do not start each other directly.
 */
public class GuideBean {

    /**
     * The code of a WeChat sign-in answer, for LoginAty to exchange; "" once used.
     */
    public static String code;
    /**
     * Set when a post was deleted in the image viewer, so the feed reloads.
     */
    public static boolean delete;
    /**
     * true when payment started from the order list (bean holds the order), false from a new
     * order (orderCarBean and the temp* fields hold it).
     */
    public static boolean from;
    public static TempPayBean bean;
    public static OrderCarBean orderCarBean;
    /**
     * "appwechat" or "appalipay".
     */
    public static String payType;
    public static String tempAddress;
    public static String tempPhone;
    public static String tempShippingusername;
}
