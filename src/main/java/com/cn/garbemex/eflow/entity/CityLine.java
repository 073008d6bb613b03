/*
 * Holds a paged list of line records together with a status string and a message string. CityLine
 * carries one DataBean. DataBean carries four paging integers plus a list of ResultBean rows. Each
 * ResultBean is a flat set of String fields with a single double. Every method only reads or
 * assigns its own field, so a caller fills the graph top-down (setData, then setResult, then the
 * row setters) and reads it back the same way; nothing is copied, converted or checked on the way
 * in or out.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

public class CityLine {

    /**
     * Null until setData is called; getData returns this same reference, so a caller reaching into
     * data must check it for null first.
     */
    private DataBean data;
    /**
     * status and message are kept as raw strings; no method here compares them or attaches meaning
     * to particular values.
     */
    private String status;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Paging block for the list. The four counters are plain ints, so an unset one reads as 0
     * rather than as missing. Nothing checks them against the size of result: pageSize 10 with
     * three rows in result is stored exactly as given.
     */
    public static class DataBean {

        private int pageIndex;
        private int pageSize;
        private int pageCount;
        private int pageTotal;
        /**
         * Null until setResult runs; getResult hands back the stored list itself, so adding or
         * removing rows through the returned list changes this DataBean's contents.
         */
        private List<ResultBean> result;

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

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

        /**
         * Stores the caller's list reference directly; passing null clears the rows, and later
         * getResult calls then return null.
         */
        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One row of the result list. Every field is a String except line_space, so counts such as
         * line_visit_count and prices such as line_price_bulk and line_price_weight must be parsed
         * before any arithmetic. An unset String field reads as null.
         */
        public static class ResultBean {

            private String comp_auth_id;
            private String comp_id;
            private String comp_img_head_file_id;
            private String comp_img_place_file_id;
            private String comp_vip_id;
            private String comp_img_work_file_id;
            /**
             * line_favour_count, line_tread_count and line_visit_count are text, so comparing them
             * as strings orders "9" after "10". Parse them to numbers before sorting or summing.
             */
            private String line_favour_count;
            private String comp_img_other_file_id;
            private String line_tread_count;
            private String line_id;
            private String line_linkaddr;
            private String line_linkphone;
            private String line_source;
            private String line_target;
            private String line_visit_count;
            private String line_price_bulk;
            private String line_price_weight;
            private String comp_name;
            /**
             * The only row field given an explicit start value, so a row whose setter is never
             * called reports 0.0 here while every other field reports null. It is separate from
             * the String field space below, and setting one does not update the other.
             */
            private double line_space = 0.00;
            private String space;
            private String line_orderflag;

            public String getLine_orderflag() {
                return line_orderflag;
            }

            public void setLine_orderflag(String line_orderflag) {
                this.line_orderflag = line_orderflag;
            }

            public String getComp_img_work_file_id() {
                return comp_img_work_file_id;
            }

            public void setComp_img_work_file_id(String comp_img_work_file_id) {
                this.comp_img_work_file_id = comp_img_work_file_id;
            }

            public String getLine_favour_count() {
                return line_favour_count;
            }

            public void setLine_favour_count(String line_favour_count) {
                this.line_favour_count = line_favour_count;
            }

            public String getComp_img_other_file_id() {
                return comp_img_other_file_id;
            }

            public void setComp_img_other_file_id(String comp_img_other_file_id) {
                this.comp_img_other_file_id = comp_img_other_file_id;
            }

            public String getLine_tread_count() {
                return line_tread_count;
            }

            public void setLine_tread_count(String line_tread_count) {
                this.line_tread_count = line_tread_count;
            }

            public String getComp_id() {
                return comp_id;
            }

            public void setComp_id(String comp_id) {
                this.comp_id = comp_id;
            }

            public String getLine_linkaddr() {
                return line_linkaddr;
            }

            public void setLine_linkaddr(String line_linkaddr) {
                this.line_linkaddr = line_linkaddr;
            }

            public String getLine_id() {
                return line_id;
            }

            public void setLine_id(String line_id) {
                this.line_id = line_id;
            }

            public String getSpace() {
                return space;
            }

            public void setSpace(String space) {
                this.space = space;
            }

            public String getComp_img_head_file_id() {
                return comp_img_head_file_id;
            }

            public void setComp_img_head_file_id(String comp_img_head_file_id) {
                this.comp_img_head_file_id = comp_img_head_file_id;
            }

            public String getLine_linkphone() {
                return line_linkphone;
            }

            public void setLine_linkphone(String line_linkphone) {
                this.line_linkphone = line_linkphone;
            }

            public String getComp_img_place_file_id() {
                return comp_img_place_file_id;
            }

            public void setComp_img_place_file_id(String comp_img_place_file_id) {
                this.comp_img_place_file_id = comp_img_place_file_id;
            }

            public double getLine_space() {
                return line_space;
            }

            public void setLine_space(double line_space) {
                this.line_space = line_space;
            }

            public String getComp_name() {
                return comp_name;
            }

            public void setComp_name(String comp_name) {
                this.comp_name = comp_name;
            }

            public String getLine_price_bulk() {
                return line_price_bulk;
            }

            public void setLine_price_bulk(String line_price_bulk) {
                this.line_price_bulk = line_price_bulk;
            }

            public String getLine_price_weight() {
                return line_price_weight;
            }

            public void setLine_price_weight(String line_price_weight) {
                this.line_price_weight = line_price_weight;
            }

            public String getComp_auth_id() {
                return comp_auth_id;
            }

            public void setComp_auth_id(String comp_auth_id) {
                this.comp_auth_id = comp_auth_id;
            }

            public String getComp_vip_id() {
                return comp_vip_id;
            }

            public void setComp_vip_id(String comp_vip_id) {
                this.comp_vip_id = comp_vip_id;
            }

            public String getLine_target() {
                return line_target;
            }

            public void setLine_target(String line_target) {
                this.line_target = line_target;
            }

            public String getLine_visit_count() {
                return line_visit_count;
            }

            public void setLine_visit_count(String line_visit_count) {
                this.line_visit_count = line_visit_count;
            }

            public String getLine_source() {
                return line_source;
            }

            public void setLine_source(String line_source) {
                this.line_source = line_source;
            }
        }
    }
}
