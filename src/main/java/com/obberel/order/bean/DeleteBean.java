package com.obberel.order.bean;

/**
 * Reply to cancelling an order: {"result": "success"}.
 */
public class DeleteBean {

    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
