/*
 * Models a profile response whose data is a list of DataBean rather than a single object; each
 * DataBean holds four strings. Reading the profile therefore means taking an element, for example
 * the first, after checking that the list is non-null and non-empty. Calling getData().get(0) on
 * an empty list throws IndexOutOfBoundsException.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 我的资料（pqueryMyNes）的返回数据；data 为列表
 */
public class PersonalSetting {

    /**
     * Unlike the other response holders here, data is a List; it stays null until setData runs.
     */
    private List<DataBean> data;
    private String message;
    private String status;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
         * pers_head_file_id is an id string, not image data, and is returned exactly as set.
         */
        private String pers_head_file_id;
        private String pers_nickname;
        private String pers_phone;
        private String pers_addr;

        public String getPers_head_file_id() {
            return pers_head_file_id;
        }

        public void setPers_head_file_id(String pers_head_file_id) {
            this.pers_head_file_id = pers_head_file_id;
        }

        public String getPers_nickname() {
            return pers_nickname;
        }

        public void setPers_nickname(String pers_nickname) {
            this.pers_nickname = pers_nickname;
        }

        public String getPers_phone() {
            return pers_phone;
        }

        public void setPers_phone(String pers_phone) {
            this.pers_phone = pers_phone;
        }

        public String getPers_addr() {
            return pers_addr;
        }

        public void setPers_addr(String pers_addr) {
            this.pers_addr = pers_addr;
        }
    }
}
