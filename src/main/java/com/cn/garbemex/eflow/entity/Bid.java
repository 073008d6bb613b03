/*
 * Holds one page of bid notice rows: a Serializable envelope with status, message and a DataBean
 * carrying pageCount, pageTotal and a list of ResultBean rows. The envelope and both nested
 * classes implement Serializable, so the whole tree can go through Java serialization as long as
 * the list instance and its contents can. Rows keep dates, ids and state as Strings with no
 * parsing; five of the row's String fields start as empty strings instead of null.
 */
package com.cn.garbemex.eflow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks data down into DataBean and the result list, so every reachable object
 * must itself be Serializable.
 */
public class Bid implements Serializable {

    private String status;
    private DataBean data;
    private String message;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean  implements Serializable {

        /**
         * Only two paging numbers are kept here, both defaulting to 0 and stored without
         * cross-checks.
         */
        private int pageCount;
        private int pageTotal;
        /**
         * java.util.List is not Serializable itself, so the list instance put here must be one
         * that is, such as ArrayList, or serialization fails.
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
         * One bid notice row; date fields are Strings, and no check keeps zb_start_date before
         * zb_end_date.
         */
        public static class ResultBean implements Serializable {

            private String name;
            /**
             * The start, audit, end and oper dates are untyped text; no format is enforced.
             */
            private String zb_start_date;
            private String zb_audit_date;
            private String zb_end_date;
            private String zb_oper_date;
            private String zb_file_id;
            /**
             * Kept apart from zb_file_id; setting one never updates the other.
             */
            private String zb_file_id_cn;
            /**
             * Starts as "", so getZb_id() returns an empty string rather than null on a fresh row,
             * though setZb_id(null) still stores null.
             */
            private String zb_id = "";
            private String zb_state;
            private String comp_id;
            private String zb_linkphone = "";  //联系人电话
            private String zb_content = "";  //标的物
            private String zb_number = "";  //资质等级
            private String zb_notice_name = "";
            /**
             * Setters and getters here are interleaved rather than paired, but each still touches
             * only its own field.
             */
            public void setZb_file_id_cn(String zb_file_id_cn) {
                this.zb_file_id_cn = zb_file_id_cn;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getZb_file_id_cn() {
                return zb_file_id_cn;
            }

            public String getName() {
                return name;
            }

            public void setZb_state(String zb_state) {
                this.zb_state = zb_state;
            }

            public void setZb_audit_date(String zb_audit_date) {
                this.zb_audit_date = zb_audit_date;
            }

            public void setZb_oper_date(String zb_oper_date) {
                this.zb_oper_date = zb_oper_date;
            }

            public void setZb_start_date(String zb_start_date) {
                this.zb_start_date = zb_start_date;
            }

            public void setComp_id(String comp_id) {
                this.comp_id = comp_id;
            }

            public void setZb_file_id(String zb_file_id) {
                this.zb_file_id = zb_file_id;
            }

            public void setZb_end_date(String zb_end_date) {
                this.zb_end_date = zb_end_date;
            }

            /**
             * Returns null until set, unlike the fields initialised to "".
             */
            public String getZb_state() {
                return zb_state;
            }

            public String getZb_audit_date() {
                return zb_audit_date;
            }

            public String getZb_oper_date() {
                return zb_oper_date;
            }

            public String getZb_start_date() {
                return zb_start_date;
            }

            public String getComp_id() {
                return comp_id;
            }

            public String getZb_file_id() {
                return zb_file_id;
            }

            public String getZb_end_date() {
                return zb_end_date;
            }

            public String getZb_linkphone() {
                return zb_linkphone;
            }

            public void setZb_linkphone(String zb_linkphone) {
                this.zb_linkphone = zb_linkphone;
            }

            public String getZb_content() {
                return zb_content;
            }

            public void setZb_content(String zb_content) {
                this.zb_content = zb_content;
            }

            /**
             * Returns "" unless a setter has run, so an isEmpty() check covers a fresh row but not
             * one set to null.
             */
            public String getZb_id() {
                return zb_id;
            }

            public void setZb_id(String zb_id) {
                this.zb_id = zb_id;
            }

            public String getZb_number() {
                return zb_number;
            }

            public void setZb_number(String zb_number) {
                this.zb_number = zb_number;
            }

            public String getZb_notice_name() {
                return zb_notice_name;
            }

            /**
             * Stores any value, including null, replacing the "" default.
             */
            public void setZb_notice_name(String zb_notice_name) {
                this.zb_notice_name = zb_notice_name;
            }
        }
    }
}
