package com.obberel.order.bean;

/**
 * Checkout or pay-link reply for Alipay: {"code": order string}. The code is handed unchanged to
 * PayTask.pay.
 */
public class ZfbBean {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
