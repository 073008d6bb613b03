/*
 * Holds the latest-version reply: status and message at the top, and a data object with the
 * version name, description and package URL, all strings. No comparison with the installed version
 * is made here.
 */
package com.cn.garbemex.eflow.entity;

/**
 * 最新版本信息（getMaxSys_app_version）的返回数据
 */
public class VersionInfo {

    /**
     * Null when the reply carries no data object, so check before reading the URL.
     */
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
     * app_version_url 为安装包的下载地址
     */
    public static class DataBean {

        /**
         * Plain text, so comparing two names needs parsing: string order puts "1.10" before "1.9".
         */
        private String app_version_name;
        private String app_version_desc;
        private String app_version_url;

        public String getApp_version_name() {
            return app_version_name;
        }

        public void setApp_version_name(String app_version_name) {
            this.app_version_name = app_version_name;
        }

        public String getApp_version_desc() {
            return app_version_desc;
        }

        public void setApp_version_desc(String app_version_desc) {
            this.app_version_desc = app_version_desc;
        }

        public String getApp_version_url() {
            return app_version_url;
        }

        public void setApp_version_url(String app_version_url) {
            this.app_version_url = app_version_url;
        }
    }
}
