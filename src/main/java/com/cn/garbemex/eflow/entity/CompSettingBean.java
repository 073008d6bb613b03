/*
 * Holds a smaller company record than CompBean's DataBean, together with a status string and a
 * message string. Its fourteen fields all appear in CompBean's DataBean under the same names and
 * types. Each accessor only reads or assigns its own field, so the object can be filled in any
 * order. The two DataBean types are unrelated classes, so moving values between them means copying
 * each field by hand.
 */
package com.cn.garbemex.eflow.entity;

public class CompSettingBean {

    /**
     * Null until setData runs; getData returns that same instance, so a caller must check for null
     * before reaching into it.
     */
    private DataBean data;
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
     * The only numeric fields are comp_lat and comp_lon. Both default to 0.0, so an unset location
     * reads as (0.0, 0.0), while every string field reads as null until it is set.
     */
    public static class DataBean {

        /**
         * comp_head_file_id and comp_img_head_file_id are two separate fields; updating one leaves
         * the other as it was.
         */
        private String comp_head_file_id;
        private String comp_img_place_file_id;
        private String comp_phone;
        private String comp_tel;
        private String comp_info;
        private double comp_lat;
        private double comp_lon;
        private String comp_name;
        private String comp_addr;
        private String comp_img_head_file_id;
        private String comp_linkman;
        private String comp_img_work_file_id;
        private String comp_img_other_file_id;
        private String comp_pic_file_id;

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

        public String getComp_img_other_file_id() {
            return comp_img_other_file_id;
        }

        public void setComp_img_other_file_id(String comp_img_other_file_id) {
            this.comp_img_other_file_id = comp_img_other_file_id;
        }

        public double getComp_lon() {
            return comp_lon;
        }

        /**
         * Longitude and latitude are set independently. A caller moving the location must call
         * both setComp_lon and setComp_lat, or the stored pair will mix an old value with a new
         * one.
         */
        public void setComp_lon(double comp_lon) {
            this.comp_lon = comp_lon;
        }

        public String getComp_addr() {
            return comp_addr;
        }

        public void setComp_addr(String comp_addr) {
            this.comp_addr = comp_addr;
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

        public double getComp_lat() {
            return comp_lat;
        }

        public void setComp_lat(double comp_lat) {
            this.comp_lat = comp_lat;
        }

        public String getComp_img_place_file_id() {
            return comp_img_place_file_id;
        }

        public void setComp_img_place_file_id(String comp_img_place_file_id) {
            this.comp_img_place_file_id = comp_img_place_file_id;
        }

        public String getComp_tel() {
            return comp_tel;
        }

        public void setComp_tel(String comp_tel) {
            this.comp_tel = comp_tel;
        }

        public String getComp_info() {
            return comp_info;
        }

        public void setComp_info(String comp_info) {
            this.comp_info = comp_info;
        }

        public String getComp_name() {
            return comp_name;
        }

        public void setComp_name(String comp_name) {
            this.comp_name = comp_name;
        }

        public String getComp_phone() {
            return comp_phone;
        }

        public void setComp_phone(String comp_phone) {
            this.comp_phone = comp_phone;
        }

        public String getComp_head_file_id() {
            return comp_head_file_id;
        }

        public void setComp_head_file_id(String comp_head_file_id) {
            this.comp_head_file_id = comp_head_file_id;
        }
    }
}
