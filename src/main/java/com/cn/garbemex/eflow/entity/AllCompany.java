/*
 * Holds one paged listing of companies as plain mutable data: an outer envelope with a status
 * string, a message string and a DataBean, which carries the paging numbers and a list of
 * ResultBean rows, one per company. Nothing is computed or checked; each getter returns the field
 * as stored and each setter overwrites it. Readers go from getData() to getResult() and then to
 * each row's fields. Until a setter runs, object fields are null, ints are 0, doubles are 0.0 and
 * the boolean is false.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * Top-level envelope: getData(), getStatus() and getMessage() return null on a fresh instance, so
 * callers must check before use.
 */
public class AllCompany {

    /**
     * Null until setData is called, so getData().getResult() needs a null check at both steps, on
     * the envelope's data and on the list.
     */
    private DataBean data;
    /**
     * Status is kept as a free string with no fixed set of values; any text, including null, is
     * accepted.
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
     * Paging block: four numbers and a flag describing the page, plus the company rows of that
     * page.
     */
    public static class DataBean {

        /**
         * The getter isIsPageCount pairs with setIsPageCount, so under JavaBeans naming the
         * boolean property is called isPageCount rather than pageCount.
         */
        private boolean isPageCount;
        /**
         * The four paging ints are stored independently and no relation is enforced, so pageIndex
         * 5 with pageCount 2 is accepted as given.
         */
        private int pageIndex;
        private int pageSize;
        private int pageCount;
        private int pageTotal;
        /**
         * The list is stored by reference as passed in; null stays null, and an empty list means a
         * page with no rows.
         */
        private List<ResultBean> result;

        public boolean isIsPageCount() {
            return isPageCount;
        }

        public void setIsPageCount(boolean isPageCount) {
            this.isPageCount = isPageCount;
        }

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

        /**
         * Returns the stored list itself, so adding or removing through it changes this bean's
         * contents.
         */
        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One company row; apart from three doubles and a set of ints, every field is a String,
         * and nothing here parses or validates them.
         */
        public static class ResultBean {

            /**
             * Identifier kept as a String, so comparisons between rows must use equals, not ==.
             */
            private String comp_id;
            private String comp_name;
            private String comp_code;
            private String comp_phone;
            private String comp_type;
            private String comp_tel;
            private String comp_linkman;
            /**
             * Latitude and longitude default to 0.0, so an unset position cannot be told apart
             * from coordinates 0,0 by value alone.
             */
            private double comp_lat;
            private double comp_lon;
            private String comp_flag;
            private String comp_addr;
            private int comp_eval_level;
            /**
             * Stored as a double, unlike comp_scope and comp_no_scope below, which are Strings;
             * comparing them needs parsing first.
             */
            private double comp_space; // 公司实际空间大小(MB)
            private int comp_visit_count;   //访问次数
            /**
             * Kept as a String, so arithmetic needs parsing, for example Double.parseDouble("512")
             * gives 512.0, and a null or non-numeric value throws.
             */
            private String comp_scope;  // 公司限制空间大小(MB)
            private String comp_no_scope; //公司已用大小(MB)
            private int comp_give_count;
            private String comp_desc;
            private String comp_head_file_id;
            private String comp_img_head_file_id;
            private String comp_pic_file_id;
            private String comp_img_other_file_id;//其他空间
            private String comp_img_place_file_id;//办公场所空间
            private String comp_img_work_file_id;//工程历史
            private String comp_ext;
            private String comp_remark;
            private String comp_area;
            private String comp_city;
            private String comp_eval_desc;
            /**
             * Int flags and counters below default to 0 on a fresh row, which reads the same as an
             * explicit 0.
             */
            private int comp_tag;   //公司蓝V认证:0:否 1:是
            private String comp_vip_id;   //vip会员id
            private int comp_recr_count; //招聘数
            private String comp_cash_wallet_id; //现金钱包
            private String comp_award_wallet_id; //  悬赏钱包
            private int comp_favour_count;  //点赞次数
            private int comp_thank_count;   //感谢信次数
            private int comp_zhaobiao_count; //招投标数
            private String comp_auth_id;
            private int comp_phone_count;   //手机号剩余次数
            private int comp_msg_count;     //在线沟通剩余次数
            private int comp_tread_count; //踩
            private String comp_info;   // 公司简介
            /**
             * Stored apart from comp_tag and comp_vip_id; no setter keeps these three in step, so
             * they can disagree.
             */
            private int comp_is_vip; //是否为蓝v
            private String comp_tags;
            private int comp_is_edit; //是否可以修改
            /**
             * Int flag kept apart from the String comp_auth_id; nothing here ties one to the
             * other.
             */
            private int comp_is_auth;

