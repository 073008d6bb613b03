/*
 * Holds a list of short company entries together with a status string and a message string. Unlike
 * CompBean, data here is a List of DataBean. Each entry carries an id, an info text, several image
 * and file ids, auth and vip ids, a name and two counters. Accessors only read or assign fields,
 * with no copying, so the list returned by getData is the very list passed to setData.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

public class CompanyDeatils {
    private String message;
    private String status;
    /**
     * Null until setData runs, so a caller iterating getData() must guard against null. Both an
     * empty list and null are accepted as they are.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Most fields start non-null. Every String except comp_id and comp_info starts as the empty
     * string, and both counters start at 0, so a fresh entry can be read without null checks on
     * those fields. comp_id and comp_info still start as null.
     */
    public static class DataBean {
        private String comp_id;
        private String comp_info;
        private String comp_head_file_id = "";

        public void setComp_id(String comp_id) {
            this.comp_id = comp_id;
        }

        public String getComp_id() {
            return comp_id;
        }

        public String getComp_head_file_id() {
            return comp_head_file_id;
        }

        /**
         * The setters store whatever is passed, including null, so the empty-string default only
         * holds until a caller overwrites it.
         */
        public void setComp_head_file_id(String comp_head_file_id) {
            this.comp_head_file_id = comp_head_file_id;
        }

        /**
         * These fields are declared after the first accessors but are initialised the same way.
         * Field initialisers run in declaration order before the constructor body, so their
         * position does not change the defaults an entry starts with.
         */
        private int comp_favour_count = 0;
        private String comp_img_work_file_id = "";
        private String comp_img_place_file_id = "";
        private String comp_auth_id = "";
        private String comp_vip_id = "";
        private int comp_tread_count = 0;
        private String comp_pic_file_id = "";
        private String comp_img_other_file_id = "";
        private String comp_img_head_file_id = "";
        private String comp_name = "";

        public int getComp_favour_count() {
            return comp_favour_count;
        }

        public void setComp_favour_count(int comp_favour_count) {
            this.comp_favour_count = comp_favour_count;
        }

        public String getComp_info() {
            return comp_info;
        }

        public void setComp_info(String comp_info) {
            this.comp_info = comp_info;
        }

        public String getComp_img_work_file_id() {
            return comp_img_work_file_id;
        }

        public void setComp_img_work_file_id(String comp_img_work_file_id) {
            this.comp_img_work_file_id = comp_img_work_file_id;
        }

        public String getComp_img_place_file_id() {
            return comp_img_place_file_id;
        }

        public void setComp_img_place_file_id(String comp_img_place_file_id) {
            this.comp_img_place_file_id = comp_img_place_file_id;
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

        public int getComp_tread_count() {
            return comp_tread_count;
        }

        public void setComp_tread_count(int comp_tread_count) {
            this.comp_tread_count = comp_tread_count;
        }

        public String getComp_pic_file_id() {
            return comp_pic_file_id;
        }

        public void setComp_pic_file_id(String comp_pic_file_id) {
            this.comp_pic_file_id = comp_pic_file_id;
        }

        public String getComp_img_other_file_id() {
            return comp_img_other_file_id;
        }

        public void setComp_img_other_file_id(String comp_img_other_file_id) {
            this.comp_img_other_file_id = comp_img_other_file_id;
        }

        public String getComp_img_head_file_id() {
            return comp_img_head_file_id;
        }

        public void setComp_img_head_file_id(String comp_img_head_file_id) {
            this.comp_img_head_file_id = comp_img_head_file_id;
        }

        public String getComp_name() {
            return comp_name;
        }

        public void setComp_name(String comp_name) {
            this.comp_name = comp_name;
        }
    }
}
