/*
 * Mirrors the address list response as nested beans. The outer level holds status and message,
 * data wraps a result list, and each ResultBean is one saved address. Field names follow the
 * response keys as they stand, which is why they are snake_case. None of the fields has a default.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 地址列表（queryAddr）的返回数据
 */
public class AddressBean {

    /**
     * Stays null when the response carries no data object, so check it before calling getResult.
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

    public static class DataBean {

        /**
         * Null when the response omits result. Callers must handle that as well as an empty list.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一条地址；addr_simple 为以逗号分隔的省市区
         */
        public static class ResultBean {

            private String addr_id;
            private String addr_name;
            private String addr_phone;
            /**
             * A comma-separated string. Turning the commas into spaces gives the display form held
             * in AddressList.proAddress, so Guangdong,Shenzhen,Nanshan becomes Guangdong Shenzhen
             * Nanshan.
             */
            private String addr_simple;
            private String addr_detail;

            public String getAddr_id() {
                return addr_id;
            }

            public void setAddr_id(String addr_id) {
                this.addr_id = addr_id;
            }

            public String getAddr_name() {
                return addr_name;
            }

            public void setAddr_name(String addr_name) {
                this.addr_name = addr_name;
            }

            public String getAddr_phone() {
                return addr_phone;
            }

            public void setAddr_phone(String addr_phone) {
                this.addr_phone = addr_phone;
            }

            public String getAddr_simple() {
                return addr_simple;
            }

            public void setAddr_simple(String addr_simple) {
                this.addr_simple = addr_simple;
            }

            public String getAddr_detail() {
                return addr_detail;
            }

            public void setAddr_detail(String addr_detail) {
                this.addr_detail = addr_detail;
            }
        }
    }
}
