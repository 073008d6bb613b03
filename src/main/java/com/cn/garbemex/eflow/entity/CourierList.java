/*
 * Models a paged response whose data wraps a list of entries, next to top-level message and status
 * strings. Callers reach the entries through getData().getResult(), and use the two page counters
 * on DataBean when they need to page further. Every class here is a plain mutable holder with no
 * logic, so each reference field is null and each int is 0 until a setter runs.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 企业快递员列表（compCour）的返回数据
 */
public class CourierList {

    private DataBean data;
    private String message;
    /**
     * status is a String, so a check on it must use equals; == compares object identity, not text.
     */
    private String status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * pageCount and pageTotal are separate ints. Both read 0 when never set, so a loop bounded
         * by either runs zero times rather than failing.
         */
        private int pageCount;
        private int pageTotal;
        /**
         * Null, not empty, until setResult is called, so test for null before iterating.
         */
        private List<ResultBean> result;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一名快递员
         */
        public static class ResultBean {

            private String cour_id;
            private String comp_id;
            private String cour_name;
            private String cour_addr;
            private String cour_tel;
            /**
             * Both price fields are Strings, so arithmetic needs parsing first. For example,
             * Double.parseDouble("8") gives 8.0, while a blank value makes it throw
             * NumberFormatException.
             */
            private String cour_price_first;
            private String cour_price_added;

            public String getCour_id() {
                return cour_id;
            }

            public void setCour_id(String cour_id) {
                this.cour_id = cour_id;
            }

            public String getComp_id() {
                return comp_id;
            }

            public void setComp_id(String comp_id) {
                this.comp_id = comp_id;
            }

            public String getCour_name() {
                return cour_name;
            }

            public void setCour_name(String cour_name) {
                this.cour_name = cour_name;
            }

            public String getCour_addr() {
                return cour_addr;
            }

            public void setCour_addr(String cour_addr) {
                this.cour_addr = cour_addr;
            }

            public String getCour_tel() {
                return cour_tel;
            }

            public void setCour_tel(String cour_tel) {
                this.cour_tel = cour_tel;
            }

            public String getCour_price_first() {
                return cour_price_first;
            }

            public void setCour_price_first(String cour_price_first) {
                this.cour_price_first = cour_price_first;
            }

            public String getCour_price_added() {
                return cour_price_added;
            }

            public void setCour_price_added(String cour_price_added) {
                this.cour_price_added = cour_price_added;
            }
        }
    }
}
