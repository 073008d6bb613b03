/*
 * Wraps a single record of line_* fields in a DataBean, next to status and message strings, and
 * stores and returns values without checking them. The record mixes types: identifiers and contact
 * fields are String, the two price fields are primitive double, and the count and extension fields
 * are typed Object. The runtime class of those Object fields depends entirely on what the caller
 * passes in.
 */
package com.cn.garbemex.eflow.entity;

/**
 * data, message and status start null. getData hands back the same DataBean instance that was last
 * stored.
 */
public class LineDetailsBean {

    private DataBean data;
    private String message;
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

    /**
     * Its comp_id and line_* fields match ReleaseLine.DataBean.ResultBean by name and type.
     * Copying one into the other is therefore a plain field-by-field assignment with no
     * conversion.
     */
    public static class DataBean {

        private String comp_id;
        /**
         * Typed Object, so the getter returns whatever object setLine_favour_count received, or
         * null. Callers need an instanceof check before casting to a concrete type.
         */
        private Object line_favour_count;
        private Object line_tread_count;
        /**
         * Also typed Object, with the same rule: the getter returns exactly what was set, of
         * whatever class.
         */
        private Object line_ext;
        private String line_linkaddr;
        private String line_id;
        private String line_linkphone;
        /**
         * Primitive double, so it cannot hold null. When it is never set it reads as 0.0, and a
         * stored 0.0 looks the same as an unset value.
         */
        private double line_price_bulk;
        private String line_remark;
        /**
         * Same as line_price_bulk: it defaults to 0.0 and cannot represent a missing value.
         */
        private double line_price_weight;
        private String line_target;
        /**
         * Typed Object like the other count fields, so an Integer, a String or null may come back
         * from the getter, depending on the setter call.
         */
        private Object line_visit_count;
        private String line_linkman;
        private String line_source;
        /**
         * Kept as String. The class places no limit on which values may be stored.
         */
        private String line_orderflag;

        public Object getLine_favour_count() {
            return line_favour_count;
        }

        public void setLine_favour_count(Object line_favour_count) {
            this.line_favour_count = line_favour_count;
        }

        public Object getLine_tread_count() {
            return line_tread_count;
        }

        public void setLine_tread_count(Object line_tread_count) {
            this.line_tread_count = line_tread_count;
        }

        public Object getLine_ext() {
            return line_ext;
        }

        public void setLine_ext(Object line_ext) {
            this.line_ext = line_ext;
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

        public String getLine_linkphone() {
            return line_linkphone;
        }

        public void setLine_linkphone(String line_linkphone) {
            this.line_linkphone = line_linkphone;
        }

        public double getLine_price_bulk() {
            return line_price_bulk;
        }

        public void setLine_price_bulk(double line_price_bulk) {
            this.line_price_bulk = line_price_bulk;
        }

        public String getLine_remark() {
            return line_remark;
        }

        public void setLine_remark(String line_remark) {
            this.line_remark = line_remark;
        }

        public double getLine_price_weight() {
            return line_price_weight;
        }

        public void setLine_price_weight(double line_price_weight) {
            this.line_price_weight = line_price_weight;
        }

        public String getLine_target() {
            return line_target;
        }

        public void setLine_target(String line_target) {
            this.line_target = line_target;
        }

        public Object getLine_visit_count() {
            return line_visit_count;
        }

        public void setLine_visit_count(Object line_visit_count) {
            this.line_visit_count = line_visit_count;
        }

        public String getLine_linkman() {
            return line_linkman;
        }

        public void setLine_linkman(String line_linkman) {
            this.line_linkman = line_linkman;
        }

        public String getLine_source() {
            return line_source;
        }

        public void setLine_source(String line_source) {
            this.line_source = line_source;
        }

        public String getLine_orderflag() {
            return line_orderflag;
        }

        public void setLine_orderflag(String line_orderflag) {
            this.line_orderflag = line_orderflag;
        }
    }
}
