/*
 * Models a paged result: a status and a message string with a DataBean that holds four paging ints
 * and a List of ResultBean rows. Each ResultBean carries the same line_* fields, with the same
 * types, as LineDetailsBean.DataBean. It adds ten Object ext slots, two Object entity-name fields,
 * and the boolean flags isAutoTranslate, checked, hasChild and has_child. The paging ints are
 * never computed from the list or checked against it, so keeping them consistent is up to whoever
 * fills the bean.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * data, message and status start null. getData returns the stored DataBean, not a copy.
 */
public class ReleaseLine {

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
     * Static nested, so it can be built on its own. It is referred to as ReleaseLine.DataBean when
     * other DataBean types are also imported.
     */
    public static class DataBean {

        /**
         * pageIndex, pageSize, pageCount and pageTotal default to 0 and are independent. No setter
         * derives one from another, so setting pageSize to 10 leaves the other three unchanged.
         */
        private int pageIndex;
        private int pageSize;
        private int pageCount;
        private int pageTotal;
        /**
         * Starts null rather than as an empty list. Iterating getResult() on a bean whose list was
         * never set throws NullPointerException.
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
         * Stores the given reference without copying. Later changes to the caller's list, or to
         * the list returned by getResult, therefore show up in this bean.
         */
        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * Nested inside DataBean, so its full name is ReleaseLine.DataBean.ResultBean. Being
         * static, it needs no enclosing instance.
         */
        public static class ResultBean {

            private Object line_favour_count;
            private Object line_tread_count;
            /**
             * ext1 to ext10 are typed Object and declared out of numeric order, but each has its
             * own getter and setter pair. Any of them returns exactly what was set, or null.
             */
            private Object ext10;
            private Object line_ext;
            private String line_id;
            /**
             * entityTableName and entityPkFieldName are typed Object, so their getters return
             * Object, and callers must check the runtime type before casting.
             */
            private Object entityTableName;
            private String line_linkphone;
            /**
             * Its getter is named isIsAutoTranslate. JavaBeans introspection strips "is" or "set"
             * and lowercases the next letter, so both the getter and setIsAutoTranslate map to the
             * property name isAutoTranslate.
             */
            private boolean isAutoTranslate;
            private Object ext9;
            private Object ext8;
            /**
             * A primitive boolean, so it defaults to false when never set.
             */
            private boolean checked;
            private Object ext7;
            private Object ext6;
            private Object ext5;
            private Object ext4;
            private Object ext3;
            private Object ext2;
            private String line_source;
            private Object ext1;
            private Object entityPkFieldName;
            private String comp_id;
            private String line_linkaddr;
            /**
             * hasChild and has_child, declared further down, are separate fields with separate
             * accessors. Setting one leaves the other unchanged, so a reader must know which of
             * the two was filled.
             */
            private boolean hasChild;
            /**
             * Primitive double: line_price_bulk and line_price_weight default to 0.0 and cannot be
             * null.
             */
            private double line_price_bulk;
            private String line_remark;
            private double line_price_weight;
            private String line_target;
            /**
             * Its accessors isHas_child and setHas_child yield the JavaBeans property name
             * has_child, which is distinct from hasChild.
             */
            private boolean has_child;
            private Object line_visit_count;
            private String line_linkman;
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

            public Object getExt10() {
                return ext10;
            }

            public void setExt10(Object ext10) {
                this.ext10 = ext10;
            }

            public Object getLine_ext() {
                return line_ext;
            }

            public void setLine_ext(Object line_ext) {
                this.line_ext = line_ext;
            }

            public String getLine_id() {
                return line_id;
            }

            public void setLine_id(String line_id) {
                this.line_id = line_id;
            }

            public Object getEntityTableName() {
                return entityTableName;
            }

            public void setEntityTableName(Object entityTableName) {
                this.entityTableName = entityTableName;
            }

            public String getLine_linkphone() {
                return line_linkphone;
            }

            public void setLine_linkphone(String line_linkphone) {
                this.line_linkphone = line_linkphone;
            }

            public boolean isIsAutoTranslate() {
                return isAutoTranslate;
            }

            public void setIsAutoTranslate(boolean isAutoTranslate) {
                this.isAutoTranslate = isAutoTranslate;
            }

            public Object getExt9() {
                return ext9;
            }

            public void setExt9(Object ext9) {
                this.ext9 = ext9;
            }

            public Object getExt8() {
                return ext8;
            }

            public void setExt8(Object ext8) {
                this.ext8 = ext8;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public Object getExt7() {
                return ext7;
            }

            public void setExt7(Object ext7) {
                this.ext7 = ext7;
            }

            public Object getExt6() {
                return ext6;
            }

            public void setExt6(Object ext6) {
                this.ext6 = ext6;
            }

            public Object getExt5() {
                return ext5;
            }

            public void setExt5(Object ext5) {
                this.ext5 = ext5;
            }

            public Object getExt4() {
                return ext4;
            }

            public void setExt4(Object ext4) {
                this.ext4 = ext4;
            }

            public Object getExt3() {
                return ext3;
            }

            public void setExt3(Object ext3) {
                this.ext3 = ext3;
            }

            public Object getExt2() {
                return ext2;
            }

            public void setExt2(Object ext2) {
                this.ext2 = ext2;
            }

            public String getLine_source() {
                return line_source;
            }

            public void setLine_source(String line_source) {
                this.line_source = line_source;
            }

            public Object getExt1() {
                return ext1;
            }

            public void setExt1(Object ext1) {
                this.ext1 = ext1;
            }

            public Object getEntityPkFieldName() {
                return entityPkFieldName;
            }

            public void setEntityPkFieldName(Object entityPkFieldName) {
                this.entityPkFieldName = entityPkFieldName;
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

            public boolean isHasChild() {
                return hasChild;
            }

            public void setHasChild(boolean hasChild) {
                this.hasChild = hasChild;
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

            public boolean isHas_child() {
                return has_child;
            }

            public void setHas_child(boolean has_child) {
                this.has_child = has_child;
            }

            public Object getLine_visit_count() {
                return line_visit_count;
            }

            /**
             * Accepts any Object, so one row may hold an Integer and another a String. Code
             * reading the result list must handle each class it may meet.
             */
            public void setLine_visit_count(Object line_visit_count) {
                this.line_visit_count = line_visit_count;
            }

            public String getLine_linkman() {
                return line_linkman;
            }

            public void setLine_linkman(String line_linkman) {
                this.line_linkman = line_linkman;
            }

            public String getLine_orderflag() {
                return line_orderflag;
            }

            public void setLine_orderflag(String line_orderflag) {
                this.line_orderflag = line_orderflag;
            }
        }
    }
}
