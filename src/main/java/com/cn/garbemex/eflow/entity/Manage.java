/*
 * Models a paged response listing entries with an id, name, phone and address, wrapped with status
 * and message strings. It has the same shape as CourierList's data without pageTotal, comp_id or
 * the price fields. The two nested ResultBean types are distinct classes and cannot be used in
 * place of each other in code. All members are plain mutable holders with no logic.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 快递员管理列表（courierManagement）的返回数据
 */
public class Manage {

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
         * pageCount is the only paging figure here. It reads 0 when unset, and a caller cannot
         * tell that apart from a real zero.
         */
        private int pageCount;
        private List<ResultBean> result;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一名快递员
         */
        public static class ResultBean {

            /**
             * Every field, including cour_id, is a String, so matching ids must use equals; two
             * equal strings built separately are not ==.
             */
            private String cour_id;
            private String cour_name;
            private String cour_tel;
            private String cour_addr;

            public String getCour_id() {
                return cour_id;
            }

            public void setCour_id(String cour_id) {
                this.cour_id = cour_id;
            }

            public String getCour_name() {
                return cour_name;
            }

            public void setCour_name(String cour_name) {
                this.cour_name = cour_name;
            }

            public String getCour_tel() {
                return cour_tel;
            }

            public void setCour_tel(String cour_tel) {
                this.cour_tel = cour_tel;
            }

            public String getCour_addr() {
                return cour_addr;
            }

            public void setCour_addr(String cour_addr) {
                this.cour_addr = cour_addr;
            }
        }
    }
}
