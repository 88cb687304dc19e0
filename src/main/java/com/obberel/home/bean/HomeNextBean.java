/*
 * Wraps one page of home rows under waters.data, which is the nesting the reply uses.
 */
package com.obberel.home.bean;

import java.util.List;

/**
 * Reply of the waterfalls call: {"waters":{"data":[...]}}, one page of home rows.
 */
public class HomeNextBean {

    private WatersEntity waters;

    public void setWaters(WatersEntity waters) {
        this.waters = waters;
    }

    public WatersEntity getWaters() {
        return waters;
    }

    public static class WatersEntity {

        /**
         * The entries use HomeBean's row type, so rows from this reply and from HomeBean are the
         * same class.
         */
        private List<HomeBean.WatersEntity> data;

        public void setData(List<HomeBean.WatersEntity> data) {
            this.data = data;
        }

        public List<HomeBean.WatersEntity> getData() {
            return data;
        }
    }
}