            public String getComp_linkman() {
                return comp_linkman;
            }

            public void setComp_linkman(String comp_linkman) {
                this.comp_linkman = comp_linkman;
            }

            public String getComp_img_work_file_id() {
                return comp_img_work_file_id;
            }

            public void setComp_img_work_file_id(String comp_img_work_file_id) {
                this.comp_img_work_file_id = comp_img_work_file_id;
            }

            /**
             * Returns the double as stored; 0.0 also covers a row where it was never set.
             */
            public double getComp_space() {
                return comp_space;
            }

            public void setComp_space(double comp_space) {
                this.comp_space = comp_space;
            }

            public String getComp_addr() {
                return comp_addr;
            }

            public void setComp_addr(String comp_addr) {
                this.comp_addr = comp_addr;
            }

            public int getComp_eval_level() {
                return comp_eval_level;
            }

            public void setComp_eval_level(int comp_eval_level) {
                this.comp_eval_level = comp_eval_level;
            }

            /**
             * Returns the raw String with no conversion, so it may be null or hold text that is
             * not a number.
             */
            public String getComp_no_scope() {
                return comp_no_scope;
            }

            public void setComp_no_scope(String comp_no_scope) {
                this.comp_no_scope = comp_no_scope;
            }

            public String getComp_ext() {
                return comp_ext;
            }

            public void setComp_ext(String comp_ext) {
                this.comp_ext = comp_ext;
            }

            /**
             * Returns 0.0 for a row whose position was never set.
             */
            public double getComp_lat() {
                return comp_lat;
            }

            public void setComp_lat(double comp_lat) {
                this.comp_lat = comp_lat;
            }

            public String getComp_tel() {
                return comp_tel;
            }

            public void setComp_tel(String comp_tel) {
                this.comp_tel = comp_tel;
            }

            public int getComp_thank_count() {
                return comp_thank_count;
            }

            public void setComp_thank_count(int comp_thank_count) {
                this.comp_thank_count = comp_thank_count;
            }

            public int getComp_tag() {
                return comp_tag;
            }

            public void setComp_tag(int comp_tag) {
                this.comp_tag = comp_tag;
            }

            public int getComp_recr_count() {
                return comp_recr_count;
            }

            public void setComp_recr_count(int comp_recr_count) {
                this.comp_recr_count = comp_recr_count;
            }

            public String getComp_name() {
                return comp_name;
            }

            public void setComp_name(String comp_name) {
                this.comp_name = comp_name;
            }

            public int getComp_msg_count() {
                return comp_msg_count;
            }

            public void setComp_msg_count(int comp_msg_count) {
                this.comp_msg_count = comp_msg_count;
            }

            public int getComp_visit_count() {
                return comp_visit_count;
            }

            public void setComp_visit_count(int comp_visit_count) {
                this.comp_visit_count = comp_visit_count;
            }

            public String getComp_type() {
                return comp_type;
            }

            public void setComp_type(String comp_type) {
                this.comp_type = comp_type;
            }

            public String getComp_phone() {
                return comp_phone;
            }

            public void setComp_phone(String comp_phone) {
                this.comp_phone = comp_phone;
            }

            public String getComp_area() {
                return comp_area;
            }

            public void setComp_area(String comp_area) {
                this.comp_area = comp_area;
            }

            public String getComp_vip_id() {
                return comp_vip_id;
            }

            public void setComp_vip_id(String comp_vip_id) {
                this.comp_vip_id = comp_vip_id;
            }

            public String getComp_remark() {
                return comp_remark;
            }

            public void setComp_remark(String comp_remark) {
                this.comp_remark = comp_remark;
            }

            public int getComp_is_auth() {
                return comp_is_auth;
            }

            public void setComp_is_auth(int comp_is_auth) {
                this.comp_is_auth = comp_is_auth;
            }

            public String getComp_head_file_id() {
                return comp_head_file_id;
            }

            public void setComp_head_file_id(String comp_head_file_id) {
                this.comp_head_file_id = comp_head_file_id;
            }

            public int getComp_zhaobiao_count() {
                return comp_zhaobiao_count;
            }

            public void setComp_zhaobiao_count(int comp_zhaobiao_count) {
                this.comp_zhaobiao_count = comp_zhaobiao_count;
            }

            public String getComp_award_wallet_id() {
                return comp_award_wallet_id;
            }

            public void setComp_award_wallet_id(String comp_award_wallet_id) {
                this.comp_award_wallet_id = comp_award_wallet_id;
            }

            public String getComp_img_other_file_id() {
                return comp_img_other_file_id;
            }

            public void setComp_img_other_file_id(String comp_img_other_file_id) {
                this.comp_img_other_file_id = comp_img_other_file_id;
            }

            /**
             * Returns 0.0 for a row whose position was never set, so check together with comp_lat
             * before plotting.
             */
            public double getComp_lon() {
                return comp_lon;
            }

            public void setComp_lon(double comp_lon) {
                this.comp_lon = comp_lon;
            }

            public String getComp_eval_desc() {
                return comp_eval_desc;
            }

            public void setComp_eval_desc(String comp_eval_desc) {
                this.comp_eval_desc = comp_eval_desc;
            }

            public String getComp_desc() {
                return comp_desc;
            }

            public void setComp_desc(String comp_desc) {
                this.comp_desc = comp_desc;
            }

            /**
             * Returns the raw String; callers doing sums against getComp_space() must parse it
             * first.
             */
            public String getComp_scope() {
                return comp_scope;
            }

            public void setComp_scope(String comp_scope) {
                this.comp_scope = comp_scope;
            }

            public int getComp_phone_count() {
                return comp_phone_count;
            }

            public void setComp_phone_count(int comp_phone_count) {
                this.comp_phone_count = comp_phone_count;
            }

            public String getComp_id() {
                return comp_id;
            }

            public void setComp_id(String comp_id) {
                this.comp_id = comp_id;
            }

            public String getComp_pic_file_id() {
                return comp_pic_file_id;
            }

            public void setComp_pic_file_id(String comp_pic_file_id) {
                this.comp_pic_file_id = comp_pic_file_id;
            }

            public String getComp_img_head_file_id() {
                return comp_img_head_file_id;
            }

            public void setComp_img_head_file_id(String comp_img_head_file_id) {
                this.comp_img_head_file_id = comp_img_head_file_id;
            }

            public String getComp_cash_wallet_id() {
                return comp_cash_wallet_id;
            }

            public void setComp_cash_wallet_id(String comp_cash_wallet_id) {
                this.comp_cash_wallet_id = comp_cash_wallet_id;
            }

            public String getComp_img_place_file_id() {
                return comp_img_place_file_id;
            }

            public void setComp_img_place_file_id(String comp_img_place_file_id) {
                this.comp_img_place_file_id = comp_img_place_file_id;
            }

            public String getComp_city() {
                return comp_city;
            }

            public void setComp_city(String comp_city) {
                this.comp_city = comp_city;
            }

            public String getComp_code() {
                return comp_code;
            }

            public void setComp_code(String comp_code) {
                this.comp_code = comp_code;
            }

            public String getComp_info() {
                return comp_info;
            }

            public void setComp_info(String comp_info) {
                this.comp_info = comp_info;
            }

            /**
             * Free String flag; no set of allowed values is enforced here.
             */
            public String getComp_flag() {
                return comp_flag;
            }

            public void setComp_flag(String comp_flag) {
                this.comp_flag = comp_flag;
            }

            public int getComp_is_vip() {
                return comp_is_vip;
            }

            public void setComp_is_vip(int comp_is_vip) {
                this.comp_is_vip = comp_is_vip;
            }

            public int getComp_give_count() {
                return comp_give_count;
            }

            public void setComp_give_count(int comp_give_count) {
                this.comp_give_count = comp_give_count;
            }

            public int getComp_is_edit() {
                return comp_is_edit;
            }

            /**
             * Accepts any int; nothing limits it to 0 or 1.
             */
            public void setComp_is_edit(int comp_is_edit) {
                this.comp_is_edit = comp_is_edit;
            }

            public String getComp_tags() {
                return comp_tags;
            }

            public void setComp_tags(String comp_tags) {
                this.comp_tags = comp_tags;
            }

            public int getComp_tread_count() {
                return comp_tread_count;
            }

            public void setComp_tread_count(int comp_tread_count) {
                this.comp_tread_count = comp_tread_count;
            }

            public String getComp_auth_id() {
                return comp_auth_id;
            }

            public void setComp_auth_id(String comp_auth_id) {
                this.comp_auth_id = comp_auth_id;
            }

            public int getComp_favour_count() {
                return comp_favour_count;
            }

            /**
             * Stores any int, including negatives; no counting logic lives in this class.
             */
            public void setComp_favour_count(int comp_favour_count) {
                this.comp_favour_count = comp_favour_count;
            }
        }
    }
}
